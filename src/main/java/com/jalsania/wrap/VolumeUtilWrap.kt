/*
 * Tracks the music stream volume for a native caller and reports changes.
 * registerVolumeChangeReceiver creates one shared VolumeSettingObserver, watches Settings.System
 * and seeds currentVolume. The observer then updates currentVolume and calls
 * notifyUnityVolumeChanged, which sends a JSON message through NativeManager. getCurrentVolume
 * returns the cached value, or reads AudioManager directly while the cache is -1.
 * unregisterVolumeChangeReceiver removes the observer and resets the cache.
 */
@file:JvmName("VolumeUtilWrap")

package com.jalsania.wrap

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.provider.Settings
import com.jalsania.bridge.NativeManager

private var settingsContentObserver: ContentObserver? = null
/**
 * -1 means no value is cached, since any real volume is zero or above.
 */
var currentVolume = -1

fun getCurrentVolume(param: String): Int {
    return if (currentVolume == -1)
        (NativeManager.getContext())
            .let { context -> getCurrentVolume(context) }
    else
        currentVolume
}

internal fun getCurrentVolume(context: Context): Int {
    val audioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
}

/**
 * 重新注册音量变化接收者
 *
 * @param context 安卓上下文
 */
fun registerVolumeChangeReceiver(context: Context) {
    // The observer is created once and reused, so unregister removes the same instance.
    if (null == settingsContentObserver)
        settingsContentObserver = VolumeSettingObserver(context)

    context.contentResolver.registerContentObserver(
        Settings.System.CONTENT_URI,
        true,
        settingsContentObserver!!
    )

    currentVolume = getCurrentVolume(context)
}

fun unregisterVolumeChangeReceiver(context: Context) {
    if (null != settingsContentObserver) {
        context.contentResolver.unregisterContentObserver(
            settingsContentObserver!!
        )
        settingsContentObserver = null
    }
    // Without the observer the cached value goes stale, so the volume is read again.
    currentVolume = -1
}

/**
 * 音量变化时，发送音量值
 *
 * <p>
 * " {msgkey: "key_sdk_volume_changed", volume: currentVolume}"
 */
// 发送native消息
internal fun notifyUnityVolumeChanged() {
    val msgContext = mutableMapOf<String, Any>()
    msgContext["msgkey"] = "key_sdk_volume_changed"
    msgContext["volume"] = currentVolume
    val msgContextJson = NativeManager.convertToJsonString(msgContext)
    NativeManager.sendMessage(msgContextJson)
}
