/*
 * Exercises the aunt tab's lists: the two server-provided pages 我的阿姨 and 公司阿姨, the chips and
 * filter popups, paging ten rows at a time, search by name or phone, and what happens when a page
 * request fails. The filter popups are read by reflection from AuntsFragment fields, and each
 * filter's effect is checked by waiting on the list's row count. Tests that page need more than
 * ten rows, so they first add ten or eleven public aunts through addAunt and finish each form. The
 * failure tests use server.failNext to make the next aunt-list request fail with "网络异常".
 */
package com.privedex.app.aunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.privedex.app.R;
import com.privedex.app.http.RequestApi;
import com.privedex.app.ui.activity.CurriculumVitaeActivity;
import com.privedex.app.ui.activity.MainActivity;
import com.privedex.app.ui.activity.SearchHouseKeeperActivity;
import com.privedex.app.ui.fragment.AuntsFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import razerdp.basepopup.BasePopupWindow;

public class AuntListTest extends AuntSteps {

    /**
     * An active filter turns its label this colour, so the tests compare a label's current text
     * colour with it.
     */
    private static int accent(View v) {
        return v.getResources().getColor(R.color.colorAccent);
    }

    /**
     * item counts from the first selectable entry. tv_ok applies the choice and closes the popup.
     */
    private static void choose(BasePopupWindow popup, int item) {
        RecyclerView rv = popup.getContentView().findViewById(R.id.rv_select_list);
        click(row(rv, item + 1)); // the popup list has a header row
        click(popup.getContentView().findViewById(R.id.tv_ok));
    }

    @Test
    public void auntTabShowsServerTabsChipsFiltersAndRows() {
        loginAdmin();
        AuntsFragment f = auntTab();
        View root = f.getView();
        assertNotNull(findByText(root, "我的阿姨"));
        assertNotNull(findByText(root, "公司阿姨"));
        RecyclerView chips = root.findViewById(R.id.rv_type_list);
        // Five of the seven chips are checked by label below.
        assertEquals(7, chips.getAdapter().getItemCount());
        for (String label : new String[]{"服务", "年龄", "籍贯", "学历", "更多"}) {
            assertNotNull(label, findByText(root, label));
        }
        RecyclerView mine = list(f, 0);

        // a service-type chip, then 学历 初中 from its popup: labels turn accent, the list keeps only matching aunts
        click(row(chips, 0));
        TextView type = root.findViewById(R.id.tv_type);
        assertEquals("保姆", type.getText().toString());
        assertEquals(accent(type), type.getCurrentTextColor());
        click(root.findViewById(R.id.ll_xl));
        later(400);
        // Index 2 of the education popup sets the label to "初中".
        choose(field(f, "xlPopup"), 2);
        TextView xl = root.findViewById(R.id.tv_xl);
        assertEquals("初中", xl.getText().toString());
        assertEquals(accent(xl), xl.getCurrentTextColor());
        // The service chip and the education filter apply together, leaving one aunt whose row
        // mentions both "初中" and "保姆".
        await(() -> count(mine) == 1);
        assertTrue(text(row(mine, 0), R.id.tv_info).contains("初中"));
        assertTrue(text(row(mine, 0), R.id.tv_content).contains("保姆"));
        // "张秀兰" is an aunt the server already holds. Her row has no lock or pin icon, and her
        // certificate icon is ic_zs_n.
        View zhang = row(mine, rowOf(mine, "张秀兰"));
        assertEquals("找工作", text(zhang, R.id.tv_status));
        assertEquals(View.GONE, zhang.findViewById(R.id.iv_lock).getVisibility());
        assertEquals(View.GONE, zhang.findViewById(R.id.iv_top).getVisibility());
        assertEquals(R.mipmap.ic_zs_n, Shadows.shadowOf(((ImageView) zhang.findViewById(R.id.iv_zs)).getDrawable()).getCreatedFromResId());

        // 更多: 性别 男 leaves nobody; 清空 brings the 初中 nanny back
        click(root.findViewById(R.id.ll_more));
        later(400);
        BasePopupWindow more = field(f, "morePopup");
        RecyclerView groups = more.getContentView().findViewById(R.id.rv_select_list);
        // Option 2 in group row 1 of the 更多 popup, taken from that group's own nested list.
        click(row(row(groups, 1).findViewById(R.id.rv_multi_list), 2));
        click(more.getContentView().findViewById(R.id.tv_ok));
        TextView moreLabel = root.findViewById(R.id.tv_more);
        assertEquals(accent(moreLabel), moreLabel.getCurrentTextColor());
        await(() -> count(mine) == 0);
        click(more.getContentView().findViewById(R.id.tv_clear));
        // After 清空 the service and education filters still apply, so the nanny is again the only
        // row, at index 0.
        await(() -> rowOf(mine, "张秀兰") == 0);
    }

    @Test
    public void companyListLoadsTenAtATime() {
        loginAdmin();
        // Passing true adds public aunts, which appear on the company page. With ten more, the
        // first page is full.
        for (int i = 0; i < 10; i++) {
            addAunt("页" + uniq(), mobile(), idcard(), true).finish();
        }
        AuntsFragment f = auntTab();
        ((ViewPager) f.getView().findViewById(R.id.vp_pager)).setCurrentItem(1);
        RecyclerView company = list(f, 1);
        // A page holds 10 rows, so any count above 10 below comes from the next page.
        await(() -> count(company) == 10);
        SmartRefreshLayout more = pages(f).get(1).getView().findViewById(R.id.srl_refresh);
        // Load-more must be enabled on the company page, read by reflection from the refresh
        // layout's "mEnableLoadMore" field.
        assertTrue((Boolean) field(more, "mEnableLoadMore"));
        more.autoLoadMore();
        later(1000);
        await(() -> count(company) > 10);
    }

    @Test
    public void searchByNameOrPhone() {
        loginAdmin();
        AuntsFragment f = auntTab();
        click(f.getView().findViewById(R.id.tv_search));
        Activity search = next(f.getActivity());
        assertEquals(SearchHouseKeeperActivity.class, search.getClass());
        // An empty search is refused with a toast before any request.
        click(search.findViewById(R.id.tv_search));
        assertEquals("您还未输入姓名或手机号", ShadowToast.getTextOfLatestToast());

        ((TextView) search.findViewById(R.id.cet_search)).setText("13900000001");
        click(search.findViewById(R.id.tv_search));
        RecyclerView rv = search.findViewById(R.id.rv_list);
        await(() -> count(rv) == 1);
        assertEquals("张秀兰", text(row(rv, 0), R.id.tv_name));
        click(row(rv, 0));
        assertEquals(CurriculumVitaeActivity.class.getName(),
                Shadows.shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    // page 2 fails: the load-more ends and a second one loads it; the pages come back when the screen is recreated
    @Test
    public void failedPageTwoCanBeLoadedAgainAndPagesSurviveRecreate() {
        loginAdmin();
        for (int i = 0; i < 10; i++) {
            addAunt("重" + uniq(), mobile(), idcard(), true).finish();
        }
        // The main screen is built through a controller so it can be recreated and torn down at
        // the end.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) main.get().findViewById(R.id.vp_home_pager)).setCurrentItem(1);
        settle();
        AuntsFragment f = fragment(main.get(), AuntsFragment.class);
        // The aunt tab creates its pages only after it is shown, so the wait covers both the page
        // count and the first rows.
        await(() -> pages(f).size() > 1 && count(list(f, 0)) > 0);
        ((ViewPager) f.getView().findViewById(R.id.vp_pager)).setCurrentItem(1);
        await(() -> count(list(f, 1)) == 10);
        SmartRefreshLayout more = pages(f).get(1).getView().findViewById(R.id.srl_refresh);
        // Only the next request to the list URL fails; the retry below goes through.
        server.failNext("api/aunt/list", "网络异常");
        more.autoLoadMore();
        later(1000);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        later(1000);
        more.autoLoadMore();
        later(1000);
        await(() -> count(list(f, 1)) > 10);

        // Recreation builds a new AuntsFragment, looked up again below. Its company page must load
        // again to its first 10 rows.
        main.recreate();
        settle();
        AuntsFragment again = fragment(main.get(), AuntsFragment.class);
        await(() -> pages(again).size() > 1 && list(again, 1).getAdapter() != null && count(list(again, 1)) == 10);
        main.pause().stop().destroy();
    }

    @Test
    public void searchLoadMoreThatFailsStopsLoading() {
        loginAdmin();
        String key = "翻" + uniq();
        // Eleven aunts share the key, so the search fills one page of 10 and leaves one for
        // load-more.
        for (int i = 0; i < 11; i++) {
            addAunt(key + i, mobile(), idcard(), true).finish();
        }
        Activity search = launch(SearchHouseKeeperActivity.class, new Intent());
        ((TextView) search.findViewById(R.id.cet_search)).setText(key);
        click(search.findViewById(R.id.tv_search));
        await(() -> count(search.findViewById(R.id.rv_list)) == 10);
        SmartRefreshLayout more = search.findViewById(R.id.srl_refresh);
        server.failNext(RequestApi.getAuntListUrl(), "网络异常");
        more.autoLoadMore();
        later(2000);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        later(1000);
        assertEquals(RefreshState.None, more.getState()); // the footer stops, 加载更多 can be tried again
    }
}
