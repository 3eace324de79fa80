/*
 * Tests the four-step form that adds an aunt, and the screens it opens for results: work
 * experience, map address with its search tips, and the media step. Robolectric does not run these
 * child screens on its own. opened launches the activity from the parent's last start-for-result
 * with that same intent and keeps the record in a one-element array. answer then hands the child's
 * result code and intent back to the parent. Names, ID numbers and phones come from uniq, idcard
 * and mobile so each run adds new aunts. The fixed values "510104197803152345" and "13900000001"
 * are ones the server already holds, which is why saving with them is refused.
 */
package com.privedex.app.aunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.PictureSelector;
import com.privedex.app.R;
import com.privedex.app.ui.activity.AddHouseKeeperActivity;
import com.privedex.app.ui.activity.AddWorkExperienceActivity;
import com.privedex.app.ui.activity.CurriculumVitaeActivity;
import com.privedex.app.ui.activity.InputTipsActivity;
import com.privedex.app.ui.activity.MapLocationActivity;
import com.privedex.app.ui.fragment.AuntsFragment;
import com.privedex.app.ui.fragment.HKImageAndVideoFragment;
import com.privedex.app.ui.fragment.HKOtherInfoFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class AuntFormTest extends AuntSteps {

    /**
     * Sets the text directly rather than typing keys, so the field gets the whole value in one
     * change.
     */
    private static void type(View root, int id, String s) {
        ((TextView) root.findViewById(id)).setText(s);
    }

    /**
     * The root view of the form step shown by fragment cls, used to find that step's own fields.
     */
    private static View step(AddHouseKeeperActivity a, Class<? extends androidx.fragment.app.Fragment> cls) {
        return fragment(a, cls).getView();
    }

    /** The screen {@code from} started for a result, opened with its intent. */
    private static Activity opened(Activity from, ShadowActivity.IntentForResult[] out) {
        // getNextStartedActivityForResult removes the record it returns, so each start can be
        // opened only once. The record goes into out[0] because answer needs the same request
        // intent to route the result.
        ShadowActivity.IntentForResult r = Shadows.shadowOf(from).getNextStartedActivityForResult();
        out[0] = r;
        try {
            // The class is taken by name from the intent's component, so the child runs as its
            // real screen class with the extras the parent put in.
            return launch(Class.forName(r.intent.getComponent().getClassName()).asSubclass(Activity.class), r.intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the result {@code done} set back to the screen that started it. */
    private static void answer(Activity from, ShadowActivity.IntentForResult started, Activity done) {
        // receiveResult looks up the request code registered for started.intent and calls the
        // parent's onActivityResult with the child's result code and data. settle then lets the
        // parent act on it.
        Shadows.shadowOf(from).receiveResult(started.intent, Shadows.shadowOf(done).getResultCode(), Shadows.shadowOf(done).getResultIntent());
        settle();
    }

    /**
     * The right-hand view of the title bar tb_t is read by reflection from its "mRightView" field.
     * On these screens clicking it submits, which triggers the validation toasts checked below.
     */
    private static void right(Activity a) {
        click(field(a.findViewById(R.id.tb_t), "mRightView"));
    }

    @Test
    public void addAuntInFourSteps() throws Exception {
        loginAdmin();
        AuntsFragment f = auntTab();
        click(f.getView().findViewById(R.id.iv_add));
        click(latestDialog().findViewById(R.id.tv_create_user));
        AddHouseKeeperActivity a = (AddHouseKeeperActivity) next(f.getActivity());
        // With an empty form, save is disabled.
        assertFalse(a.findViewById(R.id.btn_save).isEnabled());
        TabLayout tabs = a.findViewById(R.id.tl_tab);
        // A raw ACTION_DOWN on tab 2 tries to jump ahead. Before the basic information is saved
        // this is refused with a toast and the tab stays put.
        tabs.getTabAt(2).view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("请先保存基本信息", ShadowToast.getTextOfLatestToast());

        // the ID photo is read by the server: its fields fill the form
        String name = "周" + uniq();
        String id = idcard();
        // The photo file's contents are a JSON object with name, num, sex and nationality. The
        // test server returns these as the recognised fields of the photo.
        File photo = file(".jpg", "{\"name\":\"" + name + "\",\"num\":\"" + id + "\",\"sex\":\"女\",\"nationality\":\"汉\"}");
        click(a.findViewById(R.id.iv_sfz));
        // Answers the picker that iv_sfz started with RESULT_OK and the chosen media, packed the
        // way PictureSelector returns results.
        Shadows.shadowOf(a).receiveResult(Shadows.shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(media(photo)));
        await(() -> name.equals(text(a, R.id.cet_name)));
        assertEquals(id, text(a, R.id.cet_sfz_code));
        // The five derived labels are compared as one joined string. Each field is the empty
        // string if unset, so a missing label shifts the text and fails the comparison.
        assertEquals("四川女汉族牛双鱼座", text(a, R.id.tv_jg) + text(a, R.id.tv_sex) + text(a, R.id.tv_mz) + text(a, R.id.tv_sx) + text(a, R.id.tv_xz));

        // a duplicate ID card, then a duplicate phone: refused, told from the server's payload
        click(row(a.findViewById(R.id.rv_wt_list), 0));
        click(a.findViewById(R.id.tv_salary));
        pick(2);
        // With this ID number the server refuses the save. The next attempt restores the unique ID
        // and uses a phone the server already has, so the two refusals come one at a time.
        type(a.getWindow().getDecorView(), R.id.cet_sfz_code, "510104197803152345");
        type(a.getWindow().getDecorView(), R.id.cet_phone, mobile());
        click(a.findViewById(R.id.btn_save));
        await(() -> "身份证号码重复".equals(ShadowToast.getTextOfLatestToast()));
        type(a.getWindow().getDecorView(), R.id.cet_sfz_code, id);
        type(a.getWindow().getDecorView(), R.id.cet_phone, "13900000001");
        click(a.findViewById(R.id.btn_save));
        await(() -> "手机号码重复".equals(ShadowToast.getTextOfLatestToast()));
        type(a.getWindow().getDecorView(), R.id.cet_phone, mobile());
        click(a.findViewById(R.id.btn_save));
        // Only a successful save moves the form on, to tab 1.
        await(() -> tabs.getSelectedTabPosition() == 1);

        // steps 2-4: education and height, skills, a certificate photo, a life photo and a video
        View other = step(a, HKOtherInfoFragment.class);
        // Row 4 of the education list plus height 160 later show on the aunt's list row as "大专 |
        // 160cm".
        click(row(other.findViewById(R.id.rv_xl_list), 4));
        type(other, R.id.cet_height, "160");
        click(other.findViewById(R.id.btn_next));
        assertEquals(2, tabs.getSelectedTabPosition());
        // The skills step is passed with tv_next without choosing anything.
        click(a.findViewById(R.id.tv_next));
        assertEquals(3, tabs.getSelectedTabPosition());
        View media = step(a, HKImageAndVideoFragment.class);
        addMedia(media);
        click(media.findViewById(R.id.btn_save));
        await(a::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        RecyclerView mine = list(auntTab(), 0);
        View row = row(mine, rowOf(mine, name));
        assertTrue(text(row, R.id.tv_info).contains("大专 | 160cm"));
        // Once a certificate photo is saved, the row's certificate icon is built from ic_zs_y.
        assertEquals(R.mipmap.ic_zs_y, Shadows.shadowOf(((android.widget.ImageView) row.findViewById(R.id.iv_zs)).getDrawable()).getCreatedFromResId());
    }

    /** Step 4: one certificate photo, one life photo and one video from the gallery. */
    static void addMedia(View media) throws Exception {
        // Row 0 of each list is where a new item is added. After one pick each list holds the item
        // plus that row, so the wait below expects 2 in every list.
        galleryPick(row(media.findViewById(R.id.rv_zs_list), 0), file(".jpg", "certificate"));
        galleryPick(row(media.findViewById(R.id.rv_cy_list), 0), file(".jpg", "life"));
        galleryPick(row(media.findViewById(R.id.rv_video_list), 0), file(".mp4", "video"));
        await(() -> count(media.findViewById(R.id.rv_zs_list)) == 2 && count(media.findViewById(R.id.rv_cy_list)) == 2
                && count(media.findViewById(R.id.rv_video_list)) == 2);
    }

    @Test
    public void workExperienceAddEditDelete() {
        loginAdmin();
        AddHouseKeeperActivity a = addAunt("吴" + uniq(), mobile(), idcard(), false);
        View other = step(a, HKOtherInfoFragment.class);
        // One holder is reused for add, edit and delete. Each opened call overwrites it with the
        // current request.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        click(other.findViewById(R.id.tv_add_work_ex));
        Activity exp = opened(a, started);
        assertEquals(AddWorkExperienceActivity.class, exp.getClass());
        // Submitting at each stage shows which check comes next: city, then service content, then
        // time period, then work content. Each toast appears only after the earlier field is
        // filled.
        right(exp);
        assertEquals("您还未填写工作城市", ShadowToast.getTextOfLatestToast());
        type(exp.getWindow().getDecorView(), R.id.cet_city, "深圳");
        right(exp);
        assertEquals("您还未选择服务内容", ShadowToast.getTextOfLatestToast());
        click(exp.findViewById(R.id.tv_fwnr));
        pick(1);
        right(exp);
        assertEquals("您还未选择工作时间段", ShadowToast.getTextOfLatestToast());
        click(exp.findViewById(R.id.tv_time));
        pick(5, 2);
        right(exp);
        assertEquals("您还未填写工作内容", ShadowToast.getTextOfLatestToast());
        type(exp.getWindow().getDecorView(), R.id.cet_content, "带两岁宝宝");
        right(exp);
        // The finished result adds one row whose title includes the city, as "在深圳做".
        answer(a, started[0], exp);
        RecyclerView list = other.findViewById(R.id.rv_jl_list);
        assertEquals(1, count(list));
        assertTrue(text(row(list, 0), R.id.tv_title).contains("在深圳做"));

        // Clicking the row reopens the screen with that entry. Changing the city to 广州 then
        // replaces the row instead of adding one, so the count stays 1.
        click(row(list, 0));
        exp = opened(a, started);
        type(exp.getWindow().getDecorView(), R.id.cet_city, "广州");
        right(exp);
        answer(a, started[0], exp);
        assertTrue(text(row(list, 0), R.id.tv_title).contains("在广州做"));

        click(row(list, 0));
        exp = opened(a, started);
        // tv_delete ends the screen with a result that removes the row, leaving the list empty.
        click(exp.findViewById(R.id.tv_delete));
        answer(a, started[0], exp);
        assertEquals(0, count(list));
    }

    @Test
    public void mapAddressReturnsToForm() {
        loginAdmin();
        AddHouseKeeperActivity a = addAunt("郑" + uniq(), mobile(), idcard(), true);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // There are two nested starts: the form opens the map, and the map opens the tips search.
        // Each answer must use its own request.
        ShadowActivity.IntentForResult[] toMap = new ShadowActivity.IntentForResult[1];
        ShadowActivity.IntentForResult[] toTips = new ShadowActivity.IntentForResult[1];
        View other = step(a, HKOtherInfoFragment.class);
        click(other.findViewById(R.id.tv_address));
        Activity map = opened(a, toMap);
        assertEquals(MapLocationActivity.class, map.getClass());
        click(map.findViewById(R.id.ll_search));
        Activity tips = opened(map, toTips);
        assertEquals(InputTipsActivity.class, tips.getClass());
        type(tips.getWindow().getDecorView(), R.id.cet_search, "武林广场");
        click(tips.findViewById(R.id.tv_search));
        RecyclerView found = tips.findViewById(R.id.rv_list);
        await(() -> count(found) > 0);
        click(row(found, 0));
        // The tip goes back to the map before its confirm button is clicked, so the map's result
        // carries the chosen place.
        answer(map, toTips[0], tips);
        click(map.findViewById(R.id.btn_confirm));
        answer(a, toMap[0], map);
        // The title is read from the map's result extra "poiItem". The form's address field must
        // show exactly that text.
        String picked = ((com.amap.api.services.core.PoiItem) Shadows.shadowOf(map).getResultIntent().getParcelableExtra("poiItem")).getTitle();
        assertTrue(picked.contains("武林广场"));
        assertEquals(picked, text(other, R.id.tv_address));
    }

    @Test
    public void deletingCertificatePhotoRemovesItFromTheSavedAunt() throws Exception {
        loginAdmin();
        AddHouseKeeperActivity a = addAunt("冯" + uniq(), mobile(), idcard(), false);
        // Kept so the resume can be opened for this aunt after the form is closed.
        String auntId = auntId(a);
        ((TabLayout) a.findViewById(R.id.tl_tab)).getTabAt(3).select();
        settle();
        View media = step(a, HKImageAndVideoFragment.class);
        addMedia(media);
        RecyclerView certs = media.findViewById(R.id.rv_zs_list);
        // After addMedia the certificate list holds one photo and the add row at index 1. A second
        // pick there brings the count to 3.
        galleryPick(row(certs, 1), file(".jpg", "certificate 2"));
        await(() -> count(certs) == 3);
        click(row(certs, 0).findViewById(R.id.iv_del));
        assertEquals("确定删除照片？", text(latestDialog().getWindow().getDecorView(), R.id.tv_message_message));
        confirmDialog();
        // Confirming removes the first photo: 3 rows become 2, one photo plus the add row.
        assertEquals(2, count(certs));
        assertNotEquals(View.VISIBLE, row(certs, 0).findViewById(R.id.iv_video).getVisibility());
        click(media.findViewById(R.id.btn_save));
        await(a::isFinishing);

        // The resume reloads the saved aunt by its id. Of the two certificates added, one was
        // deleted before saving, so the trains list shows 1.
        Intent cv = new Intent(a, CurriculumVitaeActivity.class).putExtra("auntId", auntId);
        CurriculumVitaeActivity resume = launch(CurriculumVitaeActivity.class, cv);
        RecyclerView life = resume.findViewById(R.id.rv_cy_list);
        await(() -> count(life) == 1);
        assertEquals(1, count(resume.findViewById(R.id.rv_trains_list)));
    }
}
