/*
 * Registers shadow file-system statistics for the data directory and for external storage. It then
 * checks that each of the four StorageWrap sizes is a block count times ShadowStatFs.BLOCK_SIZE.
 */
package com.jalsania.wrap;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class StorageWrapTest {
    @Test
    public void sizesAreBlocksTimesBlockSize() {
        // The counts are total, free and available blocks. The available sizes must use the third
        // count (250, 600), not the free count (300, 700).
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 300, 250);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 700, 600);
        assertEquals(1000L * ShadowStatFs.BLOCK_SIZE, StorageWrap.getTotalInternalSize(""));
        assertEquals(250L * ShadowStatFs.BLOCK_SIZE, StorageWrap.getAvailableInternalSize(""));
        assertEquals(2000L * ShadowStatFs.BLOCK_SIZE, StorageWrap.getTotalExternalSize(""));
        assertEquals(600L * ShadowStatFs.BLOCK_SIZE, StorageWrap.getAvailableExternalSize(""));
    }
}
