/*
 * Opens a greenDAO SQLite database at schema version 1, naming the file mp_configurable_ followed
 * by the MD5 of the identifier, so each identifier gets its own database file.
 */
package com.taobao.message.container.config.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.taobao.message.container.config.db.orm.DaoMaster
import com.taobao.message.kit.util.MD5Util
import com.taobao.message.kit.util.MessageLog
import org.greenrobot.greendao.database.DatabaseOpenHelper as gbo
import org.greenrobot.greendao.database.StandardDatabase as gbs

class DatabaseHelper constructor(context: Context,identifier:String) : gbo(context, DB_NAME+"_"+MD5Util.getInstance().getMD5String(identifier), null, 1) {

    companion object {
        private val TAG = DatabaseHelper::class.java.simpleName
        private val DB_NAME = "mp_configurable";
    }
    /**
     * Called when the database file is first created, this builds every table known to DaoMaster.
     */
    override fun onCreate(db: SQLiteDatabase) {
        MessageLog.e(TAG,"Creating tables for schema version ${1}")
        DaoMaster.createAllTables(gbs(db), false)
    }
}
