/*
 * Checks that the OneSDKWrap calls for role reports and event tracking reach the recorders the
 * test can read: Firebase user properties and its event list, and AnalyticsService.records(). Each
 * test starts from a game launched through Phone in the @Before method. Role reports come from the
 * ROLE template, where only roleLevel changes. Tracker calls are checked by reading the newest
 * record right after each call, so every assertion relies on the call just before it being the
 * last one to record. The last test only checks that crash reporting has a context once the
 * application has started.
 */
package com.garvobex.data.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalsania.play.Accounts;
import com.jalsania.play.Phone;
import com.jalsania.wrap.OneSDKWrap;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.standin.analytics.AnalyticsService;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class TrackingTest {
    /**
     * JSON for a role report. Only %d (roleLevel) varies, so String.format(ROLE, 2) describes the
     * same role as String.format(ROLE, 1), one level higher.
     */
    private static final String ROLE = "{\"roleId\":\"r7\",\"roleName\":\"Ann\",\"roleLevel\":%d,\"serverId\":\"s1\",\"serverName\":\"One\","
            + "\"roleCTime\":1700000000,\"loginTime\":\"1700000100\",\"lastLogoutTime\":\"0\",\"registerTime\":1690000000,\"vipLevel\":2}";
    private Phone phone;

    @Before
    public void start() {
        phone = new Phone(false).launchGame();
    }

    /**
     * Returns the newest analytics record. It throws IndexOutOfBoundsException when nothing has
     * been recorded yet, so call it only after a tracker call that is expected to record.
     */
    private static AnalyticsService.Record last() {
        List<AnalyticsService.Record> records = AnalyticsService.records();
        return records.get(records.size() - 1);
    }

    @Test
    public void roleReportsReachFirebaseAsUserPropertiesAndEvents() {
        // Registers first, so a current user id exists for the userId property checked below.
        Accounts.register(phone, Accounts.newName("role"), "pass123");
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(phone.app());
        OneSDKWrap.createRole(String.format(ROLE, 1));
        assertEquals("r7", firebase.getUserProperties().get("roleId"));
        assertEquals(OneSDKWrap.getCurrentUserId(""), firebase.getUserProperties().get("userId"));
        // Each Firebase event string starts with the event name followed by a space, so startsWith
        // picks out the event that was logged.
        assertTrue(firebase.getEvents().get(firebase.getEvents().size() - 1).startsWith("login "));
        OneSDKWrap.upgradeRole(String.format(ROLE, 2));
        String levelUp = firebase.getEvents().get(firebase.getEvents().size() - 1);
        assertTrue(levelUp.startsWith("level_up ") && levelUp.contains("lv=2"));
    }

    @Test
    public void eachTrackerRecordsTheIdAndPropertiesGiven() {
        // The properties value is a JSON string nested inside the JSON, so it is escaped twice.
        // The record prints the parsed map, so {"stage":3} shows as {stage=3}.
        OneSDKWrap.sensorsTrack("{\"eventId\":\"700001\",\"properties\":\"{\\\"stage\\\":3}\",\"isFlush\":true}");
        assertEquals("sensors 700001 {stage=3}", last().toString());
        OneSDKWrap.ubeejoyTrack("{\"eventId\":\"700002\",\"properties\":\"{\\\"gold\\\":5}\"}");
        // ubeejoyTrack is expected to record under the same sensors tracker as sensorsTrack.
        assertEquals("sensors 700002 {gold=5}", last().toString());
        // One trackEvent call must produce both an adjust record carrying the eventToken and a
        // Firebase event with the same name.
        OneSDKWrap.trackEvent("{\"eventName\":\"tutorial_done\",\"eventToken\":\"abc123\"}");
        assertEquals("adjust tutorial_done {eventToken=abc123}", last().toString());
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(phone.app());
        assertTrue(firebase.getEvents().get(firebase.getEvents().size() - 1).startsWith("tutorial_done "));
        // Only the event id and the detail field are checked here; the code value 503 is not
        // asserted.
        OneSDKWrap.trackLoginServerFail("{\"code\":\"503\",\"detail\":\"busy\"}");
        assertEquals("500203", last().eventId);
        assertEquals("busy", last().properties.get("detail"));
    }

    @Test
    public void trackWithoutAnEventIdRecordsNothing() {
        // Compares list sizes instead of calling last(), because no new record is expected and the
        // list may still be empty.
        int before = AnalyticsService.records().size();
        OneSDKWrap.sensorsTrack("{\"properties\":\"{}\",\"isFlush\":false}");
        assertEquals(before, AnalyticsService.records().size());
    }

    @Test
    public void crashReportingStartsWithTheApplication() {
        assertNotNull(CrashReport.getContext());
    }
}
