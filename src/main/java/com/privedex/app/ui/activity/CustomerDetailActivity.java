/*
 * Shows one customer's detail screen. initView links three tab fragments to a ViewPager, builds a
 * popup menu and observes the CustomerDetailViewModel's detail data. initData posts the employer
 * id and pushes any non-null response into that LiveData, whose observer calls setData to fill the
 * header. setData also stores the bean, the name and the teacher user id, which the click handlers
 * and the popup's follow-up entry read later. Until a response has been stored, those actions do
 * nothing. A "customer_refresh" string on the default EventBus repeats the request; registration
 * runs from initView until onDestroy.
 */
package com.privedex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.glide.GlideApp;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.CustomerDetailBean;
import com.privedex.app.http.bean.CustomerDetailViewModel;
import com.privedex.app.ui.dialog.CDMenuPopupWindow;
import com.privedex.app.ui.fragment.CDBillingFragment;
import com.privedex.app.ui.fragment.CDCustomerInfoFragment;
import com.privedex.app.ui.fragment.CDFollowUpFragment;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CustomerDetailActivity extends XBaseActivity {
    @BindView(R.id.tv_gg)
    TextView tv_gg;
    @BindView(R.id.tv_lq)
    TextView tv_lq;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_person)
    TextView tv_person;
    @BindView(R.id.tl_tab)
    SlidingTabLayout tl_tab;
    @BindView(R.id.vp_pager)
    ViewPager vp_pager;
    @BindView(R.id.v_bar)
    View v_bar;
    @BindView(R.id.iv_head_img)
    ImageView iv_head_img;
    @BindView(R.id.ll_principal)
    LinearLayout ll_principal;

    /**
     * Tab titles, paired by position with the fragments added to mFragments in initView, so both
     * must keep the same order and length.
     */
    private final String[] mTitles = {
            "发单信息", "客户信息", "历史跟进"
    };

    private ArrayList<Fragment> mFragments = new ArrayList<>();

    CDMenuPopupWindow cdMenuPopupWindow;
    CustomerDetailViewModel detailViewModel;

    /**
     * The id travels as the "employerId" int extra, which initView reads back with -1 as the
     * default when it is absent.
     */
    public static void start(Context context, int employId) {
        Intent intent = new Intent(context, CustomerDetailActivity.class);
        intent.putExtra("employerId", employId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_detail;
    }

    /**
     * employerId and oTeacherId use -1 to mean "not known yet"; initData and the tv_lq handler
     * both check for it.
     */
    int employerId;
    String name;
    int oTeacherId = -1;
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        ImmersionBar.setTitleBar(this, v_bar);
        employerId = getIntent().getIntExtra("employerId", -1);
        // Scoped to this activity; initData fills its LiveData and the observer below renders it.
        detailViewModel = new ViewModelProvider(this).get(CustomerDetailViewModel.class);
        CDBillingFragment fragment1 = new CDBillingFragment();
        mFragments.add(fragment1);
        CDCustomerInfoFragment fragment2 = new CDCustomerInfoFragment();
        mFragments.add(fragment2);
        CDFollowUpFragment fragment3 = new CDFollowUpFragment();
        mFragments.add(fragment3);

        // A limit of 2 keeps all three tab fragments alive, so switching tabs does not recreate
        // them.
        vp_pager.setOffscreenPageLimit(2);
        tl_tab.setViewPager(vp_pager, mTitles, this, mFragments);

        cdMenuPopupWindow = new CDMenuPopupWindow(this);
        cdMenuPopupWindow.setBackground(R.color.transparent);
        cdMenuPopupWindow.setOnLayoutListener(new CDMenuPopupWindow.OnLayoutListener() {
            @Override
            public void onNewTaskLayoutListener() {
            }

            @Override
            public void onFollowUpLayoutListener() {
                // Follow-up opens only after setData has supplied a non-empty name and the intent
                // gave a real employer id.
                if(!TextUtils.isEmpty(name) && (employerId != -1)){
                    FollowUpActivity.start(CustomerDetailActivity.this,employerId,name);
                }
            }

            @Override
            public void onDeleteLayoutListener() {
            }
        });

        // Each value set on the LiveData, including each refresh triggered through EventBus,
        // redraws the header through setData.
        detailViewModel.getDetailData().observe(this, bean -> {
            setData(bean);
        });
    }

    @Override
    protected void initData() {
        // With no id there is nothing to request, so the loading dialog is not shown either.
        if (employerId == -1) {
            return;
        }
        showDialog();
        // The JSON body is built by concatenation, so an id of 42 gives {"employerId": 42}.
        String jsonStr = "{\"employerId\": " + employerId + "}";
        addDisposable(EasyHttp.post(RequestApi.getCustomerDetailUrl()).upJson(jsonStr).execute(new SimpleCallBack<CustomerDetailBean>() {
            @Override
            public void onError(ApiException e) {
                hideDialog();
                toast(e);
            }

            @Override
            public void onSuccess(CustomerDetailBean bean) {
                // A null body leaves the current data on screen; the dialog is hidden either way.
                if (bean != null) {
                    detailViewModel.getDetailData().setValue(bean);
                }
                hideDialog();
            }
        }));
    }

    CustomerDetailBean customerBean;
    /**
     * The bean is stored before the null check, because the edit and dial handlers read
     * customerBean.
     */
    private void setData(CustomerDetailBean bean) {
        customerBean = bean;
        if(bean!=null){
            tv_name.setText(bean.getEmployerName());
            name=bean.getEmployerName();
            oTeacherId=bean.getTeacherUserId();
            // Employer type 0 shows tv_gg, hides the principal row and gives tv_lq the claim
            // label. Any other type shows the teacher's avatar and contact and gives tv_lq the
            // hand-over label. onClickedView later compares against this label text.
            if(bean.getEmployerType()==0){
                tv_gg.setVisibility(View.VISIBLE);
                ll_principal.setVisibility(View.GONE);
                tv_lq.setText("领取");
                tv_lq.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_lq_w), null, null, null);
            }else{
                tv_gg.setVisibility(View.GONE);
                ll_principal.setVisibility(View.VISIBLE);
                if(bean.getTeacher()!=null){
                    final CustomerDetailBean.CreatorBean creatorBean = bean.getTeacher();
                    // The avatar path is expanded to a full URL and circle-cropped; the grey
                    // circle is shown both while loading and on failure.
                    GlideApp.with(this)
                            .load(RequestApi.getCompleteUrl(creatorBean.getAvatarUrl()))
                            .error(R.drawable.grey_circle)
                            .placeholder(R.drawable.grey_circle)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(iv_head_img);
                    tv_person.setText(creatorBean.getContact());
                }
                tv_lq.setText("转交");
                tv_lq.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_pass_on), null, null, null);
            }
        }
    }


    /**
     * One handler serves all five views and branches on the clicked view's id.
     */
    @OnClick(value = {R.id.tv_revise,R.id.iv_back,R.id.tv_menu,R.id.tv_phone,R.id.tv_lq})
    public void onClickedView(View view){
        switch (view.getId()){
            case R.id.tv_revise:
                if(customerBean!=null){
                    Intent intent = new Intent(this, AddCustomerActivity.class);
                    intent.putExtra("customerBean",customerBean);
                    startActivity(intent);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_menu:
                // This check stops showPopupWindow from being called again while the menu is
                // already open.
                if (!cdMenuPopupWindow.isShowing()) {
                    cdMenuPopupWindow.showPopupWindow(view);
                }
                break;
            case R.id.tv_phone:
                if(customerBean!=null){
                    // ACTION_DIAL only opens the dialer with the number filled in. Any exception
                    // from startActivity, such as having no dialer app, is caught and printed.
                    try {
                        Intent mIntent = new Intent(Intent.ACTION_DIAL);
                        mIntent.setData(Uri.parse("tel:" + customerBean.getEmployerMobile()));
                        startActivity(mIntent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                break;
            case R.id.tv_lq:
                // Both ids must be known. The target screen is chosen from the label that setData
                // wrote: the claim label goes to ReceiveCustomerActivity and the hand-over label
                // to PassOnCustomerActivity.
                if(employerId!= -1 && oTeacherId != -1) {
                    if ("领取".equals(tv_lq.getText().toString())) {
                        ReceiveCustomerActivity.start(this, employerId,name,oTeacherId);
                    } else if ("转交".equals(tv_lq.getText().toString())) {
                        PassOnCustomerActivity.start(this, employerId,name,oTeacherId);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every String posted on the default EventBus; only "customer_refresh" reloads the
     * detail.
     */
    @Subscribe
    public void onEventMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if ("customer_refresh".equals(msg)) {
                initData();
            }
        }
    }
}
