/*
 * Buffers analytics events in memory, moves them into EventDatabase, and hands uploads to
 * background threads. addEvent appends an event's JSON under a shared lock and queues a FlushTask
 * on the scheduler thread. The same thread runs HeartbeatTask every 30 seconds and LogCheckTask
 * every 60 seconds, each first firing after one delay. Flushing writes each buffered event as a
 * "userEvent" record and swaps in an empty buffer. checkAndUploadLog submits a LogUploadTask only
 * when records exist and the previous upload is done, and destroy flushes once more before
 * stopping both executors.
 */
package com.cocos.analytics.upload;

import android.content.Context;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.event.AnalyticsEvent;
import com.cocos.analytics.event.HeartbeatEvent;
import com.cocos.analytics.log.Logger;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public final class LogUploader {

    // 日志锁
    private static final Object lock = new Object();
    private ScheduledExecutorService scheduler = null;
    ExecutorService executor = null;
    /**
     * Handle of the latest submitted upload; checkAndUploadLog submits a new one only while this
     * is null or done.
     */
    Future uploadTask = null;
    private JSONArray pendingEvents = new JSONArray();
    /**
     * Starts false, so sendHeartbeat adds no events until enableHeartbeat is called.
     */
    boolean heartbeatEnabled = false;

    public LogUploader() {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // With a single scheduler thread, these periodic tasks and any queued FlushTasks run one
        // at a time; fixed delay counts from the end of each run.
        scheduler.scheduleWithFixedDelay(new HeartbeatTask(this), 30, 30, TimeUnit.SECONDS);
        scheduler.scheduleWithFixedDelay(new LogCheckTask(this), 60, 60, TimeUnit.SECONDS);
        // Uploads get their own thread, so a slow upload does not hold up the scheduler's
        // heartbeats and flushes.
        executor = Executors.newSingleThreadExecutor();
    }

    // 写入待发送事件，数据库中有记录且没有进行中的上传时提交上传任务
    static void checkAndUploadLog(LogUploader uploader) {
        Logger.debug("checkAndUploadLog");
        if (CAAgent.isInited()) {
            if (!EventDatabase.isOpen()) {
                EventDatabase.open();
            }
            // open may still leave the database closed; then nothing is flushed or uploaded, and
            // buffered events wait for a later call.
            if (!EventDatabase.isOpen()) {
                Logger.error("checkAndUploadLog, database is not open!");
            } else {
                // Flushing first puts buffered events into the database, so the record count below
                // includes them.
                uploader.flushPendingEvents();
                // A Future counts as done once it has finished, failed or been cancelled, and only
                // then may a new upload replace it.
                if (EventDatabase.getRecordCount() != 0 && (uploader.uploadTask == null || uploader.uploadTask.isDone())) {
                    uploader.uploadTask = uploader.executor.submit(new LogUploadTask(uploader));
                }
            }
        }
    }

    // 添加任务到数据库
    private synchronized void saveRecord(String name, String record) {
        if (EventDatabase.isOpen()) {
            EventDatabase.addRecord(name, toUtf8Bytes(record));
        } else {
            Logger.error("addRecordToDataBase, database init failed!");
        }
    }

    /**
     * Returns null for null input, and also if the UTF-8 lookup throws, although every Java
     * platform must support UTF-8.
     */
    private static byte[] toUtf8Bytes(String str){
        byte[] bytes = null;
        if (null != str) {
            try {
                bytes = str.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                //should we output something?
            }
        }

        return bytes;
    }

    /**
     * Nothing is added while heartbeats are disabled or CAAgent has no context; otherwise the
     * heartbeat is buffered through addEvent like any other event.
     */
    static void sendHeartbeat(LogUploader uploader) {
        if (uploader.heartbeatEnabled) {
            Logger.debug("send heartbeat event");
            Context context = CAAgent.sharedInstance().getContext();
            if (context != null) {
                uploader.addEvent(new HeartbeatEvent(context));
            }
        }
    }

    final void flushPendingEvents() {
        // While the database is not open, events stay buffered for a later flush.
        if (pendingEvents != null && EventDatabase.isOpen()) {
        synchronized (lock) {
            //set to database
            for (int i=0; i< pendingEvents.length(); i++)
            {
                try {
                    // Writes one event's JSON text; a JSONException skips that event and the loop
                    // goes on.
                    saveRecord("userEvent", pendingEvents.get(i).toString());
                } catch (JSONException e) {
                    Logger.printException(e);
                }
            }
            // The buffer is replaced only after all records are written; addEvent blocks on the
            // lock meanwhile, so its event lands in the new array.
            pendingEvents = new JSONArray();
        }
        }
    }

    public final void destroy() {
        Logger.debug("destroy...");
        // The flush skips its work while the database is closed, so destroy opens it first.
        if (!EventDatabase.isOpen()) {
            EventDatabase.open();
        }
        flushPendingEvents();
        // Queued flushes and a running upload still finish; the periodic tasks stop.
        scheduler.shutdown();
        executor.shutdown();
    }

    public final void addEvent(AnalyticsEvent event) {
        if (pendingEvents != null) {
            synchronized (lock) {
                pendingEvents.put(event.toJson());
                // Queues one FlushTask per added event; once destroy has shut the scheduler down,
                // execute rejects new tasks.
                scheduler.execute(new FlushTask(this));
            }
        }
    }

    public final void disableHeartbeat() {
        heartbeatEnabled = false;
    }
    public final void enableHeartbeat(){
        heartbeatEnabled = true;
    }
}
