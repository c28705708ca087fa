/*
 * Covers helper screens around the game: the permission explanation page from BTPermissionChecker,
 * MediaPicker results, the splash view and BaseAlertDialog. Callbacks append to the answers list,
 * and each test reads that list in order. Because answers is an instance field, JUnit gives each
 * test an empty list. Phone answers the permission prompts and outside pickers, so the callbacks
 * run within the test.
 */
package com.garvobex.seasdk.btcore.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;

import com.garvobex.sdk.base.ui.BaseAlertDialog;
import com.garvobex.seasdk.btcore.common.util.media.MediaPicker;
import com.garvobex.seasdk.btcore.common.util.media.MediaType;
import com.garvobex.seasdk.btcore.common.util.permission.BTPermissionChecker;
import com.jalsania.play.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class HelperScreensTest {
    private Phone phone;
    private final List<String> answers = new ArrayList<>();

    @Before
    public void start() {
        phone = new Phone(false).launchGame();
    }

    /**
     * Starts a pick from the top activity. A success records the uri as text and a failure records
     * "fail". The method then idles so the picker or the explanation page is showing before the
     * test answers it.
     */
    private void pick(MediaType type) {
        MediaPicker.getInstance().pick(phone.top(), type, new MediaPicker.MediaPickerListener() {
            @Override
            public void onPickSuccess(Uri uri) {
                answers.add(String.valueOf(uri));
            }

            @Override
            public void onPickFail() {
                answers.add("fail");
            }
        });
        phone.idle(300);
    }

    @Test
    public void theExplanationPageListsWhatIsAskedAndClosesOnOk() {
        String[] asked = {Manifest.permission.CAMERA, BTPermissionChecker.PERMISSIONS_STORAGE[0]};
        // The callback joins both results with a comma, so granting both permissions adds one
        // entry, "true,true".
        BTPermissionChecker.getInstance().checkAndRequest(phone.top(), asked, (permissions, results) -> answers.add(results[0] + "," + results[1]));
        phone.idle(300);
        assertTrue(phone.shows("To take photos for your profile and posts"));
        assertTrue(phone.shows("To pick pictures and videos from your gallery"));
        // The explanation page must close on OK before the system prompt is answered.
        assertTrue(phone.tap("OK"));
        assertFalse(phone.shows("To take photos for your profile and posts"));
        assertTrue(phone.answerPermissions(true));
        assertEquals("[true,true]", answers.toString().replace(" ", ""));
    }

    @Test
    public void aPickIsAnsweredWithTheUri() throws Exception {
        // Storage is granted up front, so the pick can reach the outside picker without asking for
        // permission.
        shadowOf(phone.app()).grantPermissions(BTPermissionChecker.PERMISSIONS_STORAGE);
        pick(MediaType.MIME_IMAGE);
        assertTrue(phone.answerOutside(true));
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("content://media/external/images/media/"));
    }

    @Test
    public void aDeniedPickFailsWithItsTip() {
        // Without the storage grant, OK and then a denied prompt must fail the pick and show the
        // tip as a toast.
        pick(MediaType.MIME_VIDEO);
        assertTrue(phone.tap("OK"));
        assertTrue(phone.answerPermissions(false));
        assertEquals("[fail]", answers.toString());
        assertEquals("Without access to your photos, nothing can be picked", phone.lastToast());
    }

    @Test
    public void theSplashEndsAndTheBaseAlertAnswers() {
        // The splash callback must not have run after 1000 ms, but must have run after 2200 ms in
        // total.
        SplashView.showSplashView(phone.top(), () -> answers.add("splash"));
        phone.idle(1000);
        assertTrue(answers.isEmpty());
        phone.idle(1200);
        assertEquals("[splash]", answers.toString());
        // Later and OK each get a listener that adds its own name. Only the OK tap is checked, and
        // it must add "ok" last.
        BaseAlertDialog.showDialog(phone.top(), "Notice", "Update ready", "Later", null, "OK",
                v -> answers.add("later"), null, v -> answers.add("ok"), true, false, null);
        phone.idle(100);
        assertTrue(phone.shows("Update ready"));
        assertTrue(phone.tap("OK"));
        assertEquals("ok", answers.get(answers.size() - 1));
    }
}
