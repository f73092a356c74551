// Stand-in for the message SDK's smart-message table, as a greenDAO DAO (the served org.greenrobot:greendao does the
// queries): one row a held-back message, keyed by its row id.
package com.taobao.message.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.db.model.SmartMessageInfoPO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SmartMessageInfoPODao extends AbstractDao<SmartMessageInfoPO, Long> {
    public static final String TABLENAME = "SMART_MESSAGE_INFO_PO";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Ccode = new Property(1, String.class, "ccode", false, "CCODE");
        public static final Property MsgId = new Property(2, String.class, "msgId", false, "MSG_ID");
        public static final Property ClientId = new Property(3, String.class, "clientId", false, "CLIENT_ID");
        public static final Property SmartType = new Property(4, String.class, "smartType", false, "SMART_TYPE");
        public static final Property StartTime = new Property(5, long.class, "startTime", false, "START_TIME");
        public static final Property EndTime = new Property(6, long.class, "endTime", false, "END_TIME");
        public static final Property DataSourceType = new Property(7, String.class, "dataSourceType", false, "DATA_SOURCE_TYPE");
        public static final Property OrginMessage = new Property(8, String.class, "orginMessage", false, "ORGIN_MESSAGE");
    }

    public SmartMessageInfoPODao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"CCODE\" TEXT,\"MSG_ID\" TEXT,\"CLIENT_ID\" TEXT,"
                + "\"SMART_TYPE\" TEXT,\"START_TIME\" INTEGER NOT NULL ,\"END_TIME\" INTEGER NOT NULL ,"
                + "\"DATA_SOURCE_TYPE\" TEXT,\"ORGIN_MESSAGE\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SmartMessageInfoPO entity) {
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        bindString(stmt, 2, entity.getCcode());
        bindString(stmt, 3, entity.getMsgId());
        bindString(stmt, 4, entity.getClientId());
        bindString(stmt, 5, entity.getSmartType());
        stmt.bindLong(6, entity.getStartTime());
        stmt.bindLong(7, entity.getEndTime());
        bindString(stmt, 8, entity.getDataSourceType());
        bindString(stmt, 9, entity.getOrginMessage());
    }

    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SmartMessageInfoPO entity) {
        bindValues(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public SmartMessageInfoPO readEntity(Cursor cursor, int offset) {
        return new SmartMessageInfoPO(readKey(cursor, offset), text(cursor, offset + 1), text(cursor, offset + 2),
                text(cursor, offset + 3), text(cursor, offset + 4), cursor.getLong(offset + 5), cursor.getLong(offset + 6),
                text(cursor, offset + 7), text(cursor, offset + 8));
    }

    private static String text(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    public void readEntity(Cursor cursor, SmartMessageInfoPO entity, int offset) {
        // Only the id is copied onto the given entity here, while a greenDAO-generated DAO's
        // readEntity(cursor, entity, offset) sets every column's field, so in this stub the
        // entity's other fields keep whatever values they had before.
        SmartMessageInfoPO read = readEntity(cursor, offset);
        entity.setId(read.getId());
    }

    @Override
    protected final Long updateKeyAfterInsert(SmartMessageInfoPO entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SmartMessageInfoPO entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(SmartMessageInfoPO entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
