package com.jalsania.yunwei.netkite.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalsania.play.Phone;
import com.jalsania.yunwei.netkite.core.dao.QiniuEventDataDao;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuSocketData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.standin.server.StandInServer;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class NetworkMonitorTest {
    private Phone phone;
    private QiniuHttpmonitors monitor;
    private List<String> received;

    @Before
    public void start() {
        phone = new Phone(false).launchGame();
        monitor = QiniuHttpmonitors.getInstance(phone.app());
        // The server's list is shared and can already hold events, so each test compares against
        // its size before the call instead of an absolute count.
        received = StandInServer.start().monitorEvents;
        phone.idle(300);
    }

    /**
     * Builds a socket event with the SocketEvent id and name. gameId may be null to exercise
     * refusal.
     */
    private static QiniuSocketData socket(String gameId) {
        QiniuSocketData socket = new QiniuSocketData();
        socket.setEventId(QiniuHttpmonitors.QiniuEvent.SocketEvent.getEventId());
        socket.setEventName(QiniuHttpmonitors.QiniuEvent.SocketEvent.getEventName());
        socket.setHost("s1.example.com");
        socket.setGameId(gameId);
        return socket;
    }

    @Test
    public void aTrackedEventIsPostedWithTheDevice() {
        int before = received.size();
        monitor.trackSocketData(socket("1001"));
        phone.idle(500);
        assertEquals(before + 1, received.size());
        String posted = received.get(before);
        // The event itself appears with escaped quotes, so it travels as a JSON string inside the
        // posted body, while sdk_imei is a plain field of that body.
        assertTrue(posted, posted.contains("\\\"eventId\\\":\\\"701\\\"") && posted.contains("\"sdk_imei\":\""));
    }

    @Test
    public void anEventWithoutAGameIdIsRefused() {
        int before = received.size();
        monitor.trackSocketData(socket(null));
        phone.idle(500);
        assertEquals(before, received.size());
        assertTrue(QiniuEventDataDao.getInstance(phone.app()).queryForAllByUpdateTime().isEmpty());
    }

    @Test
    public void eventsTheServerMissedAreCachedAndPostedLater() {
        // With the monitor down, the sent event is not received and instead one row is kept in the
        // local store.
        StandInServer.start().monitorDown = true;
        monitor.trackSocketData(socket("1001"));
        phone.idle(500);
        assertEquals(1, QiniuEventDataDao.getInstance(phone.app()).queryForAllByUpdateTime().size());
        StandInServer.start().monitorDown = false;
        int before = received.size();
        // A minute of idling gives the monitor time to resend. The cached events must arrive as a
        // JSON array ("[{"), and the store must be emptied afterwards.
        phone.idle(60_000);
        assertEquals(before + 1, received.size());
        assertTrue(received.get(before).startsWith("[{"));
        assertTrue(QiniuEventDataDao.getInstance(phone.app()).queryForAllByUpdateTime().isEmpty());
    }
}
