/*
 * Lets the user pick an aunt's skills, certificates, visas and training from groups of options,
 * and records the picks on an edit request that the host activity's other steps share. All three
 * ViewModels come from the host activity, so the request object and the loaded detail are the ones
 * other fragments see. Each time the condition groups arrive, setCondition orders them and
 * pre-selects options named in any existing detail. Each option tap toggles its flag and its value
 * in one of four value lists, then hands that list to the request.
 */
package com.privedex.app.ui.fragment;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privedex.app.R;
import com.privedex.app.common.XBaseFragment;
import com.privedex.app.http.bean.AddAuntEvent;
import com.privedex.app.http.bean.AuntConditionBean;
import com.privedex.app.http.bean.AuntConditionViewModel;
import com.privedex.app.http.bean.AuntDetailViewModel;
import com.privedex.app.http.bean.AuntsDetailBean;
import com.privedex.app.http.bean.EditAuntRequestBean;
import com.privedex.app.http.bean.EditAuntViewModel;
import com.privedex.app.ui.activity.AddHouseKeeperActivity;
import com.privedex.app.ui.adapter.HKSkillAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HKSkillsFragment extends XBaseFragment<AddHouseKeeperActivity> {
    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    HKSkillAdapter adapter;

    /**
     * Groups shown by the adapter; the adapter is built on this list, so it is cleared and
     * refilled in place, never replaced.
     */
    List<AuntConditionBean> skillsList = new ArrayList<>();
    /**
     * Last group list received from the condition ViewModel; setCondition reads it.
     */
    List<AuntConditionBean> selectList = new ArrayList<>();
    EditAuntViewModel auntViewModel;
    AuntConditionViewModel conditionViewModel;
    AuntDetailViewModel detailViewModel;
    /**
     * Read once in initView; when it is null, no option starts selected.
     */
    AuntsDetailBean detailBean;
    EditAuntRequestBean editAuntRequest;
    /**
     * Selected option values for the auntSkill group. This list object is passed to the request
     * setter after every change. The next three lists do the same for the certificate, visa and
     * training groups.
     */
    List<String> skillList = new ArrayList<>();
    List<String> certificateList = new ArrayList<>();
    List<String> visaList = new ArrayList<>();
    List<String> trainList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hk_skill;
    }

    @Override
    protected void initView() {
        auntViewModel = new ViewModelProvider(getAttachActivity()).get(EditAuntViewModel.class);
        editAuntRequest = auntViewModel.getEditAuntData();
        conditionViewModel = new ViewModelProvider(getAttachActivity()).get(AuntConditionViewModel.class);
        detailViewModel = new ViewModelProvider(getAttachActivity()).get(AuntDetailViewModel.class);
        // Takes only the current value rather than observing, so a detail that loads later is not
        // applied here.
        detailBean = detailViewModel.getDetailData().getValue();

        adapter = new HKSkillAdapter(skillsList, getAttachActivity());
        rv_list.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        rv_list.setAdapter(adapter);
        // item is the tapped group and position indexes into its options. A selected option is
        // unselected and its value removed from that group's list; an unselected one is selected
        // and its value appended. A group whose field is not one of the four still has its flag
        // flipped, but no list or request setter changes.
        adapter.setChildAdapterItemClick((adapter, item, position) -> {
            if (item.getDatas().get(position).isSelect()) {
                switch (item.getField()) {
                    case "auntSkill":
                        skillList.remove(item.getDatas().get(position).getValue());
                        break;
                    case "auntCertificate":
                        certificateList.remove(item.getDatas().get(position).getValue());
                        break;
                    case "auntVisa":
                        visaList.remove(item.getDatas().get(position).getValue());
                        break;
                    case "auntTrain":
                        trainList.remove(item.getDatas().get(position).getValue());
                        break;
                }
                item.getDatas().get(position).setSelect(false);
            } else {
                switch (item.getField()) {
                    case "auntSkill":
                        skillList.add(item.getDatas().get(position).getValue());
                        break;
                    case "auntCertificate":
                        certificateList.add(item.getDatas().get(position).getValue());
                        break;
                    case "auntVisa":
                        visaList.add(item.getDatas().get(position).getValue());
                        break;
                    case "auntTrain":
                        trainList.add(item.getDatas().get(position).getValue());
                        break;
                }
                item.getDatas().get(position).setSelect(true);
            }
            // Redraws every group, because the adapter tracks rows per group, not per option.
            adapter.notifyDataSetChanged();
            // Only the tapped group's list is written back to the request, so the other three
            // groups keep whatever they held.
            switch (item.getField()) {
                case "auntSkill":
                    editAuntRequest.setAuntSkill(skillList);
                    break;
                case "auntCertificate":
                    editAuntRequest.setAuntCertificate(certificateList);
                    break;
                case "auntVisa":
                    editAuntRequest.setAuntVisa(visaList);
                    break;
                case "auntTrain":
                    editAuntRequest.setAuntTrain(trainList);
                    break;
            }
        });

        // Observed with the fragment as owner, so each new group list rebuilds the screen while
        // the fragment is alive.
        conditionViewModel.getConditionData().observe(this, list -> {
            this.selectList = list;
            setCondition();
        });
    }

    /**
     * 设置
     */
    private void setCondition() {
        // A null or empty group list leaves the shown groups and selections untouched.
        if (selectList != null && selectList.size() > 0) {
            skillsList.clear();
            // Builds the display order. Example input [skill A, train B, visa C, certificate D]: A
            // gives [A]; B gives [A,B]; C goes to index 1 since size 2 > 1, giving [A,C,B]; D goes
            // to index 0, giving [D,A,C,B]. Groups with any other field are dropped.
            for (AuntConditionBean bean : selectList) {
                if ("auntCertificate".equals(bean.getField()))
                    skillsList.add(0, bean);// 证书放第一个
                if ("auntVisa".equals(bean.getField())) {
                    // When the list holds one group or none, the visa group is appended, because
                    // index 1 may not exist yet.
                    if (skillsList.size() > 1)
                        skillsList.add(1, bean); // 签证第二个
                    else
                        skillsList.add(bean);
                }
                if ("auntSkill".equals(bean.getField()) || "auntTrain".equals(bean.getField()))
                    skillsList.add(bean);
            }

            if (detailBean != null) {
                int visaIndex = -1, certificateIndex = -1, trainIndex = -1;
                // If a field appears in more than one group, the last group's index wins.
                for (int i = 0; i < skillsList.size(); i++) {
                    if ("auntVisa".equals(skillsList.get(i).getField()))
                        visaIndex = i;
                    else if ("auntCertificate".equals(skillsList.get(i).getField()))
                        certificateIndex = i;
                    else if ("auntTrain".equals(skillsList.get(i).getField()))
                        trainIndex = i;
                }
                // The visa, certificate and training blocks match the detail's stored strings
                // against option labels. Matching options are marked selected and their values,
                // not labels, go into the value list. Example: detail visa "X" matches an option
                // labelled "X" with value "7", so "7" is added.
                if (detailBean.getAuntVisa() != null && detailBean.getAuntVisa().size() > 0 && visaIndex != -1) {
                    List<AuntConditionBean.DatasBean> datasBeans = skillsList.get(visaIndex).getDatas();
                    for (String string : detailBean.getAuntVisa()) {
                        for (AuntConditionBean.DatasBean item : datasBeans) {
                            if (string.equals(item.getLabel())) {
                                item.setSelect(true);
                                visaList.add(item.getValue());
                            }
                        }
                    }
                    editAuntRequest.setAuntVisa(visaList);
                }

                if (detailBean.getAuntCertificate() != null && detailBean.getAuntCertificate().size() > 0 && certificateIndex != -1) {
                    List<AuntConditionBean.DatasBean> datasBeans = skillsList.get(certificateIndex).getDatas();
                    for (String string : detailBean.getAuntCertificate()) {
                        for (AuntConditionBean.DatasBean item : datasBeans) {
                            if (string.equals(item.getLabel())) {
                                item.setSelect(true);
                                certificateList.add(item.getValue());
                            }
                        }
                    }
                    editAuntRequest.setAuntCertificate(certificateList);
                }
                if (detailBean.getAuntTrain() != null && detailBean.getAuntTrain().size() > 0 && trainIndex != -1) {
                    List<AuntConditionBean.DatasBean> datasBeans = skillsList.get(trainIndex).getDatas();
                    for (String string : detailBean.getAuntTrain()) {
                        for (AuntConditionBean.DatasBean item : datasBeans) {
                            if (string.equals(item.getLabel())) {
                                item.setSelect(true);
                                trainList.add(item.getValue());
                            }
                        }
                    }
                    editAuntRequest.setAuntTrain(trainList);
                }
                // Skills are stored per group: each detail entry pairs a group label with its
                // chosen option labels, so matching goes group label first, then option label.
                if (detailBean.getAuntSkill() != null && detailBean.getAuntSkill().size() > 0) {
                    List<AuntsDetailBean.AuntSkillBean> selectSkill = detailBean.getAuntSkill();
                    Map<String, List<String>> selectSkillMap = new HashMap<>();
                    for (AuntsDetailBean.AuntSkillBean skillBean : selectSkill) {
                        // Duplicate group labels in the detail keep only the last entry's options.
                        selectSkillMap.put(skillBean.getLabel(), skillBean.getDatas());
                    }

                    Map<String, List<AuntConditionBean.DatasBean>> skillsMap = new HashMap<>();
                    for (AuntConditionBean skillBean : skillsList) {
                        // Keys every shown group by label, including the certificate, visa and
                        // training groups, not only skill groups.
                        skillsMap.put(skillBean.getLabel(), skillBean.getDatas());
                    }

                    for (Map.Entry<String, List<String>> entry : selectSkillMap.entrySet()) {
                        List<AuntConditionBean.DatasBean> datasBeans = skillsMap.get(entry.getKey());
                        List<String> datas = entry.getValue();
                        // A detail group label with no shown group of that label is skipped.
                        if (datasBeans != null) {
                            Map<String, AuntConditionBean.DatasBean> dataMap = new HashMap<>();
                            for (AuntConditionBean.DatasBean item : datasBeans) {
                                dataMap.put(item.getLabel(), item);
                            }

                            for (String str : datas) {
                                AuntConditionBean.DatasBean item = dataMap.get(str);
                                // The label check repeats the map lookup key, so only a null
                                // lookup result actually filters here.
                                if (item != null && str.equals(item.getLabel())) {
                                    item.setSelect(true);
                                    skillList.add(item.getValue());
                                }
                            }
                        }
                    }
                    editAuntRequest.setAuntSkill(skillList);
                }

            }
            // Runs whether or not a detail exists, so the reordered groups are always shown.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.tv_next})
    public void onClicked() {
        // Posts an AddAuntEvent built from 3 and false on the default EventBus; it changes nothing
        // here and relies on subscribers to react. The request already holds the selections, since
        // every tap writes them.
        EventBus.getDefault().post(new AddAuntEvent(3, false));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
