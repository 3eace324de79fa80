/*
 * Shows a popup list of TargetSelectBean rows in which a tap marks the chosen row as the only
 * selected one, then reports it through OnListener and closes the popup. The click handler, the
 * adapter and setData all work on the same list object, so new data and selection flags reach the
 * adapter without rebuilding it. The constructor builds the view and adapter before anything else,
 * so setData and setListener can be called right after construction.
 */
package com.privedex.app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.http.bean.TargetSelectBean;
import com.privedex.app.util.ScreenUtil;
import com.privedex.app.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class TargetSetPopupWindow extends BasePopupWindow {

    RecyclerView rv_list;
    SelectAdapter adapter;

    /**
     * Shared with the adapter. setData refills it in place so the adapter keeps reading this same
     * instance.
     */
    List<TargetSelectBean> list=new ArrayList<>();


    public TargetSetPopupWindow(Context context) {
        super(context);
        // The content view must be set before setUi, because its findViewById looks inside this
        // view.
        setContentView(onCreateContentView());
        setUi();
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_target_set);
    }

    private void setUi(){
        rv_list=findViewById(R.id.rv_select_list);
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The divider is half a dip thick, converted to pixels for the device, and uses the grey_d
        // colour.
        rv_list.addItemDecoration(new RecycleViewDivider(getContext(),LinearLayoutManager.HORIZONTAL, ScreenUtil.dipToPx(getContext(),.5f),getContext().getResources().getColor(R.color.grey_d)));
        adapter = new SelectAdapter(list);
        rv_list.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Tapping the row that is already selected does nothing: no callback is made and
                // the popup stays open.
                if(list.get(position).isSelect()){
                    return;
                }
                // Clearing every flag first leaves exactly the tapped row selected, even if the
                // data arrived with several flags set.
                for(TargetSelectBean bean:list){
                    bean.setSelect(false);
                }
                list.get(position).setSelect(true);
                // Redraws the whole list so that both the old row and the new row repaint.
                adapter.notifyDataSetChanged();
                if(listener!=null){
                    listener.onSelected(list.get(position));
                }
                // The popup closes only after the listener has received the chosen bean.
                dismiss();
            }
        });
    }

    private OnListener listener;

    public void setListener(OnListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the contents rather than the reference, because the adapter holds this list; a null
     * argument makes addAll throw.
     */
    public void setData(List<TargetSelectBean> beans){
        list.clear();
        list.addAll(beans);
        adapter.notifyDataSetChanged();
    }

    public interface OnListener{

        void onSelected(TargetSelectBean bean);
    }


    private static class SelectAdapter extends BaseQuickAdapter<TargetSelectBean, BaseViewHolder> {

        public SelectAdapter(@Nullable List<TargetSelectBean> data) {
            super(R.layout.item_target_set, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, TargetSelectBean bean) {
            TextView textView=holder.getView(R.id.tv_text);
            textView.setText(bean.getTitle());
            ImageView imageView=holder.getView(R.id.iv_select);
            if(bean.isSelect()){
                imageView.setVisibility(View.VISIBLE);
                textView.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
            }else {
                imageView.setVisibility(View.GONE);
                textView.setTextColor(getContext().getResources().getColor(R.color.grey_3));
            }
        }
    }
}
