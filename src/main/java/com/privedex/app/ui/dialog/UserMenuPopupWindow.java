/*
 * Shows a popup menu with three tappable rows and forwards each tap to an OnLayoutListener before
 * closing the popup. The constructor inflates the layout, and onViewCreated binds the annotated
 * views and the click handler. The chainable setters change the bound views of the forbidden row,
 * so call them only after construction. A tap calls the listener only when one is set, and it
 * dismisses the popup either way.
 */
package com.privedex.app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privedex.app.R;
import com.privedex.app.util.ButterKnifeUtil;

import razerdp.basepopup.BasePopupWindow;

public class UserMenuPopupWindow extends BasePopupWindow {

    @BindView(R.id.iv_f_icon)
    ImageView iv_f_icon;

    @BindView(R.id.tv_forbidden)
    TextView tv_forbidden;

    @BindView(R.id.v_line2)
    View v_line2;

    @BindView(R.id.ll_forbidden)
    LinearLayout ll_forbidden;

    /**
     * Optional receiver of row taps. When it is null, a tap only dismisses the popup.
     */
    private OnLayoutListener onLayoutListener;

    private boolean isForbidden;
    private boolean isVisibility;

    public UserMenuPopupWindow(Context context) {
        super(context);
        setContentView(onCreateContentView());
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_user_menu);
    }

    @Override
    public void onViewCreated(View contentView) {
        ButterKnifeUtil.bind(this,contentView);
    }

    /**
     * Switches the forbidden row between two fixed icon-and-label pairs: true picks ic_no_use with
     * its label, and false picks ic_user_qy with the other label. Returns this for chaining.
     */
    public UserMenuPopupWindow setIsForbidden(boolean isForbidden) {
        this.isForbidden = isForbidden;
        if (isForbidden){
            iv_f_icon.setImageResource(R.mipmap.ic_no_use);
            tv_forbidden.setText("禁用用户");
        }else {
            iv_f_icon.setImageResource(R.mipmap.ic_user_qy);
            tv_forbidden.setText("启用用户");
        }
        return this;
    }

    /**
     * Shows or hides the forbidden row together with its divider v_line2. It uses GONE rather than
     * INVISIBLE, so a hidden row takes up no space in the menu.
     */
    public UserMenuPopupWindow setIsForbiddenVisibility(boolean isVisibility) {
        this.isVisibility = isVisibility;
        if (isVisibility){
            v_line2.setVisibility(View.VISIBLE);
            ll_forbidden.setVisibility(View.VISIBLE);
        }else {
            v_line2.setVisibility(View.GONE);
            ll_forbidden.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * A single handler serves all three rows and picks the branch by view id. The listener is
     * called before dismiss().
     */
    @OnClick({R.id.ll_top,R.id.ll_revise_pwd,R.id.ll_forbidden})
    public void onClickedView(View view){
        switch (view.getId()){
            case R.id.ll_top:
                if (onLayoutListener != null){
                    onLayoutListener.onReviseLayoutListener();
                }
                dismiss();
                break;
            case R.id.ll_revise_pwd:
                if (onLayoutListener != null){
                    onLayoutListener.onRevisePwdLayoutListener();
                }
                dismiss();
                break;
            case R.id.ll_forbidden:
                if (onLayoutListener != null){
                    onLayoutListener.onForbiddenLayoutListener();
                }
                dismiss();
                break;
        }
    }

    public UserMenuPopupWindow setOnLayoutListener(OnLayoutListener onLayoutListener) {
        this.onLayoutListener = onLayoutListener;
        return this;
    }

    public interface  OnLayoutListener{
        void onReviseLayoutListener();
        void onRevisePwdLayoutListener();
        void onForbiddenLayoutListener();
    }
}
