/*
 * Receives WeChat payment results and turns each one into a string event named from the order's
 * payment type and the result code. The event is posted on EventBus and the screen then finishes.
 * Intents are handled the same way as in the login entry: the SDK calls onResp, and an intent the
 * SDK cannot handle closes the screen.
 */
package com.privedex.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.privedex.app.other.ThirdManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付的回调：按订单的支付类型（PayResp.extData，ThirdManager.pay 放入：vip_pay / ins_pay）和 errCode
 * 发出 pay_vip_success|fail|cancel 或 pay_ins_success|fail|cancel
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * The only payment type matched by value; any other extData, including null, maps to the
     * pay_vip_ prefix.
     */
    public static final String PAY_TYPE_INS = "ins_pay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        boolean handled = false;
        try {
            // If the SDK rejects the intent or throws, no onResp will arrive, so the screen
            // finishes here.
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
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses other than payments post nothing. A payment response that is not a PayResp
        // gets null extData and is therefore reported as a VIP payment.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String extData = resp instanceof PayResp ? ((PayResp) resp).extData : null;
            EventBus.getDefault().post(payEvent(extData, resp.errCode));
        }
        finish();
    }

    /**
     * 支付结果事件名：pay_ins_* 为保险订单，其余（vip_pay）为 pay_vip_*
     */
    public static String payEvent(String payType, int errCode) {
        // Example: payType "ins_pay" with ERR_OK gives "pay_ins_success", and null with
        // ERR_USER_CANCEL gives "pay_vip_cancel". Every other error code gives the fail suffix.
        String prefix = PAY_TYPE_INS.equals(payType) ? "pay_ins_" : "pay_vip_";
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                return prefix + "success";
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                return prefix + "cancel";
            default:
                return prefix + "fail";
        }
    }
}
