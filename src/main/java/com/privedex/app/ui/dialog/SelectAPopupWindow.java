/*
 * Shows a popup list of option items where one row at a time can be chosen, and reports taps to a
 * listener. The constructor inflates the popup layout and attaches a private adapter to its list.
 * Callers fill the list with setList, may mark a row with setSelect after that, and register a
 * listener for taps. The adapter records the chosen row in a map keyed by position, and each row
 * reads that map when it is drawn to show itself as selected or not.
 */
package com.privedex.app.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.privedex.app.R;
import com.privedex.app.common.XBaseAdapter;
import com.privedex.app.http.bean.AuntListOptionBean;
import com.privedex.app.widget.MaxHeightRecyclerView;

import java.util.HashMap;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class SelectAPopupWindow extends BasePopupWindow {

    private final SelectAdapter mAdapter;

    public SelectAPopupWindow(Context context) {
        super(context);
        setContentView(onCreateContentView());
        MaxHeightRecyclerView mRecyclerView = findViewById(R.id.rv_select_list);
        // With no item animator, selection changes redraw rows at once instead of running the
        // default change animation.
        mRecyclerView.setItemAnimator(null);
        mAdapter = new SelectAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
    }
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_select);
    }

    /**
     * Returns the popup itself so callers can chain further popup calls.
     */
    public BasePopupWindow setList(List<AuntListOptionBean.FilterBean.DataBean> list){
        mAdapter.setData(list);
        return this;
    }

    /**
     * Marks a row without calling the listener, and unlike a tap it replaces the selection even
     * when that row is already chosen.
     */
    public void setSelect(int index){
        mAdapter.setSelect(index);
    }

    public void setSelectListener(OnListener listener) {
        if (mAdapter != null) {
            mAdapter.setmListener(listener);
        }
    }




    private static class SelectAdapter extends XBaseAdapter<AuntListOptionBean.FilterBean.DataBean> implements BaseAdapter.OnItemClickListener {
        /**
         * Maps the selected position to its item; it is cleared before every put, so it never
         * holds more than one entry.
         */
        private final HashMap<Integer, AuntListOptionBean.FilterBean.DataBean> mSelectSet = new HashMap<>();
        private OnListener mListener;

        private SelectAdapter(Context context) {
            super(context);
            setOnItemClickListener(this);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private void setSelect(int index){
            mSelectSet.clear();
            notifyDataSetChanged();
            // Stores getItem(index), so this needs the list to be set already.
            mSelectSet.put(index,getItem(index));
        }

        public void setmListener(OnListener listener) {
            mListener = listener;
        }

        private HashMap<Integer, AuntListOptionBean.FilterBean.DataBean> getSelectSet() {
            return mSelectSet;
        }


        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // Tapping the row that is already chosen does nothing, so the listener fires only on a
            // change. With row 2 chosen, tapping 2 is ignored, while tapping 4 clears 2, stores 4
            // and reports index 4.
            if (!mSelectSet.containsKey(position)) {
                mSelectSet.clear();
                notifyDataSetChanged();
                mSelectSet.put(position, getItem(position));
                notifyItemChanged(position);
                if (mListener != null) {
                    mListener.onSelected(position,getItem(position));
                }
            }

        }


        final class ViewHolder extends XBaseAdapter.ViewHolder {
            private final TextView mTextView;
            private final ImageView iv_select;

            ViewHolder() {
                super(R.layout.item_select);
                mTextView = findViewById(R.id.tv_select_text);
                iv_select = findViewById(R.id.iv_select);

            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void onBindView(int position) {

                mTextView.setText(getItem(position).getLabel());

                // Both branches set the visibility and the color because a recycled holder keeps
                // whatever state its previous row gave it.
                if (mSelectSet.containsKey(position)) {
                    iv_select.setVisibility(View.VISIBLE);
                    mTextView.setTextColor(Color.parseColor("#0091FF"));
                } else {
                    iv_select.setVisibility(View.GONE);
                    mTextView.setTextColor(Color.parseColor("#ff909399"));
                }



            }
        }

    }


    public interface OnListener {

        /**
         * Receives the new position and its item after a tap changes the choice; setSelect does
         * not call it.
         */
        void onSelected(int index, AuntListOptionBean.FilterBean.DataBean data);

    }
}
