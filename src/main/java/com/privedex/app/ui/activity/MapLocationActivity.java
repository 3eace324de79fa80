/*
 * Lets the user pick an address by searching for it. Tapping the search row opens
 * InputTipsActivity, and each tip it returns with result code 101 is turned into a PoiItem and put
 * at the top of the list, already selected. poiList is shared by the adapter and the confirm
 * handler, so every change to it is followed by notifyDataSetChanged. Confirm returns the selected
 * PoiItem under "poiItem" with result code 105 and closes the screen. If nothing valid is
 * selected, it only shows a toast.
 */
package com.privedex.app.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.ui.adapter.LocationResultAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 选择地址：点击搜索框进入 InputTipsActivity 按关键字搜索（结果码 101，Tip），
 * 选中的地点列在 LocationResultAdapter 中，确定后以结果码 105 返回 poiItem（PoiItem）。
 * 调用方传入的 lng、lat（已选地址的坐标）不影响搜索
 */
public class MapLocationActivity extends XBaseActivity {

    /**
     * Result code the caller checks for a confirmed location; the Intent carries the PoiItem under
     * the key "poiItem".
     */
    public static final int RESULT_LOCATION = 105;

    /**
     * REQUEST_TIPS ties the search launch to its reply; onActivityResult accepts a reply only if
     * it also carries RESULT_TIPS.
     */
    private static final int REQUEST_TIPS = 100;
    private static final int RESULT_TIPS = 101;

    /** 省 / 市 / 区县 */
    private static final Pattern DISTRICT = Pattern.compile("^(.*?(?:省|自治区|特别行政区))?(.*?(?:市|自治州|地区|盟))?(.*)$");

    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    /**
     * Owned by this activity and handed to the adapter, which reads it directly; addPoi keeps the
     * newest search result at index 0.
     */
    private final List<PoiItem> poiList = new ArrayList<>();
    private LocationResultAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map_location;
    }

    @Override
    protected void initView() {
        adapter = new LocationResultAdapter(poiList);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);
        adapter.setEmptyView(R.layout.empty_view_address);
        // Tapping a row only moves the selection mark; the list contents do not change.
        adapter.setOnItemClickListener((a, view, position) -> {
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.ll_search, R.id.btn_confirm})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_search:
                startActivityForResult(new Intent(this, InputTipsActivity.class), REQUEST_TIPS);
                break;
            case R.id.btn_confirm:
                int position = adapter.getSelectedPosition();
                // Rejects confirmation when the list is empty or the adapter's selected index
                // falls outside it, so poiList.get below cannot throw.
                if (poiList.isEmpty() || position < 0 || position >= poiList.size()) {
                    toast("请先搜索并选择地址");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("poiItem", poiList.get(position));
                setResult(RESULT_LOCATION, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, and a reply without data (for example a cancelled search) is
        // ignored.
        if (requestCode == REQUEST_TIPS && resultCode == RESULT_TIPS && data != null) {
            Tip tip = data.getParcelableExtra("ExtraTip");
            // Tips without a point are skipped, so every listed PoiItem has coordinates.
            if (tip != null && tip.getPoint() != null) {
                addPoi(toPoiItem(tip));
            }
        }
    }

    /**
     * 把选中的地点放到列表第一位并选中（同名同址的旧项去掉）
     */
    private void addPoi(PoiItem item) {
        // Walks backwards so that removing index i does not shift the items still to be checked;
        // every entry with the same title and snippet is removed, not only the first.
        for (int i = poiList.size() - 1; i >= 0; i--) {
            PoiItem old = poiList.get(i);
            if (TextUtils.equals(old.getTitle(), item.getTitle()) && TextUtils.equals(old.getSnippet(), item.getSnippet())) {
                poiList.remove(i);
            }
        }
        // The new item goes in at index 0, is selected, and is scrolled into view, so the user
        // sees their latest choice marked without scrolling.
        poiList.add(0, item);
        adapter.setSelectedPosition(0);
        adapter.notifyDataSetChanged();
        rv_list.scrollToPosition(0);
    }

    /**
     * 输入提示转为地点：district 如“广东省深圳市南山区”拆成省、市、区
     */
    private static PoiItem toPoiItem(Tip tip) {
        // A null tip address becomes an empty snippet.
        PoiItem item = new PoiItem(tip.getPoiID(), tip.getPoint(), tip.getName(),
                tip.getAddress() == null ? "" : tip.getAddress());
        String district = tip.getDistrict();
        if (!TextUtils.isEmpty(district)) {
            // The pattern splits the district into province, city and remainder. For example,
            // "广东省深圳市南山区" gives "广东省", "深圳市" and "南山区". Because the last group is (.*), any string
            // matches.
            Matcher m = DISTRICT.matcher(district);
            if (m.matches()) {
                String province = m.group(1);
                String city = m.group(2);
                String ad = m.group(3);
                // When no province part matched, the city stands in for it. For example, "北京市朝阳区"
                // gives province and city "北京市" and district "朝阳区".
                if (TextUtils.isEmpty(province)) {
                    province = city; // 直辖市
                }
                // Groups that did not match come back null and are stored as empty strings.
                item.setProvinceName(province == null ? "" : province);
                item.setCityName(city == null ? "" : city);
                item.setAdName(ad == null ? "" : ad);
            }
        }
        return item;
    }
}
