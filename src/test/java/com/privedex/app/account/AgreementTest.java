/*
 * Checks that the user agreement and privacy policy open on the same agreement screen from three
 * places: the splash dialog, the login screen's agreement text and the settings page. Links inside
 * a text are found as clickable spans and tapped directly; the page that opens must carry the
 * agreement type, show the expected title and have non-empty content.
 */
package com.privedex.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.privedex.app.R;
import com.privedex.app.ServerTestBase;
import com.privedex.app.ui.activity.AgreementActivity;
import com.privedex.app.ui.activity.LoginActivity;
import com.privedex.app.ui.activity.SettingActivity;
import com.privedex.app.ui.activity.SplashActivity;
import com.privedex.app.ui.activity.UserXYActivity;

import org.junit.Test;

public class AgreementTest extends ServerTestBase {

    /** Taps the n-th link of a text and checks the agreement page it opens. */
    static void tapLink(Activity from, TextView text, int n, String title) {
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // Each agreement text must hold exactly two links, with index 0 for the user agreement and
        // index 1 for the privacy policy.
        assertEquals(2, links.length);
        links[n].onClick(text);
        checkPage(next(from), n, title);
    }

    static void checkPage(Activity page, int type, String title) {
        assertEquals(AgreementActivity.class, page.getClass());
        // The agreement extra equals the link index, so 0 or 1 decides which document the page
        // shows.
        assertEquals(type, page.getIntent().getIntExtra("agreement", -1));
        assertNotNull(findByText(page.findViewById(R.id.tb_t), title));
        assertFalse(((TextView) page.findViewById(R.id.tv_content)).getText().toString().trim().isEmpty());
    }

    @Test
    public void agreementsOpenFromTheSplashDialogTheLoginScreenAndSettings() {
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        // The splash screen shows its dialog at launch, and the links sit in that dialog's message
        // text.
        TextView message = latestDialog().findViewById(R.id.tv_message_message);
        tapLink(splash, message, 0, "用户协议");
        tapLink(splash, message, 1, "隐私政策");

        LoginActivity login = launch(LoginActivity.class, new Intent());
        tapLink(login, login.findViewById(R.id.tv_xy), 0, "用户协议");
        tapLink(login, login.findViewById(R.id.tv_xy), 1, "隐私政策");

        // The settings route is reached only after an admin login, so this part runs with a stored
        // session.
        loginAdmin();
        SettingActivity settings = launch(SettingActivity.class, new Intent());
        settings.findViewById(R.id.ll_xy).performClick();
        Activity xy = next(settings);
        assertEquals(UserXYActivity.class, xy.getClass());
        xy.findViewById(R.id.ll_user_xy).performClick();
        checkPage(next(xy), 0, "用户协议");
        xy.findViewById(R.id.ll_ys_xy).performClick();
        checkPage(next(xy), 1, "隐私政策");
    }
}
