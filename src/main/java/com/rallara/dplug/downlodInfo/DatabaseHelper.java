/*
 * Stores one row per download task in a single SQLite table keyed by a unique item id, and maps
 * rows to DownTaskInfo objects and back. Every public data method opens the writable database into
 * the shared database field, does one insert, update, delete or query, and closes it before
 * returning, so no connection is held between calls. Insert writes only fields that are set,
 * update writes every mapped field, and readers split tasks by running status 200 into finished
 * and unfinished lists. Any schema version change drops the table and all stored tasks.
 */
package com.rallara.dplug.downlodInfo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

/**
 * 用于存储下载信息
 */
public class DatabaseHelper extends SQLiteOpenHelper
{

    private static final String DB_NAME = "download.db";
    private static final String DB_TABLE_NAME = "downTable";

    /**
     * Raising this number triggers onUpgrade, which discards every stored row.
     */
    private static final int DB_VERSION = 2;

    /**
     * Column names shared by the CREATE statement, the ContentValues keys and the cursor reads; a
     * rename has to agree in all three places.
     */
    public static final String KEY_ID = "_id";
    public static final String ITEM_ID = "itemid";
    public static final String CONTENT_TYPE = "content_type";
    public static final String NAME = "name";
    public static final String URL = "url";
    public static final String DESCRIPTION = "description";
    public static final String HITNAME = "hit_name";
    public static final String SIZE = "size";
    public static final String LOADED_SIZE = "loaded_size";
    public static final String PATH = "path";
    public static final String REFERE = "refere";
    public static final String ISVISIBLE = "isvisible";
    public static final String CONTROL_STATUS = "control_status";
    public static final String RUNNING_STATUS = "running_status";
    public static final String FAILED_NUM = "failed_num";
    public static final String ICON_URL = "icon_url";
    public static final String PKG_NAME = "pkg_name";
    public static final String COOKIES = "cookies";
    public static final String LAST_MODIFY = "lastModify";
    public static final String END_TIME = "endTime";
    public static final String ETAG = "etag";
    public static final String COLUMN_ID = "column_id";

    private SQLiteDatabase database;

    public DatabaseHelper(final Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
        database = null;
    }

    @Override
    public void onCreate(final SQLiteDatabase db)
    {
        // itemid is UNIQUE, so a second insert with the same item id fails instead of adding a
        // row; isvisible exists in the schema but is only written by updateDwonTaskInfo.
        db.execSQL("CREATE TABLE downTable(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "itemid TEXT UNIQUE,name TEXT,url TEXT," + "description TEXT,size INTEGER,"
                + "path TEXT,hit_name TEXT,loaded_size INTEGER," + "isvisible INTEGER,"
                + "control_status INTEGER,running_status INTEGER," + "content_type TEXT,failed_num INTEGER,"
                + "refere TEXT,icon_url TEXT," + "pkg_name TEXT,cookies TEXT,"
                + "endTime INTEGER , etag TEXT,column_id TEXT" + ");");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
                          final int newVersion)
    {
        // No migration: the old table and its tasks are dropped and an empty one is created.
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_NAME);
        onCreate(db);
    }

    @Override
    public void onOpen(final SQLiteDatabase db)
    {
        super.onOpen(db);
    }

    @Override
    public void close()
    {
        // Also closes the database kept in the shared field, for the case where a call opened it
        // and did not get to close it.
        super.close();
        if (database != null)
        {
            database.close();
            database = null;
        }
    }

    /**
     * 插入下载信息
     *
     * @param taskInfo 下载任务的信息描述
     * @return 返回新插入记录的主键ID值 如果失败，返回-1
     */
    public long addDownTaskInfo(final DownTaskInfo taskInfo)
    {
        // Fields that are null or 0 are left out, so those columns stay NULL in the new row; a
        // task with running status 0 therefore has no stored status.
        database = getWritableDatabase();
        ContentValues _values = new ContentValues();

        if (taskInfo.m_itemid != null)
            _values.put(ITEM_ID, taskInfo.m_itemid);
        if (taskInfo.mTitle != null)
            _values.put(NAME, taskInfo.mTitle);
        if (taskInfo.mUrl != null)
            _values.put(URL, taskInfo.mUrl);
        if (taskInfo.mDescript != null)
            _values.put(DESCRIPTION, taskInfo.mDescript);
        if (taskInfo.mTotalSize != 0)
            _values.put(SIZE, taskInfo.mTotalSize);
        if (taskInfo.mDownloadSize != 0)
            _values.put(LOADED_SIZE, taskInfo.mDownloadSize);
        if (taskInfo.mStorPath != null)
            _values.put(PATH, taskInfo.mStorPath);
        if (taskInfo.mHitFileName != null)
            _values.put(HITNAME, taskInfo.mHitFileName);
        if (taskInfo.mContentType != null)
            _values.put(CONTENT_TYPE, taskInfo.mContentType);
        if (taskInfo.mRefere != null)
            _values.put(REFERE, taskInfo.mRefere);
        if (taskInfo.mETag != null)
            _values.put(ETAG, taskInfo.mETag);
        if (taskInfo.mCookies != null)
            _values.put(COOKIES, taskInfo.mCookies);
        if (taskInfo.mNumFailed != 0)
            _values.put(FAILED_NUM, taskInfo.mNumFailed);
        if (taskInfo.mControlStatus != 0)
            _values.put(CONTROL_STATUS, taskInfo.mControlStatus);
        if (taskInfo.mRunningStatus != 0)
            _values.put(RUNNING_STATUS, taskInfo.mRunningStatus);
        if (taskInfo.mPkgName != null)
            _values.put(PKG_NAME, taskInfo.mPkgName);
        if (taskInfo.mIconUrl != null)
            _values.put(ICON_URL, taskInfo.mIconUrl);
        // The insert time is stamped on the passed object as well as in the row, and later orders
        // the query results.
        taskInfo.mEndTime = System.currentTimeMillis();
        _values.put(END_TIME, taskInfo.mEndTime);
        if (taskInfo.m_columnid != null)
            _values.put(COLUMN_ID, taskInfo.m_columnid);

        // ITEM_ID is the null-column hack, used only if the values were empty; with the UNIQUE
        // constraint a duplicate item id makes this return -1.
        long _retcode = database.insert(DB_TABLE_NAME, ITEM_ID, _values);
        database.close();
        return _retcode;
    }

    public int deleteDownTaskInfo(final String itemId)
    {
        database = getWritableDatabase();
        // Returns the number of removed rows, 0 when no row has that item id.
        int code = database.delete(DB_TABLE_NAME, ITEM_ID + "=?", new String[]{itemId});
        database.close();
        return code;
    }

    public DownTaskInfo getTaskInfo(final String itemId)
    {
        database = getWritableDatabase();
        String _selection = ITEM_ID + "=?";
        String[] _selectionArgs =
                {itemId};

        Cursor cursor = database.query(DB_TABLE_NAME, null, _selection,
                _selectionArgs, null, null, END_TIME + " DESC");

        DownTaskInfo downTaskInfo = null;
        // Since itemid is unique there is at most one row; the loop would keep the last row read,
        // and null is returned when nothing matches.
        if (cursor != null && cursor.moveToFirst())
        {
            do
            {
                downTaskInfo = getDownTaskInfo(cursor);
            }
            while (cursor.moveToNext());
            cursor.close();
        }
        database.close();
        return downTaskInfo;
    }

    public int updateDwonTaskInfo(final DownTaskInfo taskInfo)
    {
        database = getWritableDatabase();
        // Unlike addDownTaskInfo, every field is written, so nulls and zeros on the object
        // overwrite stored values.
        ContentValues _values = new ContentValues();

        _values.put(ITEM_ID, taskInfo.m_itemid);
        _values.put(NAME, taskInfo.mTitle);
        _values.put(URL, taskInfo.mUrl);
        _values.put(DESCRIPTION, taskInfo.mDescript);
        _values.put(SIZE, taskInfo.mTotalSize);
        _values.put(LOADED_SIZE, taskInfo.mDownloadSize);
        _values.put(PATH, taskInfo.mStorPath);
        _values.put(HITNAME, taskInfo.mHitFileName);
        _values.put(CONTENT_TYPE, taskInfo.mContentType);
        _values.put(REFERE, taskInfo.mRefere);
        _values.put(ETAG, taskInfo.mETag);

        _values.put(COOKIES, taskInfo.mCookies);
        // Stores the visibility flag, which getDownTaskInfo never reads back.
        _values.put(ISVISIBLE, taskInfo.mIsInvisiable);
        _values.put(FAILED_NUM, taskInfo.mNumFailed);
        _values.put(CONTROL_STATUS, taskInfo.mControlStatus);
        _values.put(RUNNING_STATUS, taskInfo.mRunningStatus);
        _values.put(PKG_NAME, taskInfo.mPkgName);
        _values.put(ICON_URL, taskInfo.mIconUrl);
        _values.put(END_TIME, taskInfo.mEndTime);
        _values.put(COLUMN_ID, taskInfo.m_columnid);

        int code = database.update(DB_TABLE_NAME, _values, ITEM_ID + "=?",
                new String[]
                        {String.valueOf(taskInfo.m_itemid)});
        database.close();
        return code;
    }

    /**
     * 获取未下载完成的任务
     */
    public Vector<DownTaskInfo> getAllDownTaskInfo()
    {
        database = getWritableDatabase();
        Vector<DownTaskInfo> ret = new Vector<DownTaskInfo>();
        // SQLite compares the INTEGER column with the text '200' as a number, so this keeps rows
        // whose status is not 200, newest end time first.
        String _selection = RUNNING_STATUS + "!=" + "'" + 200 + "'";
        Cursor cursor = database.query(DB_TABLE_NAME, null, _selection,
                null, null, null, END_TIME + " DESC");
        if (cursor != null && cursor.moveToFirst())
        {
            do
            {
                ret.add(getDownTaskInfo(cursor));
            }
            while (cursor.moveToNext());
            cursor.close();
        }
        database.close();
        return ret;
    }

    /**
     * 获取已下载完成的任务
     */
    public Vector<DownTaskInfo> getAllHasDownTaskInfo()
    {
        database = getWritableDatabase();
        Vector<DownTaskInfo> ret = new Vector<DownTaskInfo>();
        // Same filter inverted, returning finished tasks oldest first.
        String _selection = RUNNING_STATUS + "=" + "'" + 200 + "'";
        Cursor cursor = database.query(DB_TABLE_NAME, null, _selection,
                null, null, null, END_TIME + " ASC");
        if (cursor != null && cursor.moveToFirst())
        {
            do
            {
                ret.add(getDownTaskInfo(cursor));
            }
            while (cursor.moveToNext());
            cursor.close();
        }
        database.close();
        return ret;
    }

    public void delAllHasDownTaskInfo()
    {
        database = getWritableDatabase();
        // Each finished row is read only to get its item id, then removed one at a time by that
        // id.
        String selection = RUNNING_STATUS + "=" + "'" + 200 + "'";

        //队列清理
        Cursor cursor = database.query(DB_TABLE_NAME, null, selection,
                null, null, null, END_TIME + " ASC");

        if (cursor != null && cursor.moveToFirst())
        {
            do
            {
                DownTaskInfo taskInfo = getDownTaskInfo(cursor);
                // Deleted on the database this cursor reads, which stays open until the loop ends.
                database.delete(DB_TABLE_NAME, ITEM_ID + "=?", new String[]{taskInfo.m_itemid});
            }
            while (cursor.moveToNext());
            cursor.close();
        }
        database.close();
    }

    /**
     * Only some columns are read back. Visibility is left at its default value.
     */
    private DownTaskInfo getDownTaskInfo(final Cursor cursor)
    {
        DownTaskInfo taskInfo = new DownTaskInfo();
        // For NULL columns, getInt and getLong give 0 and getString gives null, so fields left out
        // by addDownTaskInfo come back as 0 or null.
        taskInfo.m_id = cursor.getInt(cursor.getColumnIndex(KEY_ID));
        taskInfo.mTotalSize = cursor.getInt(cursor.getColumnIndex(SIZE));
        taskInfo.mDownloadSize = cursor.getInt(cursor.getColumnIndex(LOADED_SIZE));
        taskInfo.mContentType = cursor.getString(cursor.getColumnIndex(CONTENT_TYPE));
        taskInfo.mTitle = cursor.getString(cursor.getColumnIndex(NAME));
        taskInfo.mHitFileName = cursor.getString(cursor.getColumnIndex(HITNAME));
        taskInfo.m_itemid = cursor.getString(cursor.getColumnIndex(ITEM_ID));
        taskInfo.mUrl = cursor.getString(cursor.getColumnIndex(URL));
        taskInfo.mDescript = cursor.getString(cursor.getColumnIndex(DESCRIPTION));
        taskInfo.mControlStatus = cursor.getInt(cursor.getColumnIndex(CONTROL_STATUS));
        taskInfo.mRunningStatus = cursor.getInt(cursor.getColumnIndex(RUNNING_STATUS));
        taskInfo.mPkgName = cursor.getString(cursor.getColumnIndex(PKG_NAME));
        taskInfo.mIconUrl = cursor.getString(cursor.getColumnIndex(ICON_URL));
        taskInfo.mEndTime = cursor.getLong(cursor.getColumnIndex(END_TIME));
        taskInfo.mStorPath = cursor.getString(cursor.getColumnIndex(PATH));
        taskInfo.mRefere = cursor.getString(cursor.getColumnIndex(REFERE));
        taskInfo.mETag = cursor.getString(cursor.getColumnIndex(ETAG));
        taskInfo.mCookies = cursor.getString(cursor.getColumnIndex(COOKIES));
        taskInfo.mNumFailed = cursor.getInt(cursor.getColumnIndex(FAILED_NUM));
        taskInfo.m_columnid = cursor.getString(cursor.getColumnIndex(COLUMN_ID));
        return taskInfo;
    }

}
