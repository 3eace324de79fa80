/*
 * Shows the base information of one customer and, when the customer has a transfer or claim
 * record, one line of rich text describing that record. initView gets the CustomerDetailViewModel
 * scoped to the attached activity and observes its detail data with this fragment as lifecycle
 * owner, so each new bean reaches setData. setData fills the plain fields first. It then builds
 * the record sentence in a StringBuffer with "[img]" placeholders and places spans at character
 * offsets counted from the same literal pieces, so any change to that text must change the offsets
 * with it.
 */
package com.privedex.app.ui.fragment;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.privedex.app.R;
import com.privedex.app.common.XBaseFragment;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.CustomerDetailBean;
import com.privedex.app.http.bean.CustomerDetailViewModel;
import com.privedex.app.ui.activity.CustomerDetailActivity;
import com.privedex.app.util.RadiusBackgroundSpan;
import com.privedex.app.util.ScreenUtil;
import com.privedex.app.util.UrlImageSpan;

public class CDBaseInfoFragment extends XBaseFragment<CustomerDetailActivity> {
    /**
     * Taken from the attached activity's provider, so any fragment of that activity asking for
     * this class gets the same instance and the same detail data.
     */
    CustomerDetailViewModel detailViewModel;

    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_source)
    TextView tv_source;
    @BindView(R.id.tv_follow_up)
    TextView tv_follow_up;
    @BindView(R.id.tv_hk_time)
    TextView tv_hk_time;

    //转交记录布局
    @BindView(R.id.tv_jl_text)
    TextView tv_jl_text;
    @BindView(R.id.tv_remark)
    TextView tv_remark;
    @BindView(R.id.ll_jl)
    LinearLayout ll_jl;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cd_base_info;
    }

    @Override
    protected void initView() {
        detailViewModel = new ViewModelProvider(getAttachActivity()).get(CustomerDetailViewModel.class);
        detailViewModel.getDetailData().observe(this, new Observer<CustomerDetailBean>() {
            @Override
            public void onChanged(CustomerDetailBean bean) {
                setData(bean);
            }
        });

    }

    /**
     * 图文混排字符串
     * @param mBean
     */
    private void setData(CustomerDetailBean mBean){
        // A null bean changes nothing. Fields missing from a non-null bean also leave their views
        // with earlier text, because no branch clears them.
        if(mBean != null){
            tv_hk_time.setText(mBean.getGetDate());
            if(mBean.getStatus() != null) {
                tv_type.setText(mBean.getStatus().getAttrValue());
                if(!TextUtils.isEmpty(mBean.getStatus().getColor())) {
                    // The color string must be one Color.parseColor accepts, such as #RRGGBB or
                    // #AARRGGBB, or it throws IllegalArgumentException. An empty color falls back
                    // to the fixed grey below.
                    tv_type.setTextColor(Color.parseColor(mBean.getStatus().getColor()));
                }else {
                    tv_type.setTextColor(Color.parseColor("#ff606266"));
                }

            }
            if(mBean.getSource() != null) {
                tv_source.setText(mBean.getSource().getAttrValue());
            }
            if(!TextUtils.isEmpty(mBean.getFollowUpContent())){
                tv_follow_up.setText(mBean.getFollowUpContent());
            }

            // A transferId of 0 or a missing transfer user means there is no record, so the whole
            // block is hidden. A transferType other than 1 or 2 shows the block but leaves its
            // texts unchanged.
            if(mBean.getTransferId() == 0 || mBean.getTransferUser() == null){
                ll_jl.setVisibility(View.GONE);
            }else {
                ll_jl.setVisibility(View.VISIBLE);
                //转交人和转交时信息
                CustomerDetailBean.CreatorBean transferUser = mBean.getTransferUser();
                //转交类型 1转交 2领取
                if(mBean.getTransferType() == 1){
                    tv_jl_text.setText("最后转交记录");
                    String transferImg = RequestApi.getCompleteUrl(transferUser.getAvatarUrl());
                    String transferName = transferUser.getContact();
                    String transferDate = mBean.getTransferTime();
                    String teacherName = null;//转入老师
                    if(mBean.getTeacher() != null){
                        teacherName = mBean.getTeacher().getContact();
                    }
                    String oldName = null;//原负责老师名称
                    if(mBean.getLastTeacher() != null){
                        oldName = mBean.getLastTeacher().getContact();
                    }
                    // The pieces are "此客户由 " (5 chars), "[img]" (5), the name, "于" (1), the date,
                    // "转交至 " (4), then "公共客户" (4) or "[img]" plus the teacher, then " 原负责老师：" (7),
                    // then "[img]" plus the old name or "公共客户". Every offset below counts these
                    // lengths.
                    StringBuffer sb = new StringBuffer();
                    sb.append("此客户由 ");
                    sb.append("[img]");
                    sb.append(transferName);
                    sb.append("于");
                    sb.append(transferDate);
                    sb.append("转交至 ");
                    //转入方是公共客户
                    if(mBean.getEmployerType() == 0){
                        sb.append("公共客户");
                    }else{
                        // With a non-public target but an empty teacher name nothing is appended
                        // here. The span code below skips the same case, which keeps the offsets
                        // aligned.
                        if(!TextUtils.isEmpty(teacherName)) {
                            sb.append("[img]");
                            sb.append(teacherName);
                        }
                    }
                    sb.append(" 原负责老师：");
                    //lastTeacher是原来的老师，不是转入老师
                    if(mBean.getLastTeacher() != null){
                        sb.append("[img]");
                        sb.append(oldName);
                    }else{
                        sb.append("公共客户");
                    }
                    SpannableString spannableString = new SpannableString(sb);
                    // The image span replaces "[img]" at 5..10 (5+6-1 is 10), and the name starts
                    // at 10. For example, a 2-char name and a 10-char date put the name at 10..12
                    // and the target piece at 15+2+10 = 27.
                    spannableString.setSpan(new UrlImageSpan(getAttachActivity(), transferImg, tv_remark, ScreenUtil.dipToPx(getAttachActivity(),16), ScreenUtil.dipToPx(getAttachActivity(),16)), 5, 5+6 - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // 转交人头像
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 10, 10+transferName.length() , Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 转交人名字
                    //转入老师,是公共客户
                    int position = 15+transferName.length()+transferDate.length();
                    // In the public case the badge covers the 4 chars of "公共客户", so in the example
                    // 27 becomes 31 before the 7-char label is skipped.
                    if(mBean.getEmployerType() == 0){
                        spannableString.setSpan(new RadiusBackgroundSpan(getResources().getColor(R.color.orange), getResources().getColor(R.color.white), ScreenUtil.dipToPx(getAttachActivity(), 2), ScreenUtil.dipToPx(getAttachActivity(), 10), ScreenUtil.dipToPx(getAttachActivity(), 3)), position, position + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        position = position + 4;
                    }else{
                        if(!TextUtils.isEmpty(teacherName)) {
                            // The avatar covers the 5-char placeholder at position and the name
                            // follows it. With a 3-char teacher name at 27, the next position is
                            // 27+5+3 = 35, and 42 after the label.
                            spannableString.setSpan(new UrlImageSpan(getAttachActivity(), RequestApi.getCompleteUrl(mBean.getTeacher().getAvatarUrl()), tv_remark, ScreenUtil.dipToPx(getAttachActivity(), 16), ScreenUtil.dipToPx(getAttachActivity(), 16)), position, position + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // 转入老师头像
                            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), position + 5, position +5+ teacherName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 转入老师名字
                            position = position +5+ teacherName.length();
                        }
                    }
                    position = position + 7;//跳过“ 原负责老师：”
                    //原负责老师
                    if(mBean.getLastTeacher() != null){
                        spannableString.setSpan(new UrlImageSpan(getAttachActivity(),RequestApi.getCompleteUrl(mBean.getLastTeacher().getAvatarUrl()) , tv_remark,ScreenUtil.dipToPx(getAttachActivity(),16), ScreenUtil.dipToPx(getAttachActivity(),16)), position, position + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // 原负责老师头像
                        // This span runs to sb.length() because the old teacher's name, or "公共客户",
                        // is always the last piece appended.
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), position + 5, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 原负责老师名字
                    }else{
                        //原负责老师是公共客户
                        spannableString.setSpan(new RadiusBackgroundSpan(getResources().getColor(R.color.orange), getResources().getColor(R.color.white), ScreenUtil.dipToPx(getAttachActivity(), 2), ScreenUtil.dipToPx(getAttachActivity(), 10), ScreenUtil.dipToPx(getAttachActivity(), 3)), position, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    tv_remark.setText(spannableString);

                }else if(mBean.getTransferType() == 2){
                    tv_jl_text.setText("领取记录");
                    String transferImg = RequestApi.getCompleteUrl(transferUser.getAvatarUrl());
                    String transferName = transferUser.getContact();
                    String transferDate = mBean.getTransferTime();
                    String teacherName = null;//老师
                    if(mBean.getOriginalTeacher() != null){
                        teacherName = mBean.getOriginalTeacher().getContact();
                    }
                    String oldName = null;//原负责老师名称
                    if(mBean.getLastTeacher() != null){
                        oldName = mBean.getLastTeacher().getContact();
                    }
                    // The layout matches the transfer case, except the connector "从 " is 2 chars
                    // (hence 13 instead of 15 below) and the label " 领取，原负责老师：" is 10 chars.
                    StringBuffer sb = new StringBuffer();
                    sb.append("此客户由 ");
                    sb.append("[img]");
                    sb.append(transferName);
                    sb.append("于");
                    sb.append(transferDate);
                    sb.append("从 ");
                    //从公共客户领取
                    if(mBean.getOriginalTeacher() == null){
                        sb.append("公共客户");
                    }else{
                        sb.append("[img]");
                        sb.append(teacherName);
                    }
                    sb.append(" 领取，原负责老师：");
                    if(mBean.getLastTeacher() != null){
                        sb.append("[img]");
                        sb.append(oldName);
                    }else{
                        sb.append("公共客户");
                    }
                    SpannableString spannableString = new SpannableString(sb);
                    spannableString.setSpan(new UrlImageSpan(getAttachActivity(), transferImg, tv_remark, ScreenUtil.dipToPx(getAttachActivity(),16), ScreenUtil.dipToPx(getAttachActivity(),16)), 5, 5+6 - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // 转交人头像
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 10, 10+transferName.length() , Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 转交人名字
                    // For example, a 2-char name and a 10-char date give 13+2+10 = 25 as the start
                    // of the source piece.
                    int position = 13+transferName.length()+transferDate.length();
                    if(mBean.getOriginalTeacher() == null){
                        //公共客户
                        spannableString.setSpan(new RadiusBackgroundSpan(getResources().getColor(R.color.orange), getResources().getColor(R.color.white), ScreenUtil.dipToPx(getAttachActivity(), 2), ScreenUtil.dipToPx(getAttachActivity(), 10), ScreenUtil.dipToPx(getAttachActivity(), 3)), position, position+4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        position = position+4;
                    }else{
                        spannableString.setSpan(new UrlImageSpan(getAttachActivity(), RequestApi.getCompleteUrl(mBean.getOriginalTeacher().getAvatarUrl()), tv_remark, ScreenUtil.dipToPx(getAttachActivity(), 16), ScreenUtil.dipToPx(getAttachActivity(), 16)), position, position+5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // 原老师头像
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), position+5, position+5+ teacherName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 原老师名字
                        position = position+5+teacherName.length();

                    }

                    //原负责老师，跳过“ 领取，原负责老师：”
                    if(mBean.getLastTeacher() != null){
                        // Here position is not advanced past the label; each use adds 10 instead.
                        // With the public source in the example, the badge ends at 29, so the old
                        // teacher's avatar covers 39..44 and the name starts at 44.
                        spannableString.setSpan(new UrlImageSpan(getAttachActivity(),RequestApi.getCompleteUrl(mBean.getLastTeacher().getAvatarUrl()) , tv_remark,ScreenUtil.dipToPx(getAttachActivity(),16), ScreenUtil.dipToPx(getAttachActivity(),16)), position+10, position+10+5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // 原负责老师头像
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), position+10+5, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 原负责老师名字
                    }else{
                        spannableString.setSpan(new RadiusBackgroundSpan(getResources().getColor(R.color.orange), getResources().getColor(R.color.white), ScreenUtil.dipToPx(getAttachActivity(), 2), ScreenUtil.dipToPx(getAttachActivity(), 10), ScreenUtil.dipToPx(getAttachActivity(), 3)), position+10, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    tv_remark.setText(spannableString);
                }
            }
        }
    }

    /**
     * Nothing is loaded here; data arrives only through the observer registered in initView.
     */
    @Override
    protected void initData() {

    }
}
