/*
 * Drives the agency account journeys through the real screens against the test server. The first
 * test registers with an SMS code, uploads a business licence from the audit screen, has the
 * platform operator pass the audit from outside the app, resets the password and logs in. Helpers
 * fill fields, click and settle, read SMS codes from the server's record, and hand a picked image
 * back as the gallery result. Screens are chained with next(), which launches whatever the
 * previous screen started, so each step needs the step before it to have started its activity. The
 * second test checks that an upload answer is not applied once its screen is destroyed.
 */
package com.privedex.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.privedex.app.R;
import com.privedex.app.ServerTestBase;
import com.privedex.app.ui.activity.ForgetPwdActivity;
import com.privedex.app.ui.activity.LoginActivity;
import com.privedex.app.ui.activity.MainActivity;
import com.privedex.app.ui.activity.RegisterActivity;
import com.privedex.app.ui.activity.RegisterAuditActivity;
import com.privedex.app.ui.activity.UploadBusinessLicenseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Random;

public class AgencyTest extends ServerTestBase {

    static void text(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Settling after each click lets any HTTP call the click started answer and its callback run
     * before the caller asserts.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    /** Asks for an SMS code on the screen's 获取验证码 and returns it as the phone would receive it. */
    static String smsCode(Activity a, String phone) {
        text(a, R.id.cet_phone, phone);
        click(a, R.id.cv_countdown);
        // The countdown view disables itself once the code request has gone through, and only then
        // does the server hold a code for this phone, which is read back as the phone would
        // receive it.
        waitUntil(() -> !a.findViewById(R.id.cv_countdown).isEnabled());
        return server.getSmsCode(phone);
    }

    /** The platform operator (outside the app) passes the company's audit. */
    static void operatorPasses(int companyId) throws Exception {
        // Only the raw answer text is checked for a success flag, so an answer without it fails
        // the test here.
        assertTrue(outside("admin/company/audit", "{\"companyId\":" + companyId + ",\"auditState\":2}")
                .contains("\"success\":true"));
    }

    /**
     * Unlike login() in the base class, this neither waits for the screen to finish nor destroys
     * it, so callers can check a failed attempt's toast or the activity that a successful one
     * started.
     */
    static Activity tryLogin(String phone, String pwd) {
        LoginActivity a = launch(LoginActivity.class, new Intent());
        text(a, R.id.ret_phone, phone);
        text(a, R.id.ret_pwd, pwd);
        ((CheckBox) a.findViewById(R.id.cb_check)).setChecked(true);
        click(a, R.id.btn_login);
        return a;
    }

    /** 营业执照 tapped: the gallery hands back a picked image, whose upload starts. */
    static void pickLicence(Activity upload) throws Exception {
        click(upload, R.id.cv_bl);
        // The tap starts the gallery for a result, and this intent is the key that receiveResult
        // matches the answer against.
        Intent picker = shadowOf(upload).getNextStartedActivityForResult().intent;
        // A temporary file with a few bytes gives the upload a real path to read.
        File image = File.createTempFile("licence", ".png");
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        LocalMedia media = new LocalMedia();
        media.setPath(image.getPath());
        media.setAndroidQToPath(image.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // RESULT_OK with a one-item selection runs the screen's result handler, which starts the
        // upload, and the caller then waits for its answer.
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
    }

    @Test
    public void registerAnAgencyUploadItsLicenceThenResetThePasswordAndLogIn() throws Exception {
        // nextInt(89999999) gives 0 to 89999998, so the phone always has 11 digits: 0 gives
        // 13910000000. The company name takes the last four digits, so 13912345678 gives 测试家政5678.
        String phone = "139" + (10000000 + new Random().nextInt(89999999));
        String company = "测试家政" + phone.substring(7);
        LoginActivity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.tv_register);
        Activity reg = next(login);
        assertEquals(RegisterActivity.class, reg.getClass());
        text(reg, R.id.cet_company, company);
        text(reg, R.id.cet_name, "孙经理");
        String code = smsCode(reg, phone);
        text(reg, R.id.cet_code, code);
        text(reg, R.id.cet_pwd, "abc123");
        text(reg, R.id.cet_reset_pwd, "abc124");
        ((CheckBox) reg.findViewById(R.id.cb_check)).setChecked(true);
        settle();
        // The button is enabled even though the confirmation differs, so the mismatch is only
        // caught when the button is tapped, and the screen stays open.
        assertTrue(reg.findViewById(R.id.btn_register).isEnabled());
        click(reg, R.id.btn_register);
        assertEquals("再次输入的密码与输入的密码不一致", ShadowToast.getTextOfLatestToast());
        text(reg, R.id.cet_reset_pwd, "abc123");
        click(reg, R.id.btn_register);
        waitUntil(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // J4: the audit screen; J5: the licence picked, uploaded and submitted from it
        Activity audit = next(reg);
        assertEquals(RegisterAuditActivity.class, audit.getClass());
        assertEquals(company, text(audit, R.id.tv_company_name));
        assertEquals("待上传营业执照", text(audit, R.id.tv_audit_state));
        click(audit, R.id.btn_upload);
        // Peeking keeps the for-result record, whose intent is needed below to route the upload
        // screen's result back, because next() consumes only the plain started-activity entry.
        Intent uploadIntent = shadowOf(audit).peekNextStartedActivityForResult().intent;
        UploadBusinessLicenseActivity upload = (UploadBusinessLicenseActivity) next(audit);
        assertEquals("请上传「" + company + "」营业执照", text(upload, R.id.tv_company));
        // Submitting stays disabled until an uploaded image is there.
        assertFalse(upload.findViewById(R.id.btn_upload).isEnabled());
        pickLicence(upload);
        waitUntil(() -> upload.findViewById(R.id.btn_upload).isEnabled());
        // A successful upload answer hides ll_d, while the second test relies on it staying
        // visible when no answer arrives.
        assertEquals(View.GONE, upload.findViewById(R.id.ll_d).getVisibility());
        click(upload, R.id.btn_upload);
        waitUntil(upload::isFinishing);
        assertEquals("提交资料成功", ShadowToast.getTextOfLatestToast());
        assertEquals(109, shadowOf(upload).getResultCode());
        // Robolectric does not deliver the result between these separately launched screens, so it
        // is replayed by hand with the upload screen's result code and intent.
        shadowOf(audit).receiveResult(uploadIntent, 109, shadowOf(upload).getResultIntent());
        assertEquals("审核中", text(audit, R.id.tv_audit_state));

        // the server holds it: logging in shows the audit state 审核中
        Activity l = tryLogin(phone, "abc123");
        // A company still under audit does not go on to the main screen; the login screen starts
        // the audit screen instead, and its intent carries the state and the company id used by
        // the operator step below.
        waitUntil(() -> shadowOf(l).peekNextStartedActivity() != null);
        Intent state = shadowOf(l).getNextStartedActivity();
        assertEquals(1, state.getIntExtra("auditState", -1));
        int companyId = state.getIntExtra("companyId", 0);

        // J3: forgotten password reset by SMS code, once the operator has passed the audit
        operatorPasses(companyId);
        login = launch(LoginActivity.class, new Intent());
        click(login, R.id.tv_forget_pwd);
        Activity forget = next(login);
        assertEquals(ForgetPwdActivity.class, forget.getClass());
        // Submitting stays disabled until the code and both password fields are filled.
        assertFalse(forget.findViewById(R.id.btn_submit).isEnabled());
        text(forget, R.id.cet_code, smsCode(forget, phone));
        text(forget, R.id.cet_pwd, "new456");
        text(forget, R.id.cet_reset_pwd, "new457");
        settle();
        click(forget, R.id.btn_submit);
        assertEquals("再次输入的密码与输入的密码不一致", ShadowToast.getTextOfLatestToast());
        text(forget, R.id.cet_reset_pwd, "new456");
        click(forget, R.id.btn_submit);
        waitUntil(forget::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

        Activity old = tryLogin(phone, "abc123");
        // The old password is now refused by the server with this toast.
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        Activity ok = tryLogin(phone, "new456");
        waitUntil(ok::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(ok).getNextStartedActivity().getComponent().getClassName());
        // The refused attempt left its login screen open, while the new password finished its
        // screen and started the main screen.
        assertFalse(old.isFinishing());
    }

    @Test
    public void leavingTheLicenceScreenWhileItUploadsDropsTheAnswer() throws Exception {
        // The screen is launched directly with only a company name, without passing through the
        // audit screen.
        UploadBusinessLicenseActivity upload = launch(UploadBusinessLicenseActivity.class, new Intent().putExtra("companyName", "测试家政"));
        pickLicence(upload);
        destroy(upload); // the user leaves before the upload answers
        // The upload's work was disposed with the screen and never counts down, so this wait ends
        // through the base class's two-second no-change rule.
        settle();
        assertEquals(View.VISIBLE, upload.findViewById(R.id.ll_d).getVisibility()); // no answer reached the screen left
    }
}
