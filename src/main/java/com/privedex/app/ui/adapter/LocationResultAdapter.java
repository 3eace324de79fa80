/*
 * Lists map points of interest as rows with a title, one address line and a marker icon that
 * appears only on the row at selectedPosition. The selection is kept in the adapter, not in the
 * PoiItem objects, so callers set it and then refresh the list to redraw the icons.
 */
package com.privedex.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;

import java.util.List;

public class LocationResultAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {

    /**
     * Starts at 0, so the first row shows the marker before any choice is made.
     */
    private int selectedPosition = 0;

    public LocationResultAdapter(List<PoiItem> data) {
        super(R.layout.item_location_result, data);
    }

    public void setSelectedPosition(int position){
        selectedPosition = position;
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiItem item) {
        TextView tv_address = helper.getView(R.id.tv_address);
        TextView tv_xx_address = helper.getView(R.id.tv_xx_address);
        ImageView iv_address = helper.getView(R.id.iv_address);
        tv_address.setText(item.getTitle());
        tv_xx_address.setText(item.getCityName()+item.getAdName()+item.getSnippet());
        // INVISIBLE keeps the icon's space, so selected and unselected rows keep the same layout.
        iv_address.setVisibility(helper.getAdapterPosition() == selectedPosition?View.VISIBLE:View.INVISIBLE);
    }
}
