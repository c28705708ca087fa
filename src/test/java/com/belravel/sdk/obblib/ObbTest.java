/*
 * Robolectric tests of what the launch does with the expansion file in each prepared state:
 * present, corrupt, missing, or an archive that fails to unpack. Each test starts a fresh Phone,
 * prepares the file and launches. It then checks which activity is on top, what files and saved
 * flags exist, what text is shown and which analytics events were recorded.
 */
package com.belravel.sdk.obblib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garvobex.onesdk.frame.ui.customer.WebViewActivity;
import com.garvobex.seasdk.btcore.app.SdkLaunchActivity;
import com.garvobex.seasdk.btcore.common.event.SdkEventManager;
import com.garvobex.seasdk.btcore.common.util.BtFileUtil;
import com.google.android.vending.expansion.downloader.Helpers;
import com.jalsania.play.Phone;
import com.jalsania.unity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.standin.analytics.AnalyticsService;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ObbTest {
    /**
     * The file name is also the key of the saved boolean read in the first test.
     */
    private static final String OBB = "main.1.com.jalsania.game.obb";
    private Phone phone;

    @Before
    public void start() {
        phone = new Phone(false);
    }

    private File obbFile() {
        return new File(Helpers.generateSaveFileName(phone.app(), OBB));
    }

    /**
     * Fails with an index error when nothing has been recorded.
     */
    private String lastEvent() {
        List<AnalyticsService.Record> records = AnalyticsService.records();
        return records.get(records.size() - 1).eventId;
    }

    @Test
    public void aPresentValidFileIsUnzippedAndTheGameStarts() throws Exception {
        phone.prepareObb("present");
        phone.launch();
        assertTrue(phone.top() instanceof MainActivity);
        assertTrue(new File(phone.app().getFilesDir(), "obb_res/data/level2.txt").isFile());
        // A good file is unpacked under files/obb_res, and the flag saved under the file's name
        // becomes true.
        assertTrue(BtFileUtil.readBooleanConfigFromFile(phone.app(), OBB, false));
    }

    @Test
    public void aCorruptFileIsDeletedAndFetchedAgainWhichTheLicenceCheckRefuses() throws Exception {
        phone.prepareObb("corrupt");
        phone.launch();
        assertTrue(phone.top() instanceof SdkLaunchActivity);
        assertFalse(obbFile().exists());
        assertTrue(phone.shows("Download refused: not licensed by the store"));
        assertEquals("500404", lastEvent());
        // Retrying records 500402 somewhere in the list, yet the newest record is still 500404, so
        // the retry ends in the same refusal.
        assertTrue(phone.tap("Try again"));
        assertTrue(AnalyticsService.records().stream().anyMatch(r -> r.eventId.equals("500402")));
        assertEquals("500404", lastEvent());
    }

    @Test
    public void aLaunchScreenClosedWhileTheFileIsMissingLeavesTheSdkBus() throws Exception {
        phone.prepareObb("missing");
        phone.launch();
        SdkLaunchActivity launch = (SdkLaunchActivity) phone.top();
        launch.startActivity(new Intent(launch, WebViewActivity.class));
        // The idles let the web activity start and the finish be processed before the checks.
        phone.idle(100);
        launch.finish();
        phone.idle(100);
        assertTrue(launch.isDestroyed());
        // The bus is read from the static field BUS by reflection; the closed launch screen must
        // no longer be registered on it.
        EventBus bus = ReflectionHelpers.getStaticField(SdkEventManager.class, "BUS");
        assertFalse(bus.isRegistered(launch));
    }

    @Test
    public void sizeValidationLetsAFileOfTheRightSizeThrough() throws Exception {
        // With btObbValidate set to size, the same corrupt file passes, so it is checked by size
        // alone.
        shadowOf(phone.app().getPackageManager()).getInternalMutablePackageInfo(phone.app().getPackageName())
                .applicationInfo.metaData.putString("btObbValidate", "size");
        phone.prepareObb("corrupt");
        phone.launch();
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void aFailedUnzipEndsTheAppAfterItsTip() throws Exception {
        phone.prepareObb("escaping");
        phone.launch();
        assertTrue(phone.shows("The game files could not be unpacked. The game will close."));
        assertFalse(phone.top().isFinishing());
        // The app closes about three seconds after the tip: it is not finishing at first and is
        // finishing after 3100 ms.
        phone.idle(3100);
        assertTrue(phone.top().isFinishing());
        assertFalse(phone.top() instanceof MainActivity);
    }
}
