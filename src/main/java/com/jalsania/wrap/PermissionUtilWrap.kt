/*
 * Checks and requests Android runtime permissions through EasyPermissions for callers that name
 * permissions by their short names, and reports outcomes to the native side as
 * key_permission_result JSON messages. requestPermission either reports success at once or starts
 * a system request. The later outcome is reported only when onPermissionsUtilWrapGranted or
 * onPermissionsUtilWrapDenied is called with the result.
 */
package com.jalsania.wrap

import android.app.Activity
import android.util.Log
import com.jalsania.bridge.NativeManager
import pub.devrel.easypermissions.EasyPermissions

/**
 * 权限相关的类, 用了 EasyPermissions.
 */
object PermissionUtilWrap {

    private const val TAG = "PermissionUtilWrap"

    /**
     *  检查有没有此权限
     */
    @JvmStatic
    @JvmOverloads
    fun checkPermission(param: String, activity: Activity = NativeManager.getActivity()): Boolean {
        Log.d(TAG, "checkPermission: $param")
        val map = NativeManager.convertToJsonMap(param)
        // permission holds a comma-separated list of short names, so "CAMERA, RECORD_AUDIO"
        // becomes android.permission.CAMERA and android.permission.RECORD_AUDIO.
        val permission = map["permission"] as? String ?: ""
        val permissionList = permission.split(",")
                .map { "android.permission.${it.trim()}" }
                .toTypedArray()
        // Returns true only when every listed permission is granted.
        return  EasyPermissions.hasPermissions(activity.applicationContext, *permissionList)
    }

    /**
     * 请求某个权限
     */
    @JvmStatic
    @JvmOverloads
    fun requestPermission(param: String, activity: Activity = NativeManager.getActivity()) {
        Log.d(TAG, "requestPermission: $param")
        val map = NativeManager.convertToJsonMap(param)
        val permission = map["permission"] as? String ?: ""
        val permissionList = permission.split(",")
                .map { "android.permission.${it.trim()}" }
                .toTypedArray()
        val rational = map["rational"] as? String ?: ""
        // A missing or non-Int requestCode becomes 0, and the same code comes back in the result
        // message.
        val requestCode = map["requestCode"] as? Int ?: 0
        if(EasyPermissions.hasPermissions(activity.applicationContext, *permissionList)) {
            // If all permissions are already granted, statusCode 0 is reported right away and no
            // system dialog is shown.
            notifyUnityPermissionResult(requestCode, permissionList.toMutableList(), 0)
        }else {
            EasyPermissions.requestPermissions(activity,
                    rational,
                    requestCode,
                    *permissionList)
        }
    }

    private fun notifyUnityPermissionResult(requestCode: Int, permission: MutableList<String>, statusCode: Int) {
        Log.d(TAG, "notifyUnityPermissionResult: requestCode: $requestCode, permission: $permission, statusCode: $statusCode")
        NativeManager.sendMessage(NativeManager.convertToJsonString(mutableMapOf<String, Any>().apply {
            this["msgkey"] = "key_permission_result"
            this["requestCode"] = requestCode
            // Cuts each name after its last dot, which undoes the prefix, so
            // android.permission.CAMERA is sent as CAMERA.
            this["permission"] = permission.joinToString(separator = ",") { it.substring(it.lastIndexOf(".") + 1) }
            // 0 means granted and -1 means denied.
            this["statusCode"] = statusCode
        }))
    }

    /**
     * 回调, 未收到权限的时候
     */
    @JvmStatic
    fun onPermissionsUtilWrapDenied(requestCode: Int, perms: MutableList<String>) {
        notifyUnityPermissionResult(requestCode, perms, -1)
    }

    /**
     * 回调, 在收到权限的时候
     */
    @JvmStatic
    fun onPermissionsUtilWrapGranted(requestCode: Int, perms: MutableList<String>) {
        notifyUnityPermissionResult(requestCode, perms, 0)
    }
}
