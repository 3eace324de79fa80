/*
 * Receives WeChat SDK callbacks through its intent, passes each intent to the SDK, and finishes
 * once the SDK answers or fails to handle the intent. Only successful authorization responses are
 * posted to EventBus. A cancelled or failed authorization shows a toast, and any other response
 * type just closes the screen.
 */
package com.privedex.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.privedex.app.other.ThirdManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录 / 分享的回调：把微信传来的 Intent 交给 SDK，登录授权结果（SendAuth.Resp）发到 EventBus
 * （LoginActivity 用 code 登录，UserInfoActivity 用 code 绑定微信）
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback when the activity is reused.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        boolean handled = false;
        try {
            // On success the SDK calls back into onReq or onResp, and those finish the screen. If
            // handleIntent returns false or throws, no callback will come, so the screen is
            // finished here instead of staying open.
            handled = ThirdManager.getInstance().getWxApi().handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!handled) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not served; the screen simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    EventBus.getDefault().post(resp);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(getApplicationContext(), "微信授权已取消", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(getApplicationContext(), "微信授权失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        finish();
    }
}
