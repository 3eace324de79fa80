/*
 * Binds each AuntsBean to a caregiver card with a rounded avatar, a colored work-status badge, a
 * summary line of name, age and birthplace, the comma-joined service types, experience, update
 * date, a lock icon and a highlighted background for pinned entries. convert does all the
 * formatting inline and delegates only the badge styling to setStatusText. The Context given to
 * the constructor resolves sizes, colors and drawables and starts image loads.
 */
package com.privedex.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.glide.GlideApp;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.AuntsBean;
import com.privedex.app.util.BirthdayToAgeUtil;
import com.privedex.app.util.DateFormat;

import java.util.List;

public class HousekeeperAdapter extends BaseQuickAdapter<AuntsBean, BaseViewHolder> {

    private Context context;

    public HousekeeperAdapter(List<AuntsBean> data, Context context) {
        super(R.layout.item_housekeeper, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AuntsBean item) {
        ImageView headImg = helper.getView(R.id.iv_head_img);
        // The 5dp corner radius is converted to pixels with the screen density, e.g. 10 px at
        // density 2.0. The default head image shows while loading and when the load fails.
        GlideApp.with(context).load(RequestApi.getCompleteUrl(item.getAuntHeadUrl()))
                .transform(new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        5, context.getResources().getDisplayMetrics())))
                .error(R.mipmap.ic_default_head)
                .placeholder(R.mipmap.ic_default_head)
                .into(headImg);

        TextView status = helper.getView(R.id.tv_status);

        // The badge is changed only for status codes 1 through 5; any other code leaves the view
        // as it was.
        switch (item.getAuntWorkStatus()) {
            case 1:
                setStatusText(status, "找工作", R.drawable.blue_5dp_line_bg, R.color.blue);
                break;
            case 2:
                setStatusText(status, "面试中", R.drawable.orange_5dp_line_bg, R.color.orange_fd);
                break;
            case 3:
                setStatusText(status, "试工中", R.drawable.yellow_5dp_line_bg, R.color.yellow);
                break;
            case 4:
                setStatusText(status, "待签约", R.drawable.green_5dp_line_bg, R.color.green_02);
                break;
            case 5:
                setStatusText(status, "在单中", R.drawable.grey_5dp_line_bg, R.color.grey_6);
                break;
        }

        TextView title = helper.getView(R.id.tv_title);

        // Each present part is followed by a space, so name, age and place give "name age place "
        // with a trailing space. Missing parts are skipped without leaving double spaces.
        StringBuffer sb = new StringBuffer();

        if (!TextUtils.isEmpty(item.getAuntName())) {
            sb.append(item.getAuntName());
            sb.append(" ");
        }

        // The birth date is parsed with the yyyy-MM-dd pattern; an empty result drops the age
        // part.
        String age = BirthdayToAgeUtil.BirthdayToAge(item.getAuntBirth(), "yyyy-MM-dd");

        if (!TextUtils.isEmpty(age)) {
            sb.append(age);
            sb.append(" ");
        }

        if (!TextUtils.isEmpty(item.getAuntBirthPlace())) {
            sb.append(item.getAuntBirthPlace());
            sb.append(" ");
        }

        // Both branches set text, so a recycled row cannot keep an older title.
        if (!TextUtils.isEmpty(sb)) {
            title.setText(sb);
        } else {
            title.setText("");
        }

        TextView content = helper.getView(R.id.tv_content);

        StringBuffer sb2 = new StringBuffer();

        // A null or empty list leaves sb2 empty. Otherwise each type is followed by a comma, e.g.
        // [A, B] gives "A,B,".
        if (item.getAuntServiceType() != null && item.getAuntServiceType().size() > 0) {
            for (String serviceType : item.getAuntServiceType()) {
                sb2.append(serviceType);
                sb2.append(",");
            }
        }

        // Removes the last comma, turning "A,B," into "A,B". The length check keeps deleteCharAt
        // from being called with index -1 on an empty buffer, which would throw.
        if (sb2.length() > 0) {
            sb2.deleteCharAt(sb2.length() - 1);
        }

        if (!TextUtils.isEmpty(sb2)) {
            content.setText(sb2);
        } else {
            content.setText("");
        }

        TextView expRecord = helper.getView(R.id.tv_experience_year);

        // The experience text is shown as is with the experience suffix. An empty value falls back
        // to a fixed zero-years label.
        if (!TextUtils.isEmpty(item.getAuntExperience())) {
            expRecord.setText(item.getAuntExperience() + "经验");
        } else {
            expRecord.setText("0年经验");
        }

        TextView time = helper.getView(R.id.tv_time);
        // The date is formatted by DateFormat.toMonthOfDay3 and followed by an "updated" suffix.
        time.setText(DateFormat.toMonthOfDay3(item.getUpdatedTime()) + "更新");

        ConstraintLayout layout = helper.getView(R.id.cl_layout);

        ImageView img = helper.getView(R.id.iv_lock);

        if (item.isIsLock()) {
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }

        // Pinned items get the grey_f6 background and others get white. Both cases are set because
        // rows are recycled.
        if (item.isIsTop()) {
            layout.setBackground(context.getResources().getDrawable(R.color.grey_f6));
        } else {
            layout.setBackground(context.getResources().getDrawable(R.color.white));
        }
    }

    /**
     * Applies the badge text, background drawable and text color together. The color argument is a
     * resource id resolved through the constructor's Context.
     */
    private void setStatusText(TextView textView, String status, int bg, int color) {
        textView.setText(status);
        textView.setBackgroundResource(bg);
        textView.setTextColor(context.getResources().getColor(color));
    }
}
