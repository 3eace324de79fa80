/*
 * Drives the splash screen through its start paths against the test server. On a first launch it
 * shows a consent dialog. Refusing finishes the screen without starting another. Agreeing routes
 * to log-in, or to the main screen once a log-in has stored a token, and a newer server version
 * brings up the update dialog. The shared helpers press and laterStart click a dialog button by
 * its text and relaunch the splash on a later start. The version test changes the server's
 * reported version and restores "1.0", 0 in a finally block, so tests that follow see the default.
 */
package com.privedex.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.king.app.updater.service.DownloadService;
import com.privedex.app.R;
import com.privedex.app.ServerTestBase;
import com.privedex.app.XHomeApplication;
import com.privedex.app.ui.activity.LoginActivity;
import com.privedex.app.ui.activity.MainActivity;
import com.privedex.app.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class StartTest extends ServerTestBase {
    @Test
    public void firstStartAsksConsentThenLoginLeadsToMain() {
        // Launched with an empty intent. On a first start the consent dialog must already be
        // showing, before any looper time passes.
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        assertTrue(latestDialog().isShowing());
        findByText(latestDialog().getWindow().getDecorView(), "同意并继续").performClick();
        settle();
        // next(splash) is the screen the splash started. Before any log-in there is no token, so
        // it must be the log-in screen.
        Activity login = next(splash);
        assertEquals(LoginActivity.class, login.getClass());

        loginAdmin();
        assertTrue(XHomeApplication.getInstance().getIsAdmin());
        assertNotNull(XHomeApplication.getInstance().getToken());
    }

    /**
     * The button is found by its visible text anywhere in the dialog's decor view, so a changed
     * label breaks the lookup. settle follows the click so the caller's next assertion sees its
     * effects.
     */
    static void press(Dialog d, String text) {
        findByText(d.getWindow().getDecorView(), text).performClick();
        settle();
    }

    /** A later start: no consent dialog, the version check runs after the 1.5 s splash. */
    static SplashActivity laterStart() {
        // Clears Robolectric's record of shown dialogs. Without this, latestDialog() would still
        // return the consent or update dialog from an earlier launch, and the assertNull below
        // would fail.
        ShadowDialog.reset();
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        // Consent was given earlier in the calling test, so no dialog may appear right after
        // launch.
        assertNull(latestDialog());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Either outcome ends the wait. Finishing means the splash routed on; a dialog means the
        // version check opened the update prompt.
        waitUntil(() -> splash.isFinishing() || latestDialog() != null);
        return splash;
    }

    @Test
    public void refusalClosesTheAppConsentIsRememberedAndTheTokenRoutes() {
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        press(latestDialog(), "我不同意");
        // After a refusal the splash finishes and records no started activity.
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The refusal is not stored: a fresh launch asks for consent again.
        splash = launch(SplashActivity.class, new Intent());
        assertTrue(latestDialog().isShowing());
        press(latestDialog(), "同意并继续");
        waitUntil(splash::isFinishing);
        // server reports 1.0 = the app's version: straight on, no token -> log-in
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Consent given just above is remembered, since laterStart asserts no dialog. Still
        // without a token, the route is log-in again.
        splash = laterStart();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        loginTeacher();
        splash = laterStart();
        // With the teacher's token stored by loginTeacher, the same start routes to the main
        // screen instead.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerServerVersionOpensTheUpdateDialogForcedWhenTheServerSaysSo() {
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        press(latestDialog(), "同意并继续");
        waitUntil(splash::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The finally block restores the default version even when an assertion fails, because the
        // server is shared by later tests.
        try {
            // The second argument 0 gives an update the user may skip: the cancel view stays
            // visible. With 1, below, it is hidden.
            server.setAppVersion("9.9", 0);
            splash = laterStart();
            Dialog update = latestDialog();
            assertTrue(update.isShowing());
            assertEquals("当前已是最新版本", ((TextView) update.findViewById(R.id.tv_update_content)).getText().toString());
            View cancel = update.findViewById(R.id.tv_update_cancel);
            assertEquals(View.VISIBLE, cancel.getVisibility());
            // While the update dialog is up the splash has not routed anywhere yet. Cancelling
            // then continues to log-in.
            assertNull(shadowOf(splash).getNextStartedActivity());
            cancel.performClick();
            settle();
            assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

            server.setAppVersion("9.9", 1);
            splash = laterStart();
            update = latestDialog();
            assertTrue(update.isShowing());
            assertEquals(View.GONE, update.findViewById(R.id.tv_update_cancel).getVisibility());
            // In the forced case a back press does not dismiss the dialog. The splash is
            // finishing, yet no next screen is started.
            update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            settle();
            assertTrue(update.isShowing());
            assertTrue(splash.isFinishing());
            assertNull(shadowOf(splash).getNextStartedActivity());

            // 更新: the app's updater (its DownloadService) fetches the package from the server
            IBinder binder = Robolectric.buildService(DownloadService.class).create().get().onBind(null);
            shadowOf(splash.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(splash, DownloadService.class), binder);
            update.findViewById(R.id.tv_update_update).performClick();
            waitUntil(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.setAppVersion("1.0", 0);
        }
    }
}
