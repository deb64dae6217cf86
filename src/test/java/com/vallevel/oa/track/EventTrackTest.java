/*
 * Checks the tracking reports one request at a time: each step triggers a report, sentEvent waits
 * for the matching /user_info_log call, and the server log is cleared between steps so the next
 * wait cannot match an earlier request.
 */
package com.vallevel.oa.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.vallevel.oa.AppContext;
import com.vallevel.oa.ServerRule;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.AuResultActivity;
import com.vallevel.oa.activity.MainTabActivity;
import com.vallevel.oa.activity.SmsAuActivity;
import com.vallevel.stub.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start is reported, then each visit to a page with a page code (here the
 * visitor SMS check, 01015, opened over another screen) is reported when the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class EventTrackTest {
    @Rule
    public final ServerRule server = new ServerRule(StubServer::start);

    /**
     * Waits up to five seconds for a report and fails if none arrives, then returns the last entry
     * of its eventList, the newest event in that batch.
     */
    private JsonObject sentEvent() throws InterruptedException {
        StubServer.Req req = server.await("/user_info_log", 5000);
        assertNotNull(req);
        // Clearing here means the next sentEvent waits for a fresh request instead of returning
        // this one again.
        server.clear();
        JsonArray events = req.json.getAsJsonObject().getAsJsonArray("eventList");
        return events.get(events.size() - 1).getAsJsonObject();
    }

    @Test
    public void reportsTheStartAndEachPageVisit() throws Exception {
        AppContext.getAppContext().initAfterPermission();
        assertEquals("start", sentEvent().get("action").getAsString());

        // Left open, so the SMS check below is opened over another screen.
        Robolectric.buildActivity(AuResultActivity.class).setup();
        // The report is sent only when the page closes, so the activity is driven all the way to
        // destroy.
        Robolectric.buildActivity(SmsAuActivity.class).setup().pause().stop().destroy();
        JsonObject visit = sentEvent();
        assertEquals("change", visit.get("action").getAsString());
        assertEquals("01015", visit.get("toFunctionCode").getAsString());
        assertEquals("/01/01000/01015", visit.get("toFunctionCodeFullPath").getAsString());

        Session.getInstance().setAccount("zhangsan"); // a logged-in user closes the main screen: the exit is reported
        Robolectric.buildActivity(MainTabActivity.class).setup().pause().stop().destroy();
        // The exit may share a batch with other events, so every recorded request body is searched
        // rather than only the last event.
        ServerRule.waitFor(() -> server.requests().stream().anyMatch(r -> r.url().endsWith("/user_info_log") && r.bodyText().contains("\"action\":\"exit\"")));
    }
}
