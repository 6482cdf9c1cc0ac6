/*
 * Each screen built on this class is added to AppManager in onCreate before its layout is set, and
 * the matching AppManager call runs in onDestroy. requestRunPermisssion asks only for the
 * permissions that are missing and remembers the listener. onRequestPermissionsResult then splits
 * the answers into granted and denied and reports back to that listener.
 */
package com.live.paopao.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.live.paopao.interfaces.PermissionListener;
import com.live.paopao.util.AppManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the older screens: sets the layout from getLayoutId(), then hands over to main(). It is
 * registered with AppManager while it lives and asks for runtime permissions for its subclasses.
 * Subclasses that register on the EventBus or listen to clicks override onEventMainThread / onClick.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Lets onRequestPermissionsResult tell its own requests apart from other requests that return
     * to this activity.
     */
    private static final int PERMISSION_REQUESTCODE = 100;

    /**
     * Set to the activity itself in onCreate, before main runs.
     */
    protected Context mContext;
    private PermissionListener permissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Paired with the AppManager call in onDestroy.
        AppManager.getInstance().addActivity(this);
        setContentView(getLayoutId());
        // Runs after setContentView, so subclasses can find their views inside main.
        main();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity(this);
    }

    protected abstract int getLayoutId();

    protected abstract void main();

    @Override
    public void onClick(View v) {
    }

    /**
     * Delivered on the main thread. Gives every subclass at least one subscriber method it can
     * override.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
    }

    /** Asks only for permissions not yet held; the listener hears the outcome. */
    public void requestRunPermisssion(String[] permissions, PermissionListener listener) {
        // Only one listener is kept, so a second request made before the first answer arrives
        // replaces it.
        permissionListener = listener;
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            // For example, asking for CAMERA and RECORD_AUDIO while CAMERA is already held
            // requests only RECORD_AUDIO; if both are held, onGranted runs at once and no dialog
            // appears.
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[0]), PERMISSION_REQUESTCODE);
        } else {
            listener.onGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes, or results that arrive with no listener set, are left
        // alone.
        if (requestCode != PERMISSION_REQUESTCODE || permissionListener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // permissions and grantResults are parallel arrays, so index i names the permission that
        // result i belongs to.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            permissionListener.onGranted();
        } else {
            // Only the permissions that were refused are passed on.
            permissionListener.onDenied(denied);
        }
    }
}
