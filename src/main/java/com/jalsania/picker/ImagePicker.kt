/*
 * Lets an Activity get an image from the gallery or the camera, optionally turn it upright from
 * its EXIF orientation and optionally crop it, then report a file path through PickerCallback. The
 * state for the request in flight lives in top-level properties: crop and rotate flags, crop
 * parameters, capture file, image and crop uris, and the screen orientation saved before locking
 * to portrait. pickImage or captureImage sets this state and starts an activity. The host forwards
 * onActivityResult to handlePickerResult, which dispatches by request code; a handler may start
 * the crop activity, and restoreState resets everything at the end. The host must also call the
 * save and restore instance-state functions so a pending request survives recreation of the
 * activity.
 */
package com.jalsania.picker

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

const val TAG = "ImagePicker"

/**
 * Request codes passed to startActivityForResult and matched again in handlePickerResult; each is
 * a distinct power of two.
 */
const val REQUEST_IMAGE_PICK = 16
const val REQUEST_IMAGE_CROP = 32
const val REQUEST_IMAGE_CAPTURE = 64
const val REQUEST_IMAGE_GET_PATH = 128

/**
 * Set by pickImage or captureImage, read by the result handlers, written to and read from a Bundle
 * by the instance-state functions, and cleared by restoreState.
 */
private var mDoCrop: Boolean = false
private var cropParam: CropParam? = null
private var captureFile: File? = null

/**
 * -1 means nothing was saved; restoreState writes this value back to the activity only when a crop
 * was requested.
 */
private var preScreenOrientation = -1
/**
 * Image handed to the crop activity: the camera output, a rotated copy of it, or a temp copy of
 * the picked image.
 */
private var imageUri: Uri? = null
private var cropUri: Uri? = null
private var mRotate: Boolean = false

/**
 * 选择图像
 *
 * @param activity 负责找到image picker 并进行回调的Activity
 * @param doCrop 是否截取图像
 * @param param 图像截取参数
 */
fun pickImage(activity: Activity, doCrop: Boolean, rotate: Boolean, param: CropParam) {

    mDoCrop = doCrop
    mRotate = rotate
    // Removes temp files left by earlier requests before new ones are created in the same folder.
    clearCropDir(activity)
    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)

    // When no app handles ACTION_PICK, nothing is started and no callback is called.
    if (intent.resolveActivity(activity.packageManager) != null) {
        cropParam = param
        activity.startActivityForResult(intent, REQUEST_IMAGE_PICK)
        if (mDoCrop) {
            // Orientation is saved and locked to portrait only when cropping; restoreState puts it
            // back after the crop flow ends.
            preScreenOrientation = activity.requestedOrientation
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

}

/**
 * Picks an image without crop or rotation; onGetImagePathResult reports the resolved path of the
 * original image instead of a copy.
 */
fun pickImage(activity: Activity) {
    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
    activity.startActivityForResult(intent, REQUEST_IMAGE_GET_PATH)
}

/**
 * 拍摄图像
 *
 * @param activity 负责找到image picker 并进行回调的Activity
 * @param doCrop 是否截取图像
 * @param param 图像截取参数
 */
fun captureImage(activity: Activity, doCrop: Boolean, rotate: Boolean, param: CropParam) {
    mDoCrop = doCrop
    mRotate = rotate

    clearCropDir(activity)
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    if (intent.resolveActivity(activity.packageManager) != null) {
        var file: File? = null
        try {
            file = createTempFileForCrop(activity)

        } catch (e: IOException) {
            e.printStackTrace()
            Log.d(TAG, "create file for capture image fail, message: ${e.message}")
        }

        // If the temp file could not be created, the error is only logged, captureFile becomes
        // null and no camera activity is started.
        captureFile = file
        if (file != null) {
            // The camera writes its photo to this uri, so the image lands directly in the temp
            // file.
            imageUri = uriFromFile(activity, file)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            cropParam = param
            activity.startActivityForResult(intent, REQUEST_IMAGE_CAPTURE)

            if (mDoCrop) {
                preScreenOrientation = activity.requestedOrientation
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }
}

private fun uriFromFile(activity: Activity, file: File): Uri {
    // From Android N on, file uris passed in intents are rejected, so a FileProvider content uri
    // with authority packageName + ".crop" is used instead.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        FileProvider.getUriForFile(activity, activity.packageName + ".crop", file)
    } else {
        Uri.fromFile(file)
    }
}

/**
 * Starts the system crop activity with aspect ratio and output size from cropParam, when set, and
 * has the result written to a new temp file at cropUri instead of being returned in the intent.
 */
private fun cropImage(uri: Uri, activity: Activity, callback: PickerCallback) {

    try {
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(uri, "image/*")
        intent.putExtra("crop", "true")
        cropParam?.let {
            intent.putExtra("aspectX", it.aspectX)
            intent.putExtra("aspectY", it.aspectY)
            intent.putExtra("outputX", it.outputX)
            intent.putExtra("outputY", it.outputY)
        }

        intent.putExtra("return-data", false)
        val tempFileForCrop = createTempFileForCrop(activity)
        cropUri = Uri.fromFile(tempFileForCrop)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri)

        // Lets the crop app read the source uri and write to the output uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

        activity.startActivityForResult(intent, REQUEST_IMAGE_CROP)
    } catch (e: ActivityNotFoundException) {
        Log.d(TAG, "start activity for crop image fail, message: ${e.message}")
        callback.onException(e)
        restoreState(activity)
    }
}

/**
 * Call this from the host's onActivityResult; request codes other than the four above are ignored.
 */
fun handlePickerResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity, callback: PickerCallback) {
    when (requestCode) {
        REQUEST_IMAGE_PICK -> onPickImageResult(resultCode, data, activity, callback)
        REQUEST_IMAGE_CROP -> onCropImageResult(resultCode, data, activity, callback)
        REQUEST_IMAGE_CAPTURE -> onCaptureImageResult(resultCode, activity, callback)
        REQUEST_IMAGE_GET_PATH -> onGetImagePathResult(resultCode, data, activity, callback)
    }
}

/**
 * Reports the path from ImgUtils.getPath, or null when no uri came back; any exception goes to
 * onException.
 */
fun onGetImagePathResult(resultCode: Int, data: Intent?, activity: Activity, callback: PickerCallback) {
    try {
        val uri: Uri? = data?.data
        Log.d(TAG, "onGetImagePathResult : uri = $uri")
        if (uri != null) {
            val path = ImgUtils.getPath(activity, uri)
            Log.d(TAG, "onGetImagePathResult : path = $path")
            // For "/sdcard/DCIM/a.jpg" the last slash is at 12, so index is 13 and imgName is
            // "a.jpg"; with no slash index is 0. The name is only logged.
            val index = path.lastIndexOf("/") + 1
            val imgName = path.substring(index)
            Log.d(TAG, "onGetImagePathResult : imgName = $imgName")
            callback.onPickFinish(path)
        } else {
            callback.onPickFinish(null)
        }
    } catch (ex: Exception) {
        callback.onException(ex)
    }
}


/**
 * On RESULT_OK the crop app's output file is reported. Otherwise, if the crop app returned a
 * "cropped-rect" extra, that rectangle is cut from imageUri here; else null is reported. State is
 * reset in every case.
 */
private fun onCropImageResult(resultCode: Int, data: Intent?, activity: Activity, callback: PickerCallback) {

    val bundle = data?.extras
    val rect: Rect? = bundle?.getParcelable("cropped-rect")

    Log.d(TAG, "onCropImageResult: resultCode: $resultCode, cropUri: $cropUri, cropRect: $rect")

    if (resultCode == Activity.RESULT_OK && cropUri != null) {
        callback.onPickFinish(cropUri?.path)
    } else if (imageUri != null && rect != null) {
        val path = cropImage(imageUri!!, rect, activity)
        callback.onPickFinish(path)
    } else {
        callback.onPickFinish(null)
    }

    restoreState(activity)

}

/**
 * Returns the path of a JPEG temp copy of the region, or null if the bitmap cannot be loaded. A
 * rect (10,20,110,220) yields a 100x200 bitmap; createBitmap throws if the rect extends past the
 * bitmap.
 */
private fun cropImage(uri: Uri, cropRect: Rect, activity: Activity): String? {
    var path: String? = null
    val bitmap = MediaStore.Images.Media.getBitmap(activity.contentResolver, uri)
    if (bitmap != null) {
        val cropBitmap = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height())
        val cropFile = saveBitmap(cropBitmap, activity)
        path = cropFile?.path
    }
    return path
}

private fun restoreState(activity: Activity) {
    // This check must come before mDoCrop is cleared below, or the saved orientation would never
    // be restored.
    if (mDoCrop) {
        activity.requestedOrientation = preScreenOrientation
        preScreenOrientation = -1
    }
    imageUri = null
    cropUri = null
    cropParam = null
    mDoCrop = false
    captureFile = null
    mRotate = false
}

private fun onPickImageResult(resultCode: Int, data: Intent?, activity: Activity, callback: PickerCallback) {

    Log.d(TAG, "onPickImageResult: resultCode: $resultCode")
    Log.d(TAG, "onPickImageResult: data: ${data?.data}")

    // A cancel, or a result with no uri, reports null and ends the request.
    if (resultCode != Activity.RESULT_OK || data == null || data.data == null) {
        callback.onPickFinish(null)
        restoreState(activity)
        return
    }

    var imgFile: File? = null
    // The picked image is decoded and saved as a temp JPEG copy. From N on the copy is shared
    // through the FileProvider; before N its file uri is used, and before KitKat the source path
    // comes from the media store's DATA column.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        imgFile = getImageFileFromData(data, activity)
        imageUri = imgFile?.let {
            FileProvider.getUriForFile(activity, activity.packageName + ".crop", it)
        }

    } else {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                imgFile = getImageFileFromData(data, activity)
                imageUri = imgFile?.let {
                    Uri.fromFile(it)
                }
            } else {
                imgFile = getImageFileFromDataPreKitkat(data, activity)
                imageUri = imgFile?.let {
                    Uri.fromFile(it)
                }
            }

        } catch (e: IOException) {
            callback.onException(e)
            return
        }
    }

    Log.d(TAG, "onPickImageResult, imageUri: $imageUri")

    // With crop, the copy goes to the crop activity and state stays set until onCropImageResult;
    // without crop, the copy's path is reported at once.
    if (mDoCrop) {
        if (imageUri != null) {

            cropImage(imageUri!!, activity, callback)
        } else {
            callback.onPickFinish(null)
            restoreState(activity)
        }

    } else {
        if (imgFile != null) {
            callback.onPickFinish(imgFile.absolutePath)
            restoreState(activity)
        } else {
            callback.onPickFinish(null)
            restoreState(activity)
        }
    }

}

private fun onCaptureImageResult(resultCode: Int, activity: Activity, callback: PickerCallback) {
    Log.d(TAG, "onCaptureImageResult: resultCode: $resultCode, imageUri: $imageUri, captureFile: $captureFile")

    if (resultCode == Activity.RESULT_OK) {
        if (mDoCrop) {
            if (imageUri != null) {

                // An EXIF rotation of 90, 180 or 270 is undone by saving a rotated copy and
                // pointing imageUri at it, so the crop sees an upright image; if the stream cannot
                // be opened the rotation counts as 0.
                if (mRotate) {
                    var rotate = activity.contentResolver.openInputStream(imageUri!!)?.use {
                        readPhotoRotation(it)
                    } ?: 0
                    if (rotate != 0) {
                        val bitmap = MediaStore.Images.Media.getBitmap(activity.contentResolver, imageUri)
                        if (bitmap != null) {
                            val rotateBitmap = createRotateBitmap(rotate, bitmap)
                            val newFile = saveBitmap(rotateBitmap, activity)
                            imageUri = if (newFile != null) uriFromFile(activity, newFile) else imageUri
                        }
                    }
                }


                cropImage(imageUri!!, activity, callback)
            } else {
                callback.onPickFinish(null)
                restoreState(activity)
            }

        } else {
            // Without crop, the camera's file, or its rotated copy, is reported directly.
            if (captureFile != null) {

                if (mRotate) {
                    var rotate = FileInputStream(captureFile).use {
                        readPhotoRotation(it)
                    }
                    if (rotate != 0) {
                        val bitmap = MediaStore.Images.Media.getBitmap(activity.contentResolver, imageUri)
                        if (bitmap != null) {
                            val newBitmap = createRotateBitmap(rotate, bitmap)
                            captureFile = saveBitmap(newBitmap, activity)
                        }
                    }
                }


                callback.onPickFinish(captureFile!!.absolutePath)
            } else {
                callback.onPickFinish(null)
                restoreState(activity)
            }
        }

    } else {
        callback.onPickFinish(null)
        restoreState(activity)
    }
}

/**
 * Reads the file path from the first row's DATA column, decodes that file, rotates it upright when
 * requested and saves a JPEG copy; I/O failures are thrown to the caller.
 */
@Throws(IOException::class)
private fun getImageFileFromDataPreKitkat(data: Intent, activity: Activity): File? {

    val projection = arrayOf(MediaStore.Images.Media.DATA)
    val cursor = activity.contentResolver.query(data.data!!, projection, null, null, null)!!
    cursor.moveToFirst()
    val index = cursor.getColumnIndex(projection[0])
    val path = cursor.getString(index)
    cursor.close()

    var bitmap = BitmapFactory.decodeFile(path)

    if (mRotate) {
        var rotate = FileInputStream(path).use {
            readPhotoRotation(it)
        }
        if (rotate != 0) {
            bitmap = createRotateBitmap(rotate, bitmap)
        }
    }

    return saveBitmap(bitmap, activity)
}

/**
 * Returns a new bitmap turned clockwise by the given degrees; for 90 or 270 width and height swap,
 * e.g. 4000x3000 becomes 3000x4000.
 */
private fun createRotateBitmap(rotate: Int, bitmap: Bitmap): Bitmap {
    val matrix = Matrix()
    matrix.setRotate(rotate.toFloat())
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
}

/**
 * Decodes the picked image through a read-only descriptor, optionally rotates it by its EXIF
 * orientation, and saves a temp JPEG copy; a bitmap that fails to decode yields null.
 */
private fun getImageFileFromData(data: Intent, activity: Activity): File? {
    val parcelFileDescriptor = activity.contentResolver.openFileDescriptor(data.data!!, "r")!!
    val fileDescriptor = parcelFileDescriptor.fileDescriptor
    val inputStream = FileInputStream(fileDescriptor)
    var bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor)

    if (mRotate) {
        // The stream is only closed here when mRotate is set; the descriptor is closed below.
        var rotate = inputStream.use {
            readPhotoRotation(it)
        }
        if (rotate != 0) {
            bitmap = createRotateBitmap(rotate, bitmap)
        }
    }
    parcelFileDescriptor.close()

    return saveBitmap(bitmap, activity)
}


/**
 * Writes the bitmap as JPEG at quality 100 into a new temp file in the crop folder and returns
 * that file; a null bitmap gives null.
 */
@Throws(IOException::class)
private fun saveBitmap(bitmap: Bitmap?, activity: Activity): File? {
    if (bitmap == null) {
        Log.d(TAG, "bitmap to save is null, return null file")
        return null
    }

    val file = createTempFileForCrop(activity)
    if (!file.exists()) {
        file.createNewFile()
    }

    FileOutputStream(file).use {
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
    }

    return file
}

/**
 * Each call creates a new, uniquely named "crop*.jpg" file under externalCacheDir/crop, making the
 * folder first; the !! throws when external storage is unavailable.
 */
private fun createTempFileForCrop(activity: Activity): File {
    val tempDir = activity.externalCacheDir!!.absolutePath + File.separator + "crop"
    val dir = File(tempDir)
    if (!dir.exists()) {
        dir.mkdirs()
    }
    return File.createTempFile("crop", ".jpg", dir)
}

/**
 * Deletes the crop folder with all earlier temp files; the next createTempFileForCrop call
 * recreates it.
 */
private fun clearCropDir(activity: Activity) {
    val tempDir = activity.externalCacheDir!!.absolutePath + File.separator + "crop"
    val dir = File(tempDir)
    if (dir.exists()) {
        dir.deleteRecursively()
    }
}


/**
 * Call from the host's onSaveInstanceState while a request is pending; the keys must match those
 * read in onImagePickerRestoreInstanceState.
 */
fun onImagePickerSaveInstanceState(outState: Bundle?) {
    if (outState != null) {
        outState.putInt("ImagePickerPreScreenOrientation", preScreenOrientation)
        outState.putBoolean("ImagePickerDoCrop", mDoCrop)
        outState.putBoolean("ImagePickerDoFixRotation", mRotate)
        outState.putParcelable("ImagePickerCropParam", cropParam)
        outState.putParcelable("ImagePickerImageUri", imageUri)
        outState.putParcelable("ImagePickerCropUri", cropUri)
        outState.putSerializable("ImagePickerCaptureFile", captureFile)
    }

}

/**
 * Call when the activity is recreated, before the result is delivered to handlePickerResult; a
 * null bundle leaves the current state unchanged.
 */
fun onImagePickerRestoreInstanceState(savedInstanceState: Bundle?) {
    if (savedInstanceState != null) {
        preScreenOrientation = savedInstanceState.getInt("ImagePickerPreScreenOrientation")
        mDoCrop = savedInstanceState.getBoolean("ImagePickerDoCrop")
        cropParam = savedInstanceState.getParcelable<CropParam>("ImagePickerCropParam")
        imageUri = savedInstanceState.getParcelable<Uri>("ImagePickerImageUri")
        cropUri = savedInstanceState.getParcelable<Uri>("ImagePickerCropUri")
        mRotate = savedInstanceState.getBoolean("ImagePickerDoFixRotation")
        captureFile = savedInstanceState.getSerializable("ImagePickerCaptureFile") as File?
    }
}

/**
 * Maps the EXIF orientation tag to clockwise degrees; mirrored orientations, a missing tag and any
 * read error all give 0.
 */
private fun readPhotoRotation(inputStream: InputStream): Int {
    try {
        val exif = ExifInterface(inputStream)
        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
    }

    return 0
}
