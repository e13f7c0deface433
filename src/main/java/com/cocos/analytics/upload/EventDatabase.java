/*
 * Stores serialized events as rows in a private SQLite file. Each row has an autoincrement id, a
 * name and a data blob, so ids grow in insertion order. open creates the file and the table. Every
 * other method uses the one static handle and is synchronized on the class, so inserts, counts,
 * reads and deletes from different threads do not interleave. LogUploadTask reads the oldest batch
 * with getOldestRecords and, after sending it, removes it with deleteRecordsUpTo using the batch's
 * last id.
 */
package com.cocos.analytics.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.log.Logger;

import java.util.LinkedHashMap;

/**
 * The stored events, oldest first, in the app's database folder; open needs CAAgent's context.
 */
public final class EventDatabase {

    private static final String DATABASE_NAME = "cocos_analytics.db";
    private static final String TABLE_NAME = "events";
    /**
     * Null until open succeeds, and set back to null when it fails; the record methods dereference
     * it without a check, so they need a successful open first.
     */
    private static SQLiteDatabase database = null;

    public static synchronized void open() {
        try {
            database = CAAgent.sharedInstance().getContext()
                    .openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            // IF NOT EXISTS lets open run again on an existing file without dropping its rows.
            database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, data BLOB)");
        } catch (Exception e) {
            Logger.printException(e);
            // Clearing the handle makes isOpen report false rather than keep a database that
            // failed halfway through opening.
            database = null;
        }
    }

    static synchronized boolean isOpen() {
        return database != null && database.isOpen();
    }

    static synchronized void addRecord(String name, byte[] data) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("data", data);
        database.insert(TABLE_NAME, null, values);
    }

    static synchronized long getRecordCount() {
        return DatabaseUtils.queryNumEntries(database, TABLE_NAME);
    }

    /** Up to limit of the oldest records' data, by id, oldest first. */
    static synchronized LinkedHashMap<Long, byte[]> getOldestRecords(int limit) {
        LinkedHashMap<Long, byte[]> records = new LinkedHashMap<>();
        // Ordering by _id with the limit passed as a string returns at most limit rows in
        // insertion order, and the LinkedHashMap keeps that order for callers.
        try (Cursor cursor = database.query(TABLE_NAME, new String[] {"_id", "data"},
                null, null, null, null, "_id", String.valueOf(limit))) {
            while (cursor.moveToNext()) {
                records.put(cursor.getLong(0), cursor.getBlob(1));
            }
        }
        return records;
    }

    /**
     * Removes every row with an id up to and including lastId; since ids only grow, a row added
     * after a batch ending at 100 was read (id 101) survives.
     */
    static synchronized void deleteRecordsUpTo(long lastId) {
        database.delete(TABLE_NAME, "_id <= ?", new String[] {String.valueOf(lastId)});
    }
}
