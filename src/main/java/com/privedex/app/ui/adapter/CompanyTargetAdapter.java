/*
 * Shows one editable row per month's target value and reports each edit through a listener that
 * the owner sets with setOnTextChangedListener. Each bind stores its text watcher in the
 * EditText's tag, so the next bind of a recycled row can detach it first.
 */
package com.privedex.app.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.http.bean.AchievementBean;

import java.util.List;

public class CompanyTargetAdapter extends BaseQuickAdapter<AchievementBean, BaseViewHolder> {

    public CompanyTargetAdapter(List<AchievementBean> data) {
        super(R.layout.item_company_target, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AchievementBean model) {
        TextView tv_month = holder.getView(R.id.tv_month);
        tv_month.setText(model.getMonth() + "月");
        final EditText cet_num = holder.getView(R.id.cet_num);
        // Removing the watcher before setText keeps it from firing and reporting this row's new
        // value under another row's position.
        if (cet_num.getTag() instanceof TextWatcher) { // 复用的行：去掉上次绑定的监听
            cet_num.removeTextChangedListener((TextWatcher) cet_num.getTag());
        }
        // The watcher is attached only after setText, so filling the field during binding triggers
        // no callback.
        cet_num.setText(model.getTargetValue() + "");
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The position is read when the text changes, not at bind time, and one is
                // subtracted, so adapter position 3 is reported as 2. A null text is reported as
                // "0".
                if (onTextChangedListener != null)
                    onTextChangedListener.onTextChanged(holder.getAdapterPosition() - 1, cet_num.getText() == null ? "0" : cet_num.getText().toString());
            }
        };
        cet_num.addTextChangedListener(watcher);
        cet_num.setTag(watcher);
    }

    private OnTextChangedListener onTextChangedListener;

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    public interface OnTextChangedListener {
        void onTextChanged(int position, String value);
    }
}
