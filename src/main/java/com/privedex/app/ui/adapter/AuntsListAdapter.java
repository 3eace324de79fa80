/*
 * Binds each record into an item_aunt_list row. The row gets an avatar, a colored work-status
 * label, the name, lock and top markers, a service-type line, a personal-info line, a divider
 * under the last row, and four check icons that switch between their _y and _n images. convert
 * builds the two text lines with StringBuffers, trims the trailing separator, and hands status
 * styling to setStatusText.
 */
package com.privedex.app.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.glide.GlideApp;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.AuntsBean;

import java.util.List;

public class AuntsListAdapter extends BaseQuickAdapter<AuntsBean, BaseViewHolder> {

    public AuntsListAdapter(List<AuntsBean> data) {
        super(R.layout.item_aunt_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AuntsBean item) {
        ImageView iv_head_img = helper.getView(R.id.iv_head_img);
        GlideApp.with(getContext()).load(RequestApi.getCompleteUrl(item.getAuntHeadUrl())).error(R.mipmap.ic_default_head).placeholder(R.mipmap.ic_default_head).into(iv_head_img);
        TextView tv_status = helper.getView(R.id.tv_status);
        // Work status codes 1 to 5 each map to a fixed label and background drawable through
        // setStatusText.
        switch (item.getAuntWorkStatus()) {
            case 1:
                setStatusText(tv_status, "找工作", R.drawable.blue_5dp_bg);
                break;
            case 2:
                setStatusText(tv_status, "面试中", R.drawable.green_5dp_bg);
                break;
            case 3:
                setStatusText(tv_status, "试工中", R.drawable.blue_54_5dp_bg);
                break;
            case 4:
                setStatusText(tv_status, "待签约", R.drawable.orange_5dp_bg);
                break;
            case 5:
                setStatusText(tv_status, "在单中", R.drawable.red_5dp_bg);
                break;
        }

        TextView tv_name = helper.getView(R.id.tv_name);
        // A null or empty name is shown as an empty string.
        tv_name.setText(!TextUtils.isEmpty(item.getAuntName()) ? item.getAuntName() : "");

        ImageView iv_lock = helper.getView(R.id.iv_lock);
        if (item.isIsLock()) {
            iv_lock.setVisibility(View.VISIBLE);
        } else {
            iv_lock.setVisibility(View.GONE);
        }

        ImageView iv_top = helper.getView(R.id.iv_top);
        if (item.isIsTop()) {
            iv_top.setVisibility(View.VISIBLE);
        } else {
            iv_top.setVisibility(View.GONE);
        }
        TextView tv_content = helper.getView(R.id.tv_content);
        StringBuffer tags = new StringBuffer();
        // Service types are joined with "|" and the final "|" is removed, so types A and B give
        // "A|B". A null or empty list leaves the buffer empty and the text blank.
        if (item.getAuntServiceType() != null && item.getAuntServiceType().size() > 0) {
            for (String value : item.getAuntServiceType()) {
                tags.append(value).append("|");
            }
        }
        if (tags.length() > 0) {
            tags.deleteCharAt(tags.length() - 1);
        }
        if (!TextUtils.isEmpty(tags)) {
            tv_content.setText(tags);

        } else {
            tv_content.setText("");
        }
        TextView tv_info = helper.getView(R.id.tv_info);
        StringBuffer info = new StringBuffer();
        // Age is always written. Zodiac, birthplace, education, experience, height and weight are
        // each added only when non-empty, and each is followed by " | ".
        info.append(item.getAuntAge()).append("岁").append(" | ");
        if (!TextUtils.isEmpty(item.getAuntZodiac())) {
            info.append(item.getAuntZodiac()).append(" | ");
        }
        if (!TextUtils.isEmpty(item.getAuntBirthPlace())) {
            info.append(item.getAuntBirthPlace()).append(" | ");
        }
        if (!TextUtils.isEmpty(item.getAuntEducation())) {
            info.append(item.getAuntEducation()).append(" | ");
        }

        if (!TextUtils.isEmpty(item.getAuntExperience())) {
            info.append(item.getAuntExperience()).append("经验").append(" | ");
        }

        if (!TextUtils.isEmpty(item.getAuntHeight())) {
            info.append(item.getAuntHeight()).append(" | ");
        }

        if (!TextUtils.isEmpty(item.getAuntWeight())) {
            info.append(item.getAuntWeight()).append(" | ");
        }
        String s = info.toString();
        // The last three characters, the final " | " separator, are cut. The buffer always holds
        // at least the age part, so age 45 with only zodiac X gives "45岁 | X | " and then "45岁 |
        // X".
        if (s.length() > 0) {
            s = s.substring(0, info.length() - 3);
        }

        if (!TextUtils.isEmpty(s)) {
            tv_info.setText(s);
        } else {
            tv_info.setText("");

        }
        View view = helper.getView(R.id.v_line);

        // The divider shows only under the row whose position equals the last index of the data
        // list.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }


        ((ImageView) helper.getView(R.id.iv_sfz)).setImageResource(item.isIdcardChecked() ? R.mipmap.ic_sfyz_y : R.mipmap.ic_sfyz_n);
        ((ImageView) helper.getView(R.id.iv_jkz)).setImageResource(item.isHealthChecked() ? R.mipmap.ic_jkhy_y : R.mipmap.ic_jkhy_n);
        ((ImageView) helper.getView(R.id.iv_bd)).setImageResource(item.isBackgroundChecked() ? R.mipmap.ic_bd_y : R.mipmap.ic_bd_n);
        ((ImageView) helper.getView(R.id.iv_zs)).setImageResource(item.isCertificateChecked() ? R.mipmap.ic_zs_y : R.mipmap.ic_zs_n);
    }

    /**
     * Sets the label and its background together, so each status always pairs its text with its
     * own drawable.
     */
    private void setStatusText(TextView tv_status, String status, int background) {
        tv_status.setText(status);
        tv_status.setBackgroundResource(background);
    }
}
