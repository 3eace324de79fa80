/*
 * In one pass, checks that each app activity in the manifest launches and that each concrete
 * XBaseFragment's layout inflates and binds with ButterKnife. An activity failure counts only when
 * isResourceFault finds a resource or binding cause, while any fragment failure counts. All
 * findings are gathered and asserted together, so one run lists every broken screen.
 */
package com.privedex.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

import com.privedex.app.common.XBaseFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * Every screen of the manifest opens, and every fragment's layout holds the views its class binds: no missing
 * layout, view or resource. A screen may still stop for want of the extras its caller hands it; that is its
 * caller's job and not counted here.
 */
public class ScreensInflateTest extends ServerTestBase {
    @Test
    public void everyActivityAndFragmentInflatesItsLayout() throws Exception {
        loginAdmin();
        List<String> missing = new ArrayList<>();
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.privedex.app", PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            // Manifest entries that come from libraries are skipped; only classes in the app
            // package are launched.
            if (!info.name.startsWith("com.privedex.app")) {
                continue;
            }
            try {
                launch(Class.forName(info.name).asSubclass(Activity.class), new Intent());
            } catch (Throwable e) {
                if (isResourceFault(e)) {
                    missing.add(info.name + ": " + e);
                }
            }
        }
        // One launched TextActivity is the inflation context for all fragments, so their layouts
        // inflate with an activity's theme.
        Activity host = launch(com.privedex.app.ui.activity.TextActivity.class, new Intent());
        // The relative path resolves against the working directory, so the test has to run from
        // the module root for the fragment sources to be found.
        File dir = new File("src/main/java/com/privedex/app/ui/fragment");
        for (String file : dir.list()) {
            Class<?> cls = Class.forName("com.privedex.app.ui.fragment." + file.replace(".java", ""));
            if (!XBaseFragment.class.isAssignableFrom(cls) || Modifier.isAbstract(cls.getModifiers())) {
                continue;
            }
            // Takes the first declared constructor and fills each parameter with 0, false or null,
            // so fragments can be built without their real arguments. No fragment lifecycle runs;
            // only inflation and binding are checked.
            Constructor<?> constructor = cls.getDeclaredConstructors()[0];
            Object[] args = new Object[constructor.getParameterCount()];
            for (int i = 0; i < args.length; i++) {
                Class<?> type = constructor.getParameterTypes()[i];
                args[i] = type == int.class ? 0 : type == boolean.class ? false : null;
            }
            constructor.setAccessible(true);
            Object fragment = constructor.newInstance(args);
            Method layout = XBaseFragment.class.getDeclaredMethod("getLayoutId");
            layout.setAccessible(true);
            try {
                View view = LayoutInflater.from(host).inflate((int) layout.invoke(fragment), null);
                ButterKnife.bind(fragment, view);
            } catch (Throwable e) {
                missing.add(cls.getName() + ": " + e);
            }
        }
        assertTrue(String.join("\n", missing), missing.isEmpty());
    }

    private static boolean isResourceFault(Throwable e) {
        // Walks the whole cause chain, since the resource error may be wrapped by the launch
        // error. ButterKnife's missing-view error is recognised by its "Required view" message
        // prefix, and String.valueOf turns a null message into "null" so the check cannot fail on
        // it.
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof InflateException || t instanceof Resources.NotFoundException
                    || String.valueOf(t.getMessage()).startsWith("Required view")) {
                return true;
            }
        }
        return false;
    }
}
