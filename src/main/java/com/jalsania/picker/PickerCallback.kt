/*
 * Host implements this to receive an image path, null, or an exception.
 */
package com.jalsania.picker

interface PickerCallback {

    fun onPickFinish(imageFilePath: String?)

    fun onException(e: Exception)
}
