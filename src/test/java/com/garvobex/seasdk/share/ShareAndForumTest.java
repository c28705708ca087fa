/*
 * Checks sharing and forum calls made through OneSDKWrap and SocialManager. A share to platform 3
 * fails with -1, and a share to platform 5 succeeds once an app is picked. reportShareResult
 * writes an analytics record, and the forum reports its init and shows its widget in a dialog.
 * Share results reach the game as key_sdk_share messages, which the tests read with
 * phone.lastMessage().
 */
package com.garvobex.seasdk.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.garvobex.ubsdk.social.ForumListener;
import com.garvobex.ubsdk.social.SocialManager;
import com.jalsania.play.Phone;
import com.jalsania.wrap.OneSDKWrap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.standin.analytics.AnalyticsService;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ShareAndForumTest {
    private Phone phone;

    @Before
    public void start() {
        phone = new Phone(false).launchGame();
    }

    @Test
    public void weChatShareWithoutWeChatFails() {
        OneSDKWrap.share("{\"sharePlatform\":3,\"shareType\":1,\"title\":\"Join me\"}");
        phone.idle(300);
        assertEquals("{\"msgkey\":\"key_sdk_share\",\"statusCode\":-1}", phone.lastMessage());
    }

    @Test
    public void androidShareIsDoneOnceThePlayerPicksAnApp() throws Exception {
        OneSDKWrap.share("{\"sharePlatform\":5,\"shareType\":0,\"url\":\"https://example.com/game\"}");
        phone.idle(300);
        // Picks the app in the chooser. The success message is checked only after a further 3100
        // ms idle.
        assertTrue(phone.choose("com.example.chat"));
        phone.idle(3100);
        assertEquals("{\"msgkey\":\"key_sdk_share\",\"statusCode\":0}", phone.lastMessage());
    }

    @Test
    public void shareTheGameMadeIsTracked() {
        // The game's sharePlatform value is recorded under share_type; shareDes and shareRes are
        // not checked.
        OneSDKWrap.reportShareResult("{\"sharePlatform\":\"KK\",\"shareDes\":\"invite\",\"shareRes\":1}");
        List<AnalyticsService.Record> records = AnalyticsService.records();
        AnalyticsService.Record last = records.get(records.size() - 1);
        assertEquals("500319", last.eventId);
        assertEquals("KK", last.properties.get("share_type"));
    }

    @Test
    public void forumCallsReachTheForumAndItsCallbacks() {
        final boolean[] inited = new boolean[1];
        // inited is checked right after this call, with no idle, so onInit must be called before
        // initForum returns.
        SocialManager.getInstance().initForum(phone.top(), new ForumListener() {
            @Override
            public void onInit(boolean success) {
                inited[0] = success;
            }

            @Override
            public void onStartScreenShots() {
            }

            @Override
            public void onStartScreenRecord() {
            }

            @Override
            public void onScreenRecordError() {
            }

            @Override
            public void onFinishScreenRecord() {
            }
        });
        assertTrue(inited[0]);
        OneSDKWrap.forumStartWidget("");
        phone.idle(100);
        // The forum widget is expected to be the most recently shown dialog.
        Dialog forum = ShadowDialog.getLatestDialog();
        assertTrue(forum.isShowing());
        assertTrue(phone.shows("Forum widget"));
    }
}
