/*
 * Callback for a permission request: either everything was granted, or the denied permission names
 * are listed.
 */
package com.live.paopao.interfaces;

import java.util.List;

public interface PermissionListener {
    void onGranted();

    void onDenied(List<String> deniedPermission);
}
