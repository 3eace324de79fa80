/*
 * Drives the app by hand under Robolectric. It opens one activity from the launcher intent or the
 * app.activity property, then replays the semicolon-separated app.script steps against the current
 * screen. At the end it prints the visible view tree and any dialog that is showing, and writes
 * the screen to a PNG. After the launch and after each step, follow keeps replacing the current
 * activity with the result of the inherited next() until that result is null, so later steps act
 * on the newest screen.
 */
package com.privedex.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * "Starts the app" (not a test: the name is outside Surefire's includes). Run it with
 *   mvn -q test -Dtest=AppLauncher [-Dapp.activity=.ui.activity.LoginActivity]
 *       [-Dapp.script="clicktext 同意并继续; type et_phone 13800000001; click tv_login"] [-Dapp.shot=target/app.png]
 * It starts the stand-in server, opens the launcher activity (or app.activity) under Robolectric, runs the
 * script (type ID TEXT, click ID, clicktext TEXT; a screen that a step starts becomes the current one),
 * prints what the screen and any dialog show and saves a PNG of the screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher extends ServerTestBase {
    @Test
    public void launch() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        System.out.println("server " + server.getBaseUrl());
        String name = System.getProperty("app.activity", "");
        // A name that starts with '.' gets the application's package name in front of it, e.g.
        // ".ui.activity.LoginActivity"; an empty name uses the manifest's launcher intent.
        Intent intent = name.isEmpty()
                ? ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName())
                : new Intent().setClassName(ctx, name.startsWith(".") ? ctx.getPackageName() + name : name);
        @SuppressWarnings("unchecked")
        Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = launch(cls, intent);
        a = follow(a);
        for (String step : System.getProperty("app.script", "").split(";")) {
            // The step is split into at most three words so a type step keeps the spaces in its
            // text: "type et_name a b" gives [type, et_name, "a b"]. An empty step, such as one
            // left by a trailing ';', is skipped.
            String[] w = step.trim().split("\\s+", 3);
            if (w[0].isEmpty()) {
                continue;
            }
            // clicktext uses everything after the 10-character "clicktext " prefix as the text, so
            // that text may contain spaces; the other commands look up w[1] as a view id name.
            View v = "clicktext".equals(w[0]) ? findText(a, step.trim().substring(10)) : findId(a, w[1]);
            if (v == null) {
                throw new IllegalArgumentException("nothing on screen for: " + step);
            }
            // type sets the text directly and needs a TextView. Any other command, click included,
            // performs a click.
            if ("type".equals(w[0])) {
                ((TextView) v).setText(w.length > 2 ? w[2] : "");
            } else {
                v.performClick();
            }
            settle();
            System.out.println("> " + step.trim());
            a = follow(a);
        }
        System.out.println("screen " + a.getClass().getName());
        dump(a.getWindow().getDecorView(), "");
        Dialog d = latestDialog();
        if (d != null && d.isShowing()) {
            System.out.println("dialog");
            dump(d.getWindow().getDecorView(), "  ");
        }
        View root = a.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so a decor view that was never laid out
        // still yields a 1x1 image.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File shot = new File(System.getProperty("app.shot", "target/app.png"));
        try (FileOutputStream os = new FileOutputStream(shot)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot " + shot.getAbsolutePath());
    }

    /** Goes on to the screens that the current one starts. */
    private static Activity follow(Activity a) {
        Activity n;
        // Loops because a newly started screen may itself start another; each hop is printed.
        while ((n = next(a)) != null) {
            System.out.println("started " + n.getClass().getName());
            a = n;
        }
        return a;
    }

    private static View findText(Activity a, String text) {
        Dialog d = latestDialog();
        // A showing dialog is searched first, so a matching view in the dialog wins over one
        // behind it in the activity.
        View v = d != null && d.isShowing() ? findByText(d.getWindow().getDecorView(), text) : null;
        return v != null ? v : findByText(a.getWindow().getDecorView(), text);
    }

    private static View findId(Activity a, String name) {
        int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
        Dialog d = latestDialog();
        View v = d != null && d.isShowing() ? d.findViewById(id) : null;
        return v != null ? v : a.findViewById(id);
    }

    private static void dump(View v, String indent) {
        // Views that are invisible or gone are skipped together with all their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (v.getId() != View.NO_ID) {
            // Some ids have no entry name and make getResourceEntryName throw; such a view is then
            // printed without an id.
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = "";
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
