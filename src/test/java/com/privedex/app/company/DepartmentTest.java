/*
 * Drives the department screen end to end against the test server. The tree is read from the node
 * adapter's data, a tapped node opens its action dialog, and the chosen dialog row starts a create
 * or edit screen whose save makes the tree reload. Each step waits for the toast and then for the
 * tree to show the change, so steps run in order and later ones find nodes by the names earlier
 * ones made. Names carry a random suffix from uniq so reruns on the same server data don't
 * collide, and both tests delete the nodes they add.
 */
package com.privedex.app.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.privedex.app.R;
import com.privedex.app.http.bean.DepartmentBean;
import com.privedex.app.ui.activity.CreateBranchCompanyActivity;
import com.privedex.app.ui.activity.CreateDepartmentActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** J50 department tree. */
public class DepartmentTest extends CompanyBase {

    /**
     * Reads names from the nodes the adapter currently holds rather than from laid-out rows, so
     * the result does not depend on layout; each node is cast to DepartmentBean, so a node of
     * another type would throw.
     */
    static List<String> names(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (BaseNode n : ((BaseNodeAdapter) rv.getAdapter()).getData()) {
            out.add(((DepartmentBean) n).getDptName());
        }
        return out;
    }

    /**
     * Waits until the root company node has loaded so callers can index rows by name at once; the
     * same list view is returned so later waits poll its adapter as it reloads.
     */
    static RecyclerView tree(Activity dm) {
        RecyclerView rv = dm.findViewById(R.id.rv_list);
        waitUntil(() -> names(rv).contains("安心家政"));
        return rv;
    }

    /** Taps the node named {@code node} and the dialog row {@code action}. */
    static void act(RecyclerView rv, String node, String action) {
        // indexOf gives -1 for a name not in the tree, and clickRow then finds no view holder, so
        // callers may only name nodes already shown.
        clickRow(rv, names(rv).indexOf(node));
        clickInDialog(action);
    }

    static int visibility(int id) {
        // Reads from the dialog shown most recently, so it must follow the clickRow that opened
        // that node's dialog.
        return latestDialog().findViewById(id).getVisibility();
    }

    @Test
    public void addBranchAndSubDepartmentEditAndDeleteReloadTheTree() {
        loginAdmin();
        Activity dm = open(settings(), R.id.ll_bm_manage);
        RecyclerView rv = tree(dm);
        String branch = "分公司" + uniq(), dept = "部门" + uniq(), renamed = "改名" + uniq();

        act(rv, "安心家政", "新建分公司");
        // next(dm) takes the screen the dialog row started, and its parent label must name the
        // node that was tapped.
        Activity b = next(dm);
        assertEquals(CreateBranchCompanyActivity.class, b.getClass());
        assertEquals("安心家政", text(b, R.id.tv_sj_name));
        type(b, R.id.cet_name, branch);
        type(b, R.id.cet_address, "天城路1号");
        click(b, "保存");
        expectToast("新建分公司成功");
        // Saving goes back to the department screen, which reloads; waiting on the name keeps the
        // next act from indexing the tree before the reload lands.
        waitUntil(() -> names(rv).contains(branch));

        act(rv, branch, "新建部门");
        Activity d = next(dm);
        assertEquals(CreateDepartmentActivity.class, d.getClass());
        assertEquals(branch, text(d, R.id.tv_sj_name));
        type(d, R.id.cet_name, dept);
        click(d, "保存");
        expectToast("新建部门成功");
        waitUntil(() -> names(rv).contains(dept));
        // The view type equals the node's depth, as the second test shows: the root's children are
        // level 2, so a department under the new branch is 3.
        assertEquals(3, rv.getAdapter().getItemViewType(names(rv).indexOf(dept)));

        act(rv, dept, "编辑");
        Activity e = next(dm);
        assertEquals(dept, text(e, R.id.cet_name));
        // The edit form of an existing department hides the parent row.
        assertEquals(View.GONE, e.findViewById(R.id.ll_p_name).getVisibility());
        type(e, R.id.cet_name, renamed);
        click(e, "保存");
        expectToast("编辑部门成功");
        // Both conditions are needed, since the tree must show the new name and also drop the old
        // one.
        waitUntil(() -> names(rv).contains(renamed) && !names(rv).contains(dept));

        act(rv, branch, "编辑");
        Activity eb = next(dm);
        assertEquals(CreateBranchCompanyActivity.class, eb.getClass());
        assertEquals(branch, text(eb, R.id.cet_name));
        // Saving with the name unchanged still goes through the edit request and its own toast.
        click(eb, "保存");
        expectToast("编辑分公司成功");

        // The department goes before its branch because a node with children is refused, as the
        // second test shows.
        act(rv, renamed, "删除");
        expectToast("删除成功");
        assertFalse(names(rv).contains(renamed));

        // A new settings and department screen loads the tree from the server again, so the checks
        // show what was stored, and the branch is then removed.
        RecyclerView again = tree(open(settings(), R.id.ll_bm_manage));
        assertTrue(names(again).contains(branch));
        assertFalse(names(again).contains(renamed));
        act(again, branch, "删除");
        expectToast("删除成功");
        assertFalse(names(again).contains(branch));
    }

    @Test
    public void sixLevelsShowTheirOwnRowsDialogsFollowTheLevelAndRefusalsAreShown() {
        loginAdmin();
        Activity dm = open(settings(), R.id.ll_bm_manage);
        RecyclerView rv = tree(dm);
        String sfx = uniq();

        clickRow(rv, 0); // the company itself: only create rows
        assertEquals(View.GONE, visibility(R.id.tv_delete));
        assertEquals(View.GONE, visibility(R.id.tv_revise));
        assertEquals(View.VISIBLE, visibility(R.id.tv_create_company));
        // Saving the branch form empty shows the name prompt; this form is not used again.
        clickInDialog("新建分公司");
        Activity b = next(dm);
        click(b, "保存");
        expectToast("请输入分公司名称");

        String parent = "安心家政";
        // Builds a chain of five departments, each the parent of the next, and checks each row's
        // view type equals its level, from 2 under the root down to 6.
        for (int level = 2; level <= 6; level++) {
            act(rv, parent, "新建部门");
            Activity d = next(dm);
            // Only the first form is also saved empty, to see the department-name prompt.
            if (level == 2) {
                click(d, "保存");
                expectToast("请输入部门名称");
            }
            // One suffix for all five levels lets the loops below find and delete them by level
            // number.
            String name = "L" + level + "-" + sfx;
            type(d, R.id.cet_name, name);
            click(d, "保存");
            expectToast("新建部门成功");
            waitUntil(() -> names(rv).contains(name));
            assertEquals(level, rv.getAdapter().getItemViewType(names(rv).indexOf(name)));
            parent = name;
        }
        clickRow(rv, names(rv).indexOf("L6-" + sfx)); // the last level: no further department
        assertEquals(View.GONE, visibility(R.id.tv_create_department));
        assertEquals(View.VISIBLE, visibility(R.id.tv_delete));
        // Cancel closes the dialog without acting, so the next tap opens a fresh one.
        clickInDialog("取消");

        // L2 still has children below it, so the server refuses it; a seeded department with
        // members is then refused with its own message.
        act(rv, "L2-" + sfx, "删除");
        expectToast("请先删除下级部门");
        act(rv, "销售部", "删除");
        expectToast("该部门下还有成员，不能删除");
        // Deleting from the deepest level upward means each node has no children left when its
        // turn comes.
        for (int level = 6; level >= 2; level--) {
            act(rv, "L" + level + "-" + sfx, "删除");
            expectToast("删除成功");
        }
        // A fresh screen confirms the chain is gone from the server.
        assertFalse(names(tree(open(settings(), R.id.ll_bm_manage))).contains("L2-" + sfx));
    }
}
