/*
 * Stores per-key span metadata (SpanMeta) in one SQLite table. It also keeps an in-memory map of
 * loaded entries, so every caller asking for a key shares the same SpanMeta object. One
 * process-wide instance is created lazily, and getDatabase opens the writable database on its
 * first call and returns that handle afterwards. getItem only accepts rows whose status lies
 * between INIT and COMPLETE, and it inserts a fresh row when none matches. Writers log and swallow
 * database errors and return true, while popKeysByStatus reads and then deletes every row of one
 * status.
 */
package com.taobao.taobaoavsdk.spancache.library.file;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SpanCacheDatabaseHelper extends SQLiteOpenHelper {

    /**
     * DDL text built by buildCreateSql in the constructor and run by onCreate.
     */
    private String createSql;
    /**
     * Any change of this number makes onUpgrade drop and recreate the table, which loses all
     * stored metadata.
     */
    public static final int CURRENT_VERSION = 1;
    public final static String DATABASE_NAME = "span_cache";
    public final static String TABLE_NAME = "span_cache_meta";
    /**
     * Opened on the first getDatabase call and handed to every later caller.
     */
    private SQLiteDatabase database;

    public final static String FIELD_KEY_CACHEKEY = "cachekey";
    public final static String FIELD_KEY_LASTSTAMP = "laststamp";
    /**
     * The column is named version but holds SpanMeta.step.
     */
    public final static String FIELD_KEY_VERSIOIN = "version";
    public final static String FIELD_KEY_FILESIZE = "filesize";
    public final static String FIELD_KEY_VALIDSIZE = "validsize";
    public final static String FIELD_KEY_STATUS = "status";
    public final static String FIELD_KEY_FRAGMENTS = "fragments";

    public final static String FIELD_TYPE_VARCHAR = "varchar";
    public final static String FIELD_TYPE_INTEGER = "integer";
    public final static String FIELD_TYPE_TEXT = "text";

    /**
     * Maps column name to SQL type. buildCreateSql fills it, and it is used only to build the DDL.
     */
    private Map<String, String> columnTypes = new HashMap<>();
    /**
     * Holds each SpanMeta that getItem loads or creates, and nothing in this class removes
     * entries. Writers such as startDownload change the cached object and then write selected
     * columns.
     */
    private Map<String, SpanMeta> itemCache = new HashMap<>();
    private static SpanCacheDatabaseHelper instance;
    /**
     * Counts getDatabase calls; only the first call opens the database.
     */
    private AtomicInteger openCount = new AtomicInteger();
    private Context context;

    private SpanCacheDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, CURRENT_VERSION);
        this.context = context;
        buildCreateSql();
    }

    /**
     * Synchronized on the class, so only one instance is built, and the context of the first
     * caller is the one kept.
     */
    synchronized public static SpanCacheDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SpanCacheDatabaseHelper(context);
        }
        return instance;
    }

    synchronized public SQLiteDatabase getDatabase() {
        if (openCount.incrementAndGet() == 1) {
            database = instance.getWritableDatabase();
        }
        return database;
    }

    /**
     * Column order follows HashMap iteration, not declaration order. Reads look columns up by name
     * with getColumnIndex, so the order does not matter.
     */
    public void buildCreateSql() {
        columnTypes.put(FIELD_KEY_CACHEKEY, FIELD_TYPE_VARCHAR);
        columnTypes.put(FIELD_KEY_LASTSTAMP, FIELD_TYPE_INTEGER);
        columnTypes.put(FIELD_KEY_FRAGMENTS, FIELD_TYPE_TEXT);
        columnTypes.put(FIELD_KEY_VERSIOIN, FIELD_TYPE_INTEGER);
        columnTypes.put(FIELD_KEY_FILESIZE, FIELD_TYPE_INTEGER);
        columnTypes.put(FIELD_KEY_VALIDSIZE, FIELD_TYPE_INTEGER);
        columnTypes.put(FIELD_KEY_STATUS, FIELD_TYPE_INTEGER);

        createSql = "create table if not exists " + TABLE_NAME + " (  id integer not null default 0 primary key autoincrement,";
        int i = 0;
        for (Map.Entry<String, String> column : columnTypes.entrySet()) {
            i++;
            createSql += " " + column.getKey() + " " + column.getValue();
            // A comma goes between columns only, and none follows the last one.
            if (i < columnTypes.size()) {
                createSql += " ,";
            }
        }
        createSql += " ) ;";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Relies on createSql, which the constructor has already built before any database open.
        db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // Whatever the old and new versions, the table is rebuilt and its rows are dropped.
        recreateTable(db);
    }

    private void recreateTable(SQLiteDatabase db) {
        String dropSql = "drop table if exists " + TABLE_NAME;
        db.execSQL(dropSql);
        onCreate(db);
    }

    /**
     * Empties the table by dropping and recreating it. The in-memory map is left as it is, so
     * getItem keeps returning objects that were loaded earlier.
     */
    public void resetTable() {
        SQLiteDatabase db = this.getDatabase();
        String dropSql = "drop table if exists " + TABLE_NAME;
        db.execSQL(dropSql);
        onCreate(db);
    }

    /**
     * Copies one cursor row into a new SpanMeta. The status integer goes through
     * SpanMetaStatus.fromInt, and the fragments text is parsed by SpanMeta.
     */
    private SpanMeta readItem(Cursor cursor) {
        SpanMeta item = new SpanMeta();
        item.key = cursor.getString(cursor.getColumnIndex(FIELD_KEY_CACHEKEY));
        item.lastModified = cursor.getLong(cursor.getColumnIndex(FIELD_KEY_LASTSTAMP));
        item.step = cursor.getInt(cursor.getColumnIndex(FIELD_KEY_VERSIOIN));
        item.totalSize = cursor.getInt(cursor.getColumnIndex(FIELD_KEY_FILESIZE));
        item.cachedSize = cursor.getInt(cursor.getColumnIndex(FIELD_KEY_VALIDSIZE));
        item.status = SpanMetaStatus.fromInt(cursor.getInt(cursor.getColumnIndex(FIELD_KEY_STATUS)));
        item.parseFragments(cursor.getString(cursor.getColumnIndex(FIELD_KEY_FRAGMENTS)));
        return item;
    }

    public SpanMeta getItem(String key) {
        // A cached entry wins over the database, so repeated calls return the same object.
        if (itemCache.containsKey(key)) {
            return itemCache.get(key);
        }
        SpanMeta item = null;
        // Rows whose status falls outside the numeric range INIT..COMPLETE are skipped. In that
        // case a new row is inserted for the key, and the old row stays where it is.
        Cursor cursor = getDatabase().query(TABLE_NAME,
                null, FIELD_KEY_CACHEKEY + "=?" + " and " + FIELD_KEY_STATUS + ">=?" + " and " + FIELD_KEY_STATUS + "<=?" + " ",
                new String[]{key, "" + SpanMetaStatus.INIT.getValue(), "" + SpanMetaStatus.COMPLETE.getValue()},
                null, null, null);

        // If several rows match, only the first is read.
        if (cursor != null && cursor.moveToFirst()) {
            item = readItem(cursor);
        }
        cursor.close();
        if (item == null) {
            item = createItem(key);
        }

        itemCache.put(key, item);

        return item;
    }

    /**
     * Inserts a row with only the key and timestamp, so the other columns stay NULL until a commit
     * or startDownload. The returned item starts in INIT with its initial fragments.
     */
    private SpanMeta createItem(String key) {
        SQLiteDatabase db = getDatabase();
        ContentValues cv = new ContentValues();
        cv.put(FIELD_KEY_CACHEKEY, key);

        long lastStamp = System.currentTimeMillis();
        cv.put(FIELD_KEY_LASTSTAMP, lastStamp);
        db.insert(TABLE_NAME, null, cv);
        SpanMeta item = new SpanMeta();
        item.key = key;
        item.lastModified = lastStamp;
        item.initFragments();
        item.status = SpanMetaStatus.INIT;
        return item;
    }

    /**
     * Writes every stored field of the in-memory item, including the fragments as
     * item.serialize(), to the row with item.key. Errors are only logged, and the result is always
     * true.
     */
    public boolean commitItem(SpanMeta item) {
        try {
            SQLiteDatabase db = getDatabase();
            ContentValues cv = new ContentValues();
            cv.put(FIELD_KEY_FILESIZE, item.totalSize);
            cv.put(FIELD_KEY_LASTSTAMP, System.currentTimeMillis());
            cv.put(FIELD_KEY_VERSIOIN, item.step);
            cv.put(FIELD_KEY_VALIDSIZE, item.cachedSize);
            cv.put(FIELD_KEY_STATUS, item.status.getValue());
            cv.put(FIELD_KEY_FRAGMENTS, item.serialize());
            db.update(TABLE_NAME, cv, FIELD_KEY_CACHEKEY + "=?", new String[]{item.key});
        } catch (Exception e) {
            Log.e("AVSDK", "SpanCacheDatabaseHelper commitItem " + e);
        }
        return true;
    }

    /**
     * Going through getItem first makes sure a row exists for the key; after that, only the
     * timestamp is refreshed.
     */
    public boolean touchItem(String key) {
        SpanMeta item = getItem(key);
        if (item == null) {
            return false;
        }
        try {
            SQLiteDatabase db = getDatabase();
            ContentValues cv = new ContentValues();
            cv.put(FIELD_KEY_LASTSTAMP, System.currentTimeMillis());
            db.update(TABLE_NAME, cv, FIELD_KEY_CACHEKEY + "=?", new String[]{key});
        } catch (Exception e) {
            Log.e("AVSDK", "SpanCacheDatabaseHelper commitItem " + e);
        }

        return true;
    }

    /**
     * Turns every row, whatever its status, into a SpanFileGroup rooted at cacheDir, ordered from
     * the most to the least recently stamped. The in-memory map is bypassed, so these SpanMeta
     * objects are new copies.
     */
    public List<CacheFile> listCacheFiles(File cacheDir) {
        List<CacheFile> ret = new LinkedList<>();
        Cursor cursor = getDatabase().query(TABLE_NAME,
                null, null,
                null,
                null, null, FIELD_KEY_LASTSTAMP + " desc ");

        if (cursor != null && cursor.moveToFirst()) {
            do {
                SpanMeta item = readItem(cursor);
                ret.add(new SpanFileGroup(cacheDir, this, item));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ret;
    }

    /**
     * Writes the status and timestamp columns only, and leaves the status field of the cached
     * SpanMeta unchanged.
     */
    public boolean updateStatus(String key, int status) {
        SpanMeta item = getItem(key);
        if (item == null) {
            return false;
        }
        try {
            SQLiteDatabase db = getDatabase();
            ContentValues cv = new ContentValues();
            cv.put(FIELD_KEY_LASTSTAMP, System.currentTimeMillis());
            cv.put(FIELD_KEY_STATUS, status);
            db.update(TABLE_NAME, cv, FIELD_KEY_CACHEKEY + "=?", new String[]{key});
        } catch (Exception e) {
            Log.e("AVSDK", "SpanCacheDatabaseHelper commitItem " + e);
        }

        return true;
    }

    /**
     * Acts only while the entry is still INIT. It sets totalSize, caps the first fragment at
     * contentLength, moves the entry to DOWNLOADING, and then writes the status and filesize
     * columns. Example: a fresh key called with 5000 gets a fragment 0 limit of 5000, and a second
     * call returns false.
     */
    public boolean startDownload(String key, int contentLength) {
        SpanMeta item = getItem(key);
        assert (item != null);
        if (item != null && item.status.isInit()) {
            item.totalSize = contentLength;
            // Relies on initFragments having created at least one fragment.
            item.fragments.get(0).limit = contentLength;
            item.status = SpanMetaStatus.DOWNLOADING;
            try {
                SQLiteDatabase db = getDatabase();
                ContentValues cv = new ContentValues();
                cv.put(FIELD_KEY_LASTSTAMP, System.currentTimeMillis());
                cv.put(FIELD_KEY_STATUS, item.status.getValue());
                cv.put(FIELD_KEY_FILESIZE, contentLength);
                db.update(TABLE_NAME, cv, FIELD_KEY_CACHEKEY + "=?", new String[]{key});
            } catch (Exception e) {
                Log.e("AVSDK", "SpanCacheDatabaseHelper commitItem " + e);
            }
            return true;
        } else {
            return false;
        }

    }

    /**
     * Deletes the row only; a SpanMeta already cached for the key is still returned by getItem.
     */
    public boolean removeItem(String key) {
        try {
            SQLiteDatabase db = getDatabase();
            db.delete(TABLE_NAME, FIELD_KEY_CACHEKEY + "=?", new String[]{key});
        } catch (Exception e) {
            Log.e("AVSDK", "SpanCacheDatabaseHelper commitItem " + e);
        }

        return true;
    }

    public boolean saveItem(SpanMeta item) {
        return commitItem(item);
    }

    /**
     * Collects the keys whose status equals the given one and then deletes those rows, without
     * touching cached SpanMeta objects.
     */
    public List<String> popKeysByStatus(SpanMetaStatus status) {
        List<String> ret = new LinkedList<>();
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.query(TABLE_NAME,
                null, FIELD_KEY_STATUS + "=?", new String[]{status.getValue() + ""},
                null, null, null);
        if (cursor.moveToFirst()) {
            do {
                String key = cursor.getString(cursor.getColumnIndex(FIELD_KEY_CACHEKEY));
                ret.add(key);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.delete(TABLE_NAME, FIELD_KEY_STATUS + "=?", new String[]{status.getValue() + ""});
        return ret;
    }
}
