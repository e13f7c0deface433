/*
 * One upload pass reads up to a batch of the oldest records and parses each blob as UTF-8 JSON. It
 * posts them as one array to CAAgent's server URL. It deletes through the batch's last id only
 * when the server answers 200.
 */
package com.cocos.analytics.upload;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.log.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the oldest stored records as one JSON array by POST to CAAgent's server, and deletes
 * them once it answers 200; on any other answer or an error they stay for the next check.
 */
final class LogUploadTask implements Runnable {

    /**
     * Caps one POST at 100 records; any beyond that stay for later passes.
     */
    private static final int BATCH_SIZE = 100;

    LogUploadTask(LogUploader uploader) {
    }

    @Override
    public void run() {
        Map<Long, byte[]> records = EventDatabase.getOldestRecords(BATCH_SIZE);
        if (records.isEmpty()) {
            // With nothing stored, no connection is opened.
            return;
        }
        try {
            JSONArray events = new JSONArray();
            // Ends as the largest id in the batch because the map iterates in ascending id order,
            // e.g. ids 5, 6, 7 leave 7.
            long lastId = 0;
            for (Map.Entry<Long, byte[]> record : records.entrySet()) {
                // A blob that is not valid JSON throws here, and the catch below keeps the whole
                // batch unsent.
                events.put(new JSONObject(new String(record.getValue(), "UTF-8")));
                lastId = record.getKey();
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(CAAgent.sharedInstance().getServerUrl()).openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(events.toString().getBytes("UTF-8"));
                }
                int code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    // Deleting only after 200 and only up to lastId means a failed send leaves the
                    // same records to resend, and records stored during the send are kept.
                    EventDatabase.deleteRecordsUpTo(lastId);
                } else {
                    Logger.error("upload failed, server answered " + code);
                }
            } finally {
                // Runs whether writing, reading the response code or deleting throws, so the
                // connection is always released.
                connection.disconnect();
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
    }
}
