/*
 * Takes JSON-string commands from Unity through NativeManager to pick, capture, save and delete
 * images, and reports outcomes back as JSON messages keyed by "msgkey". pickImage and captureImage
 * parse crop settings and launch the com.jalsania.picker functions. The outcome arrives later
 * through handlePickerResult, which the host must call from its activity-result handling; it turns
 * the picker callback into a message carrying the path, file name and status. Save and delete call
 * ImgUtils directly and reply with a status only.
 */
package com.jalsania.unity

import android.content.Intent
import android.util.Log
import com.jalsania.bridge.NativeManager
import com.jalsania.picker.CropParam
import com.jalsania.picker.ImgUtils
import com.jalsania.picker.PickerCallback
import com.jalsania.picker.captureImage
import com.jalsania.picker.handlePickerResult
import com.jalsania.picker.pickImage

@Suppress("UNUSED")
object ImagePickerWrap {

    /**
     * Sent in the statusCode field: 0 for success, -1 for failure.
     */
    private const val STATUS_OK = 0
    private const val STATUS_FAIL = -1
    private const val KEY_PICK_IMAGE = "key_pick_image"
    private const val KEY_SAVE_IMAGE = "key_save_image"
    private const val KEY_DEL_IMAGE = "key_del_image"
    private const val KEY_GET_ALBUM_IMAGE = "key_get_album_image"
    private var uploadUrl: String? = null

    @JvmStatic
    fun pickImage(param: String) {
        Log.d("ImagePicker", "pickImage: $param")
        val jsonMap = NativeManager.convertToJsonMap(param)
        // 以下1为默认值
        var aspectX = jsonMap["aspectX"] as? Int? ?: 1
        var aspectY = jsonMap["aspectY"] as? Int? ?: 1
        val outputX = jsonMap["outputX"] as? Int? ?: 1
        val outputY = jsonMap["outputY"] as? Int? ?: 1
        val isCrop = jsonMap["crop"] as? Boolean? ?: false
        val isRotate = jsonMap["rotate"] as? Boolean? ?: false
        // 输出比例与裁剪比例不一致时，以输出尺寸作为裁剪比例
        if (outputX.toFloat() / outputY != aspectX.toFloat() / aspectY) {
            aspectY = outputY
            aspectX = outputX
        }
        // 取到上传地址
        uploadUrl = jsonMap["uploadUrl"] as? String? ?: ""
        Log.d("ImagePicker", "pick image wrap, crop: $isCrop, aspectX: $aspectX aspectY: $aspectY, uploadUrl: $uploadUrl")

        pickImage(
            NativeManager.getActivity(),
            isCrop,
            isRotate,
            CropParam(aspectX, aspectY, outputX, outputY)
        )
    }

    /**
     * Parses the same keys and applies the same aspect rule as pickImage. Only the picker call and
     * the log text differ, so changes to one method must be mirrored in the other.
     */
    @JvmStatic
    fun captureImage(param: String) {
        Log.d("ImagePicker", "captureImage: $param")
        val jsonMap = NativeManager.convertToJsonMap(param)
        // 以下1为默认值
        var aspectX = jsonMap["aspectX"] as? Int? ?: 1
        var aspectY = jsonMap["aspectY"] as? Int? ?: 1
        val outputX = jsonMap["outputX"] as? Int? ?: 1
        val outputY = jsonMap["outputY"] as? Int? ?: 1
        val isCrop = jsonMap["crop"] as? Boolean? ?: false
        val isRotate = jsonMap["rotate"] as? Boolean? ?: false
        // 输出比例与裁剪比例不一致时，以输出尺寸作为裁剪比例
        if (outputX.toFloat() / outputY != aspectX.toFloat() / aspectY) {
            aspectY = outputY
            aspectX = outputX
        }
        // 取到上传地址
        uploadUrl = jsonMap["uploadUrl"] as? String? ?: ""
        Log.d("ImagePicker", "capture image wrap, crop: $isCrop, aspectX: $aspectX aspectY: $aspectY, uploadUrl: $uploadUrl")

        captureImage(
            NativeManager.getActivity(),
            isCrop,
            isRotate,
            CropParam(aspectX, aspectY, outputX, outputY)
        )
    }

    @JvmStatic
    fun handlePickerResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 128为相册选图的请求码
        val msgKey = if (requestCode == 128) KEY_GET_ALBUM_IMAGE else KEY_PICK_IMAGE
        // msgKey is captured by the callback, so success and failure replies both go out under the
        // same key.
        handlePickerResult(
            requestCode,
            resultCode,
            data,
            NativeManager.getActivity(),
            object : PickerCallback {
                override fun onPickFinish(imageFilePath: String?) {
                    if (imageFilePath != null) {
                        notifyUnityResult(msgKey, imageFilePath, STATUS_OK)
                    } else {
                        // A null path is reported as a failure with an empty filePath and an empty
                        // photoName.
                        notifyUnityResult(msgKey, "", STATUS_FAIL)
                    }
                }

                override fun onException(e: Exception) {
                    Log.d("ImagePicker", "Pick Image Result onException: ${e.message}")
                    notifyUnityResult(msgKey, "", STATUS_FAIL)
                }
            }
        )
    }

    private fun notifyUnityResult(msgKey: String, filePath: String, statusCode: Int) {
        // Example: "/sdcard/DCIM/a.jpg" has its last slash at 12, so index is 13 and photoName is
        // "a.jpg". A path without a slash gives index 0, so the whole string is used.
        val index = filePath.lastIndexOf("/") + 1
        val photoName = filePath.substring(index)
        val data = mutableMapOf<String, Any>(
            "msgkey" to msgKey,
            "filePath" to filePath,
            "photoName" to photoName,
            "statusCode" to statusCode
        )
        val jsonString = NativeManager.convertToJsonString(data)
        Log.d("ImagePicker", "notifyUnityResult jsonString : $jsonString")
        NativeManager.sendMessage(jsonString)
    }

    @JvmStatic
    fun saveImageToAlbum(param: String) {
        Log.d("ImagePicker", "saveImageToAlbum: $param")
        val jsonMap = NativeManager.convertToJsonMap(param)
        // No default here: a null imagePath is passed on to ImgUtils as is.
        val imagePath = jsonMap["imagePath"] as? String?
        val albumName = jsonMap["albumName"] as? String? ?: "DCIM"
        val imageName = jsonMap["imageName"] as? String? ?: "default.img"
        // The target is relative, album then name. With both defaults it is "DCIM/default.img".
        val ret = ImgUtils.saveImageToGallery(NativeManager.getActivity(), imagePath, "$albumName/$imageName")
        sendUnityResult(KEY_SAVE_IMAGE, if (ret) STATUS_OK else STATUS_FAIL)
    }

    @JvmStatic
    fun delImageFromAlbum(param: String) {
        Log.d("ImagePicker", "delImageFromAlbum: $param")
        val jsonMap = NativeManager.convertToJsonMap(param)
        val albumName = jsonMap["albumName"] as? String?
        val imageName = jsonMap["imageName"] as? String?
        if (albumName == null || imageName == null) {
            sendUnityResult(KEY_DEL_IMAGE, STATUS_FAIL)
            return
        }
        val ret = ImgUtils.deleteImageToGallery(NativeManager.getActivity(), "$albumName/$imageName")
        sendUnityResult(KEY_DEL_IMAGE, if (ret) STATUS_OK else STATUS_FAIL)
    }

    @JvmStatic
    fun getImageFromAlbum(param: String) {
        Log.d("ImagePicker", "getImageFromAlbum: $param")
        // Opens the picker without crop settings. The image comes back through handlePickerResult,
        // which reports under key_get_album_image when the request code is 128.
        pickImage(NativeManager.getActivity())
    }

    @Suppress("SameParameterValue")
    private fun sendUnityResult(msgKey: String, statusCode: Int) {
        Log.d("ImagePicker", "notifyUnityResult: msgKey: $msgKey, statusCode: $statusCode")
        val data = mutableMapOf<String, Any>("msgkey" to msgKey, "statusCode" to statusCode)
        NativeManager.sendMessage(NativeManager.convertToJsonString(data))
    }

}
