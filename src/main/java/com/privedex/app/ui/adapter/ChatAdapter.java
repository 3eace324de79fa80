/*
 * Binds a list of chat messages to three row layouts chosen by each item's type. Types 0 and 1 are
 * message bubbles built from the item's aunt info or teacher info, and type 2 is a job card built
 * from the item's job info. The base adapter calls convert for every bound row, and convert passes
 * the row to one of three setters by item type. Bubble rows pick which of the text, image or voice
 * views is visible from the message type. Each branch sets every such view, so a recycled row does
 * not keep the previous message's layout.
 */
package com.privedex.app.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.glide.GlideApp;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.AuntsMessageBean;
import com.privedex.app.http.bean.WorkBarBean;
import com.privedex.app.util.DateFormat;
import com.privedex.app.util.FormatData;

import java.util.List;

public class ChatAdapter extends BaseMultiItemQuickAdapter<AuntsMessageBean.MsgListBean, BaseViewHolder> {

    public ChatAdapter(List<AuntsMessageBean.MsgListBean> data) {
        super(data);
        // The numbers registered here must match what getItemType returns, because convert
        // switches on the same values.
        addItemType(0, R.layout.item_chat_aunt);
        addItemType(1, R.layout.item_chat_my);
        addItemType(2, R.layout.item_chat_job);
    }

    @Override
    protected void convert(BaseViewHolder holder, AuntsMessageBean.MsgListBean item) {
        // Types other than 0, 1 and 2 match no case, so the row's views stay as created or as last
        // bound.
        switch (item.getItemType()) {
            case 0:
                setAuntMsg(holder, item);
                break;
            case 1:
                setTeacherMsg(holder, item);
                break;
            case 2:
                setJLMsg(holder, item);
                break;

        }
    }

    /**
     * Fills the job card from the item's job info, which must be non-null here. When the job has
     * an employer and its content type is 1, the salary, content and address come from the
     * employer. Otherwise they come from the job info's own fields.
     */
    private void setJLMsg(BaseViewHolder holder, AuntsMessageBean.MsgListBean item) {
        WorkBarBean.RowsBean jobInfo = item.getJobInfo();

        TextView tv_type = holder.getView(R.id.tv_type);
        tv_type.setText(TextUtils.isEmpty(jobInfo.getServiceType()) ? "" : jobInfo.getServiceType());
        TextView tv_city = holder.getView(R.id.tv_city);
        TextView tv_address = holder.getView(R.id.tv_address);
        tv_city.setText(TextUtils.isEmpty(jobInfo.getCity()) ? "" : jobInfo.getCity());
        // An empty address falls back to the city, so an empty address with city X shows the label
        // followed by X. The employer branch below overwrites this text.
        tv_address.setText("地址：" + (TextUtils.isEmpty(jobInfo.getAddress()) ? jobInfo.getCity() : jobInfo.getAddress()));
        TextView tv_salary = holder.getView(R.id.tv_salary);
        TextView tv_content = holder.getView(R.id.tv_content);
        TextView tv_time = holder.getView(R.id.tv_time);
        // The created time is formatted by DateFormat.toMonthOfDay, followed by a fixed suffix.
        tv_time.setText(DateFormat.toMonthOfDay(jobInfo.getCreatedTime()) + " 发布");
        if (jobInfo.getEmployer() != null && jobInfo.getContentType() == 1) {
            // A non-empty salary budget text is shown as it is. Otherwise the range is built as
            // the formatted minimum, a hyphen, the formatted maximum, and then the unit appended
            // with no space.
            if (!TextUtils.isEmpty(jobInfo.getEmployer().getSalaryBudget())) {
                tv_salary.setText(jobInfo.getEmployer().getSalaryBudget());
            } else {
                tv_salary.setText(FormatData.format(jobInfo.getEmployer().getMinSalary()) + "-" + FormatData.format(jobInfo.getEmployer().getMaxSalary()) + jobInfo.getEmployer().getSalaryUnit());
            }
            // Basic info and order details are joined with no separator.
            tv_content.setText(jobInfo.getEmployer().getBasicInfo() + jobInfo.getEmployer().getOrderDetails());
            // Replaces the address set above, so the city fallback never applies to employer jobs.
            tv_address.setText("地址：" + jobInfo.getEmployer().getEmployerAddress());
        } else {
            // Applies the same salary rule as the employer branch, read from the job info itself.
            if (!TextUtils.isEmpty(jobInfo.getSalaryBudget())) {
                tv_salary.setText(jobInfo.getSalaryBudget());
            } else {
                tv_salary.setText(FormatData.format(jobInfo.getMinSalary()) + "-" + FormatData.format(jobInfo.getMaxSalary()) + jobInfo.getSalaryUnit());
            }
            tv_content.setText(TextUtils.isEmpty(jobInfo.getJobContent()) ? "" : jobInfo.getJobContent());
        }
    }

    /**
     * Binds an outgoing bubble from the item's teacher info, which must be non-null because the
     * avatar URL is read from it unconditionally. Message type 0 shows text, 1 shows an image
     * loaded from the item's file path, and 2 shows the voice block.
     */
    private void setTeacherMsg(BaseViewHolder holder, AuntsMessageBean.MsgListBean item) {
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_text = holder.getView(R.id.tv_text);
        RelativeLayout rl_voice = holder.getView(R.id.rl_voice);
        ImageView iv_voice = holder.getView(R.id.iv_voice);
        CardView cv_chat_img = holder.getView(R.id.cv_chat_img);
        ImageView iv_chat_img = holder.getView(R.id.iv_chat_img);
        ImageView iv_head_img = holder.getView(R.id.iv_head_img);
        // The avatar path is completed by RequestApi.getCompleteUrl and cropped to a circle. A
        // default head image stands in while it loads and if it fails.
        GlideApp.with(getContext()).load(RequestApi.getCompleteUrl(item.getTeacherInfo().getAvatarUrl())).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.mipmap.ic_m_head_img).placeholder(R.mipmap.ic_m_head_img).into(iv_head_img);
        tv_time.setText(DateFormat.toMonthOfDay(item.getCreatedTime()));
        switch (item.getMsgType()) {
            case 0:
                tv_text.setVisibility(View.VISIBLE);
                rl_voice.setVisibility(View.GONE);
                cv_chat_img.setVisibility(View.GONE);
                tv_text.setText(item.getTextDes());
                break;
            case 1:
                tv_text.setVisibility(View.GONE);
                rl_voice.setVisibility(View.GONE);
                cv_chat_img.setVisibility(View.VISIBLE);
                // Chat images use a plain grey color as placeholder and error image, with no crop.
                GlideApp.with(getContext()).load(RequestApi.getCompleteUrl(item.getFilePath())).error(R.color.grey_d).placeholder(R.color.grey_d).into(iv_chat_img);
                break;
            case 2:
                tv_text.setVisibility(View.GONE);
                rl_voice.setVisibility(View.VISIBLE);
                cv_chat_img.setVisibility(View.GONE);
                iv_voice.setImageResource(R.drawable.ic_yuyin);
                // The play flag picks an animated GIF while the voice is playing and a static icon
                // otherwise. The row must be rebound when that flag changes for the icon to
                // switch.
                if (item.isPlay())
                    GlideApp.with(getContext()).asGif().load(R.drawable.ly_voice).into(iv_voice);
                else GlideApp.with(getContext()).load(R.mipmap.ic_voice).into(iv_voice);
                break;
        }
    }

    /**
     * Binds an incoming bubble from the item's aunt info, which must be non-null. Besides text,
     * image and voice it has a fourth card, shown only for text messages whose content equals one
     * fixed string. Every branch also sets that card's visibility, so a recycled row never shows
     * it by mistake.
     */
    private void setAuntMsg(BaseViewHolder holder, AuntsMessageBean.MsgListBean item) {
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_text = holder.getView(R.id.tv_text);
        RelativeLayout rl_voice = holder.getView(R.id.rl_voice);
        ImageView iv_voice = holder.getView(R.id.iv_voice);
        CardView cv_chat_img = holder.getView(R.id.cv_chat_img);
        ImageView iv_chat_img = holder.getView(R.id.iv_chat_img);
        ImageView iv_head_img = holder.getView(R.id.iv_head_img);
        GlideApp.with(getContext()).load(RequestApi.getCompleteUrl(item.getAuntInfo().getAuntHeadUrl())).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.mipmap.ic_default_avatar_c).placeholder(R.mipmap.ic_default_avatar_c).into(iv_head_img);
        tv_time.setText(DateFormat.toMonthOfDay(item.getCreatedTime()));
        CardView cv_jl = holder.getView(R.id.cv_jl);
        ImageView iv_cv_head_img = holder.getView(R.id.iv_cv_head_img);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_type_a = holder.getView(R.id.tv_type_a);
        switch (item.getMsgType()) {
            case 0:
                // An exact comparison with the fixed text. Any other text, including null, goes to
                // the plain text bubble.
                if ("已发送简历给老师".equals(item.getTextDes())) {
                    cv_jl.setVisibility(View.VISIBLE);
                    tv_text.setVisibility(View.GONE);
                    rl_voice.setVisibility(View.GONE);
                    cv_chat_img.setVisibility(View.GONE);
                    // The same head URL is loaded again into the card, uncropped and with a
                    // different default image.
                    GlideApp.with(getContext()).load(RequestApi.getCompleteUrl(item.getAuntInfo().getAuntHeadUrl())).error(R.mipmap.ic_default_head).placeholder(R.mipmap.ic_default_head).into(iv_cv_head_img);
                    tv_name.setText(item.getAuntInfo().getAuntName());
                    // Joins the service types with the 、 separator. A list of a and b first builds
                    // "a、b、", and the trailing separator is then removed to leave "a、b". A null or
                    // empty list leaves the buffer empty, so the card shows no types.
                    StringBuffer stringBuffer = new StringBuffer();
                    if (item.getAuntInfo().getAuntServiceType() != null && item.getAuntInfo().getAuntServiceType().size() > 0) {
                        for (String s : item.getAuntInfo().getAuntServiceType()) {
                            stringBuffer.append(s).append("、");
                        }
                    }
                    // The length check keeps deleteCharAt from failing on an empty buffer.
                    if (stringBuffer.length() > 0) {
                        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                    }
                    tv_type_a.setText(stringBuffer);
                } else {
                    cv_jl.setVisibility(View.GONE);
                    tv_text.setVisibility(View.VISIBLE);
                    rl_voice.setVisibility(View.GONE);
                    cv_chat_img.setVisibility(View.GONE);
                    tv_text.setText(item.getTextDes());
                }
                break;
            case 1:
                cv_jl.setVisibility(View.GONE);
                tv_text.setVisibility(View.GONE);
                rl_voice.setVisibility(View.GONE);
                cv_chat_img.setVisibility(View.VISIBLE);
                GlideApp.with(getContext()).load(RequestApi.getCompleteUrl(item.getFilePath())).error(R.color.grey_d).placeholder(R.color.grey_d).into(iv_chat_img);
                break;
            case 2:
                cv_jl.setVisibility(View.GONE);
                tv_text.setVisibility(View.GONE);
                rl_voice.setVisibility(View.VISIBLE);
                cv_chat_img.setVisibility(View.GONE);
                // Unlike the outgoing bubble, no static image is set before the Glide load.
                if (item.isPlay())
                    GlideApp.with(getContext()).asGif().load(R.drawable.ly_voice).into(iv_voice);
                else GlideApp.with(getContext()).load(R.mipmap.ic_voice).into(iv_voice);
                break;
        }
    }

}
