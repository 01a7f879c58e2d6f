/*
 * Requests runtime permissions through a one-off ActivityResultRegistry entry and calls back only
 * when every permission is granted.
 */
package com.pelbelia.common.utils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.pelbelia.common.interfaces.PermissionCallback;

import java.util.concurrent.atomic.AtomicInteger;

public class PermissionUtil {

    /**
     * Gives each registration a distinct key, such as permission1 then permission2, so that
     * overlapping requests don't collide in the registry.
     */
    private static final AtomicInteger sKey = new AtomicInteger();

    /**
     * 未授权的权限先询问用户，全部授权后回调 onAllGranted
     */
    public static void request(FragmentActivity activity, PermissionCallback callback, String... permissions) {
        // The one-slot array lets the result lambda reach the launcher, which is assigned only
        // after register returns, so the lambda can unregister it.
        ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher[1];
        ActivityResultLauncher<String[]> l = activity.getActivityResultRegistry().register("permission" + sKey.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher[0].unregister();
                    // Equal size with no false value means every permission was granted. A denial
                    // calls nothing. A duplicate in permissions shrinks the map below
                    // permissions.length, so the callback never fires.
                    if (result.size() == permissions.length && !result.containsValue(false)) {
                        callback.onAllGranted();
                    }
                });
        launcher[0] = l;
        l.launch(permissions);
    }
}
