/*
 * Extracts an expansion archive into a directory and checks its entries' CRC32 values, reporting
 * whole-percent progress, success or failure through listener callbacks and analytics events.
 * unzipSync resolves the archive path, empties the output directory, then passes each entry to
 * unzipEntry, which uses resolveEntryFile to keep targets inside the output directory and
 * createDirectory for folders before copying bytes. validateObbSync reads each entry with a
 * recorded CRC through ZipResourceFile and compares checksums. Both methods block the calling
 * thread and catch every exception themselves, turning it into a fail event plus the listener's
 * exception callback instead of rethrowing.
 */
package com.belravel.sdk.obblib;

import android.content.Context;
import android.util.Log;

import com.garvobex.data.business.UbSaTrackManager;
import com.garvobex.seasdk.btcore.common.constant.TrackEventType;
import com.garvobex.seasdk.btcore.common.util.BtFileUtil;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipHelper {

    /**
     * Callbacks run on whatever thread called unzipSync; progress is an integer from 0 to 100, and
     * success fires once, after the entry that brings progress to 100.
     */
    public interface UnzipListener {
        void onUnzipProgress(int progress);

        void onUnzipSuccess();

        void onUnzipException(Exception e);
    }

    public interface ValidateListener {
        void onValidateProgress(int progress);

        void onValidateSuccess();

        void onValidateException(Exception e);
    }

    // 解压, 同步的, 实际使用应该是放在子线程调用
    public static void unzipSync(Context context, String zipFilePath, File output, UnzipListener listener) {
        // lastProgress throttles callbacks, while currentProgress is also sent as the "progress"
        // value of the failure event.
        int lastProgress = 0;
        int currentProgress = 0;
        String fileName = zipFilePath;
        ZipFile zipFile = null;
        try {
            String expectedName = Helpers.getSaveFilePath(context);
            // A path already under the save directory is used unchanged; anything else is treated
            // as a name and mapped into that directory.
            if (zipFilePath.startsWith(expectedName)) {
                fileName = zipFilePath;
            } else {
                fileName = Helpers.generateSaveFileName(context, zipFilePath);
            }

            Log.d("BtsdkLog", "ZipHelper.unzipSync() - File: " + fileName);

            // Wiping first means each run starts from an empty directory, but a failed run leaves
            // only the entries extracted so far.
            BtFileUtil.deleteAllFile(output);

            zipFile = new ZipFile(fileName);

            Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
            // size() counts directory entries too, so they advance progress like files; for an
            // empty archive the loop never runs and neither success nor failure is reported.
            int totalFile = zipFile.size();
            long currentFile = 0;
            while (zipEntries.hasMoreElements()) {
                ZipEntry nextElement = zipEntries.nextElement();
                unzipEntry(zipFile, nextElement, output);

                currentFile++;
                double fileNo = currentFile * 1.0 / totalFile;
                // Truncation to int keeps progress non-decreasing; with 3 entries it goes 33, 66,
                // 100, and with 250 entries the first entry gives 0 and the third gives 1.
                currentProgress = (int) (fileNo * 100);

                // 减少回调次数
                if (currentProgress - lastProgress >= 1 || currentProgress == 100) {
                    Log.d("BtsdkLog", "解压进度：" + currentProgress + " %");
                    if (listener != null) {
                        listener.onUnzipProgress(currentProgress);
                    }
                    lastProgress = currentProgress;
                }

                // Only the last entry makes the ratio reach 1.0, so the success event and callback
                // happen once, after every entry is written.
                if (currentProgress == 100) {
                    UbSaTrackManager.getInstance(context).saTrackEvent(TrackEventType.OBB_UNZIP_SUCCESS.eventId, true);
                    if (listener != null) {
                        listener.onUnzipSuccess();
                    }
                }
            }
        } catch (Exception e) {
            // Any thrown exception ends extraction at the current entry, including a path that
            // escapes the output directory or a directory that cannot be created.
            Log.d("BtsdkLog", "ZipHelper.unzipSync() - Error extracting file " + fileName + ": " + e.getMessage());
            Map<String, String> eventParam = new HashMap<>();
            eventParam.put("reason", e.getMessage());
            eventParam.put("progress", "" + currentProgress);
            UbSaTrackManager.getInstance(context).saTrackEvent(TrackEventType.OBB_UNZIP_FAIL.eventId, eventParam, true);
            if (listener != null) {
                listener.onUnzipException(e);
            }
        } finally {
            if (zipFile != null) {
                try {
                    // The archive is closed on success and failure alike; an error while closing
                    // is only printed, not reported to the listener.
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void unzipEntry(ZipFile zipfile, ZipEntry zipEntry, File output) throws Exception {

        // Directory entries only need the folder created; file entries also get their parent
        // folders created, since a file can appear before its directory entry or without one.
        if (zipEntry.isDirectory()) {
            File outputFile = resolveEntryFile(output, zipEntry.getName());
            createDirectory(outputFile);
            return;
        }

        File outputFile = resolveEntryFile(output, zipEntry.getName());
        if (!outputFile.getParentFile().exists()) {
            createDirectory(outputFile.getParentFile());
        }

        BufferedInputStream inputStream = new BufferedInputStream(zipfile.getInputStream(zipEntry));
        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
        try {
            int len;
            // Bytes are copied in 4 KiB chunks until read returns -1; an existing file at the
            // target is overwritten.
            byte[] buffer = new byte[4 * 1024];
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }

        } catch (Exception e) {
            Log.d("BtsdkLog", "ZipHelper.unzipEntry() - Error: " + e.getMessage());
            // Rethrowing lets unzipSync log the failure, send the fail event and notify the
            // listener.
            throw e;
        } finally {
            outputStream.close();
            inputStream.close();
        }
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links, so an entry such as "../x" lands
     * outside output and is rejected with an IOException.
     */
    private static File resolveEntryFile(File output, String entryName) throws IOException {
        File outputFile = new File(output, entryName);
        String basePath = output.getCanonicalPath();
        String filePath = outputFile.getCanonicalPath();
        // Appending the separator stops a sibling such as "/data/out2/f" from passing a prefix
        // check against "/data/out"; an exact match is allowed for an entry naming the output
        // directory itself.
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.equals(basePath) && !filePath.startsWith(basePrefix)) {
            throw new IOException("Entry is outside of the target directory: " + entryName);
        }
        return outputFile;
    }

    private static void createDirectory(File outputFile) {
        Log.d("BtsdkLog", "ZipHelper.createDir() - Creating directory: " + outputFile.getName());
        // An existing path returns quietly even if it is a regular file; in that case the later
        // FileOutputStream call for a child fails instead.
        if (outputFile.exists()) {
            Log.d("BtsdkLog", "ZipHelper.createDir() - Exists directory: " + outputFile.getName());
            return;
        }

        // 递归创建目录
        if (!outputFile.mkdirs()) {
            // This unchecked exception propagates through unzipEntry into unzipSync's catch.
            throw new RuntimeException("Can't create directory " + outputFile);
        }
    }

    // 检查obb的crc是否正常, 同步的
    public static void validateObbSync(Context context, String zipMainFile, long fileSize, ValidateListener listener) {
        int lastProgress = 0;
        int progress = 0;
        try {
            // A missing file or one whose size differs from fileSize fails validation before any
            // entry is read.
            if (!Helpers.doesFileExist(context, zipMainFile, fileSize, false)) {
                throw new RuntimeException("File doesn't exist: " + zipMainFile);
            }

            String fileName = Helpers.generateSaveFileName(context, zipMainFile);
            // The 256 KiB buffer is reused across all entries to avoid reallocating per entry.
            byte[] mBuffer = new byte[262144]; // Experiment with different values
            ZipResourceFile zipResourceFile = new ZipResourceFile(fileName);

            ZipResourceFile.ZipEntryRO[] estFiles = zipResourceFile.getAllEntries();
            int totalFile = zipResourceFile.size();
            /** For all of the files we have, check they are the same. */
            int currentFile = 0;
            for (ZipResourceFile.ZipEntryRO estFile : estFiles) {
                // 此处是检查crc校验值是否为空, 以此跳过一些文件的校验
                if (-1 != estFile.mCRC32) {
                    DataInputStream check = null;
                    long len = estFile.mUncompressedLength;
                    CRC32 crc = new CRC32();
                    try {
                        check = new DataInputStream(zipResourceFile.getInputStream(estFile.mFileName));
                        while (len > 0) {
                            // Reads exactly the uncompressed length in chunks no bigger than the
                            // buffer; a 600000-byte entry is read as 262144, 262144 and 75712, and
                            // readFully throws if the stream ends early.
                            int readLen = (int) (len <= mBuffer.length ? len : mBuffer.length);
                            check.readFully(mBuffer, 0, readLen);
                            crc.update(mBuffer, 0, readLen);
                            len -= readLen;
                        }
                        if (crc.getValue() != estFile.mCRC32) {
                            Log.e("LVLDL", "CRC does not match for entry: " + estFile.mFileName);
                            Log.e("LVLDL", "In file: " + estFile.getZipFileName());
                            // A mismatch stops validation at this entry, so the failure event
                            // carries the progress of the previous entry.
                            throw new RuntimeException("CRC32 does not match!");
                        }
                    } finally {
                        if (null != check) {
                            // Each entry's stream is closed before the next is opened, even when
                            // the CRC check throws.
                            check.close();
                        }
                    }
                }

                ++currentFile;
                double fileNo = currentFile * 1.0 / totalFile;
                progress = (int) (fileNo * 100);

                // 减少回调次数
                if (progress - lastProgress >= 1 || progress == 100) {
                    Log.d("BtsdkLog", "验证进度：" + progress + " %");
                    if (listener != null) {
                        listener.onValidateProgress(progress);
                    }
                    lastProgress = progress;
                }

                if (progress == 100) {
                    UbSaTrackManager.getInstance(context).saTrackEvent(TrackEventType.OBB_VALIDATE_SUCCESS.eventId, true);
                    if (listener != null) {
                        listener.onValidateSuccess();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("BtsdkLog", "验证obb发送异常：" + e.getMessage());
            Map<String, String> eventParam = new HashMap<>();
            eventParam.put("reason", e.getMessage());
            eventParam.put("progress", "" + progress);
            UbSaTrackManager.getInstance(context).saTrackEvent(TrackEventType.OBB_VALIDATE_FAIL.eventId, eventParam, true);
            if (listener != null) {
                listener.onValidateException(e);
            }
        }
    }

}
