/*
 * Turns a picked image's URI into a readable file path, and copies an image file into a named
 * gallery album or removes it from there. Both album methods split "album/imageName" at its last
 * slash and then take one of two routes. From API 29 on they work through MediaStore rows whose
 * relative path comes from relativePath. Before that they work on files in the public storage
 * directory and ask the media scanner to index the change.
 */
package com.jalsania.picker

import android.app.Activity
import android.content.ContentValues
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import java.io.File
import java.io.FileInputStream

/**
 * Gallery files: the path of a picked image, and saving to or deleting from an album
 * ("album/imageName").
 */
object ImgUtils {
    private const val TAG = "ImgUtils"

    /** The file path of a picked image; a content image without one is copied to the cache. */
    @JvmStatic
    fun getPath(activity: Activity, uri: Uri): String {
        // A file URI already names its path; a missing path gives an empty string rather than
        // null.
        if ("file" == uri.scheme) {
            return uri.path ?: ""
        }
        // The DATA column is used only when it holds a path to a file that still exists; otherwise
        // the image is copied below.
        activity.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val path = cursor.getString(0)
                if (!path.isNullOrEmpty() && File(path).exists()) {
                    return path
                }
            }
        }
        // The copy's name comes from the URI's last segment with slashes turned into underscores,
        // so .../media/42 gives album_42.jpg, and picking the same URI again overwrites the same
        // cache file.
        val copy = File(activity.cacheDir, "album_" + (uri.lastPathSegment ?: "image").replace('/', '_') + ".jpg")
        activity.contentResolver.openInputStream(uri)?.use { input ->
            copy.outputStream().use { input.copyTo(it) }
        }
        return copy.absolutePath
    }

    /** Copies imagePath into the album under the name; false when the source is missing or the copy fails. */
    @JvmStatic
    fun saveImageToGallery(activity: Activity, imagePath: String?, albumAndName: String): Boolean {
        if (imagePath == null || !File(imagePath).isFile) {
            Log.d(TAG, "saveImageToGallery: no file $imagePath")
            return false
        }
        // For "Camera/pic.jpg" album is "Camera" and name is "pic.jpg"; with no slash both are the
        // whole string.
        val album = albumAndName.substringBeforeLast('/')
        val name = albumAndName.substringAfterLast('/')
        return try {
            // On API 29+ a new row is inserted first and the bytes are written through its output
            // stream; a null row or stream ends with false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, name)
                    // relativePath keeps "DCIM/Camera" as it is but turns "Holiday" into
                    // "Pictures/Holiday".
                    put(MediaStore.Images.Media.RELATIVE_PATH, relativePath(album))
                }
                val uri = activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
                val out = activity.contentResolver.openOutputStream(uri) ?: return false
                out.use { FileInputStream(imagePath).use { input -> input.copyTo(it) } }
            } else {
                val target = File(Environment.getExternalStoragePublicDirectory(album), name)
                // Creates any missing album folders; copyTo then overwrites an image of the same
                // name, and the scan makes the file visible to gallery apps.
                target.parentFile?.mkdirs()
                File(imagePath).copyTo(target, true)
                MediaScannerConnection.scanFile(activity, arrayOf(target.absolutePath), null, null)
            }
            true
        } catch (e: Exception) {
            Log.d(TAG, "saveImageToGallery: ${e.message}")
            false
        }
    }

    /** Deletes the album's image of that name; false when there is none. */
    @JvmStatic
    fun deleteImageToGallery(activity: Activity, albumAndName: String): Boolean {
        val album = albumAndName.substringBeforeLast('/')
        val name = albumAndName.substringAfterLast('/')
        // The stored relative path ends with a slash, so one is appended to match; the result is
        // true when at least one row was deleted.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.contentResolver.delete(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "${MediaStore.Images.Media.DISPLAY_NAME}=? AND ${MediaStore.Images.Media.RELATIVE_PATH}=?",
                arrayOf(name, relativePath(album) + "/")
            ) > 0
        } else {
            val target = File(Environment.getExternalStoragePublicDirectory(album), name)
            // The scan runs only after a real deletion, so the gallery drops the entry.
            target.delete().also { if (it) MediaScannerConnection.scanFile(activity, arrayOf(target.absolutePath), null, null) }
        }
    }

    /** Albums live under DCIM or Pictures, as the media store requires. */
    private fun relativePath(album: String): String =
        if (album == Environment.DIRECTORY_DCIM || album.startsWith(Environment.DIRECTORY_DCIM + "/") ||
            album == Environment.DIRECTORY_PICTURES || album.startsWith(Environment.DIRECTORY_PICTURES + "/")) album
        else Environment.DIRECTORY_PICTURES + "/" + album
}
