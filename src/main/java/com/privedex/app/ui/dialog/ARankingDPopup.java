/*
 * Shows a department tree in a sized popup list, driven by a node adapter with six level
 * providers, and reports the department the user taps. The constructor builds the view and wires
 * the providers; setDList then loads the tree and marks the first root as selected. A tap on an
 * unselected node updates the selected flags across the whole tree by matching ids, redraws the
 * list, notifies the listener and closes the popup.
 */
package com.privedex.app.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.privedex.app.R;
import com.privedex.app.http.bean.DepartmentBean;
import com.privedex.app.ui.adapter.DepartmentTreeAdapter;
import com.privedex.app.ui.adapter.FirstProvider;
import com.privedex.app.ui.adapter.FiveProvider;
import com.privedex.app.ui.adapter.FourProvider;
import com.privedex.app.ui.adapter.SecondProvider;
import com.privedex.app.ui.adapter.SixProvider;
import com.privedex.app.ui.adapter.ThirdProvider;
import com.privedex.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ARankingDPopup extends BasePopupWindow {

    RecyclerView rv_list;

    DepartmentTreeAdapter adapter;
    FirstProvider firstProvider;
    SecondProvider secondProvider;
    ThirdProvider thirdProvider;
    FourProvider fourProvider;
    FiveProvider fiveProvider;
    SixProvider sixProvider;

    List<DepartmentBean> dList = new ArrayList<>();

    private OnListener listener;

    public ARankingDPopup(Context context) {
        super(context);
        setContentView(onCreateContentView());
        // The popup is the screen height less 116 dp and the screen width less 30 dp, each
        // converted to pixels before subtracting.
        setHeight(ScreenUtil.getScreenHeight(context) - ScreenUtil.dipToPx(context, 116));
        setWidth(ScreenUtil.getScreenWidth(context) - ScreenUtil.dipToPx(context, 30));
        setUi();
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_ranking_d);
    }

    private void setUi() {
        rv_list = findViewById(R.id.rv_list);
        adapter = new DepartmentTreeAdapter();
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // All six providers get the same argument, and each one's tap handler calls
        // setNodeListener, so a tap at any depth follows the same path.
        firstProvider = new FirstProvider(1);
        secondProvider = new SecondProvider(1);
        thirdProvider = new ThirdProvider(1);
        fourProvider = new FourProvider(1);
        fiveProvider = new FiveProvider(1);
        sixProvider = new SixProvider(1);

        adapter.addNodeProvider(firstProvider);
        adapter.addNodeProvider(secondProvider);
        adapter.addNodeProvider(thirdProvider);
        adapter.addNodeProvider(fourProvider);
        adapter.addNodeProvider(fiveProvider);
        adapter.addNodeProvider(sixProvider);
        rv_list.setAdapter(adapter);
        firstProvider.setNodeItemClickListener((helper, view, data, position) -> setNodeListener(data));
        secondProvider.setNodeItemClickListener((helper, view, data, position) -> setNodeListener(data));
        thirdProvider.setNodeItemClickListener((helper, view, data, position) -> setNodeListener(data));
        fourProvider.setNodeItemClickListener((helper, view, data, position) -> setNodeListener(data));
        fiveProvider.setNodeItemClickListener((helper, view, data, position) -> setNodeListener(data));
        sixProvider.setNodeItemClickListener((helper, view, data, position) -> setNodeListener(data));
    }

    public void setDList(List<DepartmentBean> dList) {
        this.dList = dList;
        // A null list is stored but nothing is shown; an empty list is shown with no default
        // selection.
        if (adapter != null && dList != null) {
            if (dList.size() > 0) {
                // The first root's id is overwritten with 0 and it is flagged selected, so it
                // stays the marked entry until another node is tapped.
                this.dList.get(0).setDptId(0);
                this.dList.get(0).setSelect(true);
            }
            adapter.setList(this.dList);
        }
    }

    private void setNodeListener(BaseNode data) {
        DepartmentBean bean = ((DepartmentBean) data);
        // Tapping the node that is already selected does nothing and the popup stays open.
        if (bean.isSelect()) {
            return;
        }

        setNodeClear(dList, bean);
        // The whole list is redrawn because the selected flag may have moved anywhere in the tree.
        adapter.notifyDataSetChanged();

        if (listener != null) {
            listener.onSelected(bean);
        }

        dismiss();
    }

    //清空选中状态
    private void setNodeClear(List<DepartmentBean> list, DepartmentBean bean) {
        if (list.size() > 0) {
            for (DepartmentBean b : list) {
                if (bean != null && b.getDptId() == bean.getDptId()) {
                    b.setSelect(true);
                } else {
                    b.setSelect(false);
                }

                if (b.getChildren() != null && b.getChildren().size() > 0) {
                    setNodeClear(b.getChildren(), bean);
                }
            }
        }
    }

    public void setListener(OnListener listener) {
        this.listener = listener;
    }

    public interface OnListener {
        void onSelected(DepartmentBean bean);
    }
}
