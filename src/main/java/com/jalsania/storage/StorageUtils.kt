/*
 * Resolves app and public storage directories and measures free space, with fallbacks when
 * external storage is unavailable. The directory getters share one chain: use external storage
 * when Environment reports it mounted (and, below KitKat, only with WRITE_EXTERNAL_STORAGE
 * granted), else the context's internal directory, else a path built from the package name. The
 * space check measures the external storage root through getFileSystemAvailableSize, which
 * multiplies the StatFs block size by the block count. No state is kept, so each call reads the
 * storage state again.
 */
package com.jalsania.storage

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.Log
import java.io.File

/**
 * 存储相关工具类
 */
object StorageUtils {
    /**
     * Checked only through hasExternalStoragePermission, which is consulted only on API levels
     * below KitKat.
     */
    private const val EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE"

    /**
     * 外部存储是否可写（Environment.MEDIA_MOUNTED）
     *
     * @return true/false
     */
    @JvmStatic
    val isExternalStorageWritable: Boolean
        get() = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

    /**
     * 外部存储是否可读（Environment.MEDIA_MOUNTED 或Environment.MEDIA_MOUNTED_READ_ONLY）
     *
     * @return true/false
     */
    @JvmStatic
    val isExternalStorageReadable: Boolean
        get() {
            // The state is read once so that both comparisons see the same value.
            val state = Environment.getExternalStorageState()
            return Environment.MEDIA_MOUNTED == state || Environment.MEDIA_MOUNTED_READ_ONLY == state
        }

    /**
     * 外部存储是否有权限写入
     * **需要在AndroidManifest添加权限：**
     * android.permission.WRITE_EXTERNAL_STORAGE
     *
     * @param context context
     * @return true/false
     */
    private fun hasExternalStoragePermission(context: Context): Boolean {
        return context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 返回app默认cache文件目录。
     * 对SD Card有写入权限返回context.getExternalCacheDir()，优先
     * 对SD Card无写入权限返回context.getCacheDir()
     * context.getCacheDir()有可能为null，不应返回null
     *
     * @param context context
     * @return 外部存储cache目录
     */
    @JvmStatic
    fun getDiskCacheDir(context: Context): File {
        var cachePath: File? = null
        if (isExternalStorageWritable) {// 外部存储可用
            // From KitKat on, the app-specific external directories need no permission, so the
            // short-circuit skips the check there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || hasExternalStoragePermission(
                    context
                )
            ) {
                // externalCacheDir can itself be null when shared storage is not available, and
                // that case falls through to the internal cache.
                cachePath = context.externalCacheDir
            }
        }
        if (cachePath == null) {
            cachePath = context.cacheDir// 获取系统管理的sd卡缓存文件
        }
        if (cachePath == null) {
            // The last-resort path is only built as a File. It is neither checked for existence
            // nor created.
            val cacheDirPath = "/data/data/" + context.packageName + "/cache/"
            Log.w("StorageUtil", String.format("Can't define system cache directory! '%s' will be used.", cacheDirPath))
            cachePath = File(cacheDirPath)
        }
        // Because of the final fallback, the result is never null, which matches the non-null
        // return type.
        return cachePath
    }

    /**
     * 返回app默认文件目录。
     * 对SD Card有写入权限返回context.getExternalFilesDir()，优先
     * 对SD Card无写入权限返回context.getFilesDir()
     * context.getFilesDir()有可能为null，不应返回null
     *
     * @param context context
     * @return External app files dir
     */
    @JvmStatic
    fun getDiskFilesDir(context: Context): File? {
        var filesPath: File? = null
        if (isExternalStorageWritable) {// 外部存储可用
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || hasExternalStoragePermission(
                    context
                )
            ) {
                // Passing null asks for the root of the app's external files directory rather than
                // a typed subdirectory.
                filesPath = context.getExternalFilesDir(null)
            }
        }
        if (filesPath == null) {
            filesPath = context.filesDir
        }
        if (filesPath == null) {
            val filesDirPath = "/data/data/" + context.packageName + "/files/"
            Log.w("StorageUtil", String.format("Can't define system cache directory! '%s' will be used.", filesDirPath))
            filesPath = File(filesDirPath)
        }
        // Although the return type is nullable, the fallback chain ends in a constructed File, so
        // the returned value is non-null.
        return filesPath
    }

    /**
     * 获取SDCard的根目录
     * 一般为storage/emulated/0/
     *
     * @param context context
     * @return SDCard的根目录
     */
    @JvmStatic
    fun getSDCardRootDir(context: Context): File? {
        // Returns null only when external storage is neither mounted nor mounted read-only.
        return if (isExternalStorageWritable || isExternalStorageReadable) {
            Environment.getExternalStorageDirectory()
        } else null
    }


    /**
     * 获得本地保存图片的文件夹
     *
     * @param directoryName directoryName
     * @return 图片地址
     */
    @JvmStatic
    fun getImageSaveDir(directoryName: String): File? {
        // Gives up only when storage is both unwritable and removable. Non-removable storage still
        // goes on to the DCIM path.
        if (!isExternalStorageWritable && Environment.isExternalStorageRemovable()) {
            return null
        }
        val targetDir = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
            directoryName
        )
        // mkdirs also returns false when the directory already exists, so this log appears on
        // repeat calls and the directory is returned either way.
        if (!targetDir.mkdirs()) {
            Log.d("Storage", "Make dir failed!$targetDir")
        }
        return targetDir
    }


    /**
     * 检查外部存储空间是否足够
     *
     * @param requestSize 请求大小，单位：字节。如果为0时，则只要剩余空间大于默认预留空间即可
     * @return true：有足够的空间，false：空间不足
     */
    @JvmStatic
    fun checkExternalStorageSpace(requestSize: Long): Boolean {
        val isAvailable: Boolean
        // Uses the same gate as getImageSaveDir. In that case the result is false without querying
        // StatFs.
        if (!isExternalStorageWritable && Environment.isExternalStorageRemovable()) {
            isAvailable = false
        } else {
            val targetDir = Environment.getExternalStorageDirectory()
            isAvailable = if (targetDir != null && targetDir.exists()) {
                val availableMemory = getFileSystemAvailableSize(targetDir)
                // Example: with requestSize 0 the check needs more than 10,485,760 bytes free.
                // With requestSize 5,000,000 it needs more than 6,048,576 bytes, which is the
                // request plus a 1 MiB margin.
                if (requestSize <= 0) {
                    availableMemory > DEFAULT_MIN_AVAILABLE_SIZE
                } else {
                    availableMemory > requestSize + 1024 * 1024
                }
            } else {
                false
            }
        }
        return isAvailable
    }

    /**
     * 10 MiB, or 10,485,760 bytes. It is computed as an Int, which it fits, and then widened to
     * Long.
     */
    private const val DEFAULT_MIN_AVAILABLE_SIZE = (1024 * 1024 * 10 // 10M
            ).toLong()

    /**
     * 获得文件系统可用容量
     *
     * @param directory 文件路径
     * @return 容量
     */
    @JvmStatic
    fun getFileSystemAvailableSize(directory: File): Long {
        val fs = StatFs(directory.absolutePath)
        val blockSize: Long
        val availableBlocks: Long
        // The Long getters exist from API 18. The older path widens each int before multiplying,
        // so a product such as 4096-byte blocks × 1,000,000 blocks = 4,096,000,000 does not
        // overflow an Int.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = fs.blockSizeLong
            // Available blocks count only the space usable by apps, which can be less than the
            // free blocks.
            availableBlocks = fs.availableBlocksLong
        } else {
            blockSize = fs.blockSize.toLong()
            availableBlocks = fs.availableBlocks.toLong()
        }
        return blockSize * availableBlocks
    }

    /**
     * 获得文件系统总容量
     *
     * @param directory 文件路径
     * @return 容量
     */
    @JvmStatic
    fun getFileSystemTotalSize(directory: File): Long {
        val fs = StatFs(directory.absolutePath)
        val blockSize: Long
        val totalBlocks: Long
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = fs.blockSizeLong
            // blockCount covers the whole file system, used space included, so this result is an
            // upper bound for the available size.
            totalBlocks = fs.blockCountLong
        } else {
            blockSize = fs.blockSize.toLong()
            totalBlocks = fs.blockCount.toLong()
        }
        return blockSize * totalBlocks
    }
}
