// Stand-in for XXPermissions' OnPermission (com.hjq:xxpermissions, old API), which no registry serves.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /** @param all whether every requested permission was granted */
    void hasPermission(List<String> granted, boolean all);

    /** @param quick whether a denied permission is denied for good (the system won't ask again) */
    void noPermission(List<String> denied, boolean quick);
}
