/*
 * Pins down NativeManager's JSON conversions. convertToJsonMap turns a JSON object string into a
 * map that keeps ints, longs, doubles, booleans, explicit nulls and nested objects. It returns an
 * empty map for empty, null or unparsable input. convertToJsonString writes null values as JSON
 * null instead of dropping them.
 */
package com.jalsania.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NativeManagerTest {

    @Test
    public void jsonMapKeepsTheTypesTheWrapsCastTo() throws Exception {
        Map<String, Object> map = NativeManager.convertToJsonMap(
                "{\"level\":12,\"big\":12345678901,\"money\":6.5,\"on\":true,\"name\":\"a\",\"none\":null,\"args\":{\"arg1\":\"x\"}}");
        // 12 must stay an Integer, while 12345678901 is past the int range and must come back as a
        // Long.
        assertEquals(Integer.valueOf(12), map.get("level"));
        assertEquals(Long.valueOf(12345678901L), map.get("big"));
        assertEquals(6.5, map.get("money"));
        assertEquals(Boolean.TRUE, map.get("on"));
        // A JSON null must remain as a key with a null value, not be left out of the map.
        assertTrue(map.containsKey("none"));
        assertNull(map.get("none"));
        // The nested object is checked through its JSON text, so only its content matters, not its
        // Java type.
        assertEquals("x", new JSONObject(map.get("args").toString()).getString("arg1"));
        // The returned map must accept new entries, so callers may add to it.
        map.put("added", 1);
    }

    @Test
    public void emptyOrBrokenJsonGivesAnEmptyMap() {
        assertTrue(NativeManager.convertToJsonMap("").isEmpty());
        assertTrue(NativeManager.convertToJsonMap(null).isEmpty());
        assertTrue(NativeManager.convertToJsonMap("not json").isEmpty());
    }

    @Test
    public void jsonStringWritesNullValues() {
        Map<String, Object> map = new HashMap<>();
        map.put("msgkey", "k");
        map.put("sessionId", null);
        assertEquals("{\"msgkey\":\"k\",\"sessionId\":null}", NativeManager.convertToJsonString(map));
    }
}
