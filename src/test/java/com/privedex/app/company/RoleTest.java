/*
 * Exercises the role list, which starts with five rows, the per-row dialog and the permission tree
 * it leads to. Rows and tree entries are tapped by fixed position, so the steps depend on their
 * order: the delete leaves four rows before row 1 is opened, and tree positions shift as groups
 * open and close.
 */
package com.privedex.app.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.privedex.app.R;
import com.privedex.app.ui.activity.CreateRoleActivity;
import com.privedex.app.ui.activity.HighPermissionActivity;
import com.privedex.app.ui.activity.PermissionSettingActivity;
import com.privedex.app.ui.activity.RoleManageActivity;

import org.junit.Test;

/** J54 roles and permissions: placeholder rows, the role dialog, the permission tree, empty screens. */
public class RoleTest extends CompanyBase {

    @Test
    public void roleRowsDialogPermissionTreeAndEmptyScreens() {
        loginAdmin();
        Activity roles = open(settings(), R.id.ll_role_manage);
        assertEquals(RoleManageActivity.class, roles.getClass());
        RecyclerView rv = roles.findViewById(R.id.rv_list);
        assertEquals(5, rv.getAdapter().getItemCount());

        // Clears screens started so far, so the null check below sees only what the edit row
        // starts.
        drain(roles);
        clickRow(rv, 0);
        clickInDialog("编辑角色"); // no handler: nothing opens
        assertNull(next(roles));
        clickRow(rv, 4);
        clickInDialog("删除角色");
        // The delete row takes the count from 5 to 4 with no further confirmation.
        assertEquals(4, rv.getAdapter().getItemCount());

        clickRow(rv, 1);
        clickInDialog("权限设置");
        Activity perm = next(roles);
        assertEquals(PermissionSettingActivity.class, perm.getClass());
        RecyclerView tree = perm.findViewById(R.id.rv_list);
        assertEquals(3 + 6, tree.getAdapter().getItemCount()); // 第一级 0 opened with its six 第二级 rows
        assertEquals(1, tree.getAdapter().getItemViewType(0));
        assertEquals(2, tree.getAdapter().getItemViewType(1));
        // With group 0 open, its header is at 0, its six children at 1 to 6 and the other headers
        // at 7 and 8, so 8 is group 2, whose six rows make 15.
        clickRow(tree, 8); // 第一级 2 opens
        assertEquals(3 + 12, tree.getAdapter().getItemCount());
        clickRow(tree, 0); // 第一级 0 closes
        assertEquals(3 + 6, tree.getAdapter().getItemCount());
        // With group 0 closed and group 2 open, the headers sit at 0 to 2, so 3 is group 2's first
        // second-level row.
        clickRow(tree, 3);
        assertEquals(HighPermissionActivity.class, next(perm).getClass());

        click(roles, "新建");
        assertEquals(CreateRoleActivity.class, next(roles).getClass());
    }
}
