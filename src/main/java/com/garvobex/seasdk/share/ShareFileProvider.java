package com.garvobex.seasdk.share;

import androidx.core.content.FileProvider;

/**
 * 分享文件提供器
 *
 */
public class ShareFileProvider extends FileProvider {

}
