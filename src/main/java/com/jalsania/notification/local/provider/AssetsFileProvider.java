package com.jalsania.notification.local.provider;

import androidx.core.content.FileProvider;

/**
 * Serves the notification sounds copied from the assets to the system's notification player.
 */
public class AssetsFileProvider extends FileProvider {
}
