/*
 * Builds an invitation poster. A QR code, encoding a URL made from the user's company and contact
 * fields, sits over a background the user can cycle through, and the framed view can be shared or
 * saved as a JPEG. MyThread renders the QR code off the main thread and posts it back through
 * runOnUiThread. Saving first asks for storage write permission. hasPermission then snapshots
 * fl_img and hands the bitmap to loadThread, which writes through MediaStore on Android 10 and
 * later, or to DCIM/Camera otherwise. On the older path, MyHandler registers the file with the
 * gallery on the main thread. uDialog is shown before a save starts and dismissed from the save
 * paths.
 */
package com.privedex.app.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.base.BaseDialog;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.king.zxing.util.CodeUtils;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.bean.UserInfoBean;
import com.privedex.app.other.ThirdManager;
import com.privedex.app.ui.dialog.WaitDialog;
import com.privedex.app.util.ScreenUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.List;

public class InviteWriteCVActivity extends XBaseActivity implements OnPermission {

    @BindView(R.id.fl_img)
    FrameLayout fl_img;
    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    @BindView(R.id.iv_code)
    ImageView iv_code;
    String url;
    UserInfoBean userInfoBean;

    /**
     * Index of the shown background. Each tv_qh tap increments it first and then picks the image,
     * so the first tap from 0 shows bg_zp_2.
     */
    int position = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_write_cv;
    }

    @Override
    protected void initView() {
        // Created once and non-cancelable, so the user cannot dismiss it while a save is running.
        if (uDialog == null) {
            uDialog = new WaitDialog.Builder(this)
                    .setMessage("保存中")
                    .setCancelable(false)
                    .create();
        }
        userInfoBean = getIntent().getParcelableExtra("user_info");
        if (userInfoBean != null && userInfoBean.getCompany() != null) {
            // url is set only when both user info and company are present. Otherwise it stays null
            // and MyThread draws no QR code.
            url = "https://api.sample.example/scan?scene=${" + userInfoBean.getCompany().getCompanyId()
                    + "},${" + userInfoBean.getUserId()
                    + "},${" + userInfoBean.getCompany().getCompanyName()
                    + "},${" + userInfoBean.getContact()
                    + "},${" + userInfoBean.getMobile()
                    + "}&page=/pages/resume/home/home";
        }
        // Started after url is assigned, because the thread reads activity.url.
        new MyThread(this).start();
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.tv_wx, R.id.tv_save_img, R.id.tv_qh})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wx:
                if (ThirdManager.getInstance().isWXAppInstalledAndSupported()) {
                    // Shares a snapshot of the frame as currently drawn, including the chosen
                    // background and the QR code.
                    ThirdManager.getInstance().shareImgToWx(createViewBitmap(fl_img));
                } else {
                    toast("您还未安装微信或微信版本不支持");
                }
                break;
            case R.id.tv_save_img:
                requestPermission();
                break;
            case R.id.tv_qh:
                position++;
                switch (position) {
                    case 0:
                        iv_bg.setImageResource(R.drawable.bg_zp_1);
                        break;
                    case 1:
                        iv_bg.setImageResource(R.drawable.bg_zp_2);
                        break;
                    case 2:
                        iv_bg.setImageResource(R.drawable.bg_zp_3);
                        break;
                    case 3:
                        iv_bg.setImageResource(R.drawable.bg_zp_4);
                        break;
                    case 4:
                        iv_bg.setImageResource(R.drawable.bg_zp_5);
                        break;
                    case 5:
                        iv_bg.setImageResource(R.drawable.bg_zp_6);
                        // Setting -1 makes the next increment land on 0, which shows bg_zp_1. The
                        // six backgrounds therefore repeat in a cycle.
                        position = -1;
                        break;
                }
                break;
        }
    }


    private void requestPermission() {
        XXPermissions.with(this)
                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                .request(this);
    }


    @Override
    public void hasPermission(List<String> granted, boolean isAll) {
        uDialog.show();
        loadThread = new InviteWriteCVActivity.loadThread(createViewBitmap(fl_img));
        loadThread.start();
    }


    @Override
    public void noPermission(List<String> denied, boolean quick) {
        // Per the inline comment, quick means permanent denial, so the app permission settings are
        // opened instead of asking again.
        if (quick) {
            ToastUtils.show("授权失败，请手动授予权限");
            //如果是被永久拒绝就跳转到应用权限系统设置页面
            XXPermissions.gotoPermissionSettings(this, true);
        } else {
            ToastUtils.show("请先授予权限");
        }
    }


    public Bitmap createViewBitmap(View v) {
        // Uses the view's current laid-out size. A view not yet measured has width or height 0,
        // which makes Bitmap.createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    private BaseDialog uDialog;

    /**
     * Created during activity construction on the main thread, so its no-argument Handler binds to
     * the main Looper and handleMessage runs there.
     */
    private MyHandler handler = new MyHandler(this);

    private class MyHandler extends Handler {
        /**
         * Weak so a queued message does not keep a finished activity reachable. Messages arriving
         * after the activity is collected do nothing.
         */
        private WeakReference<InviteWriteCVActivity> activityWeakReference;

        public MyHandler(InviteWriteCVActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            InviteWriteCVActivity inviteWriteCVActivity = activityWeakReference.get();
            if (inviteWriteCVActivity != null) {
                String path = (String) msg.obj;
                // The file name is the last path segment, for example ".../DCIM/Camera/FC_1.jpeg"
                // gives "FC_1.jpeg".
                String[] split = path.split("/");
                String fileName = split[split.length - 1];
                try {
                    // A failure here is only logged; the scan broadcast, dismiss and success toast
                    // still follow.
                    MediaStore.Images.Media.insertImage(inviteWriteCVActivity.getApplicationContext().getContentResolver(), path, fileName, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                //最后通知图库更新
                inviteWriteCVActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                inviteWriteCVActivity.uDialog.dismiss();
                inviteWriteCVActivity.toast("图片保存成功");
            }
        }
    }

    loadThread loadThread;

    /**
     * Inner, non-static class, because it uses the activity's handler, uDialog, toast and content
     * resolver.
     */
    public class loadThread extends Thread {
        private Bitmap bitmap;

        public loadThread(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            // Used only on the pre-Android 10 branch.
            String fileUrl = Environment.getExternalStorageDirectory().getPath();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // A millisecond timestamp keeps names from repeated saves apart.
                String fileName = "FC_" + System.currentTimeMillis() + ".jpeg";
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.DESCRIPTION, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // Creates a new MediaStore image row and returns its content Uri. The JPEG is then
                // written there at quality 100.
                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                try {
                    OutputStream outputStream = getContentResolver().openOutputStream(uri);
                    this.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.close();
                    // This branch finishes entirely in the thread and sends no handler message.
                    toast("图片保存成功");
                    uDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    uDialog.dismiss();
                }
            } else {
                try {
                    File fileDir = new File(fileUrl + "/DCIM/Camera/");
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    //写入文件
                    String bitmapName = "FC_" + System.currentTimeMillis() + ".jpeg";
                    File file = new File(fileDir.getAbsolutePath() + "/" + bitmapName);
                    // A false result means the file already exists. That is only printed, and the
                    // file is overwritten below.
                    if (!file.createNewFile()) {
                        System.out.println("File already exists");
                    }
                    FileOutputStream out = new FileOutputStream(file);
                    this.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    //刷新
                    out.flush();
                    //关
                    out.close();
                    //交给主线程通知图库更新
                    Message message = Message.obtain();
                    message.obj = file.getPath();
                    // The path goes to MyHandler, which inserts the image into MediaStore,
                    // broadcasts the scan, dismisses the dialog and toasts success.
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    uDialog.dismiss();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the activity's reference to the save thread when the activity is destroyed.
        if (loadThread != null) {
            handler.removeCallbacks(loadThread);
            loadThread = null;
        }
    }


    /**
     * 生成二维码
     * 内部类静态Thread，内部类持有外部类的弱引用
     */
    private static class MyThread extends Thread {
        /**
         * Weak because the QR thread may outlive the activity.
         */
        WeakReference<InviteWriteCVActivity> mThreadActivityRef;

        public MyThread(InviteWriteCVActivity activity) {
            mThreadActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            super.run();
            if (mThreadActivityRef == null) {
                return;
            }
            // If the activity has been collected, no QR code is generated.
            if (mThreadActivityRef.get() != null) {
                InviteWriteCVActivity activity = mThreadActivityRef.get();
                if (!TextUtils.isEmpty(activity.url)) {
                    // The side length is 108 dp converted to pixels for the current screen
                    // density.
                    Bitmap bitmap = CodeUtils.createQRCode(activity.url,
                            ScreenUtil.dipToPx(mThreadActivityRef.get(), 108));
                    // The ImageView is updated on the UI thread, since this code runs on a worker
                    // thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.iv_code.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }
    }


}
