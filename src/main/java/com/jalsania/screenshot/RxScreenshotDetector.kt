/*
 * Turns media-store changes into a stream of screenshot file paths. start registers a content
 * observer on the whole images collection. On each change latestScreenshot reads only the newest
 * image, and its path is emitted when it qualifies and differs from the last one emitted.
 * Disposing the subscription unregisters the observer.
 */
package com.jalsania.screenshot

import android.app.Activity
import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import android.provider.MediaStore
import io.reactivex.Observable
import java.util.Locale

/**
 * Watches the media store for screenshots: every image added whose path holds "screenshot" and
 * that is at most 10 seconds old is emitted once as its file path, until the subscription ends.
 */
object RxScreenshotDetector {
    private const val MAX_AGE_SECONDS = 10L

    @JvmStatic
    fun start(activity: Activity): Observable<String> = Observable.create { emitter ->
        val resolver = activity.contentResolver
        var lastPath: String? = null
        val observer = object : ContentObserver(null) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                val path = latestScreenshot(resolver)
                // One screenshot can fire several changes; comparing with lastPath emits it once.
                if (path != null && path != lastPath) {
                    lastPath = path
                    emitter.onNext(path)
                }
            }
        }
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer)
        emitter.setCancellable { resolver.unregisterContentObserver(observer) }
    }

    private fun latestScreenshot(resolver: ContentResolver): String? {
        resolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED),
            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                val path = cursor.getString(0) ?: return null
                // DATE_ADDED is in seconds, hence the division: an image added at 1000 and read at
                // 1008 has age 8, which passes the 10-second limit.
                val age = System.currentTimeMillis() / 1000 - cursor.getLong(1)
                // Lowercasing lets "Screenshots" folders match.
                if (path.lowercase(Locale.ROOT).contains("screenshot") && age <= MAX_AGE_SECONDS) {
                    return path
                }
            }
        }
        return null
    }
}
