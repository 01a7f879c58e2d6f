/*
 * Single callback that PermissionUtil.request runs once all requested permissions are granted.
 */
package com.pelbelia.common.interfaces;

public interface PermissionCallback {
    void onAllGranted();
}
