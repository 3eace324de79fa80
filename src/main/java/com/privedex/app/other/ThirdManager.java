/*
 * Wraps the WeChat open SDK for login, payment and sharing behind a lazily created singleton that
 * registers the app id once. Login and pay build SDK requests and send them directly. Every share
 * path builds a WXMediaMessage and may attach a JPEG thumbnail that compress shrinks under a byte
 * limit. It then hands the message to send, which picks the friend or timeline scene. Responses do
 * not return here; they reach the SDK callback activities through getWxApi.
 */
package com.privedex.app.other;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.privedex.app.XHomeApplication;
import com.privedex.app.http.bean.WeiXinPayReq;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信（登录、支付、分享）封装
 * 登录结果由 wxapi.WXEntryActivity 收到，支付结果由 wxapi.WXPayEntryActivity 收到（PayResp.extData 为支付类型）
 */
public final class ThirdManager {

    /** 微信开放平台 AppID（占位） */
    public static final String WX_APP_ID = "wx0000000000000000";
    /** 小程序原始 id（占位） */
    public static final String XCX_USER_NAME = "gh_000000000000";

    /** 小程序分享封面最大字节数 */
    private static final int XCX_THUMB_MAX_BYTES = 128 * 1024;
    /** 普通分享缩略图最大字节数 */
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    /**
     * Declared volatile, so the double-checked locking in getInstance never sees a partly built
     * instance.
     */
    private static volatile ThirdManager sInstance;

    private final IWXAPI mWxApi;

    private ThirdManager() {
        // Uses the application context, so the singleton holds no activity. registerApp runs once
        // here, before any request this class sends.
        mWxApi = WXAPIFactory.createWXAPI(XHomeApplication.getInstance(), WX_APP_ID, true);
        mWxApi.registerApp(WX_APP_ID);
    }

    public static ThirdManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads from both constructing it.
        if (sInstance == null) {
            synchronized (ThirdManager.class) {
                if (sInstance == null) {
                    sInstance = new ThirdManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 微信接口（回调 Activity 用于 handleIntent）
     */
    public IWXAPI getWxApi() {
        return mWxApi;
    }

    /**
     * 微信已安装且版本支持小程序分享
     */
    public boolean isWXAppInstalledAndSupported() {
        // Requires both an installed client and an API level at or above the mini program
        // threshold, so older installed clients report false.
        return mWxApi.isWXAppInstalled() && mWxApi.getWXAppSupportAPI() >= Build.MINIPROGRAM_SUPPORTED_SDK_INT;
    }

    /**
     * 微信登录，结果为 SendAuth.Resp
     */
    public void loginToWx() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The fixed state string comes back in the auth response, letting the receiver match the
        // response to this request.
        req.state = "app_wx_login";
        mWxApi.sendReq(req);
    }

    /**
     * 微信支付，支付类型（vip_pay / ins_pay）放在 extData 中，回调时原样返回
     */
    public void pay(WeiXinPayReq payReq) {
        // Copies each field one to one, with no checks in this method.
        PayReq req = new PayReq();
        req.appId = payReq.getAppid();
        req.partnerId = payReq.getPartnerid();
        req.prepayId = payReq.getPrepayid();
        req.packageValue = payReq.getPackageX();
        req.nonceStr = payReq.getNoncestr();
        req.timeStamp = payReq.getTimestamp();
        req.sign = payReq.getSign();
        req.extData = payReq.getPayType();
        mWxApi.sendReq(req);
    }

    /**
     * 分享文本
     *
     * @param isTimeline true 朋友圈，false 好友
     */
    public void shareTextToWx(String text, boolean isTimeline) {
        WXMediaMessage msg = new WXMediaMessage(new WXTextObject(text));
        msg.description = text;
        send("text", msg, isTimeline);
    }

    /**
     * 分享图片给好友
     */
    public void shareImgToWx(Bitmap bitmap) {
        shareImage(bitmap, false);
    }

    /**
     * 下载网络图片并分享到朋友圈
     */
    public void shareImgToPYQ(String url) {
        // Bound to the main looper, so the share runs on the UI thread once the download finishes.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // Glide's submit().get() blocks, which is why this runs on its own thread. Any
                // failure is only printed, and nothing is shared.
                Bitmap bitmap = Glide.with(XHomeApplication.getInstance()).asBitmap().load(url).submit().get();
                handler.post(() -> shareImage(bitmap, true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "share-img").start();
    }

    /**
     * 分享小程序（无封面）
     */
    public void shareXCXToWx(Activity activity, String webpageUrl, String title, String description,
                             boolean isTimeline, Bitmap bitmap, String path) {
        // Delegates with thumbRes 0 and no share ticket, so the message gets a cover only when
        // bitmap is non-null.
        shareXCXToWx(activity, webpageUrl, title, description, isTimeline, bitmap, path, 0, false);
    }

    /**
     * 分享小程序，bitmap 为空时以 thumbRes 为封面
     */
    public void shareXCXToWx(Activity activity, String webpageUrl, String title, String description,
                             boolean isTimeline, Bitmap bitmap, String path, int thumbRes) {
        shareXCXToWx(activity, webpageUrl, title, description, isTimeline, bitmap, path, thumbRes, false);
    }

    /**
     * 分享小程序
     *
     * @param webpageUrl      低版本微信打开的网页
     * @param isTimeline      true 朋友圈，false 好友
     * @param bitmap          封面，为空时使用 thumbRes
     * @param path            小程序页面路径
     * @param thumbRes        封面图片资源，0 为无
     * @param withShareTicket 是否带 shareTicket（视频面试邀请用于识别群）
     */
    public void shareXCXToWx(Activity activity, String webpageUrl, String title, String description,
                             boolean isTimeline, Bitmap bitmap, String path, int thumbRes, boolean withShareTicket) {
        Bitmap thumb = bitmap;
        // A given bitmap wins over the resource. When both are absent, thumb stays null and no
        // cover is attached.
        if (thumb == null && thumbRes != 0) {
            thumb = BitmapFactory.decodeResource(activity.getResources(), thumbRes);
        }
        shareXCX(webpageUrl, title, description, isTimeline, thumb, path, withShareTicket);
    }

    /**
     * 分享小程序给好友，封面为 bitmap（如简历截图）
     */
    public void shareXCXToWx2(String webpageUrl, String title, String description, Bitmap bitmap, String path) {
        // Always uses the friend scene, with no share ticket.
        shareXCX(webpageUrl, title, description, false, bitmap, path, false);
    }

    private void shareXCX(String webpageUrl, String title, String description, boolean isTimeline,
                          Bitmap thumb, String path, boolean withShareTicket) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = webpageUrl;
        miniProgram.userName = XCX_USER_NAME;
        miniProgram.path = path;
        miniProgram.withShareTicket = withShareTicket;
        // Targets the released mini program, not a test or preview build.
        miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = title;
        msg.description = description;
        if (thumb != null) {
            // Mini program covers may reach 128 KB, four times the 32 KB limit that shareImage
            // applies.
            msg.thumbData = compress(thumb, XCX_THUMB_MAX_BYTES);
        }
        send("miniProgram", msg, isTimeline);
    }

    private void shareImage(Bitmap bitmap, boolean isTimeline) {
        // A null bitmap aborts the share silently.
        if (bitmap == null) {
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumbnail is 150 px wide with its height kept in proportion: 600x400 gives 150x100.
        // The Math.max guards avoid dividing by zero and a zero height for very wide images.
        msg.thumbData = compress(Bitmap.createScaledBitmap(bitmap, 150,
                Math.max(1, 150 * bitmap.getHeight() / Math.max(1, bitmap.getWidth())), true), THUMB_MAX_BYTES);
        send("img", msg, isTimeline);
    }

    private void send(String type, WXMediaMessage msg, boolean isTimeline) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the type tag plus the current millisecond count, which keeps ids
        // distinct across shares.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        // true selects the timeline scene; false selects the single-chat scene.
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        mWxApi.sendReq(req);
    }

    /**
     * 压缩为不超过 maxBytes 的 JPEG
     */
    private static byte[] compress(Bitmap bitmap, int maxBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap source = bitmap;
        int quality = 90;
        // Encodes once at quality 90, then loops only while the output exceeds the limit.
        source.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes) {
            // Quality steps down 90, 70, 50, 30. At 30, the bitmap is halved in each dimension and
            // quality resets to 90, and this repeats until the output fits.
            if (quality > 30) {
                quality -= 20;
            } else {
                source = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / 2),
                        Math.max(1, source.getHeight() / 2), true);
                quality = 90;
            }
            // Clears the previous attempt so that size() measures only the new encoding.
            out.reset();
            source.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
