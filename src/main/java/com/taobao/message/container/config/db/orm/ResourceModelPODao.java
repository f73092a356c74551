/*
 * Maps ResourceModelPO objects to the RESOURCE_MODEL_PO table for greenDAO. Properties gives each
 * field's column index and name; bindValues writes an entity into an insert or update statement;
 * readEntity rebuilds an entity from a cursor. Bind slots are the column index plus one, and
 * cursor reads add the column index to an offset, so both must follow the Properties order. The
 * _id key is filled in after insert and is the only key the DAO uses.
 */
package com.taobao.message.container.config.db.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The resource-config table (greenDAO): one row a stored config, keyed by its row id.
 */
public class ResourceModelPODao extends AbstractDao<ResourceModelPO, Long> {
    public static final String TABLENAME = "RESOURCE_MODEL_PO";

    public static class Properties {
        /**
         * The ordinal given to each Property is its column position, which matches the CREATE
         * TABLE order and the bind and read offsets below.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property DScene = new Property(1, String.class, "dScene", false, "D_SCENE");
        public static final Property AScene = new Property(2, String.class, "aScene", false, "A_SCENE");
        public static final Property ResAddress = new Property(3, String.class, "resAddress", false, "RES_ADDRESS");
        public static final Property ResJson = new Property(4, String.class, "resJson", false, "RES_JSON");
        public static final Property Identity = new Property(5, String.class, "identity", false, "IDENTITY");
        public static final Property Version = new Property(6, int.class, "version", false, "VERSION");
        public static final Property ExpireTime = new Property(7, long.class, "expireTime", false, "EXPIRE_TIME");
        public static final Property Ext = new Property(8, String.class, "ext", false, "EXT");
    }

    public ResourceModelPODao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** The table, with one row for each pair of scenes (a stored config replaces the one before it). */
    public static void createTable(Database db, boolean ifNotExists) {
        // A replacement deletes the old row, and AUTOINCREMENT gives the new row a fresh _id
        // rather than the old one.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"D_SCENE\" TEXT,\"A_SCENE\" TEXT,\"RES_ADDRESS\" TEXT,"
                + "\"RES_JSON\" TEXT,\"IDENTITY\" TEXT,\"VERSION\" INTEGER NOT NULL ,\"EXPIRE_TIME\" INTEGER NOT NULL ,"
                + "\"EXT\" TEXT, UNIQUE (\"D_SCENE\",\"A_SCENE\") ON CONFLICT REPLACE);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ResourceModelPO entity) {
        // Bindings are cleared first because greenDAO reuses statements. A null id or string then
        // stays unbound, which SQLite treats as NULL, so the key is generated on insert.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        bindString(stmt, 2, entity.getDScene());
        bindString(stmt, 3, entity.getAScene());
        bindString(stmt, 4, entity.getResAddress());
        bindString(stmt, 5, entity.getResJson());
        bindString(stmt, 6, entity.getIdentity());
        // Version and expiry are always bound, matching their NOT NULL columns.
        stmt.bindLong(7, entity.getVersion());
        stmt.bindLong(8, entity.getExpireTime());
        bindString(stmt, 9, entity.getExt());
    }

    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ResourceModelPO entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // readKey returns null, not 0, for a NULL _id.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ResourceModelPO readEntity(Cursor cursor, int offset) {
        ResourceModelPO entity = new ResourceModelPO();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ResourceModelPO entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setDScene(text(cursor, offset + 1));
        entity.setAScene(text(cursor, offset + 2));
        entity.setResAddress(text(cursor, offset + 3));
        entity.setResJson(text(cursor, offset + 4));
        entity.setIdentity(text(cursor, offset + 5));
        // The int and long columns are read without a null check because the table declares them
        // NOT NULL.
        entity.setVersion(cursor.getInt(offset + 6));
        entity.setExpireTime(cursor.getLong(offset + 7));
        entity.setExt(text(cursor, offset + 8));
    }

    private static String text(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected final Long updateKeyAfterInsert(ResourceModelPO entity, long rowId) {
        // The generated row id is written back onto the entity so later updates and deletes find
        // the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ResourceModelPO entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(ResourceModelPO entity) {
        // An entity with no id counts as new, so saving it inserts rather than updates.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows in place by their key.
        return true;
    }
}
