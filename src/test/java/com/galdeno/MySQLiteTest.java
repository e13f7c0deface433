/*
 * Walks one MySQLite database through its whole life in order. It deletes any old file, opens and
 * creates the table, then inserts, reads and updates rows and deletes one. It then drops the
 * table, closes, and deletes the file. Each step relies on the state the earlier ones left, so the
 * order cannot change.
 */
package com.galdeno;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.SQLException;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MySQLiteTest {

    private static String[] row(String title) {
        // A 17-column row whose title varies and whose other columns are fixed, so two rows differ
        // only in title.
        return new String[] {title, "result", "export", "2024", "5", "6", "7", "8", "9",
                "zhuan", "chai", "ji", "ding", "an", "bao", "1", "3"};
    }

    @Test
    public void aRecordLivesFromInsertToDelete() {
        MySQLite db = new MySQLite(RuntimeEnvironment.getApplication());
        // DATABASE_NAME is used as a file path, so its parent folder must exist before the
        // database can be created there.
        new File(db.DATABASE_NAME).getParentFile().mkdirs();
        db.deleteDataBase();
        assertFalse(db.isTableExists());

        db.openOrCreate();
        db.creatTable();
        assertTrue(db.isTableExists());
        long first = db.insertData(row("first"));
        long second = db.insertData(row("second"));
        // An array of 16 nulls is refused with -1 and adds no row, as the count of 2 that follows
        // shows.
        assertEquals(-1, db.insertData(new String[16]));
        assertEquals(2, db.getRowNum());
        assertArrayEquals(new String[][] {row("first"), row("second")}, db.fetchAllData());
        assertArrayEquals(row("second"), db.fetchRow(second));
        assertEquals("first", db.fetchData((int) first, "title"));
        assertNull(db.fetchData(99, "title"));
        // A missing id gives null for one column but an array of 17 nulls for a whole row.
        assertArrayEquals(new String[17], db.fetchRow(99L));

        assertTrue(db.updateData((int) first, "juShu", "4"));
        assertEquals("4", db.fetchData((int) first, "juShu"));
        // An 18-element row is refused with false, while a 17-element row replaces every column.
        assertFalse(db.updateRow((int) first, new String[18]));
        assertTrue(db.updateRow((int) first, row("third")));
        assertArrayEquals(row("third"), db.fetchRow(first));

        assertTrue(db.deleteData(second));
        assertEquals(1, db.getAllDataCur().getCount());
        db.deleteTable();
        assertFalse(db.isTableExists());
        db.close();
        db.deleteDataBase();
        assertFalse(new File(db.DATABASE_NAME).exists());
        // After the file is deleted, open is expected to throw SQLException rather than create a
        // new database as openOrCreate does.
        try {
            db.open();
            throw new AssertionError("open made a deleted database");
        } catch (SQLException expected) {
        }
    }
}
