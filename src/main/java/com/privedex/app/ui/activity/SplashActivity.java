/*
 * Runs the startup screen: on the first launch it asks for consent to the user and privacy
 * agreements, and on later launches it waits 1.5 seconds. After that it posts a version check to
 * the server. Depending on the reply, it either shows an update dialog or calls jump(), which
 * opens the login or main screen based on whether a token is stored. The stored "APP_FIRST_START"
 * flag decides which of the two opening paths runs, and agreeing to the dialog is the only thing
 * that sets it.
 */
package com.privedex.app.ui.activity;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseDialog;
import com.king.app.updater.callback.AppUpdateCallback;
import com.privedex.app.R;
import com.privedex.app.XHomeApplication;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.helper.ActivityStackManager;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.VersionBean;
import com.privedex.app.ui.dialog.MessageDialog;
import com.privedex.app.ui.dialog.UpdateDialog;
import com.privedex.app.util.ActivityUtil;
import com.privedex.app.util.AppSharePreferenceMgr;
import com.privedex.app.util.MyClickableSpan;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;

@SuppressLint("CheckResult")
public final class SplashActivity extends XBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initView() {
        // A missing flag reads as the default false, so the consent dialog appears until the user
        // agrees. The cast assumes the stored value is a Boolean.
        if (!(boolean)AppSharePreferenceMgr.get(getApplicationContext(), "APP_FIRST_START", false)) {
            // The span ranges are end-exclusive character offsets into this 17-character text:
            // 4..9 is 「用户协议」, 10 is 和, and 11..16 is 「隐私协议」. Any change to the text means both
            // offset pairs must be recomputed.
            SpannableString spannableString = new SpannableString("查看完整「用户协议」和「隐私协议」");
            // 设置前景色
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 4, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The two click spans differ only in the second argument, 0 here and 1 for the second
            // bracketed title.
            spannableString.setSpan(new MyClickableSpan(this, 0), 4, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // 设置前景色
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 11, 17, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new MyClickableSpan(this, 1), 11, 17, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Clickable spans only react to taps when the message view uses LinkMovementMethod,
            // which is why the builder sets it below.
            new MessageDialog.Builder(this)
                    .setTitle("用户协议和隐私协议")
                    .messageAppend("为更好地提供客户信息管理、阿姨信息管理、使用统计等服务，阿姨通平台会根据具体功能需要，收集必要的用户信息；" +
                            " 未经你的同意，阿姨通平台不会自第三方获取、共享或对外提供你的个人信息；" +
                            " 你可以随时查看或更正您的个人信息，阿姨通平台将提供退出和反馈的方式。\n")
                    .messageAppend(spannableString)
                    .setMessageTextSize(15f)
                    .setMovementMethod(LinkMovementMethod.getInstance())  // 不能忽略
                    .setCancel("我不同意")
                    .setConfirm("同意并继续")
                    .setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // 记录不在第一次启动
                            AppSharePreferenceMgr.put(getApplicationContext(), "APP_FIRST_START", true);
                            // The flag is saved before the version check, so the next launch takes
                            // the delayed branch and never shows this dialog again.
                            update();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            // Declining closes the screen without saving the flag, so the dialog
                            // comes back on every launch until the user agrees.
                            finish();
                        }
                    })
                    .show();
        } else {
            // Returning users see the splash for at least 1500 ms before the version request is
            // even sent.
            postDelayed(this::update, 1500);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public ImmersionBar createStatusBarConfig() {
        // Extends the base bar settings so the splash draws full screen, with both bars hidden and
        // the navigation bar transparent.
        return super.createStatusBarConfig()
                .fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .transparentNavigationBar();
    }

    @Override
    public boolean isSwipeEnable() {
        return false;
    }

    /**
     * Posts a fixed JSON body naming the app type and registers the request with addDisposable.
     * Every outcome ends in jump(), except the update dialog, which can also end in finish() alone
     * or in closing all activities.
     */
    private void update(){
        addDisposable(EasyHttp.post(RequestApi.getAppVersionUrl())
                .upJson("{\"appType\": \"xhomeAndroidApp\"}")
                .execute(new SimpleCallBack<VersionBean>() {
                    @Override
                    public void onError(ApiException e) {
                        // A failed request does not block startup; the user simply moves on
                        // without an update check.
                        jump();
                    }

                    @Override
                    public void onSuccess(VersionBean versionBean) {
                        if (versionBean != null) {
                            String lVersion = ActivityUtil.getVersion(getActivity());
                            // A matching verifyVersionNo skips the prompt even when versionNo
                            // differs. For example, local "1.2.0", verify "1.2.0" and versionNo
                            // "1.3.0" goes straight to jump().
                            if (!TextUtils.isEmpty(lVersion) && !TextUtils.isEmpty(versionBean.getVerifyVersionNo()) &&
                                    versionBean.getVerifyVersionNo().equals(lVersion)) {
                                jump();
                                return;
                            }
                            // Any mismatch triggers the prompt, not only a newer server version:
                            // local "1.3.0" against server "1.2.0" also shows the dialog. An empty
                            // local or server version skips it.
                            if (!TextUtils.isEmpty(lVersion) && !TextUtils.isEmpty(versionBean.getVersionNo()) &&
                                    !versionBean.getVersionNo().equals(lVersion)) {
                                new UpdateDialog.Builder(getActivity())
                                        .setUpdateLog(versionBean.getVersionDesc())
                                        .setDownloadUrl(versionBean.getPackageUrl())
                                        .setUpdate(1 == versionBean.getIsForceUpdate())  // 是否强制更新
                                        .setOnKeyListener((dialog, keyCode, event) -> {
                                            // Only the first back-key event (repeat count 0)
                                            // closes every activity in the stack. Returning false
                                            // leaves the key unconsumed, so the dialog's own back
                                            // handling still runs.
                                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                                ActivityStackManager.getInstance().finishAllActivities();
                                            }
                                            return false;
                                        })
                                        .setListener(new UpdateDialog.Builder.OnActionListener() {
                                            @Override
                                            public void onCancel() {
                                                // Dismissing the prompt continues into the app as if
                                                // no update existed.
                                                jump();
                                            }
                                        })
                                        .setCallBack(new AppUpdateCallback() {
                                            @Override
                                            public void onFinish(File file) {
                                                // A finished download closes the splash without
                                                // calling jump(), so no next screen is opened here.
                                                finish();
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                super.onError(e);
                                                // Download errors and cancellations both show a
                                                // toast and then continue into the app.
                                                toast("更新出错");
                                                jump();
                                            }

                                            @Override
                                            public void onCancel() {
                                                super.onCancel();
                                                toast("更新取消");
                                                jump();
                                            }

                                            @Override
                                            public void onProgress(long current, long total, boolean isChange) {
                                            }
                                        })
                                        .show();
                            } else {
                                jump();
                            }
                        } else {
                            jump();
                        }
                    }
        }));
    }

    /**
     * 跳转界面
     */
    private void jump() {
        // A null or empty token sends the user to login; anything else is treated as signed in.
        if (TextUtils.isEmpty(XHomeApplication.getInstance().getToken())) {
            startActivity(LoginActivity.class);
        } else{
            startActivity(MainActivity.class);
        }
        // Finishing removes the splash from the back stack, so pressing back on the next screen
        // does not return here.
        finish();  // 结束当前Activity
    }

    /**
     * 点击返回键的时候会调用
     */
    @Override
    public void onBackPressed() {
        // 点击返回键不能退出
    }
}
