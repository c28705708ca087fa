/*
 * Writes plain text into a file named note.png and shares it as an image, first through
 * AndroidShare and then through WxShare. The SocialManager share listener is expected to report
 * one error for each attempt. Native graphics mode makes the decode run on the file's actual
 * bytes. The main looper is idled so that failures posted to it arrive before the check.
 */
package com.garvobex.seasdk.share;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.garvobex.seasdk.share.android.AndroidShare;
import com.garvobex.seasdk.share.wx.WxShare;
import com.garvobex.ubsdk.social.ShareListener;
import com.garvobex.ubsdk.social.SocialManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Real image decoding (native graphics) in a sandbox of its own, so it starts no phone: the
 * stand-in server of the other tests already holds its port.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoImageShareTest {
    @Test
    public void sharingAFileThatIsNoImageFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> failed = new ArrayList<>();
        // Only errors are recorded; success and cancel are ignored so that they cannot affect the
        // list.
        SocialManager.getInstance().setShareListener(new ShareListener() {
            @Override
            public void onShareSuccess(int platform) {
            }

            @Override
            public void onShareError(int platform) {
                failed.add(platform);
            }

            @Override
            public void onShareCancel(int platform) {
            }
        });
        File text = new File(activity.getCacheDir(), "note.png");
        Files.write(text.toPath(), "not an image".getBytes());
        new AndroidShare().shareImg(activity, text.getPath(), "look");
        WxShare weChat = new WxShare();
        // Registers before sharing. The same text file is passed as the web share's image path.
        weChat.regToWx(activity);
        weChat.shareWeb(0, "https://example.com/game", "Join me", "look", text.getPath());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Expects exactly two failures, with platform codes 5 and then 3.
        assertEquals(Arrays.asList(5, 3), failed);
    }
}
