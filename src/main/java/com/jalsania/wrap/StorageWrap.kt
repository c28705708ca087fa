/*
 * Reports free and total byte counts for the internal data partition and for primary external
 * storage, and whether that external storage is mounted. Every method ignores param and leaves the
 * size math to StorageUtils.
 */
package com.jalsania.wrap

import android.os.Environment
import com.jalsania.storage.StorageUtils

/**
 * 磁盘管理器
 * 
 * 磁盘管理器
 */
object StorageWrap {

    /**
     * 获取机身内部剩余存储大小
     *
     * @return 剩余存储大小：单位byte
     */
    @JvmStatic
    fun getAvailableInternalSize(param: String) : Long{
        // Measures the file system that holds the data directory.
        val dataDirectory = Environment.getDataDirectory()
        return StorageUtils.getFileSystemAvailableSize(dataDirectory)
    }

    /**
     * 获取机身内部总共存储大小
     *
     * @return 总共存储大小：单位byte
     */
    @JvmStatic
    fun getTotalInternalSize(param: String) : Long{
        val dataDirectory = Environment.getDataDirectory()
        return StorageUtils.getFileSystemTotalSize(dataDirectory)
    }

    /**
     * sd卡是否存在
     *
     * @return 返回true，表示sd卡存在
     */
    @JvmStatic
    fun isSdCardExist(param: String): Boolean {
        // Only MEDIA_MOUNTED counts; a read-only mount, MEDIA_MOUNTED_READ_ONLY, returns false.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            return true
        }
        return false
    }

    /**
     * 获取sd卡剩余存储大小
     *
     * @return 剩余存储大小：单位byte
     */
    @JvmStatic
    fun getAvailableExternalSize(param: String): Long {
        // Measures the file system of the primary external storage directory, the same storage
        // whose state isSdCardExist checks.
        val externalStorageDirectory = Environment.getExternalStorageDirectory()
        return StorageUtils.getFileSystemAvailableSize(externalStorageDirectory)
    }

    /**
     * 获取sd卡总共存储大小
     *
     * @return 总共存储大小：单位byte
     */
    @JvmStatic
    fun getTotalExternalSize(param: String): Long {
        val externalStorageDirectory = Environment.getExternalStorageDirectory()
        return StorageUtils.getFileSystemTotalSize(externalStorageDirectory)
    }
}
