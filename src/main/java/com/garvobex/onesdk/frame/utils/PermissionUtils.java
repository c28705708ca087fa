/*
 * Runs the runtime request flow for READ_EXTERNAL_STORAGE and reports the outcome through a
 * PermissionListener. An explanation dialog leads to the system prompt, whose answer the host
 * activity must forward to onRequestPermissionsResult. A grant or a denial that still allows a
 * rationale is reported at once. Otherwise a second dialog can open the app settings screen,
 * storing the permission in permissionAsking; the host must then forward onActivityResult so the
 * real state is checked again.
 */
package com.garvobex.onesdk.frame.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garvobex.onesdk.frame.listener.PermissionListener;
import com.garvobex.sdk.base.util.ResourceUtil;

public class PermissionUtils {
    private static final String CANCEL = "bt_exit_cancel_btn_text";
    private final static String BT_PERMISSION_DIALOG_TITLE = "bt_permission_dialog_title";
    private final static String BT_PERMISSION_DIALOG_MSG = "bt_permission_dialog_msg";
    private static final String EXPLANATION_NEXT_BTN_TEXT = "bt_permission_explanation_nextbtn_text";
    private static final String EXPLANATION_FILE_MSG = "bt_permission_explanation_file_msg";
    private static final String EXPLANATION_TITLE_TEXT = "bt_permission_explanation_title";
    private static final String EXPLANATION_SETTING_MSG = "bt_permission_setting_btn_text";
    /**
     * Request code for the app settings screen, matched in onActivityResult.
     */
    private static final int REQUEST_APP_SETTING = 0x1;
    /**
     * Request code for the system permission prompt, matched in onRequestPermissionsResult.
     */
    private static final int RESULT_CODE = 900;

    /**
     * Permission the settings dialog was opened for; set by showAppSetting and read back on return
     * from settings or on cancel, since neither path carries the permission itself.
     */
    private static String permissionAsking;


    public static boolean checkPermission(Context context, String permission) {
        // Checks against the application context, so any Context works; true only for
        // PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(context.getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkReadExternalStoragePermission(Context context) {
        return checkPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 开启申请权限的窗口
     */
    public static void showFilePermissionRequestDialog(final Activity activity, final PermissionListener listener) {
        // The positive button starts the system request with RESULT_CODE, whose answer arrives
        // only through the host activity's callback.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 5);
        builder.setTitle(ResourceUtil.getStringId(activity, EXPLANATION_TITLE_TEXT));
        builder.setMessage(ResourceUtil.getStringId(activity, EXPLANATION_FILE_MSG));
        builder.setPositiveButton(ResourceUtil.getStringId(activity, EXPLANATION_NEXT_BTN_TEXT), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ActivityCompat.requestPermissions(activity,new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },RESULT_CODE);
                dialog.dismiss();
            }
        });
        // Cancelling skips the system prompt and reports a denial at once.
        builder.setNegativeButton(ResourceUtil.getStringId(activity, "bt_exit_cancel_btn_text"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        permissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE, listener);
                    }
                });

        builder.show();
    }

    /**
     * The settings screen returns no permission result, so the stored permission is checked again
     * and reported as granted or denied; other request codes are ignored.
     */
    public static void onActivityResult(Activity activity, int requestCode, PermissionListener listener) {
        switch (requestCode) {
            case REQUEST_APP_SETTING:
                if (checkPermission(activity, permissionAsking)) {
                    permissionGranted(permissionAsking, listener);
                } else {
                    permissionDenied(permissionAsking, listener);
                }
                break;

            default:
                break;
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Activity activity, PermissionListener listener) {
        if (requestCode == RESULT_CODE) {
            // 请求被打断时结果为空，按拒绝处理
            if (grantResults.length == 0) {
                permissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE, listener);
                return;
            }
            // Only one permission is requested, so only the first entry is read.
            Log.d("BtOneSDK", permissions[0] + " result: " + grantResults[0]);
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionGranted(permissions[0], listener);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                permissionDenied(permissions[0], listener);
            } else {
                Log.d("BtOneSDK", "showAppSetting--->");
                showAppSetting(activity, permissions[0], listener);
            }
        }
    }

    private static void showAppSetting(final Activity activity, String permission, final PermissionListener listener) {
        permissionAsking = permission;

        Resources res = activity.getResources();
        String permissionTips = res.getString(ResourceUtil.getStringId(activity, BT_PERMISSION_DIALOG_MSG));
        Log.d("BtOneSDK", "permissionTips = " + permissionTips);
        // The group label fills the placeholder in the message resource; an empty label is used
        // when the lookup fails.
        CharSequence permissionGroup = getPermissionGroupName(activity, permission);
        String showMsg = String.format(permissionTips, permissionGroup);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 5);
        builder.setTitle(ResourceUtil.getStringId(activity, BT_PERMISSION_DIALOG_TITLE));
        builder.setMessage(showMsg);
        builder.setPositiveButton(ResourceUtil.getStringId(activity, EXPLANATION_SETTING_MSG), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                // The result comes back through onActivityResult with REQUEST_APP_SETTING.
                activity.startActivityForResult(intent, REQUEST_APP_SETTING);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(ResourceUtil.getStringId(activity, CANCEL),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Declining the settings screen reports a denial for the stored
                        // permission.
                        permissionDenied(permissionAsking, listener);
                    }
                });

        builder.show();
    }

    private static String getPermissionGroupName(Activity activity, String permission) {
        String name = "";
        try {
            PackageManager packageManager = activity.getPackageManager();

            // Resolves the permission to its group and loads that group's display label;
            // NameNotFoundException leaves the name empty.
            PermissionInfo info = packageManager.getPermissionInfo(permission, 0);
            PermissionGroupInfo groupInfo = packageManager.getPermissionGroupInfo(info.group, 0);
            CharSequence label = groupInfo.loadLabel(packageManager);
            return label.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }


    private static void permissionGranted(String permission, PermissionListener listener) {
        // Only READ_EXTERNAL_STORAGE reaches the listener; any other permission produces no
        // callback.
        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            listener.onGrantedWriteExternalStorage();
        }
    }

    private static void permissionDenied(String permission, PermissionListener listener) {
        // As with grants, any other permission is ignored.
        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            listener.onDeniedWriteExternalStorage();
        }
    }
}
