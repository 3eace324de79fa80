/*
 * Shows the department tree in a RecyclerView through DepartmentTreeAdapter and six node
 * providers, and loads it from the department endpoint in initData. Tapping a node opens
 * CreateDepartmentDialog. Its actions either open the create, branch-company or edit screens with
 * that node, or delete the node on the server and then remove its row. A "department_refresh"
 * string on the default EventBus reloads the whole list. Registration runs from initView until
 * onDestroy.
 */
package com.privedex.app.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.DepartmentBean;
import com.privedex.app.ui.adapter.DepartmentTreeAdapter;
import com.privedex.app.ui.adapter.FirstProvider;
import com.privedex.app.ui.adapter.FiveProvider;
import com.privedex.app.ui.adapter.FourProvider;
import com.privedex.app.ui.adapter.SecondProvider;
import com.privedex.app.ui.adapter.SixProvider;
import com.privedex.app.ui.adapter.ThirdProvider;
import com.privedex.app.ui.dialog.CreateDepartmentDialog;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DepartmentManageActivity extends XBaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    /**
     * The providers are kept as fields so their click listeners can be attached after they are
     * registered with the adapter.
     */
    DepartmentTreeAdapter adapter;
    FirstProvider firstProvider;
    SecondProvider secondProvider;
    ThirdProvider thirdProvider;
    FourProvider fourProvider;
    FiveProvider fiveProvider;
    SixProvider sixProvider;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_department_manage;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);

        adapter = new DepartmentTreeAdapter();
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        firstProvider = new FirstProvider();
        secondProvider = new SecondProvider();
        thirdProvider = new ThirdProvider();
        fourProvider = new FourProvider();
        fiveProvider = new FiveProvider();
        sixProvider = new SixProvider();
        adapter.addNodeProvider(firstProvider);
        adapter.addNodeProvider(secondProvider);
        adapter.addNodeProvider(thirdProvider);
        adapter.addNodeProvider(fourProvider);
        adapter.addNodeProvider(fiveProvider);
        adapter.addNodeProvider(sixProvider);
        rv_list.setAdapter(adapter);

        // All six providers share one handler and differ only in flags. The first passes isNext
        // true and isLast true, the second to fifth pass isNext true and isLast false, and the
        // sixth passes both false.
        firstProvider.setNodeItemClickListener((holder,view,node,position)->{
           setCreateListener(node,true,true,position);
        });

        secondProvider.setNodeItemClickListener((holder,view,node,position)->{
            setCreateListener(node,true,false,position);
        });

        thirdProvider.setNodeItemClickListener((holder,view,node,position)->{
            setCreateListener(node,true,false,position);
        });

        fourProvider.setNodeItemClickListener((holder,view,node,position)->{
            setCreateListener(node,true,false,position);
        });

        fiveProvider.setNodeItemClickListener((holder,view,node,position)->{
            setCreateListener(node,true,false,position);
        });

        sixProvider.setNodeItemClickListener((holder,view,node,position)->{
            setCreateListener(node,false,false,position);
        });
    }

    /**
     * The tapped node is cast to DepartmentBean, so every provider's nodes must be DepartmentBean
     * instances. isNext and isLast go straight to the dialog builder, and position is captured for
     * removing the row after a delete.
     */
    private void setCreateListener(BaseNode node, boolean isNext, boolean isLast, int position){
        final DepartmentBean departmentBean=(DepartmentBean) node;
        new CreateDepartmentDialog.Builder(this)
                .setIsNext(isNext,isLast).setListener(new CreateDepartmentDialog.OnActionClickListener() {
            @Override
            public void onCreateDepartment() {
                Intent intent =new Intent(DepartmentManageActivity.this,CreateDepartmentActivity.class);
                intent.putExtra("department",departmentBean);
                startActivity(intent);
            }

            @Override
            public void onCreateCompany() {
                Intent intent =new Intent(DepartmentManageActivity.this,CreateBranchCompanyActivity.class);
                intent.putExtra("department",departmentBean);
                startActivity(intent);
            }

            @Override
            public void onRevise() {
                Intent intent;
                // An isBranch value of 1 edits through the branch-company screen and any other
                // value through the department screen; the isEdit extra marks either screen as an
                // edit.
                if(departmentBean.getIsBranch()==1){
                    intent = new Intent(DepartmentManageActivity.this, CreateBranchCompanyActivity.class);
                }else{
                    intent = new Intent(DepartmentManageActivity.this, CreateDepartmentActivity.class);
                }
                intent.putExtra("department",departmentBean);
                intent.putExtra("isEdit",true);
                startActivity(intent);
            }

            @Override
            public void onDelete() {
                deleteDepartment(departmentBean.getDptId(),position);
            }
        }).show();
    }

    @Override
    protected void initData() {
        // The request has no body. Each success replaces the adapter's whole list, so a refresh
        // rebuilds the tree from scratch.
        addDisposable(EasyHttp.post(RequestApi.getDepartmentUrl()).execute(new SimpleCallBack<List<DepartmentBean>>() {
            @Override
            public void onError(ApiException e) {
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(List<DepartmentBean> list) {
                if(list!=null){
                    // The list is copied into a List<BaseNode> because setList takes that element
                    // type, and a List<DepartmentBean> is not a List<BaseNode> in Java generics.
                    List<BaseNode> baseNodes= new ArrayList<>();
                    baseNodes.addAll(list);
                    adapter.setList(baseNodes);
                }
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every String posted on the default EventBus; only "department_refresh" reloads the
     * tree.
     */
    @Subscribe
    public void departmentRefreshEvent(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if ("department_refresh".equals(msg)) {
                initData();
            }
        }
    }

    private void deleteDepartment(int dptId, int position){
        // dptId is sent as a string form parameter, so 7 becomes "7".
        addDisposable(EasyHttp.post(RequestApi.getDeleteDepartmentUrl()).params("dptId",dptId+"").execute(new SimpleCallBack<Object>() {
            @Override
            public void onError(ApiException e) {
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object o) {
                // Only a non-null response counts as success. The row at the position captured
                // when the dialog was built is then removed locally instead of reloading the tree.
                if(o!=null){
                    toast("删除成功");
                    adapter.removeAt(position);
                }
            }
        }));
    }
}
