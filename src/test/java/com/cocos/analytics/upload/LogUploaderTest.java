/*
 * Robolectric tests of LogUploader against a local AnalyticsServer. The tests check that added
 * events reach EventDatabase and that heartbeats are stored only while enabled. They also check
 * that a log check uploads stored records and deletes them, and that it keeps them when the server
 * is down. Each test starts a fresh server and re-inits CAAgent with its URL, which also reopens
 * the database.
 */
package com.cocos.analytics.upload;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.event.AnalyticsEvent;
import com.cocos.analytics.event.HeartbeatEvent;
import com.cocos.analytics.server.AnalyticsServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private AnalyticsServer server;
    private LogUploader uploader;

    @Before
    public void startAnalytics() throws Exception {
        // Port 0 lets the server take any free port; getUrl then gives the address CAAgent will
        // post to.
        server = new AnalyticsServer(0);
        CAAgent.init(context, server.getUrl());
        uploader = new LogUploader();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static JSONObject oldestRecord() throws Exception {
        return new JSONObject(new String(EventDatabase.getOldestRecords(1).values().iterator().next(), "UTF-8"));
    }

    @Test
    public void addedEventsLandInTheDatabase() throws Exception {
        uploader.addEvent(new AnalyticsEvent("start"));
        uploader.addEvent(new AnalyticsEvent("level"));
        // Events are stored asynchronously, so this polls up to 100 times at 50 ms, about 5
        // seconds, for both rows before asserting.
        for (int i = 0; i < 100 && EventDatabase.getRecordCount() < 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(2, EventDatabase.getRecordCount());
        assertEquals("start", oldestRecord().getString("event"));

        uploader.addEvent(new AnalyticsEvent("quit"));
        // The count is checked right after destroy with no wait, so destroy is expected to write
        // the still-queued "quit" event before returning.
        uploader.destroy();
        assertEquals(3, EventDatabase.getRecordCount());
    }

    @Test
    public void heartbeatIsAddedOnlyWhileEnabled() throws Exception {
        // Heartbeats start disabled, so this adds nothing; flushPendingEvents makes anything
        // queued reach the database before counting.
        LogUploader.sendHeartbeat(uploader);
        uploader.flushPendingEvents();
        assertEquals(0, EventDatabase.getRecordCount());

        uploader.enableHeartbeat();
        LogUploader.sendHeartbeat(uploader);
        uploader.flushPendingEvents();
        assertEquals(1, EventDatabase.getRecordCount());
        assertEquals("heartbeat", oldestRecord().getString("event"));
        assertEquals(context.getPackageName(), oldestRecord().getString("package"));

        uploader.disableHeartbeat();
        LogUploader.sendHeartbeat(uploader);
        uploader.flushPendingEvents();
        assertEquals(1, EventDatabase.getRecordCount());
    }

    @Test
    public void logCheckUploadsStoredRecordsAndKeepsThemWhenTheServerIsDown() throws Exception {
        uploader.addEvent(new AnalyticsEvent("start"));
        uploader.addEvent(new AnalyticsEvent("level"));
        LogUploader.checkAndUploadLog(uploader);
        // Waiting on uploadTask makes the upload finish before checking that both rows were
        // deleted and that the server got them in order.
        uploader.uploadTask.get();
        assertEquals(0, EventDatabase.getRecordCount());
        assertEquals(2, server.getReceived().size());
        assertEquals("level", new JSONObject(server.getReceived().get(1)).getString("event"));

        // With the server stopped the POST fails, so the one new record stays in the database.
        server.stop();
        uploader.addEvent(new AnalyticsEvent("quit"));
        LogUploader.checkAndUploadLog(uploader);
        uploader.uploadTask.get();
        assertEquals(1, EventDatabase.getRecordCount());
    }
}
