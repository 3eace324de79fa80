/*
 * Renders condition options as outlined labels. A selected item gets blue text (#0091ff), a
 * visible check icon and a blue outline. Otherwise it gets grey text, a hidden icon and a grey
 * outline. The isSelect flags come from the items themselves.
 */
package com.privedex.app.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.http.bean.AuntConditionBean;

import java.util.List;

public class SingleSelectAdapter extends BaseQuickAdapter<AuntConditionBean.DatasBean, BaseViewHolder> {

    public SingleSelectAdapter(@Nullable List<AuntConditionBean.DatasBean> data) {
        super(R.layout.item_multi_select, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AuntConditionBean.DatasBean item) {
        TextView name = helper.getView(R.id.tv_name);
        ImageView select = helper.getView(R.id.iv_select);
        name.setText(item.getLabel());
        // Both branches set the colour, the icon visibility and the background, so a reused holder
        // never mixes the two looks.
        if(item.isSelect()){
            name.setTextColor(Color.parseColor("#0091ff"));
            select.setVisibility(View.VISIBLE);
            name.setBackgroundResource(R.drawable.blue_3dp_line);
        }else{
            name.setTextColor(Color.parseColor("#606266"));
            select.setVisibility(View.GONE);
            name.setBackgroundResource(R.drawable.grey_d_3dp_line);
        }
    }
}
