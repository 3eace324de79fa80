/*
 * Binds a list of work-experience records to a multi-type list adapter. Rows of type 0 hide
 * themselves when marked deleted and otherwise show one sentence built from the record's dates,
 * city, service type and work detail. Rows of any other type get no binding and stay as inflated.
 */
package com.privedex.app.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.http.bean.AuntExperienceBean;

import java.util.List;

public class HKExpAdapter extends BaseMultiItemQuickAdapter<AuntExperienceBean, BaseViewHolder> {

    public HKExpAdapter(List<AuntExperienceBean> data) {
        super(data);
        // Type 0 uses the experience row and type 1 a default layout, but convert binds only type
        // 0.
        addItemType(0, R.layout.item_cv_exp);
        addItemType(1, R.layout.item_default);
    }

    @Override
    protected void convert(BaseViewHolder helper, AuntExperienceBean item) {
        if (item.getItemType() == 0) {
            TextView title = helper.getView(R.id.tv_title);
            ConstraintLayout layout = helper.getView(R.id.cl_layout);
            // Both visibility branches are needed because rows are recycled. Without the VISIBLE
            // branch, a row reused after a deleted item would stay hidden.
            if (item.isDelete()) {
                layout.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);

                AuntExperienceBean.ExpBean bean = item.getExp();
                // This is cleared first so a recycled row keeps no old text when exp is null or
                // every field is empty.
                title.setText("");

                if (bean != null) {
                    // Each part is appended with its connector only when it is non-empty. For
                    // example, sdate 2019, edate 2021, city X, detail Y and no service type give
                    // "2019-2021在X做Y".
                    StringBuffer sb = new StringBuffer();

                    if (!TextUtils.isEmpty(bean.getSdate())) {
                        sb.append(bean.getSdate());
                        sb.append("-");
                    }

                    if (!TextUtils.isEmpty(bean.getEdate())) {
                        sb.append(bean.getEdate());
                        sb.append("在");
                    }

                    if (!TextUtils.isEmpty(bean.getCity())) {
                        sb.append(bean.getCity());
                        sb.append("做");
                    }

                    if (!TextUtils.isEmpty(bean.getServiceType())) {
                        sb.append(bean.getServiceType());
                        sb.append("工作，");
                    }

                    if (!TextUtils.isEmpty( bean.getWorkDetail())) {
                        sb.append(bean.getWorkDetail());
                    }

                    if (!TextUtils.isEmpty(sb)) {
                        title.setText(sb);
                    }
                }
            }
        }
    }
}
