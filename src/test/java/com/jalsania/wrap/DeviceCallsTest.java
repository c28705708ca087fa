/*
 * Each test starts a fresh Phone with the game already launched and calls the static wrap methods
 * as the game would. It then checks either their return values or the newest JSON message the
 * phone recorded for the game. After calls that answer later (brightness, address lookup, layout,
 * screenshots), phone.idle runs the posted work before anything is asserted. Outside apps and
 * dialogs are answered through the phone, so one request may need one or two answers.
 */
package com.jalsania.wrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Vibrator;
import android.view.View;

import com.jalsania.play.Phone;
import com.jalsania.screenshot.ScreenshotWrap;
import com.jalsania.unity.ImagePickerWrap;
import com.jalsania.unity.ManifestUtilWrap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class DeviceCallsTest {
    private Phone phone;

    @Before
    public void start() {
        phone = new Phone(false).launchGame();
    }

    /**
     * Finds the first "filePath" or "path" value in the newest message, which may be empty. It
     * fails with the whole message if none is found. Escaped slashes are undone, so
     * {"filePath":"\/data\/a.jpg"} gives /data/a.jpg.
     */
    private String lastPath() {
        Matcher path = Pattern.compile("\"(?:filePath|path)\":\"([^\"]*)\"").matcher(phone.lastMessage());
        assertTrue(phone.lastMessage(), path.find());
        return path.group(1).replace("\\/", "/");
    }

    @Test
    public void storageMemoryVibrationAndBrightnessAnswerWhatThePhoneHas() {
        // 20L << 30 is 20 GiB (21474836480 bytes) and 32L << 30 is 32 GiB, the sizes this launched
        // phone is expected to report.
        assertEquals(20L << 30, StorageWrap.getAvailableInternalSize(""));
        assertEquals(32L << 30, StorageWrap.getTotalExternalSize(""));
        assertTrue(StorageWrap.isSdCardExist(""));
        assertTrue(MemoryUtilWrap.getDebugMemoryStats("").contains("summary.java-heap=48mb"));
        Vibrator vibrator = (Vibrator) phone.app().getSystemService(Context.VIBRATOR_SERVICE);
        // A seconds value of 300 is expected to reach the shadow vibrator as 300 milliseconds. An
        // empty object makes vibrate return false, so no duration means no vibration.
        assertTrue(VibratorUtilWrap.vibrate("{\"seconds\":300}"));
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        assertFalse(VibratorUtilWrap.vibrate("{}"));
        // The brightness is read back only after 100 ms of idling, so the value set by the earlier
        // call can be applied first.
        ScreenUtilWrap.setScreenBrightness("{\"brightness\":40}");
        phone.idle(100);
        assertEquals(40, ScreenUtilWrap.getScreenBrightness(""));
    }

    @Test
    public void volumeAndNetworkChangesReachTheGame() {
        // One volume change must both send key_sdk_volume_changed with the new level and be
        // returned by getCurrentVolume.
        phone.volume(11);
        assertEquals("{\"msgkey\":\"key_sdk_volume_changed\",\"volume\":11}", phone.lastMessage());
        assertEquals(11, VolumeUtilWrap.getCurrentVolume(""));
        // The step names are lower case ("4g", "none"), while the game sees the upper-case forms
        // in the message and in getNetworkInfo.
        phone.network("4g");
        assertEquals("{\"msgkey\":\"key_network_changed\",\"networkType\":\"4G\"}", phone.lastMessage());
        assertEquals("4G", OneSDKWrap.getNetworkInfo(""));
        phone.network("none");
        assertEquals("NONE", OneSDKWrap.getNetworkInfo(""));
    }

    @Test
    public void anAddressIsResolvedAndABadOneFails() {
        // The lookup answers later, hence the 500 ms idle. A resolvable address comes back with
        // statusCode 0, while a name with a space in the reserved .invalid domain gives statusCode
        // -1 and no address.
        IPv6SupportWrap.adaptIPv6("{\"address\":\"127.0.0.1\"}");
        phone.idle(500);
        assertEquals("{\"msgkey\":\"onReceiveAvailableIP\",\"address\":\"127.0.0.1\",\"statusCode\":0}", phone.lastMessage());
        IPv6SupportWrap.adaptIPv6("{\"address\":\"no such host.invalid\"}");
        phone.idle(500);
        assertEquals("{\"msgkey\":\"onReceiveAvailableIP\",\"statusCode\":-1}", phone.lastMessage());
    }

    @Test
    public void keyboardStateFollowsTheSoftKeyboard() {
        // Keyboard state is only tracked once the top activity has been registered. After an open,
        // the immediate and the delayed checks both report true.
        KeyboardUtilWrap.registerKeyboardVivibility(phone.top());
        phone.keyboard(true);
        assertTrue(KeyboardUtilWrap.isKeyboardOpen(""));
        assertTrue(KeyboardUtilWrap.isKeyboardOpenDelay(""));
        phone.keyboard(false);
        assertFalse(KeyboardUtilWrap.isKeyboardOpen(""));
    }

    @Test
    public void permissionAnswersReachTheGame() {
        // Permissions go in separated by ", " but the result message lists them joined by "," with
        // no spaces, together with the same requestCode. A grant makes checkPermission true for
        // both, and a denial reports statusCode -1.
        String both = "{\"permission\":\"CAMERA, READ_EXTERNAL_STORAGE\"}";
        assertFalse(PermissionUtilWrap.checkPermission(both));
        PermissionUtilWrap.requestPermission("{\"permission\":\"CAMERA, READ_EXTERNAL_STORAGE\",\"requestCode\":7}");
        assertTrue(phone.answerPermissions(true));
        assertEquals("{\"msgkey\":\"key_permission_result\",\"requestCode\":7,\"permission\":\"CAMERA,READ_EXTERNAL_STORAGE\",\"statusCode\":0}",
                phone.lastMessage());
        assertTrue(PermissionUtilWrap.checkPermission(both));
        PermissionUtilWrap.requestPermission("{\"permission\":\"RECORD_AUDIO\",\"requestCode\":8}");
        assertTrue(phone.answerPermissions(false));
        assertEquals("{\"msgkey\":\"key_permission_result\",\"requestCode\":8,\"permission\":\"RECORD_AUDIO\",\"statusCode\":-1}",
                phone.lastMessage());
    }

    @Test
    public void imagesArePickedCroppedSavedAndDeleted() throws Exception {
        // With crop on, two outside answers are needed: first the gallery, then the cropper. The
        // result must be exactly 200 by 100. Only the image bounds are decoded
        // (inJustDecodeBounds), so no pixels are loaded.
        ImagePickerWrap.pickImage("{\"crop\":true,\"outputX\":200,\"outputY\":100}");
        assertTrue(phone.answerOutside(true));
        assertTrue(phone.answerOutside(true));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(lastPath(), size);
        assertEquals(200, size.outWidth);
        assertEquals(100, size.outHeight);
        ImagePickerWrap.saveImageToAlbum("{\"imagePath\":\"" + lastPath() + "\",\"albumName\":\"MyGame\",\"imageName\":\"a.jpg\"}");
        assertEquals("{\"msgkey\":\"key_save_image\",\"statusCode\":0}", phone.lastMessage());
        ImagePickerWrap.delImageFromAlbum("{\"albumName\":\"MyGame\",\"imageName\":\"a.jpg\"}");
        assertEquals("{\"msgkey\":\"key_del_image\",\"statusCode\":0}", phone.lastMessage());
        // The camera takes a single answer. A cancelled album pick still sends a message, with
        // empty filePath and photoName and statusCode -1.
        ImagePickerWrap.captureImage("{}");
        assertTrue(phone.answerOutside(true));
        assertTrue(new File(lastPath()).length() > 0);
        ImagePickerWrap.getImageFromAlbum("{}");
        assertTrue(phone.answerOutside(false));
        assertEquals("{\"msgkey\":\"key_get_album_image\",\"filePath\":\"\",\"photoName\":\"\",\"statusCode\":-1}", phone.lastMessage());
    }

    @Test
    public void screenshotsAreReportedUntilDestroyed() throws Exception {
        // Read access to external storage is granted before init. The path the game is sent must
        // equal the file takeScreenshot returned, and after destroy another screenshot must add no
        // message.
        shadowOf(phone.app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ScreenshotWrap.init("");
        phone.idle(300);
        String path = phone.takeScreenshot();
        phone.idle(300);
        assertEquals(path, lastPath());
        assertTrue(phone.lastMessage().contains("key_receive_screenshot_image"));
        ScreenshotWrap.destroy("");
        phone.idle(300);
        int before = phone.messages.size();
        phone.takeScreenshot();
        assertEquals(before, phone.messages.size());
    }

    @Test
    public void layoutAndDeviceInfoAnswer() {
        ViewUtilWrap.setLayoutParam("{\"width\":800,\"height\":450}");
        phone.idle(100);
        // The game's player view is taken as the first child of the content frame. Its width must
        // be the 800 that setLayoutParam asked for.
        View player = ((android.view.ViewGroup) phone.top().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(800, player.getLayoutParams().width);
        assertEquals("{\"left\":0,\"top\":0,\"right\":0,\"bottom\":0}", ViewUtilWrap.getSafeArea(""));
        assertEquals(21, ManifestUtilWrap.getIntMetaData("{\"key\":\"btchannelId\"}"));
        assertTrue(OneSDKWrap.getDevJson("").contains("\"gamepackageName\":\"com.jalsania.game\""));
        assertEquals(3, OneSDKWrap.getPlatformId(""));
    }
}
