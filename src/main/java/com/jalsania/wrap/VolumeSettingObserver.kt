/*
 * Reacts to system settings changes by re-reading the music volume, and notifies Unity only when
 * the volume differs from the cached currentVolume.
 */
package com.jalsania.wrap

import android.content.Context
import android.database.ContentObserver

/**
 * 设置里面音量调整的观察者
 */
internal class VolumeSettingObserver(val context: Context) :
    ContentObserver(null) {

  override fun onChange(selfChange: Boolean) {
    super.onChange(selfChange)
    val volume = getCurrentVolume(context)

    if (volume != currentVolume) {
      currentVolume = volume
      notifyUnityVolumeChanged()
    }
  }
}
