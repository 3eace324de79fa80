package com.privedex.app.company;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.privedex.app.ServerTestBase;
import com.privedex.app.ui.activity.SettingActivity;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/** Small helpers shared by the company / department / user / role tests. */
abstract class CompanyBase extends ServerTestBase {

    /** Clicks a view and lets the main looper run (also re-enabling ButterKnife's debounced clicks). */
    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Without settling, ButterKnife ignores the next click.
        settle();
    }

    /** Forgets the screens started so far, so that the next one seen is one the next action starts. */
    static void drain(Activity a) {
        // Empties the queue of started screens one by one until none is left.
        while (Shadows.shadowOf(a).getNextStartedActivity() != null) {
            // drop
        }
    }

    /** Logs in; a refusal fails with the message the user saw. */
    static void signIn(String phone, String pwd) {
        try {
            login(phone, pwd);
        } catch (AssertionError e) {
            throw new AssertionError("login " + phone + " failed: " + ShadowToast.getTextOfLatestToast());
        }
    }

    static String uniq() {
        // Six digits, 100000 to 999999, from a fresh Random each call.
        return String.valueOf(100000 + new Random().nextInt(900000));
    }

    static SettingActivity settings() {
        SettingActivity s = launch(SettingActivity.class, new Intent());
        // The name arrives from the server; reading the screen earlier gives an empty text.
        waitUntil(() -> text(s, com.privedex.app.R.id.tv_name).length() > 0);
        return s;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /** Clicks a view and opens the screen it started. */
    static Activity open(Activity a, int id) {
        tap(a, id);
        Activity next = next(a);
        // Fails when the tap started no screen.
        assertNotNull(next);
        return next;
    }

    static void click(Activity a, String label) {
        findByText(a.getWindow().getDecorView(), label).performClick();
        settle();
    }

    static void clickInDialog(String label) {
        findByText(latestDialog().getWindow().getDecorView(), label).performClick();
        settle();
    }

    static void expectToast(String text) {
        try {
            waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("toast \"" + text + "\" not shown; last: " + ShadowToast.getTextOfLatestToast());
        }
        // Cleared so that a later expectToast of the same text waits for a new toast instead of
        // matching this one.
        ShadowToast.reset();
    }

    /** Taps the row at position of a RecyclerView (laid out first, as on screen). */
    static void clickRow(RecyclerView rv, int position) {
        // Exactly 20000 tall so every row is laid out; a position of -1 or one without a holder
        // throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /** The gallery (PictureSelector, started by {@code a}) hands back one picked image. */
    static void pickImage(Activity a) throws Exception {
        // Must follow the tap that opened the gallery, since it takes the next screen started for
        // a result.
        Intent gallery = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        File img = File.createTempFile("img", ".png");
        // Only the first four bytes of the PNG signature, not a full image.
        Files.write(img.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia m = new LocalMedia();
        // Marked compressed so the app reads the compress path.
        m.setCompressed(true);
        m.setCompressPath(img.getPath());
        Shadows.shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(m))));
        settle();
    }

    /** Hands the result of the finished screen {@code to} back to {@code from}, which started it with {@code request}. */
    static void giveBack(Activity from, Intent request, Activity to) {
        // Passes on whatever result code and intent `to` set, including none.
        Shadows.shadowOf(from).receiveResult(request, Shadows.shadowOf(to).getResultCode(), Shadows.shadowOf(to).getResultIntent());
        settle();
    }
}
