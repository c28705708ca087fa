/*
 * A FileProvider subclass with no added behavior, serving files as content uris.
 */
package com.jalsania.picker

import androidx.core.content.FileProvider

class PickerFileProvider : FileProvider()
