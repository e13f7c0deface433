/*
 * Keeps a single table, "qimen", in one SQLite file at a fixed absolute path. The parallel arrays
 * columnName and columnType describe the table. Callers must first call open or openOrCreate,
 * because every query method uses mSQLiteDatabase and would fail while it is still null. Row data
 * passes in and out as String arrays that leave out _id, so element k belongs to column k+1.
 * creatTable builds the schema from the same arrays, so changing a column there changes the table
 * and every row array together.
 */
package com.galdeno;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class MySQLite{

    public static final int VERSION = 1;
    public final String TABLE_NAME = "qimen";
     /**
      * An absolute path, which openDatabase and openOrCreateDatabase use as it stands.
      */
     public final String DATABASE_NAME = "/data/user/0/org.cocos2dx.cocos.js.zcl.qimen/files/save.db";

    // 关键字要大写
    private final String ID = "_id";
    private final String IDTYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
    private final String INITTYPE = "INTEGER";
    private final String TEXT = "TEXT";

    private Context mContext = null;
    private SQLiteDatabase mSQLiteDatabase = null;

    /**
     * _id must stay at index 0, because the fetch, insert and update methods skip index 0 and
     * shift every other index by one. The 18 names give row arrays of 17 values.
     */
    public final String[] columnName = {
            ID, "title", "result", "exprotStr", "year",
            "month", "day", "hour", "minite","second",
            "qiMenType", "qiMenSmallType", "jiGongType", "dingJuType", "anGanType",
            "baoShu", "yinYang", "juShu"
    };

    /**
     * Must match columnName in length and order, because creatTable pairs the two arrays by index.
     */
    public final String[] columnType = {
            IDTYPE, TEXT, TEXT, TEXT, INITTYPE,
            INITTYPE, INITTYPE, INITTYPE,INITTYPE, INITTYPE,
            TEXT, TEXT, TEXT, TEXT, TEXT,
            TEXT, INITTYPE, INITTYPE
    };


    public MySQLite(Context context) {
        mContext = context;
    }

    /**
     * Opens the file read-write without creating it, so it throws when the file is missing.
     */
    public void open() throws SQLException {
        mSQLiteDatabase = SQLiteDatabase.openDatabase(DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
    }


    public void openOrCreate() throws SQLException {
        mSQLiteDatabase = SQLiteDatabase.openOrCreateDatabase(DATABASE_NAME, null);
    }

    /**
     * Does nothing when no open call has run yet.
     */
    public void close() {
        if (mSQLiteDatabase != null) {
            mSQLiteDatabase.close();
        }
    }

    public void deleteDataBase(){
        mContext.deleteDatabase(DATABASE_NAME);
    }

    public void deleteTable(){
        String deleteTable = "DROP TABLE " + TABLE_NAME;
        mSQLiteDatabase.execSQL(deleteTable);
    }


    /**
     * Counts the rows by loading every row and column into a cursor.
     */
    public int getRowNum(){
        Cursor mCursor = mSQLiteDatabase.query(TABLE_NAME, columnName, null, null, null, null, null);
        int num = mCursor.getCount();
        mCursor.close();
        return num;
    }


    public Cursor getAllDataCur(){
        return mSQLiteDatabase.query(TABLE_NAME, columnName, null, null, null, null, null);
    }


    public String[][] fetchAllData() {
        Cursor mCursor = mSQLiteDatabase.query(TABLE_NAME, columnName, null, null, null, null, null);
        int n = mCursor.getCount();
        int i = 0;
        // The result has one row for each record and 17 columns. Column j takes cursor column j+1,
        // so _id is dropped.
        String[][] mStringes = new String[n][columnName.length - 1];
        while (mCursor.moveToNext()) {
            for (int j = 0; j < columnName.length - 1; j++) {
                // getString turns INTEGER columns into text, so a yinYang of 1 comes back as "1".
                mStringes[i][j] = mCursor.getString(j + 1);
            }
            i++;
        }
        mCursor.close();
        return mStringes;
    }


    public String[] fetchRow(Long rowId) throws SQLException {
        String[] strings = new String[columnName.length - 1];
        // rowId is joined into the WHERE text. A null rowId gives "_id=null", which matches no
        // row.
        Cursor mCursor =
            mSQLiteDatabase.query(TABLE_NAME, columnName, ID + "=" + rowId, null,
                    null, null, null,null);
        if (mCursor != null) {
            // When no record has this _id, every entry stays null.
            if (mCursor.moveToFirst()) {
                for (int i = 0; i < columnName.length - 1; i++) {
                    strings[i] = mCursor.getString(i + 1);
                }
            }
            mCursor.close();
        }
        return strings;
    }

    /**
     * 获取 _id 为 rowId 的记录中 columnName 字段的值，String型
     */
    public String fetchData(int rowId, String columnName) throws SQLException {
        // _id is put first so that the requested column is cursor index 1.
        String columnNames[] = {ID, columnName};
        Cursor mCursor =
                mSQLiteDatabase.query(TABLE_NAME, columnNames, ID + "=" + rowId, null,
                        null, null, null,null);
        try {
            // Returns the first matching value. The finally block still closes the cursor, and
            // null is returned when no row matches.
            while (mCursor.moveToNext()) {
                return mCursor.getString(1);
            }
        } finally {
            mCursor.close();
        }
        return null;

    }


    /**
     * 更新 _id 为 rowId 的记录中 columnName 对应的数据为data
     */
    public boolean updateData(int rowId, String columnName, String data) {

        ContentValues args = new ContentValues();
        // The value is put only when the name is a known column; otherwise args stays empty and
        // nothing is updated.
        for (int i = 0; i < this.columnName.length; i++) {
            if (this.columnName[i].equals(columnName)) {
                args.put(columnName, data);
            }
        }
        // Returns false for an unknown column name. Otherwise it is true only when update reports
        // at least one changed row.
        if (args.size() == 0) {
            return false;
        }
        return mSQLiteDatabase.update(TABLE_NAME, args, ID + "=" + rowId, null) > 0;
    }

    /**
     * 更新 _id 为 rowId 的记录为UpdataData
     */
    public boolean updateRow(int rowId, String[] UpdataData) {
        // Needs exactly 17 values, one for each non-_id column. Element i-1 fills column i.
        if(UpdataData.length != columnName.length-1){
            Log.i("updateRow", "数据格式不对" );
            return false;
        }
        ContentValues initialValues = new ContentValues();
        for (int i = 1; i < columnName.length; i++) {
            initialValues.put(columnName[i], UpdataData[i - 1]);
        }
        return mSQLiteDatabase.update(TABLE_NAME, initialValues, ID + "=" + rowId, null) > 0;
    }

    /**
     * 删除 _id 为 rowId 的数据
     */
    public boolean deleteData(Long rowId) {
        // True only when a row with that _id was deleted.
        return mSQLiteDatabase.delete(TABLE_NAME, ID + "=" + rowId, null) > 0;
    }

    /**
     * 添加一条数据
     */
    public long insertData(String[] data) {

        // A wrong length returns -1, the same value insert returns when it fails.
        if(data.length != columnName.length-1){
            Log.i("insertData", "数据格式不对" );
            return -1;
        }

        ContentValues initialValues = new ContentValues();
        for (int i = 1; i < columnName.length; i++) {
            initialValues.put(columnName[i], data[i - 1]);
        }

        // The nullColumnHack ID is used only for an empty ContentValues, and that cannot happen
        // here because all 17 keys are always put.
        return mSQLiteDatabase.insert(TABLE_NAME, ID, initialValues);
    }

    /**
     * 创建表
     */
    public void creatTable() {
        String SQLcreat = "";
        SQLcreat = SQLcreat + "CREATE TABLE " + TABLE_NAME + "(";
        // Builds, for example, "CREATE TABLE qimen(_id INTEGER PRIMARY KEY AUTOINCREMENT,title
        // TEXT,...,juShu INTEGER)". Only the last column has no trailing comma. With no IF NOT
        // EXISTS, execSQL throws if the table already exists, so check isTableExists first.
        for (int i = 0; i < columnName.length; i++) {
            if(i == columnName.length-1){
                SQLcreat += (columnName[i] + " " + (columnType[i]));
            }else{
                SQLcreat = SQLcreat + (columnName[i] + " " + (columnType[i])+",");
            }
        }
        SQLcreat = SQLcreat + ")";
        mSQLiteDatabase.execSQL(SQLcreat);
    }


    public boolean isTableExists() {
        boolean isExists = false;
        // Returns false while no database is open.
        if (mSQLiteDatabase != null) {
            //查询表的SQL语句
            String sql_query = "select count(*) as c from Sqlite_master " +
                    " where type ='table' and name ='"+TABLE_NAME+"'";
            Cursor cursor = mSQLiteDatabase.rawQuery(sql_query,null);
            if (cursor != null && cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {//如果有这个表，数量大于0
                    isExists = true;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExists;//不存在则刚好相反
    }

}
