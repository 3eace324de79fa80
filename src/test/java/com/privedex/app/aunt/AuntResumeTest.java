/*
 * Opens aunt resumes from the aunt tab and checks what they show and what their menu allows under
 * the admin and teacher logins. The resume helper waits for the named row, opens it and waits
 * until the resume shows that name. menu reaches views inside the popup held in the resume's
 * "cvMenuPopupWindow" field. Actions that change an aunt (status, pin, lock, edit) are checked
 * both on the resume and on the list rows. The teacher parts log in again and confirm what that
 * account is denied.
 */
package com.privedex.app.aunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.privedex.app.R;
import com.privedex.app.ui.activity.AddHouseKeeperActivity;
import com.privedex.app.ui.activity.CurriculumVitaeActivity;
import com.privedex.app.ui.activity.LockActivity;
import com.privedex.app.ui.activity.VideoPlayerActivity;
import com.privedex.app.ui.fragment.AuntsFragment;
import com.privedex.app.ui.fragment.HKImageAndVideoFragment;
import com.privedex.app.ui.fragment.HKOtherInfoFragment;
import com.privedex.app.ui.fragment.HKSkillsFragment;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cc.shinichi.library.view.ImagePreviewActivity;

public class AuntResumeTest extends AuntSteps {

    /**
     * The resource id the view's drawable was created from, so icons can be compared by resource.
     */
    private static int image(View v) {
        return Shadows.shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    /**
     * Takes and removes the next started-activity record, so each click is checked against its own
     * start.
     */
    private static String startedClass(Activity a) {
        return Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** The aunt tab, then the resume of the aunt named {@code name} on page {@code page}. */
    private static CurriculumVitaeActivity resume(AuntsFragment f, int page, String name) {
        RecyclerView rv = list(f, page);
        // Rows load from the server, so the click waits until the name is present. The final wait
        // ensures the resume's own data has loaded before callers assert on it.
        await(() -> rowOf(rv, name) >= 0);
        click(row(rv, rowOf(rv, name)));
        CurriculumVitaeActivity cv = (CurriculumVitaeActivity) next(f.getActivity());
        await(() -> name.equals(text(cv, R.id.tv_name)));
        return cv;
    }

    private static View menu(CurriculumVitaeActivity cv, int id) {
        return ((razerdp.basepopup.BasePopupWindow) field(cv, "cvMenuPopupWindow")).getContentView().findViewById(id);
    }

    @Test
    public void resumeShowsInfoSkillsPhotosAndVideos() throws Exception {
        loginAdmin();
        String name = "陈" + uniq();
        AddHouseKeeperActivity a = addAunt(name, mobile(), idcard(), false);
        TabLayout tabs = a.findViewById(R.id.tl_tab);
        tabs.getTabAt(2).select();
        settle();
        RecyclerView groups = fragment(a, HKSkillsFragment.class).getView().findViewById(R.id.rv_list);
        // The first option of skill group 0 and of group 3. The resume then shows a 烹饪技能 line with
        // "川菜".
        click(row(row(groups, 0).findViewById(R.id.rv_multi_list), 0));
        click(row(row(groups, 3).findViewById(R.id.rv_multi_list), 0));
        tabs.getTabAt(3).select();
        settle();
        View media = fragment(a, HKImageAndVideoFragment.class).getView();
        AuntFormTest.addMedia(media);
        click(media.findViewById(R.id.btn_save));
        await(a::isFinishing);

        CurriculumVitaeActivity cv = resume(auntTab(), 0, name);
        assertEquals(R.mipmap.ic_zgz, image(cv.findViewById(R.id.iv_statue)));
        assertEquals("保姆", text(cv, R.id.tv_service));
        // For a birth year of 1985 the age is Y-1985 or Y-1986 in year Y, depending on whether the
        // birthday has passed this year, so either prefix is accepted.
        assertTrue(text(cv, R.id.tv_experience).startsWith(java.time.Year.now().getValue() - 1985 - 1 + "岁")
                || text(cv, R.id.tv_experience).startsWith(java.time.Year.now().getValue() - 1985 + "岁"));
        RecyclerView info = cv.findViewById(R.id.rv_info_list);
        assertEquals(3, count(info)); // age, zodiac, experience
        assertEquals("健康证", text(cv, R.id.tv_certificate));
        assertEquals("烹饪技能：", text(cv.findViewById(R.id.ll_skill), R.id.tv_name));
        assertEquals("川菜", text(cv.findViewById(R.id.ll_skill), R.id.tv_skill));
        // addMedia adds one certificate, one life photo and one video, so each resume list shows
        // exactly one.
        assertEquals(1, count(cv.findViewById(R.id.rv_trains_list)));
        RecyclerView life = cv.findViewById(R.id.rv_cy_list);
        assertEquals(1, count(life));
        click(row(life, 0));
        assertEquals(ImagePreviewActivity.class.getName(), startedClass(cv));
        RecyclerView videos = cv.findViewById(R.id.rv_video_list);
        assertEquals(View.VISIBLE, videos.getVisibility());
        click(row(videos, 0));
        assertEquals(VideoPlayerActivity.class.getName(), startedClass(cv));
    }

    @Test
    public void statusAndPinFollowPermissionsAndRefreshLists() {
        loginAdmin();
        String name = "林" + uniq();
        // true makes the aunt public: she appears only on the company page, which is why the
        // resume is opened from page 1.
        addAunt(name, mobile(), idcard(), true);
        AuntsFragment f = auntTab();
        assertEquals(-1, rowOf(list(f, 0), name)); // a public aunt is no teacher's: not in 我的阿姨
        ((ViewPager) f.getView().findViewById(R.id.vp_pager)).setCurrentItem(1);
        CurriculumVitaeActivity cv = resume(f, 1, name);
        assertEquals(View.VISIBLE, cv.findViewById(R.id.iv_menu).getVisibility());
        // Status option 1 is confirmed by a toast and turns the resume icon to ic_msz; the list
        // row then reads "面试中".
        click(menu(cv, R.id.ll_statue));
        pick(1);
        assertEquals("状态修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.ic_msz, image(cv.findViewById(R.id.iv_statue)));
        click(menu(cv, R.id.ll_top));
        assertEquals("确定置顶显示该阿姨？", text(latestDialog().getWindow().getDecorView(), R.id.tv_message_message));
        confirmDialog();
        await(() -> "置顶成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, cv.findViewById(R.id.iv_top).getVisibility());
        assertEquals("取消置顶", text(menu(cv, R.id.tv_top), R.id.tv_top));
        RecyclerView all = list(f, 1);
        // Pinning moves the aunt to row 0 of the company list. The same wait confirms the list
        // also picked up the new status.
        await(() -> rowOf(all, name) == 0 && "面试中".equals(text(row(all, 0), R.id.tv_status)));
        assertEquals(View.VISIBLE, row(all, 0).findViewById(R.id.iv_top).getVisibility());
        // The same menu item now unpins. The row may move, so it is found again by name.
        click(menu(cv, R.id.ll_top));
        confirmDialog();
        await(() -> "取消置顶成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, cv.findViewById(R.id.iv_top).getVisibility());
        await(() -> row(all, rowOf(all, name)).findViewById(R.id.iv_top).getVisibility() == View.GONE);

        // a status other than 找工作 gates the company list for whoever lacks VIEW_AUNT_NO_STATE_1
        loginTeacher();
        AuntsFragment t = auntTab();
        ((ViewPager) t.getView().findViewById(R.id.vp_pager)).setCurrentItem(1);
        RecyclerView company = list(t, 1);
        await(() -> rowOf(company, name) >= 0);
        click(row(company, rowOf(company, name)));
        // For the teacher, opening this aunt from the company list is refused with a toast, and no
        // resume is expected.
        assertEquals("您没有操作权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockAndUnlockWithRemark() {
        loginAdmin();
        String name = "黄" + uniq();
        addAunt(name, mobile(), idcard(), false);
        AuntsFragment f = auntTab();
        CurriculumVitaeActivity cv = resume(f, 0, name);
        // Runs lock and then unlock with the same steps. Only the title, the success toast and the
        // expected icon visibility differ.
        for (boolean locking : new boolean[]{true, false}) {
            click(menu(cv, R.id.ll_locking));
            // The lock screen is launched by hand with the recorded intent, and its result is fed
            // back through that same record.
            ShadowActivity.IntentForResult started = Shadows.shadowOf(cv).getNextStartedActivityForResult();
            LockActivity lock = launch(LockActivity.class, started.intent);
            assertEquals(locking ? "锁定家政员" : "取消锁定", ((TextView) field(lock.findViewById(R.id.tb_t), "mTitleView")).getText().toString());
            click(field(lock.findViewById(R.id.tb_t), "mRightView"));
            // An empty remark is refused before any request.
            assertEquals("您还未填写备注", ShadowToast.getTextOfLatestToast());
            ((TextView) lock.findViewById(R.id.cet_remark)).setText("体检复查");
            click(field(lock.findViewById(R.id.tb_t), "mRightView"));
            await(lock::isFinishing);
            assertEquals(locking ? "锁定成功" : "取消锁定成功", ShadowToast.getTextOfLatestToast());
            Shadows.shadowOf(cv).receiveResult(started.intent, Shadows.shadowOf(lock).getResultCode(), Shadows.shadowOf(lock).getResultIntent());
            settle();
            int shown = locking ? View.VISIBLE : View.GONE;
            assertEquals(shown, cv.findViewById(R.id.iv_lock).getVisibility());
            RecyclerView mine = list(f, 0);
            // The 我的阿姨 row must show the same lock state as the resume once the list reloads.
            await(() -> row(mine, rowOf(mine, name)).findViewById(R.id.iv_lock).getVisibility() == shown);
        }
    }

    @Test
    public void editAunt() {
        loginAdmin();
        String name = "何" + uniq();
        addAunt(name, mobile(), idcard(), false);
        CurriculumVitaeActivity cv = resume(auntTab(), 0, name);
        click(menu(cv, R.id.ll_revise));
        AddHouseKeeperActivity edit = (AddHouseKeeperActivity) next(cv);
        assertEquals("编辑家政员", ((TextView) field(edit.findViewById(R.id.tb_t), "mTitleView")).getText().toString());
        // The edit form fills in from the server. Waiting for the button text and an editable name
        // ensures the loaded values are not typed over too early.
        await(() -> "下一步".equals(text(edit, R.id.btn_save)) && edit.findViewById(R.id.cet_name).isFocusable());
        String renamed = name + "改";
        ((TextView) edit.findViewById(R.id.cet_name)).setText(renamed);
        // On the first step btn_save moves the form on; the skills step is then passed with
        // tv_next.
        click(edit.findViewById(R.id.btn_save));
        View other = fragment(edit, HKOtherInfoFragment.class).getView();
        ((TextView) other.findViewById(R.id.cet_height)).setText("165");
        click(other.findViewById(R.id.btn_next));
        click(edit.findViewById(R.id.tv_next));
        click(fragment(edit, HKImageAndVideoFragment.class).getView().findViewById(R.id.btn_save));
        await(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        await(() -> renamed.equals(text(cv, R.id.tv_name)));
        RecyclerView info = cv.findViewById(R.id.rv_info_list);
        boolean height = false;
        // The height may sit in any info row, so every row is checked for "165cm".
        for (int i = 0; i < count(info); i++) {
            height |= "165cm".equals(text(row(info, i), R.id.tv_text));
        }
        assertTrue(height);

        // without EDIT_AUNT_UN_IDCARD name, phone and ID stay locked; the menu shows only what the teacher may do
        loginTeacher();
        // "刘桂芳" is an aunt the server already lists on the teacher's own page.
        CurriculumVitaeActivity own = resume(auntTab(), 0, "刘桂芳");
        assertEquals(View.GONE, menu(own, R.id.ll_top).getVisibility());
        assertEquals(View.GONE, menu(own, R.id.ll_locking).getVisibility());
        assertEquals(View.VISIBLE, menu(own, R.id.ll_statue).getVisibility());
        click(menu(own, R.id.ll_revise));
        AddHouseKeeperActivity locked = (AddHouseKeeperActivity) next(own);
        await(() -> "刘桂芳".equals(text(locked, R.id.cet_name)));
        // None of the three fields can take focus. Clicking the name shows the permission toast
        // instead.
        for (int id : new int[]{R.id.cet_name, R.id.cet_phone, R.id.cet_sfz_code}) {
            assertFalse(locked.findViewById(id).isFocusable());
        }
        click(locked.findViewById(R.id.cet_name));
        assertEquals("您没有操作权限", ShadowToast.getTextOfLatestToast());
    }
}
