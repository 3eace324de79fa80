/*
 * Shows one worker's profile, fetched by id, and offers a menu for pinning it to the top, locking
 * it, changing its work status and opening the edit screen. start() packs the id and permission
 * extras, and initView reads them, wires each list to its adapter and builds the menu popup and
 * status picker. initData then posts the detail request, and setData draws the result into the
 * header, badges, text rows and image and video grids. Menu actions send their own requests,
 * update the cached profile and icons in place, and post "aunt_list_refresh" on EventBus. A
 * "save_refresh_aunt" event reloads the whole profile, so the EventBus registration in initView
 * must stay paired with the unregister in onDestroy.
 */
package com.privedex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseDialog;
import com.privedex.app.R;
import com.privedex.app.XHomeApplication;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.exo.DetailExoListPlayer;
import com.privedex.app.glide.GlideApp;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.AuntResultBean;
import com.privedex.app.http.bean.AuntsDetailBean;
import com.privedex.app.http.bean.EditAuntRequest;
import com.privedex.app.http.bean.EditAuntRequestBean;
import com.privedex.app.http.bean.PermissionsBean;
import com.privedex.app.other.ThirdManager;
import com.privedex.app.ui.adapter.CVExpAdapter;
import com.privedex.app.ui.adapter.CVImageAdapter;
import com.privedex.app.ui.adapter.CVInfoAdapter;
import com.privedex.app.ui.adapter.CVVideoAdapter;
import com.privedex.app.ui.dialog.CVMenuPopupWindow;
import com.privedex.app.ui.dialog.MessageDialog;
import com.privedex.app.util.BirthdayToAgeUtil;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 简历
 */
public class CurriculumVitaeActivity extends XBaseActivity {
    @BindView(R.id.v_bar)
    View v_bar;
    @BindView(R.id.iv_menu)
    ImageView iv_menu;
    @BindView(R.id.iv_top)
    ImageView iv_top;
    @BindView(R.id.iv_lock)
    ImageView iv_lock;
    @BindView(R.id.iv_head_img)
    ImageView iv_head_img;
    @BindView(R.id.iv_statue)
    ImageView iv_statue;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_service)
    TextView tv_service;
    @BindView(R.id.tv_experience)
    TextView tv_experience;

    @BindView(R.id.ll_info)
    LinearLayout ll_info;
    @BindView(R.id.rv_info_list)
    RecyclerView rv_info_list;
    @BindView(R.id.rv_jl_list)
    RecyclerView rv_jl_list;
    @BindView(R.id.tv_certificate)
    TextView tv_certificate;
    @BindView(R.id.tv_visa)
    TextView tv_visa;
    @BindView(R.id.tv_trains)
    TextView tv_trains;
    @BindView(R.id.ll_skill)
    LinearLayout ll_skill;
    @BindView(R.id.rv_trains_list)
    RecyclerView rv_trains_list;
    @BindView(R.id.rv_cy_list)
    RecyclerView rv_cy_list;
    @BindView(R.id.tv_video)
    TextView tv_video;
    @BindView(R.id.rv_video_list)
    RecyclerView rv_video_list;

    @BindView(R.id.tv_sfyz)
    TextView tv_sfyz;
    @BindView(R.id.tv_jkhy)
    TextView tv_jkhy;
    @BindView(R.id.tv_jndb)
    TextView tv_jndb;
    @BindView(R.id.tv_bxbz)
    TextView tv_bxbz;

    /**
     * Backing list owned by infoAdapter; setData clears and refills this same instance, so the
     * adapter never needs a new list reference.
     */
    List<String> infoList = new ArrayList<>();
    CVInfoAdapter infoAdapter;
    List<String> expList = new ArrayList<>();
    CVExpAdapter expAdapter;
    /**
     * Certificate image beans for the grid; zsImgList holds their full URLs in the same order, so
     * a tapped grid position is also a valid preview index.
     */
    List<AuntsDetailBean.ImageBean> zsList=new ArrayList<>();
    CVImageAdapter zsAdapter;
    /**
     * Life photo beans; cyImgList is its parallel list of full URLs, filled in the same loop
     * order.
     */
    List<AuntsDetailBean.ImageBean> cyList=new ArrayList<>();
    CVImageAdapter cyAdapter;
    /**
     * Video beans; the item click resolves the tapped position against this list to build the
     * playback URL.
     */
    List<AuntsDetailBean.ImageBean> videoList=new ArrayList<>();
    CVVideoAdapter videoAdapter;
    CVMenuPopupWindow cvMenuPopupWindow;
    /**
     * Null until the first successful detail response, which is why every menu action and button
     * checks it before use.
     */
    private AuntsDetailBean aunts;
    private String auntId;
    /**
     * Built once by setPicker at the end of initView; the status menu entry only opens it.
     */
    private OptionsPickerView pickerView;

    /**
     * The extra keys "auntId" and "permission" must match the keys initView reads back with
     * getString and getParcelable.
     */
    public static void start(Context context, String auntId, PermissionsBean bean) {
        Intent intent = new Intent(context, CurriculumVitaeActivity.class);
        intent.putExtra("auntId", auntId);
        intent.putExtra("permission", bean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_curriculum_vitae;
    }

    @Override
    protected void initView() {
        // Registered here so refreshEvent receives posts; onDestroy unregisters, and the two calls
        // must stay paired to avoid a duplicate registration.
        EventBus.getDefault().register(this);
        auntId = getString("auntId");
        permissionsBean = getParcelable("permission");
        //设置 toolbar 的高度
        ImmersionBar.setTitleBar(this, v_bar);

        // Flex layout lets the short info chips flow left to right and wrap onto new rows instead
        // of taking one row each.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);//flexWrap == wrap、wrap_reverse; MaxLines 与 MinLines的设置受此属性影响
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);//flexDirection == row、row_reverse; MaxWidth 与 MinWidth的设置受此属性影响
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rv_info_list.setLayoutManager(flexboxLayoutManager);
        infoAdapter = new CVInfoAdapter(infoList);
        rv_info_list.setAdapter(infoAdapter);

        expAdapter = new CVExpAdapter(expList);
        rv_jl_list.setLayoutManager(new LinearLayoutManager(this));
        rv_jl_list.setAdapter(expAdapter);

        zsAdapter = new CVImageAdapter(zsList, this);
        // Certificates show three per row; the life photo and video grids below use the same
        // three-column layout.
        rv_trains_list.setLayoutManager(new GridLayoutManager(this, 3));
        rv_trains_list.setAdapter(zsAdapter);
        zsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Preview takes the URL list, not the bean list; the index lines up because
                // setData fills zsList and zsImgList from the same source in the same order.
                ImagePreview.getInstance().setContext(CurriculumVitaeActivity.this)
                        .setImageList(zsImgList)
                        .setIndex(position)
                        .setShowDownButton(false)
                        .setShowCloseButton(true)
                        .start();
            }
        });
        cyAdapter = new CVImageAdapter(cyList, this);
        rv_cy_list.setLayoutManager(new GridLayoutManager(this, 3));
        rv_cy_list.setAdapter(cyAdapter);
        cyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                ImagePreview.getInstance().setContext(CurriculumVitaeActivity.this)
                        .setImageList(cyImgList)
                        .setIndex(position)
                        .setShowDownButton(false)
                        .setShowCloseButton(true)
                        .start();
            }
        });
        videoAdapter=new CVVideoAdapter(videoList, this);
        rv_video_list.setLayoutManager(new GridLayoutManager(this, 3));
        rv_video_list.setAdapter(videoAdapter);
        // Relative file paths are expanded to full URLs by RequestApi before they are handed to
        // the player.
        videoAdapter.setOnItemClickListener((adapter, view, position) -> DetailExoListPlayer.start(CurriculumVitaeActivity.this,RequestApi.getCompleteUrl(videoList.get(position).getFileUrl())));
        cvMenuPopupWindow = new CVMenuPopupWindow(this);
        cvMenuPopupWindow.setBackground(R.color.transparent);
        cvMenuPopupWindow.setOnLayoutListener(new CVMenuPopupWindow.OnLayoutListener() {
            @Override
            public void onTopLayoutListener() {
                // The message and the request both depend on the current top state; topRequest
                // receives that state and sends its opposite.
                if (aunts != null) {
                    String message = aunts.isIsTop() ? "确定取消置顶显示该阿姨？" : "确定置顶显示该阿姨？";
                    new MessageDialog.Builder(CurriculumVitaeActivity.this)
                            .setNoTitle()
                            .setMessage(message)
                            .setListener(new MessageDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    topRequest(auntId, aunts.isIsTop());
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            }).show();
                }

            }

            @Override
            public void onLockLayoutListener() {
                if (aunts != null) {
                    Intent intent = new Intent(CurriculumVitaeActivity.this, LockActivity.class);
                    intent.putExtra("auntId", auntId);
                    intent.putExtra("isLock", aunts.isIsLock());
                    // Request code 115 is the one onActivityResult checks, together with result
                    // code 116, before it applies the returned lock state.
                    startActivityForResult(intent, 115);
                }
            }

            @Override
            public void onStatueLayoutListener() {
                // Returns quietly if the picker was never built; the isShowing check stops a
                // second show while it is already open.
                if (pickerView == null) return;
                if (!pickerView.isShowing()) {
                    pickerView.show();
                }
            }

            @Override
            public void onReviseLayoutListener() {
                if (aunts != null) {
                    AddHouseKeeperActivity.start(CurriculumVitaeActivity.this, aunts,permissionsBean);
                }
            }
        });
        // Built after the popup listeners are set, so the picker exists before any menu entry can
        // be tapped.
        setPicker();
    }

    /**
     * Passed in by start(); it may be null, and then setData leaves the menu icon's visibility as
     * the layout sets it for a same-company profile.
     */
    PermissionsBean permissionsBean;

    @Override
    protected void initData() {
        // With no id nothing is requested, aunts stays null and every action that needs the
        // profile does nothing.
        if (TextUtils.isEmpty(auntId)) return;
        // The loading dialog is closed in exactly one of three places: onError, the null-response
        // branch, or the end of setData.
        showDialog();
        addDisposable(EasyHttp.post(RequestApi.getAuntDetailUrl())
                .params("auntId", auntId)
                .execute(new SimpleCallBack<AuntsDetailBean>() {
                    @Override
                    public void onError(ApiException e) {
                        hideDialog();
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(AuntsDetailBean response) {
                        if (response != null) {
                            aunts = response;
                            setData();
                        } else {
                            hideDialog();
                        }
                    }
                }));
    }

    private void setData() {
        // The default head icon is used both while the image loads and when it fails, so a missing
        // URL still shows an avatar.
        GlideApp.with(this).load(RequestApi.getCompleteUrl(aunts.getAuntHeadUrl())).error(R.mipmap.ic_default_head).placeholder(R.mipmap.ic_default_head).into(iv_head_img);
        tv_name.setText(aunts.getAuntName());
        //登录用户公司id和阿姨公司id
        if (aunts.getCompanyId() != XHomeApplication.getInstance().getCompanyId()) {
            //不相等
            iv_menu.setVisibility(View.GONE);
        } else if (permissionsBean != null) {
            // Each menu entry is shown only when its permission string is non-empty; for example,
            // an empty AUNT_LOCK hides the lock entry.
            iv_menu.setVisibility(View.VISIBLE);
            cvMenuPopupWindow.setShowTop(!TextUtils.isEmpty(permissionsBean.getAUNT_TO_TOP()));
            cvMenuPopupWindow.setShowLock(!TextUtils.isEmpty(permissionsBean.getAUNT_LOCK()));
            cvMenuPopupWindow.setShowStatue(!TextUtils.isEmpty(permissionsBean.getEDIT_AUNT_WORKSTATUS()));
            // A profile whose id equals the logged-in user's id can always be edited, whatever the
            // edit permission says.
            if (aunts.getAuntId() == XHomeApplication.getInstance().getMyUserId()) {
                //当前登录用户，始终可修改
                cvMenuPopupWindow.setShowRevise(true);
            } else {
                cvMenuPopupWindow.setShowRevise(!TextUtils.isEmpty(permissionsBean.getEDIT_PUBLIC_AUNT()));
                // When all four permission strings are empty the menu would have no entries, so
                // the icon itself is hidden; the own-profile branch never reaches this because its
                // edit entry is always shown.
                if (TextUtils.isEmpty(permissionsBean.getAUNT_TO_TOP()) &&
                        TextUtils.isEmpty(permissionsBean.getAUNT_LOCK()) &&
                        TextUtils.isEmpty(permissionsBean.getEDIT_AUNT_WORKSTATUS()) &&
                        TextUtils.isEmpty(permissionsBean.getEDIT_PUBLIC_AUNT())) {
                    iv_menu.setVisibility(View.GONE);
                }
            }
        }
        // These five strings are also the ones saveRequest writes back into aunts after a status
        // change; any other value leaves the previous icon in place.
        if (!TextUtils.isEmpty(aunts.getAuntWorkStatus())) {
            switch (aunts.getAuntWorkStatus()) {
                case "找工作":
                    iv_statue.setImageResource(R.mipmap.ic_zgz);
                    break;
                case "面试":
                    iv_statue.setImageResource(R.mipmap.ic_msz);
                    break;
                case "试工":
                    iv_statue.setImageResource(R.mipmap.ic_sgz);
                    break;
                case "待签约":
                    iv_statue.setImageResource(R.mipmap.ic_dqy);
                    break;
                case "在单":
                    iv_statue.setImageResource(R.mipmap.ic_zdz);
                    break;
            }
        }
        //阿姨服务
        if (aunts.getAuntServiceType() != null && aunts.getAuntServiceType().size() > 0) {
            List<String> auntServiceType = aunts.getAuntServiceType();
            // Each service name is followed by a comma and the final comma is removed, so
            // ["a","b"] becomes "a,b,", then "a,b"; the size check above guarantees at least one
            // character to delete.
            StringBuffer buffer = new StringBuffer();
            for (String s : auntServiceType) {
                buffer.append(s);
                buffer.append(",");
            }
            buffer.deleteCharAt(buffer.length() - 1);
            tv_service.setText(buffer);
        }
        //是否验证
        if (aunts.getAuntIdcardImage() != null && aunts.getAuntIdcardImage().size() > 0) {
            // Each badge switches between two icons depending on whether its image list is
            // non-empty; a null list counts as empty.
            tv_sfyz.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_sfyz_y_l), null, null);
        } else {
            tv_sfyz.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_sfyz_y_n), null, null);
        }
        //健康合约
        if (aunts.getAuntHealthImage() != null && aunts.getAuntHealthImage().size() > 0) {
            tv_jkhy.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_jkhy_y_l), null, null);
        } else {
            tv_jkhy.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_jkhy_y_n), null, null);
        }
        //技能证书
        if (aunts.getAuntCertificateImage() != null && aunts.getAuntCertificateImage().size() > 0) {
            tv_jndb.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_zs_y_l), null, null);
        } else {
            tv_jndb.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_zs_y_n), null, null);
        }
        //保险保证
        tv_bxbz.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_bd_y_n), null, null);

        // Builds the header summary, for example age 35, birthplace X, experience 3 with unit "年"
        // and no education gives "35岁 | X | 3年".
        StringBuffer buffer = new StringBuffer();
        //年龄
        buffer.append(BirthdayToAgeUtil.BirthdayToAge(aunts.getAuntBirth(), "yyyy-MM-dd HH:mm:ss") + "岁");
        if (!TextUtils.isEmpty(aunts.getAuntBirthPlace())) {
            //籍贯
            buffer.append(" | ");
            buffer.append(aunts.getAuntBirthPlace());
        }
        //经验
        buffer.append(" | ");
        buffer.append(aunts.getAuntExperienceYear() + aunts.getAuntExperienceUnit());
        if (!TextUtils.isEmpty(aunts.getAuntEducation())) {
            //学历
            buffer.append(" | ");
            buffer.append(aunts.getAuntEducation());
        }
        tv_experience.setText(buffer);
        // Lock and top state are pushed to both the popup, which uses them to label its entries,
        // and the header badge icons.
        cvMenuPopupWindow.setIsLock(aunts.isIsLock());
        iv_lock.setVisibility(aunts.isIsLock() ? View.VISIBLE : View.GONE);
        cvMenuPopupWindow.setIsTop(aunts.isIsTop());
        iv_top.setVisibility(aunts.isIsTop() ? View.VISIBLE : View.GONE);

        // Clearing before adding keeps a refresh from duplicating rows when setData runs again
        // after a "save_refresh_aunt" reload.
        infoList.clear();
        infoList.addAll(getInfoList(aunts));
        infoAdapter.notifyDataSetChanged();
        expList.clear();
        if (aunts.getAuntExperience() != null && aunts.getAuntExperience().size() > 0) {
            expList.addAll(aunts.getAuntExperience());
        }
        expAdapter.notifyDataSetChanged();
        // Reset to empty first so a reload whose list is now empty does not keep the previous
        // text; the same reset guards the visa and training rows below.
        tv_certificate.setText("");
        if (aunts.getAuntCertificate() != null && aunts.getAuntCertificate().size() > 0) {
            List<String> auntCertificate = aunts.getAuntCertificate();
            StringBuffer stringBuffer = new StringBuffer();
            for (String s : auntCertificate) {
                stringBuffer.append(s);
                stringBuffer.append("、");
            }
            // Drops the trailing "、" added after the last entry; the size check guarantees the
            // buffer is not empty.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            tv_certificate.setText(stringBuffer);
        }
        tv_visa.setText("");
        if (aunts.getAuntVisa() != null && aunts.getAuntVisa().size() > 0) {
            List<String> auntVisa = aunts.getAuntVisa();
            StringBuffer stringBuffer = new StringBuffer();
            for (String s : auntVisa) {
                stringBuffer.append(s);
                stringBuffer.append("、");
            }
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            tv_visa.setText(stringBuffer);
        }
        tv_trains.setText("");
        if (aunts.getAuntTrain() != null && aunts.getAuntTrain().size() > 0) {
            List<String> auntTrain = aunts.getAuntTrain();
            StringBuffer stringBuffer = new StringBuffer();
            for (String s : auntTrain) {
                stringBuffer.append(s);
                stringBuffer.append("、");
            }
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            tv_trains.setText(stringBuffer);
        }
        // Old skill rows are removed on each run, and a skill group whose data list is empty adds
        // no row at all.
        ll_skill.removeAllViews();
        if (aunts.getAuntSkill() != null && aunts.getAuntSkill().size() > 0) {
            for (AuntsDetailBean.AuntSkillBean auntSkill : aunts.getAuntSkill()) {
                StringBuffer stringBuffer = new StringBuffer();
                List<String> datas = auntSkill.getDatas();
                if (datas != null && datas.size() > 0) {
                    for (String s : datas) {
                        stringBuffer.append(s);
                        stringBuffer.append("、");
                    }
                    stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                    // The label gets a full-width colon, so a label "L" with values ["x","y"]
                    // shows "L：" beside "x、y".
                    View skillLayout = addSkillLayout(auntSkill.getLabel() + "：", stringBuffer.toString());
                    ll_skill.addView(skillLayout);
                }
            }
        }
        zsList.clear();
        // The URL list is cleared with the bean list so both stay the same length for preview
        // indexing.
        zsImgList.clear();
        if (aunts.getAuntCertificateImage() != null && aunts.getAuntCertificateImage().size() > 0) {
            zsList.addAll(aunts.getAuntCertificateImage());
            for (AuntsDetailBean.ImageBean imageBean : aunts.getAuntCertificateImage()) {
                zsImgList.add(RequestApi.getCompleteUrl(imageBean.getFileUrl()));
            }
        }
        zsAdapter.notifyDataSetChanged();
        cyList.clear();
        cyImgList.clear();
        if (aunts.getAuntLifeImage() != null && aunts.getAuntLifeImage().size() > 0) {
            cyList.addAll(aunts.getAuntLifeImage());
            for (AuntsDetailBean.ImageBean imageBean : aunts.getAuntLifeImage()) {
                cyImgList.add(RequestApi.getCompleteUrl(imageBean.getFileUrl()));
            }
        }
        cyAdapter.notifyDataSetChanged();
        videoList.clear();
        if (aunts.getAuntVideo() != null && aunts.getAuntVideo().size() > 0) {
            // The video title and grid are shown only when there is at least one video and are
            // hidden otherwise.
            tv_video.setVisibility(View.VISIBLE);
            rv_video_list.setVisibility(View.VISIBLE);
            videoList.addAll(aunts.getAuntVideo());
            videoAdapter.notifyDataSetChanged();
        } else {
            tv_video.setVisibility(View.GONE);
            rv_video_list.setVisibility(View.GONE);
        }
        // Closes the loading dialog opened in initData once every view has been filled.
        hideDialog();
    }

    /**
     * Full image URLs for the preview viewer, filled in setData in the same order as zsList and
     * cyList.
     */
    List<String> zsImgList=new ArrayList<>();
    List<String> cyImgList=new ArrayList<>();

    /**
     * Inflates one label-and-value row with no parent; the caller adds it to ll_skill, which
     * supplies its layout params.
     */
    private View addSkillLayout(String title, String information) {
        View view1 = View.inflate(this, R.layout.item_skill_layout, null);
        TextView tv_title = view1.findViewById(R.id.tv_name);
        tv_title.setText(title);
        TextView tv_information = view1.findViewById(R.id.tv_skill);
        tv_information.setText(information);
        return view1;
    }

    /**
     * Age, zodiac and experience are always included; constellation, birthplace and education only
     * when non-empty, and height and weight only when non-zero, so a height of 160 adds "160cm"
     * and 0 adds nothing.
     */
    private List<String> getInfoList(AuntsDetailBean detail) {
        List<String> auntData = new ArrayList<>();
        //年龄
        auntData.add(BirthdayToAgeUtil.BirthdayToAge(detail.getAuntBirth(), "yyyy-MM-dd HH:mm:ss") + "岁");
        //生肖
        auntData.add("属" + detail.getAuntZodiac());
        //星座
        if (!TextUtils.isEmpty(detail.getAuntConstellation())) {
            auntData.add(detail.getAuntConstellation());
        }
        //籍贯
        if (!TextUtils.isEmpty(detail.getAuntBirthPlace())) {
            auntData.add(detail.getAuntBirthPlace());
        }
        //学历
        if (!TextUtils.isEmpty(detail.getAuntEducation())) {
            auntData.add(detail.getAuntEducation());
        }
        //工作经验
        auntData.add(detail.getAuntExperienceYear() + detail.getAuntExperienceUnit() + "经验");
        //身高
        if (detail.getAuntHeight() != 0) {
            auntData.add(detail.getAuntHeight() + "cm");
        }
        //体重
        if (detail.getAuntWeight() != 0) {
            auntData.add(detail.getAuntWeight() + "kg");
        }
        return auntData;
    }

    @OnClick({R.id.iv_back, R.id.iv_menu, R.id.tv_call, R.id.tv_share, R.id.tv_sms, R.id.tv_chat})
    public void onClickedView(View view) {
        // tv_sms and tv_chat are bound to this handler but fall through to the default case and do
        // nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_menu:
                if (!cvMenuPopupWindow.isShowing()) {
                    cvMenuPopupWindow.showPopupWindow(view);
                }
                break;
            case R.id.tv_call:
                if (aunts != null) {
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in and waits for the
                        // user, so no call permission is needed; the catch covers a device with no
                        // app that can handle the intent.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + aunts.getAuntMobile());
                        intent.setData(data);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.tv_share:
                if (aunts != null) {
                    // ThirdManager's installed-and-supported check runs first; when it fails a
                    // toast explains that sharing is unavailable.
                    if (ThirdManager.getInstance().isWXAppInstalledAndSupported()) {
                        // The scene value carries the company id and profile id separated by a
                        // comma, for example company 7 and profile 42 give "scene=7,42".
                        String path = "pages/scan/scan?page=/pages/resume-preview/v2/resume-preview&scene=" + aunts.getCompanyId() + "," + aunts.getAuntId();
                        // The share thumbnail is a snapshot of the info block as it is currently
                        // drawn on screen.
                        ThirdManager.getInstance().shareXCXToWx2("http://www.resume-share.example/", "", "", createViewBitmap(ll_info), path);
                    } else {
                        toast("您还未安装微信或微信版本不支持");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The picker lists five statuses in a fixed order; saveRequest turns the chosen index into the
     * code it sends.
     */
    private void setPicker() {
        //工作状态选择器
        pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (aunts != null) {
                    saveRequest(options1);
                }
            }
        }).setTitleText("请选择工作状态")
                .setTitleColor(getResources().getColor(R.color.grey_6))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .setTitleSize(18)//标题文字大小
                .setCancelColor(getResources().getColor(R.color.grey_9))
                .build();
        // Starts on the first entry each time, whatever the profile's current status is.
        pickerView.setSelectOptions(0);
        List<String> options = new ArrayList<>();
        options.add("找工作");
        options.add("面试中");
        options.add("试工中");
        options.add("待签约");
        options.add("在单中");
        pickerView.setPicker(options);
    }

    /**
     * @param statue 工作状态
     */
    private void saveRequest(int statue) {
        EditAuntRequest request = new EditAuntRequest();
        EditAuntRequestBean bean = new EditAuntRequestBean();
        bean.setAuntId(auntId);
        // The server code is one-based while the picker index is zero-based, so index 0 is sent as
        // "1" and index 4 as "5".
        bean.setAuntWorkStatus((statue + 1) + "");
        request.setAunt(bean);
        // The bean is nested inside the request object, so the JSON body has the status fields
        // under an "aunt" key.
        String json = new Gson().toJson(request);
        EasyHttp.post(RequestApi.getEditAuntUrl())
                .upJson(json)
                .execute(new SimpleCallBack<AuntResultBean>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(AuntResultBean resultBean) {
                        //修改状态成功
                        if (resultBean != null && !TextUtils.isEmpty(resultBean.getAuntId())) {
                            toast("状态修改成功");
                            EventBus.getDefault().post("aunt_list_refresh");
                            // The returned code, not the one sent, picks the icon, and the same
                            // status string is stored in aunts so a later setData shows the same
                            // icon.
                            switch (resultBean.getAuntWorkStatus()) {
                                case 1:
                                    iv_statue.setImageResource(R.mipmap.ic_zgz);
                                    aunts.setAuntWorkStatus("找工作");
                                    break;
                                case 2:
                                    iv_statue.setImageResource(R.mipmap.ic_msz);
                                    aunts.setAuntWorkStatus("面试");
                                    break;
                                case 3:
                                    iv_statue.setImageResource(R.mipmap.ic_sgz);
                                    aunts.setAuntWorkStatus("试工");
                                    break;
                                case 4:
                                    iv_statue.setImageResource(R.mipmap.ic_dqy);
                                    aunts.setAuntWorkStatus("待签约");
                                    break;
                                case 5:
                                    iv_statue.setImageResource(R.mipmap.ic_zdz);
                                    aunts.setAuntWorkStatus("在单");
                                    break;
                            }
                        } else {
                            toast("状态修改失败，请重试");
                        }
                    }
                });
    }

    /**
     * isTop is the current state; the request sends its opposite, so a pinned profile (true) sends
     * top "0" and an unpinned one sends "1".
     */
    private void topRequest(String auntId, boolean isTop) {
        EasyHttp.post(RequestApi.getAuntToTopUrl())
                .params("auntId", auntId)
                .params("top", (!isTop ? 1 : 0) + "")
                .execute(new SimpleCallBack<Boolean>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // Only a true result changes anything; a false result does nothing, not
                        // even show a toast.
                        if (aBoolean) {
                            //置顶取消置顶成功
                            toast(isTop ? "取消置顶成功" : "置顶成功");
                            // Flips the cached state so the next confirm dialog asks the opposite
                            // question and the popup label matches.
                            aunts.setIsTop(!isTop);
                            cvMenuPopupWindow.setIsTop(!isTop);
                            iv_top.setVisibility(!isTop ? View.VISIBLE : View.GONE);
                            EventBus.getDefault().post("aunt_list_refresh");
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned isLock is applied negated, so true unlocks the profile and hides the badge,
        // while false locks it and shows the badge.
        if (requestCode == 115 && resultCode == 116 && data != null) {
            //锁定解锁
            boolean isShowLock = data.getBooleanExtra("isLock", false);
            aunts.setIsLock(!isShowLock);
            cvMenuPopupWindow.setIsLock(!isShowLock);
            iv_lock.setVisibility(isShowLock ? View.GONE : View.VISIBLE);
            // Tells other screens to reload their lists; this activity ignores that string in
            // refreshEvent.
            EventBus.getDefault().post("aunt_list_refresh");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in initView; after this the destroyed activity stops
        // receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void refreshEvent(String eventValue) {
        // Only "save_refresh_aunt" triggers a reload; other strings, including the
        // "aunt_list_refresh" this screen posts and receives itself, are ignored.
        if (TextUtils.isEmpty(eventValue)) return;
        if ("save_refresh_aunt".equals(eventValue)) {
            //刷新
            initData();
        }
    }

    /**
     * Draws the view at its current measured size, so it must already be laid out; a width or
     * height of 0 makes Bitmap.createBitmap throw.
     */
    public Bitmap createViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
