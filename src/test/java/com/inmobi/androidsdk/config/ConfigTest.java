/*
 * Tests SdkConfig.applyMap against the nested map that root builds, a known-good configuration
 * each test copies and breaks in one place. The first test traces how keys turn into getter
 * values, the second that out-of-range, wrong-typed or null values raise IllegalArgumentException,
 * the third that ValidationFilter rejects the same kind of broken maps, and the last pins each
 * AdLoadStatus code to its position.
 */
package com.inmobi.androidsdk.config;

import static org.junit.Assert.*;

import com.inmobi.core.metrics.MetricType;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    /**
     * Arguments come in key, value pairs; keys are cast to String.
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * A new map on every call, so a test can change its copy freely. Values mix Integer, Long and
     * Double, and fl sits at Integer.MAX_VALUE, so applyMap must accept all of these.
     */
    private static Map<String, Object> root() {
        return map("mrr", 30, "drr", -1, "fto", 5L, "rto", 7.0,
                "imai", map("mr", 0, "pint", 2, "pto", 9),
                "metric", map("m", 1), "ids", map("i", 2),
                "ag", map("url", "http://127.0.0.1/ad"),
                "native", map("mcl", 1, "mt", 1, "fl", Integer.MAX_VALUE));
    }

    @Test
    public void applyMapSetsValuesAndBlocks() {
        Map<String, Object> m = root();
        SdkConfig c = new SdkConfig();
        c.applyMap(m);
        assertEquals(30, c.getMinRefreshRate());
        assertEquals(-1, c.getMaxDelayRefresh());
        // fto 5 (a Long) and rto 7.0 (a Double) are both scaled by 1000 into milliseconds, giving
        // 5000 and 7000; pint 2 and pto 9 become 2000 and 9000 the same way.
        assertEquals(5000, c.getFetchTimeoutMillis());
        assertEquals(7000, c.getRenderTimeoutMillis());
        assertEquals(2000, c.getImaiConfig().getPingIntervalMillis());
        assertEquals(9000, c.getImaiConfig().getPingTimeoutMillis());
        // assertSame shows the metric and ids sub-maps are held as the very objects passed in, not
        // copies.
        assertSame(m.get("metric"), c.getMetrics().getValues());
        assertSame(m.get("ids"), c.getIdsConfig().getValues());
    }

    @Test
    public void boundsAreRefusedOutsideMinAndMax() {
        // Each pair breaks one key: mrr 0 and drr -2 fall below their bounds (drr -1 is accepted
        // above), fto 2147483648 is one past Integer.MAX_VALUE, and a String or null rto has the
        // wrong type.
        Object[][] bad = {{"mrr", 0}, {"drr", -2}, {"fto", 2147483648L}, {"rto", "7"}, {"rto", null}};
        for (Object[] b : bad) {
            Map<String, Object> m = root();
            m.put((String) b[0], b[1]);
            try {
                new SdkConfig().applyMap(m);
                fail(b[0] + "=" + b[1]);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void validationFilterAcceptsWhatApplyMapAccepts() {
        ValidationFilter f = new ValidationFilter();
        // Any one of a zero pto, a missing ag url or a missing ids block makes the whole map
        // invalid.
        assertTrue(f.isValid(root()));
        Map<String, Object> m = root();
        ((Map<String, Object>) m.get("imai")).put("pto", 0);
        assertFalse(f.isValid(m));
        m = root();
        ((Map<String, Object>) m.get("ag")).remove("url");
        assertFalse(f.isValid(m));
        m = root();
        m.remove("ids");
        assertFalse(f.isValid(m));
    }

    @Test
    public void adLoadStatusReportsItsMetricCode() {
        MetricType[] s = {AdLoadStatus.FETCH_COMPLETE, AdLoadStatus.RENDER_COMPLETE,
                AdLoadStatus.CONNECT_ERROR, AdLoadStatus.RESPONSE_ERROR, AdLoadStatus.RENDER_TIMEOUT};
        // Codes follow array order, from FETCH_COMPLETE at 0 to RENDER_TIMEOUT at 4.
        for (int i = 0; i < s.length; i++) assertEquals(i, s[i].getCode());
    }
}
