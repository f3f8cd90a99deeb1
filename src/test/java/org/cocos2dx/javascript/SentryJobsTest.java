/*
 * Tests SentryUtils against a local SentryReceiver as JS would call it. Before each test the app's
 * io.sentry.dsn meta-data is pointed at the receiver and AppActivity is built, which starts
 * Sentry; values set through SentryUtils then show up in the JSON of the next event that jsError
 * sends. The receiver lives for the whole class, so report() counts the events already received
 * and waits for one more, which keeps the tests independent of their order.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import io.sentry.core.Sentry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.SentryReceiver;

/** SentryUtils as JS calls it, with Sentry started by AppActivity from the io.sentry.dsn setting. */
@RunWith(RobolectricTestRunner.class)
public class SentryJobsTest {
    /**
     * One receiver serves every test, so its event count keeps growing across tests and every
     * check counts from the total seen before it reports.
     */
    private static SentryReceiver receiver;

    @BeforeClass
    public static void startReceiver() throws Exception {
        receiver = new SentryReceiver(0);
    }

    @AfterClass
    public static void stopReceiver() {
        Sentry.close();
        receiver.close();
    }

    @Before
    public void startGame() {
        // Sentry is process-wide and this run's classes outlive one test: start it anew at this receiver.
        Sentry.close();
        Application app = RuntimeEnvironment.getApplication();
        // The DSN must be in the meta-data before the activity is built, because building it is
        // what starts Sentry from that setting.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("io.sentry.dsn", receiver.dsn());
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    /** Reports a new error and returns the event the receiver got for it. */
    private static JSONObject report(String reason) throws Exception {
        // awaitEvent waits up to the given number of milliseconds for the receiver's n-th event
        // and returns it, or null when it has not arrived.
        int before = receiver.eventCount();
        SentryUtils.jsError(reason, "data");
        JSONObject event = receiver.awaitEvent(before + 1, 10000);
        assertNotNull("no event for " + reason, event);
        return event;
    }

    @Test
    public void userAccumulatesWithoutRemovedKey() throws Exception {
        SentryUtils.setUserBaseInfo("u1", "Ann");
        SentryUtils.addUserEmailInfo("ann@example.org");
        SentryUtils.addUserIpInfo("10.1.2.3");
        SentryUtils.addUserOtherInfo("level", "7", true);
        SentryUtils.addUserOtherInfo("vip", "1", true);
        // With false the key is removed, so vip, set just above, must be missing while level
        // stays.
        SentryUtils.addUserOtherInfo("vip", null, false);
        // User fields build up across the calls above, and all of them end up on one event.
        JSONObject user = report("user").getJSONObject("user");
        assertEquals("u1", user.getString("id"));
        assertEquals("Ann", user.getString("username"));
        assertEquals("ann@example.org", user.getString("email"));
        assertEquals("10.1.2.3", user.getString("ip_address"));
        assertEquals("7", user.getJSONObject("other").getString("level"));
        assertFalse(user.getJSONObject("other").has("vip"));
    }

    @Test
    public void tagsAndExtrasAreSetThenRemoved() throws Exception {
        SentryUtils.setTagInfo("server", "s1", true);
        SentryUtils.setExtraInfo("room", "42", true);
        JSONObject event = report("tags set");
        assertEquals("s1", event.getJSONObject("tags").getString("server"));
        assertEquals("42", event.getJSONObject("extra").getString("room"));

        // The same setters with false remove the key again.
        SentryUtils.setTagInfo("server", null, false);
        SentryUtils.setExtraInfo("room", null, false);
        event = report("tags removed");
        // Passes whether the event has no tags block at all or only lacks the key; the next line
        // does the same for extra.
        assertFalse(event.optJSONObject("tags") != null && event.getJSONObject("tags").has("server"));
        assertFalse(event.optJSONObject("extra") != null && event.getJSONObject("extra").has("room"));
    }

    @Test
    public void breadcrumbsCarryDataAndTypeUnlessNullOrBadJson() throws Exception {
        SentryUtils.addBreadcrumb("plain");
        SentryUtils.addBreadcrumbWithData("with data", "{\"a\":1,\"b\":{\"c\":2}}", "navigation");
        // The text "null" for data or type gives a breadcrumb with no type and no data.
        SentryUtils.addBreadcrumbWithData("nulls", "null", "null");
        // JSON that cannot be parsed loses only the data; message and type are kept.
        SentryUtils.addBreadcrumbWithData("bad json", "not json", "user");
        JSONArray crumbs = report("breadcrumbs").getJSONArray("breadcrumbs");
        // Exactly four crumbs are expected because Sentry was closed and started again before this
        // test, which leaves none from earlier tests.
        assertEquals(4, crumbs.length());
        assertEquals("plain", crumbs.getJSONObject(0).getString("message"));
        JSONObject withData = crumbs.getJSONObject(1);
        assertEquals("navigation", withData.getString("type"));
        // Data values come out as strings: the number 1 becomes "1", and the nested object becomes
        // its JSON text.
        assertEquals("1", withData.getJSONObject("data").getString("a"));
        assertEquals("{\"c\":2}", withData.getJSONObject("data").getString("b"));
        JSONObject nulls = crumbs.getJSONObject(2);
        assertFalse(nulls.has("type") || nulls.has("data") && nulls.getJSONObject("data").length() > 0);
        JSONObject bad = crumbs.getJSONObject(3);
        assertEquals("bad json", bad.getString("message"));
        assertEquals("user", bad.getString("type"));
        assertFalse(bad.has("data") && bad.getJSONObject("data").length() > 0);
    }

    @Test
    public void jsErrorReportsEachReasonAndDataOnce() throws Exception {
        int before = receiver.eventCount();
        SentryUtils.jsError("once", "d1");
        // A second call with the same reason and data sends nothing; only changing the data to d2
        // sends another event.
        SentryUtils.jsError("once", "d1");
        SentryUtils.jsError("once", "d2");
        JSONObject second = receiver.awaitEvent(before + 2, 10000);
        // The exception value is the reason, a newline, then the data.
        assertEquals("once\nd2", second.getJSONObject("exception").getJSONArray("values").getJSONObject(0).getString("value"));
        // A timeout of 0 is enough here, since the first event arrived before the second one.
        JSONObject first = receiver.awaitEvent(before + 1, 0);
        assertEquals("once\nd1", first.getJSONObject("exception").getJSONArray("values").getJSONObject(0).getString("value"));
        // No third event arrives within a second, so the repeated call was never sent.
        assertEquals(null, receiver.awaitEvent(before + 3, 1000));
        // getMD5 returns the MD5 digest as 32 lowercase hex characters.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SentryUtils.getMD5("abc"));
    }
}
