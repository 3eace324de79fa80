/*
 * Loads filter conditions from the RequestApi screen-data URL and lists them, restoring a set
 * passed in under "selected_list" when its size matches the loaded data. Rows of item type 1 open
 * an options picker, which writes the chosen option's value, text and index back into that row.
 * The screen button returns the list with result code 106 if any condition is set. The reset
 * button clears every choice, and if a set was passed in, drops it and posts "screen_clear" on
 * EventBus.
 */
package com.privedex.app.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.SelectBean;
import com.privedex.app.ui.adapter.SelectAdapter;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 筛选页面
 */
public class ScreenActivity extends XBaseActivity {

	@BindView(R.id.rv_list)
	RecyclerView rv_list;
	SelectAdapter adapter;
	/**
	 * Backing list of the adapter; it is refilled in place with clear and addAll so the adapter
	 * keeps the same reference.
	 */
	ArrayList<SelectBean> selectBeanList = new ArrayList<>();
	/**
	 * Stays null unless the starting bundle carries "selected_list"; reset sets it back to null.
	 */
	ArrayList<SelectBean> selectedList;

	@Override
	protected void initView() {
		if (getBundle() != null) {
			selectedList = getBundle().getParcelableArrayList("selected_list");
		}
		adapter = new SelectAdapter(selectBeanList, this);
		rv_list.setLayoutManager(new LinearLayoutManager(this));
		rv_list.setAdapter(adapter);
		// Only rows of item type 1 open the picker; taps on other types do nothing here.
		adapter.setOnItemClickListener((adapter, view, position) -> {
			if (selectBeanList.get(position).getItemType()==1){
				showPicker(position,selectBeanList.get(position).getData());
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_screen;
	}
	@Override
	protected void initData() {
		// The loading dialog is hidden in both the error and success callbacks.
		showDialog();
		addDisposable(EasyHttp.post(RequestApi.getAuntScreenDataUrl())
				.execute(new SimpleCallBack<List<SelectBean>>() {
					@Override
					public void onError(ApiException e) {
						hideDialog();
						toast(e.getMessage());
					}

					@Override
					public void onSuccess(List<SelectBean> list) {
						// A null or empty response leaves the current list unchanged, and the
						// dialog is still hidden.
						if (list != null && list.size() > 0) {
							selectBeanList.clear();
							//有已选择的条件(只做页面需求)
							if (null != selectedList && selectedList.size() == list.size()) {
								selectBeanList.addAll(selectedList);
							} else {
								selectBeanList.addAll(list);
							}
							adapter.notifyDataSetChanged();
						}
						hideDialog();
					}
				}));
	}

	private void showPicker(int position,List<SelectBean.DataBean> infoBeanList) {
		// With no options, no picker is built or shown.
		if (null != infoBeanList && infoBeanList.size() != 0) {
			OptionsPickerView pvOptions = new OptionsPickerBuilder(
					ScreenActivity.this,
					new OnOptionsSelectListener() {
						@Override
						public void onOptionsSelect(int options1, int options2, int options3, View v) {
							// options1 indexes infoList, which is built in the same order as
							// infoBeanList, so it maps back to the matching DataBean.
							selectBeanList.get(position).setSelectValue(infoBeanList.get(options1).getValue());
							selectBeanList.get(position).setSelectText(infoBeanList.get(options1).getText());
							selectBeanList.get(position).setSelectPosition(options1);
							if (adapter != null){
								adapter.notifyItemChanged(position);
							}
						}
					})
					.setTitleText(selectBeanList.get(position).getLabel())
					.setTitleColor(getResources().getColor(R.color.grey_6))
					.setSubmitColor(getResources().getColor(R.color.colorAccent))
					.setTitleSize(18)
					.setCancelColor(getResources().getColor(R.color.grey_9))
					.build();
			// A selectPosition of -1 means nothing is chosen yet, so the picker starts at the
			// first option; otherwise it reopens at the earlier choice.
			if (-1 == selectBeanList.get(position).getSelectPosition()) {
				pvOptions.setSelectOptions(0);
			} else {
				pvOptions.setSelectOptions(selectBeanList.get(position).getSelectPosition());
			}
			List<String> infoList = new ArrayList<>();
			for (SelectBean.DataBean infoBean :
					infoBeanList) {
				infoList.add(infoBean.getText());
			}
			pvOptions.setPicker(infoList);
			pvOptions.show();
		}
	}


	@OnClick({R.id.tv_screen, R.id.tv_reset})
	public void onClickedView(View view) {
		//是否选择过条件
		boolean isSelected = false;
		// Rows where isSingle is false count as set when any DataBean is selected. Single rows
		// count as set when selectPosition is not -1. The first hit ends both loops.
		for (SelectBean selectBean : selectBeanList) {
			if (!selectBean.isSingle()) {
				for (SelectBean.DataBean dataBean :
						selectBean.getData()) {
					if (dataBean.isSelect()) {
						isSelected = true;
						break;
					}
				}
				if (isSelected) {
					break;
				}
			} else {
				if (-1 != selectBean.getSelectPosition()) {
					isSelected = true;
					break;
				}
			}
		}
		switch (view.getId()) {
			//筛选
			case R.id.tv_screen:
				if (!isSelected) {
					toast("您还未选择条件");
					return;
				}
				Intent intent = new Intent();
				// Sends the same bean list, current choices included, back to the caller.
				intent.putParcelableArrayListExtra("selected_list", selectBeanList);
				setResult(106, intent);
				finish();
				break;
			//重置
			case R.id.tv_reset:
				if (!isSelected) {//未选择条件则不进行任何操作
					return;
				}

				// Puts every row back into the unchosen state tested above: multi rows lose their
				// selected flags, and single rows get position -1 with null text and value.
				for (SelectBean selectBean : selectBeanList) {
					if (!selectBean.isSingle()) {
						for (SelectBean.DataBean dataBean :
								selectBean.getData()) {
							if (dataBean.isSelect()) {
								dataBean.setSelect(false);
							}
						}
					} else {
						if (-1 != selectBean.getSelectPosition()) {
							selectBean.setSelectPosition(-1);
							selectBean.setSelectText(null);
							selectBean.setSelectValue(null);
						}
					}
				}
				adapter.notifyDataSetChanged();
				//清除带入的已选条件并通知
				if (selectedList != null && selectedList.size() > 0) {
					selectedList = null;
					EventBus.getDefault().post("screen_clear");
				}
				break;
		}
	}
}
