/*
 * Reports device memory as human-readable strings formatted through the given activity: total
 * memory parsed from the first line of /proc/meminfo, and available memory from ActivityManager.
 */
package com.garvobex.sdk.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MemoryUtil {

    public static String getTotalMemory(Activity activity){
        long totalMemory;
        String strTotalMemory;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            // 系统内存信息文件
            String path = "/proc/meminfo";
            fileReader = new FileReader(path);
            bufferedReader = new BufferedReader(fileReader);

            // 系统总内存大小
            String content = bufferedReader.readLine(); // 读取MemTotal: 395808 kB
            // Keeps only digits, dots and commas, so "MemTotal: 395808 kB" becomes "395808".
            content = content.replaceAll("[^0-9.,]+","");// 去除非数字字符
            // The kernel reports kB, so 395808 × 1024 gives 405307392 bytes.
            totalMemory = Long.parseLong(content) * 1024;// 单位转换为bytes
            strTotalMemory = Formatter.formatFileSize(activity, totalMemory);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including an empty file where readLine returns null, yields "unknown";
            // the finally block still closes both readers.
            return "unknown";
        } finally {
            try {
                if(null !=  fileReader){
                    fileReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if(null !=  bufferedReader){
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return strTotalMemory;
    }

    public static String getFreeMemory(Activity activity){
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // Without an ActivityManager, availMem keeps its initial 0, so a zero size is formatted.
        if(null != activityManager){
            activityManager.getMemoryInfo(memoryInfo);
        }
        return Formatter.formatFileSize(activity, memoryInfo.availMem);
    }
}
