// Stand-in for XXPermissions (com.hjq:xxpermissions, old API with OnPermission), which no registry serves: only the
// members this app calls, over the platform's runtime permissions. Permissions already granted are reported at
// once; the others are asked for through the activity's ActivityResultRegistry and reported when it answers.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class XXPermissions {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final Activity activity;
    private final LinkedHashSet<String> permissions = new LinkedHashSet<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public void request(OnPermission callback) {
        List<String> all = new ArrayList<>(permissions);
        List<String> missing = new ArrayList<>();
        for (String name : all) {
            // Every name, special ones included, is checked here as a plain runtime permission,
            // unlike XXPermissions, which checks permissions such as SYSTEM_ALERT_WINDOW or
            // REQUEST_INSTALL_PACKAGES through their own platform queries and requests them
            // through their settings pages.
            if (ContextCompat.checkSelfPermission(activity, name) != PackageManager.PERMISSION_GRANTED) {
                missing.add(name);
            }
        }
        if (missing.isEmpty()) {
            callback.hasPermission(all, true);
            return;
        }
        if (!(activity instanceof ComponentActivity)) {
            // Only a ComponentActivity hands an answer back: the missing ones count as denied, not for good.
            callback.noPermission(missing, false);
            return;
        }
        AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
        launcher.set(((ComponentActivity) activity).getActivityResultRegistry().register(
                "XXPermissions#" + NEXT_KEY.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher.get().unregister();
                    List<String> denied = new ArrayList<>();
                    for (String name : all) {
                        if (ContextCompat.checkSelfPermission(activity, name) != PackageManager.PERMISSION_GRANTED
                                && !Boolean.TRUE.equals(result.get(name))) {
                            denied.add(name);
                        }
                    }
                    report(callback, all, denied);
                }));
        launcher.get().launch(missing.toArray(new String[0]));
    }

    /** As XXPermissions did: the denied ones first (quick = one is denied for good), then the granted part. */
    private void report(OnPermission callback, List<String> all, List<String> denied) {
        List<String> granted = new ArrayList<>(all);
        granted.removeAll(denied);
        if (denied.isEmpty()) {
            callback.hasPermission(granted, true);
            return;
        }
        boolean quick = false;
        for (String name : denied) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, name)) {
                quick = true;
            }
        }
        callback.noPermission(denied, quick);
        if (!granted.isEmpty()) {
            callback.hasPermission(granted, false);
        }
    }

    public static void gotoPermissionSettings(Context context) {
        gotoPermissionSettings(context, false);
    }

    public static void gotoPermissionSettings(Context context, boolean newTask) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
