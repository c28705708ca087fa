/*
 * Working replacement for the expansion library's zip reader (outside library, not served), with
 * the members this project calls: the entries of a real zip file with their names, sizes and CRCs,
 * and a stream of each entry's contents.
 */
package com.google.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {
    public static final class ZipEntryRO {
        public final String mFileName;
        public final long mCRC32;
        public final long mUncompressedLength;
        private final String zipFileName;

        ZipEntryRO(String zipFileName, ZipEntry entry) {
            this.zipFileName = zipFileName;
            mFileName = entry.getName();
            mCRC32 = entry.getCrc();
            mUncompressedLength = entry.getSize();
        }

        public String getZipFileName() {
            return zipFileName;
        }
    }

    private final ZipFile zip;
    private final List<ZipEntryRO> entries = new ArrayList<>();

    public ZipResourceFile(String zipFileName) throws IOException {
        zip = new ZipFile(zipFileName);
        for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
            entries.add(new ZipEntryRO(zipFileName, e.nextElement()));
        }
    }

    public ZipEntryRO[] getAllEntries() {
        return entries.toArray(new ZipEntryRO[0]);
    }

    public int size() {
        return entries.size();
    }

    public InputStream getInputStream(String assetPath) throws IOException {
        ZipEntry entry = zip.getEntry(assetPath);
        if (entry == null) {
            throw new IOException("No entry " + assetPath);
        }
        return zip.getInputStream(entry);
    }
}
