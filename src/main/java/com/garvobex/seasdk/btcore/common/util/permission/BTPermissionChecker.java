/*
 * A process-wide singleton that registers on the SDK bus when the class is first used.
 * checkAndRequest finds the permissions not yet granted. If none are missing it answers at once;
 * otherwise it stores the permissions and listener as the single pending request, shows the
 * explanation page and, when that page hides, asks the system for only the missing ones. The
 * pending request completes through finish, either when a CHECK_PERMISSION_RES with no des arrives
 * or when onResume finds everything granted. finish clears the pending state before calling back,
 * so each pending request is answered once.
 */
package com.garvobex.seasdk.btcore.common.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garvobex.seasdk.btcore.common.constant.EventType;
import com.garvobex.seasdk.btcore.common.event.SdkCheckPermisionEvent;
import com.garvobex.seasdk.btcore.common.event.SdkEventManager;
import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.widget.PermissionDialog;
import com.garvobex.seasdk.btcore.widget.PermissionView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runtime permissions for the SDK's parts: what is missing is first explained on the permission
 * page, then asked for; the answer comes back to the caller's listener. Other parts may also ask
 * with an SdkCheckPermisionEvent (CHECK_PERMISSION_REQ) and get one (CHECK_PERMISSION_RES) back.
 */
public class BTPermissionChecker {
    /**
     * The request code passed to ActivityCompat.requestPermissions for this checker's own system
     * dialog.
     */
    public static final int REQUEST_CODE = 0x5101;
    /**
     * From TIRAMISU on, storage access is asked as separate media image and video permissions;
     * older versions ask for the single external-storage read permission.
     */
    public static final String[] PERMISSIONS_STORAGE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    public interface PermissionListener {
        /**
         * permissions and results are parallel arrays: results[i] tells whether permissions[i] is
         * granted.
         */
        void onCheckCallback(String[] permissions, boolean[] results);
    }

    private static final BTPermissionChecker INSTANCE = new BTPermissionChecker();
    /**
     * Only one request is held at a time; a second checkAndRequest with missing permissions before
     * finish replaces these, and the earlier listener is then not called.
     */
    private String[] pendingPermissions;
    private PermissionListener pendingListener;

    private BTPermissionChecker() {
        SdkEventManager.register(this);
    }

    public static BTPermissionChecker getInstance() {
        return INSTANCE;
    }

    public void checkAndRequest(final Activity activity, final String[] permissions, PermissionListener listener) {
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) {
                missing.add(permission);
            }
        }
        // With nothing missing, the listener gets all-true results at once, without the page or
        // the system dialog.
        if (missing.isEmpty()) {
            listener.onCheckCallback(permissions, results(activity, permissions));
            return;
        }
        pendingPermissions = permissions;
        pendingListener = listener;
        PermissionDialog.showPermissionDialog(activity, explanationRows(missing), new PermissionView.PageHideListener() {
            @Override
            public void onPageHide() {
                // Only the missing permissions are requested, but the answer later reports on
                // every permission of the original call.
                ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
            }
        });
    }

    /** Back on a screen (for example from the settings page): a pending request that is now granted completes. */
    public void onResume(Activity activity) {
        if (pendingListener == null) {
            return;
        }
        // Any permission still denied leaves the request pending; for example, returning from
        // settings with one of two granted does nothing.
        boolean[] results = results(activity, pendingPermissions);
        for (boolean granted : results) {
            if (!granted) {
                return;
            }
        }
        finish(results);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSdkCheckPermisionEvent(final SdkCheckPermisionEvent event) {
        if (event.getEventType() == EventType.CHECK_PERMISSION_REQ) {
            checkAndRequest(event.getActivity(), event.getPermissions(), new PermissionListener() {
                @Override
                public void onCheckCallback(String[] permissions, boolean[] results) {
                    // The reply carries the requester's des back; the branch below handles only
                    // replies whose des is null.
                    SdkEventManager.postEvent(new SdkCheckPermisionEvent.Builder(EventType.CHECK_PERMISSION_RES)
                            .activity(event.getActivity()).permissions(permissions).results(results).des(event.getDes()).build());
                }
            });
        } else if (event.getEventType() == EventType.CHECK_PERMISSION_RES && event.getDes() == null && pendingListener != null) {
            // The system's answer to this checker's own request.
            finish(results(event.getActivity(), pendingPermissions));
        }
    }

    private void finish(boolean[] results) {
        // Copies are taken and the fields cleared before the callback, so a listener that starts a
        // new request is not wiped out when it returns.
        PermissionListener listener = pendingListener;
        String[] permissions = pendingPermissions;
        pendingListener = null;
        pendingPermissions = null;
        listener.onCheckCallback(permissions, results);
    }

    private static boolean isGranted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean[] results(Activity activity, String[] permissions) {
        boolean[] results = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            results[i] = isGranted(activity, permissions[i]);
        }
        return results;
    }

    /** One row (icon, name, des) per kind of permission asked for. */
    private static List<Map<String, String>> explanationRows(List<String> permissions) {
        List<Map<String, String>> rows = new ArrayList<>();
        List<String> kinds = new ArrayList<>();
        for (String permission : permissions) {
            // Any permission other than CAMERA counts as storage, so READ_MEDIA_IMAGES and
            // READ_MEDIA_VIDEO together give a single storage row.
            String kind = permission.equals(Manifest.permission.CAMERA) ? "camera" : "storage";
            if (!kinds.contains(kind)) {
                kinds.add(kind);
                Map<String, String> row = new HashMap<>();
                row.put("icon", "icon_permission_" + kind);
                row.put("name", BTResourceUtil.findStringByName("permission_" + kind + "_name"));
                row.put("des", BTResourceUtil.findStringByName("permission_" + kind + "_des"));
                rows.add(row);
            }
        }
        return rows;
    }
}
