/*
 * Shows a customer's template text on screen and lets the user copy it or share it through a share
 * dialog. initView gets a CustomerDetailViewModel owned by the host activity and observes its
 * detail data; each emission goes through setData, which caches the bean in detailBean and fills
 * tv_content. Every copy and share handler reads that cached bean, so they do nothing until the
 * first non-null bean has arrived. addJobs either shares an existing job right away or posts a
 * request first, then writes the returned bean back into the view model, which runs setData again
 * through the same observer.
 */
package com.privedex.app.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.base.BaseDialog;
import com.privedex.app.R;
import com.privedex.app.XHomeApplication;
import com.privedex.app.common.XBaseFragment;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.CustomerDetailBean;
import com.privedex.app.http.bean.CustomerDetailViewModel;
import com.privedex.app.other.ThirdManager;
import com.privedex.app.ui.activity.CustomerDetailActivity;
import com.privedex.app.ui.dialog.CustomerShareDialog;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

public class CDBillingFragment extends XBaseFragment<CustomerDetailActivity> {

    //账单
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_copy)
    TextView tv_copy;

    /**
     * The last non-null bean received from the view model; it stays null until the first emission,
     * and each share or copy path checks it before use.
     */
    CustomerDetailBean detailBean;
    /**
     * Also written by addJobs after a successful request, so the observer in initView refreshes
     * this fragment from the response.
     */
    CustomerDetailViewModel detailViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cd_billing;
    }

    @Override
    protected void initView() {
        // Passing the activity as owner makes this fragment share one view model instance with the
        // activity and any sibling fragment that does the same, so detail data loaded elsewhere
        // reaches this screen.
        detailViewModel = new ViewModelProvider(getAttachActivity()).get(CustomerDetailViewModel.class);
        // Tied to this fragment's lifecycle, so updates arrive only while it is active; LiveData
        // also delivers the latest value on subscribe, so data set before this call is still
        // shown.
        detailViewModel.getDetailData().observe(this,bean -> {
            setData(bean);
        });
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.tv_share,R.id.tv_copy})
    public void onClickedView(View view){
        switch (view.getId()){
            case R.id.tv_copy:
                // Copies the visible text, not the bean; with nothing shown, the click is ignored
                // without a toast.
                if (TextUtils.isEmpty(tv_content.getText())) {
                    return;
                } else {
                    //获取剪贴板管理器
                    ClipboardManager cm = (ClipboardManager) getAttachActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("simple text", tv_content.getText().toString());
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    toast("复制成功");
                }
                break;
            case R.id.tv_share:
                // Opens the dialog with its copy option on; none of the four callbacks below reads
                // the isClipboard flag.
                new CustomerShareDialog.Builder(getAttachActivity())
                        .isShowCopy(true)
                        .setListener(new CustomerShareDialog.OnListener(){

                            @Override
                            public void onWeiXinListener(BaseDialog dialog, boolean isClipboard) {
                                // Share path: adds the job first when needed, then shares it as a
                                // mini-program card.
                                addJobs(true);
                            }

                            @Override
                            public void onPYQListener(BaseDialog dialog, boolean isClipboard) {
                                // Any missing piece (no bean, empty template) ends silently; a
                                // toast appears only when isWXAppInstalledAndSupported returns
                                // false.
                                if(detailBean != null){
                                    if(!TextUtils.isEmpty(detailBean.getTemplateContent())) {
                                        if (ThirdManager.getInstance().isWXAppInstalledAndSupported()) {
                                            // Shares the plain template text; the second argument
                                            // is true here, unlike the add-only path which shares
                                            // nothing.
                                            ThirdManager.getInstance().shareTextToWx(detailBean.getTemplateContent(), true);
                                        }else{
                                            toast("您还未安装微信或微信版本不支持");
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onZPLListener(BaseDialog dialog, boolean isClipboard) {
                                // Add-only path: adds the job, or just reports that it is already
                                // added, without sharing.
                                addJobs(false);
                            }

                            @Override
                            public void onCopyListener(BaseDialog dialog, boolean isClipboard) {
                                // Copies from the cached bean rather than tv_content, so an empty
                                // template copies nothing even if tv_content still shows older
                                // text.
                                if(detailBean != null){
                                    if(!TextUtils.isEmpty(detailBean.getTemplateContent())) {
                                        //获取剪贴板管理器
                                        ClipboardManager cm = (ClipboardManager) getAttachActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                        // 创建普通字符型ClipData
                                        ClipData mClipData = ClipData.newPlainText("simple text", detailBean.getTemplateContent());
                                        // 将ClipData内容放到系统剪贴板里。
                                        cm.setPrimaryClip(mClipData);
                                        toast("复制成功");
                                    }
                                }
                            }
                        })
                        .show();
                break;
        }
    }


    /**
     * Null beans are ignored, so the cache and the view keep their previous values.
     */
    private void setData(CustomerDetailBean detailBean){
        if(detailBean != null){
            this.detailBean = detailBean;
            // An empty template leaves tv_content unchanged, while detailBean is still replaced by
            // the new bean.
            if(!TextUtils.isEmpty(detailBean.getTemplateContent())){
                tv_content.setText(detailBean.getTemplateContent());
            }
        }
    }


    //添加至招聘栏，或者同步到招聘栏后分享到微信
    private void addJobs(boolean isShare) {
        // Nothing happens before the view model has delivered a bean.
        if (detailBean == null) {
            return;
        }
        // A non-null job means the job was already added, so no request is sent.
        if (detailBean.getJob() != null) {
            //已经添加至招聘栏
            if (!isShare) {
                toast("已添加至招聘栏");
            } else {
                //判断微信客户端情况
                if (ThirdManager.getInstance().isWXAppInstalledAndSupported()) {
                    // Builds the card title from city and service: city "A" and service "B" give
                    // "A-B", a missing city gives "B", and a missing service gives "A-".
                    StringBuffer sb = new StringBuffer();
                    if (detailBean.getCity() != null) {
                        if (!TextUtils.isEmpty(detailBean.getCity().getAttrValue())) {
                            sb.append(detailBean.getCity().getAttrValue());
                        }
                    }
                    // The dash is added only after a non-empty city, so a title never starts with
                    // it.
                    if (!TextUtils.isEmpty(sb)) {
                        sb.append("-");
                    }
                    if (detailBean.getService() != null) {
                        if (!TextUtils.isEmpty(detailBean.getService().getAttrValue())) {
                            sb.append(detailBean.getService().getAttrValue());
                        }
                    }
                    //小程序页面路径
                    String path = "pages/scan/scan?page=/pages/recruitment/recruitmentInfo/recruitmentInfo&companyId=" + XHomeApplication.getInstance().getCompanyId() + "&auth=true&jobId=" + detailBean.getJob().getJobId();
                    // The same text is used as both title and description; the page path carries
                    // the application's companyId and the cached job's jobId.
                    ThirdManager.getInstance().shareXCXToWx(getAttachActivity(), "http://www.demo-site.example/", sb.toString(), sb.toString(),
                            false, null, path, R.drawable.bg_customer_share);
                } else {
                    toast("您还未安装微信或微信版本不支持");
                }
            }
        } else {
            // No job yet: posts the employerId, concatenated with an empty string to send it as
            // text, and registers the request through addDisposable.
            addDisposable(EasyHttp.post(RequestApi.getAddJobsUrl())
                    .params("employerId",""+detailBean.getEmployerId())
                    .execute(new SimpleCallBack<CustomerDetailBean>() {
                        @Override
                        public void onError(ApiException e) {
                            // The failure message is shown as is, and detailBean keeps its old
                            // value.
                            toast(e.getMessage());
                        }

                        @Override
                        public void onSuccess(CustomerDetailBean bean) {
                            // A null response is ignored without any toast.
                            if (bean != null) {
                                // Pushes the response into the shared view model, so the observer
                                // calls setData and replaces detailBean, which makes a later
                                // addJobs call take the already-added branch.
                                detailViewModel.getDetailData().setValue(bean);
                                if(!isShare){
                                    toast("添加至招聘栏成功");
                                }else{
                                    // Shows that the job was added automatically, then continues
                                    // with the same share as the already-added branch.
                                    toast("已自动同步到招聘栏");
                                    //判断微信客户端情况
                                    if (ThirdManager.getInstance().isWXAppInstalledAndSupported()) {
                                        // Same title rule as above, but built from the response
                                        // bean instead of the cached one.
                                        StringBuffer sb = new StringBuffer();
                                        if (bean.getCity() != null) {
                                            if (!TextUtils.isEmpty(bean.getCity().getAttrValue())) {
                                                sb.append(bean.getCity().getAttrValue());
                                            }
                                        }
                                        if (!TextUtils.isEmpty(sb)) {
                                            sb.append("-");
                                        }
                                        if (bean.getService() != null) {
                                            if (!TextUtils.isEmpty(bean.getService().getAttrValue())) {
                                                sb.append(bean.getService().getAttrValue());
                                            }
                                        }
                                        //小程序页面路径
                                        String path = "pages/scan/scan?page=/pages/recruitment/recruitmentInfo/recruitmentInfo&companyId=" + XHomeApplication.getInstance().getCompanyId() + "&auth=true&jobId=" + bean.getJob().getJobId();
                                        ThirdManager.getInstance().shareXCXToWx(getAttachActivity(), "http://www.demo-site.example/", sb.toString(), sb.toString(),
                                                false, null, path, R.drawable.bg_customer_share);
                                    } else {
                                        toast("您还未安装微信或微信版本不支持");
                                    }
                                }
                            }
                        }
                    }));
        }
    }
}
