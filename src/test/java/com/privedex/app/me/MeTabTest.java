package com.privedex.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.privedex.app.R;
import com.privedex.app.ServerTestBase;
import com.privedex.app.ui.activity.MainActivity;
import com.privedex.app.ui.fragment.NewMeFragment;

import org.junit.Test;
import org.robolectric.Shadows;

public class MeTabTest extends ServerTestBase {

    MainActivity main;
    NewMeFragment me;

    /** Opens the main screen and shows the 我的 tab; waits for the profile. */
    void openMeTab() {
        main = launch(MainActivity.class, new Intent());
        ((ViewPager) main.findViewById(R.id.vp_home_pager)).setCurrentItem(4);
        settle();
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewMeFragment) {
                me = (NewMeFragment) f;
            }
        }
        waitUntil(() -> text(R.id.tv_name).length() > 0);
    }

    View view(int id) {
        return me.getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    static View item(RecyclerView rv, int position) {
        if (rv.findViewHolderForAdapterPosition(position) == null) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            rv.layout(0, 0, rv.getMeasuredWidth(), rv.getMeasuredHeight());
        }
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void meTabShowsProfileAndServerMenu() {
        loginAdmin();
        openMeTab();
        assertEquals("王老师", text(R.id.tv_name));
        assertEquals("安心家政服务有限公司-管理员", text(R.id.tv_company));
        RecyclerView menu = (RecyclerView) view(R.id.rv_menu);
        waitUntil(() -> menu.getAdapter().getItemCount() > 0);
        assertEquals(7, menu.getAdapter().getItemCount());
        assertNotNull(findByText(item(menu, 0).getRootView(), "联系客服"));
        assertNull(findByText(menu, "电子合同"));
    }
}
