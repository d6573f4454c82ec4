// Replacement of the media picker's PermissionUtils (not served): checks the permissions with
// ContextCompat.checkSelfPermission and, when one is missing, asks for them through the activity's
// result registry (which calls ActivityCompat.requestPermissions and hands back the answer). All
// granted: callback.onGranted(). Refused: a dialog with the reason offers the app's settings page,
// opened for result with request code 1025, which the screens' base classes handle on return.
package com.doris.media.picker.utils.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class PermissionUtils {
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    public interface PermissionCallback {
        void onGranted();
    }

    private PermissionUtils() {
    }

    private static boolean hasPermissions(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(ComponentActivity activity, String reason, PermissionCallback callback,
                                         String... permissions) {
        if (hasPermissions(activity, permissions)) {
            callback.onGranted();
            return;
        }
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register(
                "PermissionUtils#" + NEXT_KEY.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    if (!result.containsValue(false) && hasPermissions(activity, permissions)) {
                        callback.onGranted();
                    } else {
                        showSettingsDialog(activity, reason);
                    }
                });
        launcher[0].launch(permissions);
    }

    private static void showSettingsDialog(Activity activity, String reason) {
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(reason)
                .setPositiveButton("去设置", (dialog, which) -> activity.startActivityForResult(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)), 1025))
                .setNegativeButton("取消", null)
                .show();
    }
}
