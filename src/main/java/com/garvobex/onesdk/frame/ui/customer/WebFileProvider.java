/*
 * FileProvider subclass that adds no behaviour of its own to the base class.
 */
package com.garvobex.onesdk.frame.ui.customer;

import androidx.core.content.FileProvider;

public class WebFileProvider extends FileProvider {
}
