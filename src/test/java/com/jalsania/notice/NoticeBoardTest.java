/*
 * Tests NoticeBoardWrap: fetching notices for an app code, opening notice pages in web views,
 * passing game links to the game, closing the pages, and a background color that later pages use.
 * Notice lists are built with pages(count). The JSON list is embedded as an escaped string value
 * under noticeBoardItemList, so the inner quotes carry backslashes. Messages to the game are read
 * from phone.messages, newest last.
 */
package com.jalsania.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.jalsania.play.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class NoticeBoardTest {
    /**
     * One notice entry with escaped quotes, because it sits inside a JSON string. The three %d are
     * the id, the number in the page URL and the order, and pages() gives them the same value.
     */
    private static final String PAGE = "{\\\"flag\\\":1,\\\"moduleCode\\\":3,\\\"id\\\":%d,\\\"title\\\":\\\"t\\\","
            + "\\\"url\\\":\\\"http://127.0.0.1:18080/notice/fight/%d.html\\\",\\\"order\\\":%d}";
    private Phone phone;

    @Before
    public void start() {
        phone = new Phone(false).launchGame();
    }

    /**
     * pages(2) yields items 1 and 2, pointing at /notice/fight/1.html and /notice/fight/2.html. A
     * comma is added only before the second and later items.
     */
    private static String pages(int count) {
        StringBuilder list = new StringBuilder("[");
        for (int id = 1; id <= count; id++) {
            list.append(id > 1 ? "," : "").append(String.format(PAGE, id, id, id));
        }
        return "\"noticeBoardItemList\":\"" + list + "]\"";
    }

    @Test
    public void noticesOfTheAppReachTheGame() {
        NoticeBoardWrap.requestNoticeInfo("{\"appCode\":\"fight\",\"channelId\":3,\"version\":1}");
        // Polls up to 50 times at 100 ms each until a noticeInfo message is the last one.
        // noticeInfoV2 is expected just before it.
        for (int wait = 0; wait < 50 && !phone.lastMessage().startsWith("{\"msgkey\":\"noticeInfo\""); wait++) {
            phone.idle(100);
        }
        List<String> messages = phone.messages;
        String v2 = messages.get(messages.size() - 2);
        assertTrue(v2.startsWith("{\"msgkey\":\"noticeInfoV2\"") && v2.endsWith("\"statusCode\":0}"));
        assertTrue(v2.contains("fight notice 2"));
        assertTrue(phone.lastMessage().startsWith("{\"msgkey\":\"noticeInfo\"") && phone.lastMessage().contains("fight notice 1"));
    }

    @Test
    public void noNoticesSendNothingAndARefusalSendsMinusOne() {
        int before = phone.messages.size();
        // An app code with no notices must send no message at all.
        NoticeBoardWrap.requestNoticeInfo("{\"appCode\":\"quiet\",\"channelId\":3,\"version\":1}");
        phone.idle(500);
        assertEquals(before, phone.messages.size());
        // A request without a version must send noticeInfoV2 with an empty value and statusCode
        // -1.
        NoticeBoardWrap.requestNoticeInfo("{\"appCode\":\"fight\",\"channelId\":3}");
        phone.idle(500);
        assertEquals("{\"msgkey\":\"noticeInfoV2\",\"value\":\"\",\"statusCode\":-1}", phone.lastMessage());
    }

    @Test
    public void openedPagesSendTheirGameLinksAndClose() {
        NoticeBoardWrap.openNoticeView("{\"x\":100,\"y\":80,\"width\":700,\"height\":400," + pages(2) + "}");
        phone.idle(300);
        WebView page = phone.webViews().get(0);
        assertEquals("http://127.0.0.1:18080/notice/fight/1.html", page.getUrl());
        phone.followLink("garvobex://shop?from=notice");
        assertEquals("{\"msgkey\":\"noticeLink\",\"url\":\"shop?from=notice\"}", phone.lastMessage());
        NoticeBoardWrap.closeNoticeView("{}");
        phone.idle(300);
        assertFalse(phone.webViews().contains(page));
    }

    @Test
    public void aColorSetWhileOpenPaintsThePagesSwitchedTo() {
        NoticeBoardWrap.openNoticeView("{\"x\":0,\"y\":0,\"width\":700,\"height\":400," + pages(1) + "}");
        phone.idle(300);
        // The color is set after opening and before switching, so all three pages shown after the
        // switch must carry 0xFF112233.
        NoticeBoardWrap.setNoticeBackgroundColor("{\"backgroundColor\":\"FF112233\"}");
        NoticeBoardWrap.switchNotice("{" + pages(3) + "}");
        phone.idle(300);
        List<WebView> shown = phone.webViews();
        assertEquals(3, shown.size());
        for (WebView web : shown) {
            assertEquals(0xFF112233, shadowOf(web).getBackgroundColor());
        }
    }
}
