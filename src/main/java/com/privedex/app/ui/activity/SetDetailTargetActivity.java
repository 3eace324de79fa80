/*
 * Edits one year's monthly sales targets for a single user (type 1), a department (type 2) or a
 * batch of users (type 3), with the mode and data read from intent extras. initView chooses the
 * month list and the starting year total, then binds them to CompanyTargetAdapter under a header
 * that shows the total. Editing a row re-sums the header, and tapping the header opens a dialog
 * that spreads a new yearly figure evenly over the months. Saving turns caList into
 * AchievementRequest rows, posts them as JSON, broadcasts the result over EventBus and closes the
 * screen.
 */
package com.privedex.app.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.glide.GlideApp;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.ATUserBean;
import com.privedex.app.http.bean.AchievementBean;
import com.privedex.app.http.bean.AchievementRequest;
import com.privedex.app.http.bean.DepartmentBean;
import com.privedex.app.ui.adapter.CompanyTargetAdapter;
import com.privedex.app.ui.dialog.InputDialog;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SetDetailTargetActivity extends XBaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.rl_s_user)
    RelativeLayout rl_s_user;
    @BindView(R.id.iv_head_img)
    ImageView iv_head_img;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_bm)
    TextView tv_bm;
    @BindView(R.id.tv_year)
    TextView tv_year;
    /**
     * Mode flag: 1 is a user, 2 a department, 3 a batch. It is -1 when the extra is absent, and
     * then no branch in initView runs, so caList stays the empty list created below.
     */
    int type;
    int year;
    DepartmentBean departmentBean;
    ATUserBean userBean;
    /**
     * User ids as strings. In save, any non-empty list takes precedence over type, and each id
     * goes through Integer.parseInt, so a non-numeric id throws.
     */
    ArrayList<String> uIdList;
    CompanyTargetAdapter adapter;
    /**
     * The one list shared by the adapter, the row listener, the split dialog and save. initView
     * may replace it before the adapter is built, so all of them see the same object.
     */
    List<AchievementBean> caList = new ArrayList<>();
    /**
     * Year total shown in the header when it is created and prefilled in the dialog. Row edits
     * change tv_num but leave this field as it was.
     */
    private int companyTotal;
    /**
     * Assigned in setHeaderView. The row listener and the dialog write to it, so the header must
     * exist before either runs.
     */
    TextView tv_num;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_detail_target;
    }

    @Override
    protected void initView() {
        year = getIntent().getIntExtra("year", -1);
        type = getIntent().getIntExtra("type", -1);
        departmentBean = (DepartmentBean) getIntent().getSerializableExtra("DepartmentBean");
        userBean = (ATUserBean) getIntent().getSerializableExtra("ATUserBean");
        uIdList = getIntent().getStringArrayListExtra("user_list");
        // Department mode needs both the bean and type 2. A mismatch leaves the labels and caList
        // untouched.
        if (departmentBean != null && type == 2) {
            rl_s_user.setVisibility(View.GONE);
            tv_bm.setVisibility(View.VISIBLE);
            tv_bm.setText(departmentBean.getDptName());
            caList = departmentBean.getDptAchievement();
            companyTotal = departmentBean.getTotalAchievement();
        }
        if (userBean != null && type == 1) {
            rl_s_user.setVisibility(View.VISIBLE);
            tv_bm.setVisibility(View.GONE);
            GlideApp.with(this)
                    .load(RequestApi.getCompleteUrl(userBean.getAvatarUrl()))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.mipmap.ic_m_head_img)
                    .placeholder(R.mipmap.ic_m_head_img)
                    .into(iv_head_img);
            tv_name.setText(userBean.getContact());
            if (userBean.getSys_roles() != null && userBean.getSys_roles().size() > 0) {

                // Role names are joined with a trailing comma that is then removed, so roles A and
                // B give "A,B,", which becomes "A,B".
                StringBuffer buffer = new StringBuffer();

                for (ATUserBean.SysRolesBean role : userBean.getSys_roles()) {
                    buffer.append(role.getRoleName());
                    buffer.append(",");
                }
                if (buffer.length() > 0) {
                    buffer.deleteCharAt(buffer.length() - 1);
                }

                tv_type.setText(buffer);
            } else {
                tv_type.setText("");
            }
            caList = userBean.getUserAchievement();
            companyTotal = userBean.getTotalAchievement();
        }
        if (uIdList != null && type == 3){
            rl_s_user.setVisibility(View.GONE);
            tv_bm.setVisibility(View.VISIBLE);
            tv_bm.setText("批量设置  共计"+uIdList.size()+"人");
            // Batch mode starts from twelve fresh months, numbered 1 to 12, each with target 0. No
            // existing values are loaded, so the total starts at 0.
            caList.clear();
            for (int i = 0; i < 12; i++) {
                AchievementBean bean = new AchievementBean(year, i + 1, 0);
                caList.add(bean);
            }
            companyTotal = 0 ;
        }


        tv_year.setText(year+"年-成交总额");
        adapter = new CompanyTargetAdapter(caList);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);
        // Building the header also assigns tv_num, which the listener below needs.
        adapter.setHeaderView(setHeaderView());
        adapter.setOnTextChangedListener(new CompanyTargetAdapter.OnTextChangedListener() {
            @Override
            public void onTextChanged(int position, String value) {
                // An empty field counts as 0, and non-numeric text makes parseInt throw. The whole
                // list is then re-summed, so month values of 100 and 50 with the rest at 0 show
                // 150.
                caList.get(position).setTargetValue(TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value));
                int total = 0;
                for (AchievementBean bean : caList) {
                    total = total + bean.getTargetValue();
                }
                tv_num.setText(total + "");
            }
        });
    }

    private View setHeaderView(){
        View headerView = getLayoutInflater().inflate(R.layout.header_company_t_a, rv_list, false);
        tv_num = headerView.findViewById(R.id.tv_num);
        tv_num.setText(companyTotal+"");
        tv_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InputDialog.Builder(SetDetailTargetActivity.this)
                        .setTitle("整年合计")
                        .setConfirm("平分整年合计")
                        .setContent(companyTotal + "")
                        .setCancel(null)
                        .setListener(new InputDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog, String content) {
                                if (!TextUtils.isEmpty(content)) {
                                    // An empty input clears the total to 0. Text that is not an
                                    // int, or that overflows, throws from parseInt.
                                    companyTotal = Integer.parseInt(content);
                                } else {
                                    companyTotal = 0;
                                }
                                tv_num.setText(companyTotal + "");
                                BigDecimal vl = new BigDecimal(companyTotal);
                                BigDecimal months = new BigDecimal(12);

                                // Split the yearly total evenly across the 12 months
                                BigDecimal quotient = vl.divide(months, 0, BigDecimal.ROUND_HALF_UP);
                                BigDecimal product = quotient.multiply(months);

                                // The header is overwritten with the sum actually distributed, not
                                // the typed figure: 1000 shows 996 and 1003 shows 1008.
                                // companyTotal keeps the typed value for the next time the dialog
                                // opens.
                                tv_num.setText(product.intValue() + "");
                                for (AchievementBean bean : caList) {
                                    bean.setTargetValue(quotient.intValue());
                                }
                                // The targets were changed directly on the beans, so the rows must
                                // be redrawn to show them.
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
            }
        });
        return headerView;
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.tv_save)
    public void setClicked() {
        save();
    }

    private void save() {
        // With nothing to send, the method returns silently and makes no request.
        if (caList == null || caList.size() == 0) {
            return;
        }
        AchievementRequest request = new AchievementRequest();
        List<AchievementRequest.DataBean> caUList = new ArrayList<>();
        // Batch save creates one row per user per month, always with type 1. For example, 3 users
        // times 12 months gives 36 rows.
        if (uIdList != null && uIdList.size() > 0) {
            for (String uid : uIdList) {
                int id = Integer.parseInt(uid);
                for (AchievementBean bean : caList) {
                    caUList.add(new AchievementRequest.DataBean(id, 1, bean.getYear(), bean.getMonth(), bean.getTargetValue()));
                }
            }
        } else {
            for (AchievementBean bean : caList) {
                // Single mode uses each month's own keyId together with the screen's type.
                caUList.add(new AchievementRequest.DataBean(bean.getKeyId(), type, bean.getYear(), bean.getMonth(), bean.getTargetValue()));
            }
        }
        request.setAchieveData(caUList);
        String parm = new Gson().toJson(request);
        addDisposable(EasyHttp.post(RequestApi.getAchieveDataUrl())
                .upJson(parm)
                .execute(new SimpleCallBack<List<DepartmentBean>>() {
                             @Override
                             public void onError(ApiException e) {
                                 toast(e.getMessage());
                             }

                             @Override
                             public void onSuccess(List<DepartmentBean> response) {
                                 // Two events are posted: the returned department list and the
                                 // marker string. The screen closes only on success, so after an
                                 // error the edits stay on screen and can be saved again.
                                 toast("业绩设置成功");
                                 EventBus.getDefault().post(response);
                                 EventBus.getDefault().post("achievement_set");
                                 finish();
                             }
                         }
                )
        );
    }

}
