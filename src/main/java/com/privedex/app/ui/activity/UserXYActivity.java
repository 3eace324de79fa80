/*
 * Screen with two clickable rows that both open AgreementActivity, passing an "agreement" extra of
 * 0 or 1 so that activity can tell which row was tapped.
 */
package com.privedex.app.ui.activity;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;

public class UserXYActivity extends XBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_xy;
    }



    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

    }
    /**
     * Butter Knife binds both row ids to this one handler; any other id falls through the switch
     * and starts nothing.
     */
    @OnClick({R.id.ll_user_xy, R.id.ll_ys_xy})
    public void onClicked(View v) {
        Intent intent = new Intent(this, AgreementActivity.class);
        switch (v.getId()) {
            case R.id.ll_user_xy:
                intent.putExtra("agreement", 0);
                startActivity(intent);
                break;
            case R.id.ll_ys_xy:
                intent.putExtra("agreement", 1);
                startActivity(intent);
                break;
        }
    }
}
