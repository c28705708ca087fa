/*
 * Drives the game's notification features end to end on a Robolectric phone. Each test starts from
 * a launched game and calls the wrap classes with JSON strings, as the game would. It then moves
 * the phone home or forward in time and checks the status bar, the alarm manager, the top activity
 * or the last game message. Local notifications are checked for being held back in front, their
 * sound, rescheduling, switching off and removal. Pushes are checked for registration, alias
 * delivery and which "send" values show a message.
 */
package com.jalsania.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import com.jalsania.play.Phone;
import com.jalsania.unity.MainActivity;
import com.jalsania.wrap.NotificationLocalWrap;
import com.jalsania.wrap.NotificationPushWrap;
import com.jalsania.wrap.OneSDKWrap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.standin.push.PushServer;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class NotificationsTest {
    /**
     * The JSON body shared by the local-notification calls, without its braces: each caller puts
     * its schedule fields first, wraps it in braces, and fills %d with the notification id and %s
     * with the title that titles() later reads back.
     */
    private static final String CONTENT = "\"notificationId\":%d,\"contentTitle\":\"%s\",\"contentText\":\"Come back\","
            + "\"autoCancel\":false,\"number\":1,\"sound\":\"bell.wav\"";
    private Phone phone;

    @Before
    public void start() {
        phone = new Phone(false).launchGame();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) phone.app().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Titles of the notifications now in the status bar, in the order phone.notifications() gives
     * them; a notification without a title is listed as "null".
     */
    private List<String> titles() {
        List<String> titles = new java.util.ArrayList<>();
        for (StatusBarNotification shown : phone.notifications()) {
            titles.add(String.valueOf(shown.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
        return titles;
    }

    @Test
    public void intervalNotificationIsHeldInFrontPostedBehindAndClearedOnReturn() throws Exception {
        NotificationLocalWrap.initNotificationInfo("{\"notificationType\":2,\"notifyIds\":\"101#\"}");
        NotificationLocalWrap.notifyInterval("{\"interval\":60000,\"isRepeat\":true," + String.format(CONTENT, 101, "Energy full") + "}");
        phone.later(2);
        // With the game still in front, nothing is posted even after the wait.
        assertTrue(titles().isEmpty());
        phone.home();
        phone.later(2);
        assertEquals(Collections.singletonList("Energy full"), titles());
        Notification posted = phone.notifications().get(0).getNotification();
        String sound = String.valueOf(((NotificationManager) phone.app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(posted.getChannelId()).getSound());
        // The channel's sound points at the asset served through AssetsFileProvider, with the file
        // name "bell.wav" stored behind a prefix.
        assertTrue(sound, sound.endsWith("AssetsFileProvider/notification_sounds/unity_notification_sound_bell.wav"));
        // With isRepeat true, one alarm stays scheduled after the first posting.
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertTrue(phone.tapNotification("Energy full"));
        assertTrue(phone.top() instanceof MainActivity);
        assertTrue(titles().isEmpty());
    }

    @Test
    public void aDailyTimeAlreadyPastIsSetForTomorrow() {
        Calendar past = Calendar.getInstance();
        past.add(Calendar.MINUTE, -1);
        // Seconds and milliseconds are zeroed because the call carries only hour and minute; run
        // at 10:30:20, the expected trigger is 10:29:00 tomorrow, 24 hours after past.
        past.set(Calendar.SECOND, 0);
        past.set(Calendar.MILLISECOND, 0);
        NotificationLocalWrap.notifyAtTime("{\"hour\":" + past.get(Calendar.HOUR_OF_DAY) + ",\"minute\":" + past.get(Calendar.MINUTE)
                + ",\"isDaily\":true," + String.format(CONTENT, 102, "Daily gift") + "}");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(past.getTimeInMillis() + 24 * 3600_000L, alarm.getTriggerAtMs());
    }

    @Test
    public void switchedOffOrRemovedNotificationsAreNotPosted() {
        NotificationLocalWrap.setUserId("{}");
        NotificationLocalWrap.initNotificationInfo("{\"notificationType\":3}");
        NotificationLocalWrap.notifyWeekly("{\"dayOfWeek\":2,\"hour\":20,\"minute\":0,\"isWeekly\":true," + String.format(CONTENT, 103, "Guild war") + "}");
        // Switched off before the game goes home, so no due time of id 103 is posted; removing it
        // afterwards leaves no alarm scheduled.
        NotificationLocalWrap.setNotificationOpen("{\"notificationId\":103,\"isOpen\":false}");
        phone.home();
        phone.later(8 * 24 * 60);
        assertTrue(titles().isEmpty());
        NotificationLocalWrap.removeNotification("{\"notificationId\":103}");
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void xiaomiPushRegistersTakesTheAliasAndATapOpensTheGame() throws Exception {
        NotificationPushWrap.init();
        phone.idle(300);
        assertFalse(NotificationPushWrap.getToken("").isEmpty());
        NotificationPushWrap.setAlias("{\"userId\":\"alice01\"}");
        phone.home();
        assertTrue(PushServer.sendMiPush(phone.app(), "alice01", "Mail", Collections.singletonMap("page", "mail")));
        phone.idle(300);
        assertTrue(phone.tapNotification("Mail"));
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void fcmTokenReachesTheGameAndMessagesShowBySend() {
        OneSDKWrap.getFcmToken("");
        phone.idle(300);
        // The regex fixes the key order and requires statusCode 0 and a token of word characters
        // after "fcm:".
        assertTrue(phone.lastMessage().matches("\\{\"content\":\"fcm:\\w+\",\"msgkey\":\"key_get_fcm_token\",\"statusCode\":0}"));
        // Each message replaces the one shown before it (one id for all).
        String[] sends = {"all", "foreground", "background", "none", "home", "background", "foreground"};
        // A "home" entry sends nothing, so its shown value is never read. Traced: "all" and
        // "foreground" show while the game is in front, "background" and "none" do not; after
        // home, "background" shows and "foreground" does not.
        boolean[] shown = {true, true, false, false, false, true, false};
        for (int i = 0; i < sends.length; i++) {
            if (sends[i].equals("home")) {
                phone.home();
                continue;
            }
            PushServer.sendFcm(phone.app(), Collections.singletonMap("send", sends[i]), "message " + i, "Tap to play");
            phone.idle(300);
            assertEquals(sends[i], shown[i], titles().contains("message " + i));
        }
        // Index of "message 5", the background send made after home; its tap intent must be
        // immutable.
        assertTrue(shadowOf(phone.notifications().get(titles().indexOf("message 5")).getNotification().contentIntent).isImmutable());
    }
}
