/*
 * Caches one DatabaseManager per identifier, each holding its writable SQLite database, DaoMaster
 * and DaoSession. Construction opens the database at once through getDb. getSession reopens it
 * only when mDb is null and returns the session from the last successful open. getDb reuses a
 * database that is still open and otherwise reopens it and rebuilds the master and session, so a
 * session obtained earlier may belong to a closed database.
 */
package com.taobao.message.container.config.db

import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.taobao.message.container.config.db.orm.DaoMaster
import com.taobao.message.container.config.db.orm.DaoSession
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import org.greenrobot.greendao.database.DatabaseOpenHelper as gbo

class DatabaseManager constructor(identifier: String) {

    private val TAG = DatabaseManager::class.java.simpleName


    companion object {
        @Volatile
        private var INSTANCE:DatabaseManager? = null
        private val INSTANCES = HashMap<String, DatabaseManager>()
        /**
         * Double-checked locking creates one instance per identifier per process.
         */
        fun getInstance(identifier: String):DatabaseManager = INSTANCE?.takeIf { it.mIdentifier == identifier } ?: synchronized(this) {
            INSTANCES.getOrPut(identifier) { build(identifier) }.also { INSTANCE = it }
        }

        private fun build(identifier:String):DatabaseManager = DatabaseManager(identifier)
    }

    @Volatile
    private var mDaoMaster:DaoMaster? = null
    @Volatile
    private var mDatabaseHelper:gbo? = null
    @Volatile
    private var daoSession:DaoSession?=null
    @Volatile
    private var mDb:SQLiteDatabase?=null;
    @Volatile
    private var mIdentifier:String = ""
    init{
        mIdentifier = identifier
        mDatabaseHelper = DatabaseHelper(Env.getApplication(),identifier)
        mDb = getDb()
    }

    @Synchronized
    internal fun getDb():SQLiteDatabase?{
        try{
            if (mDatabaseHelper == null) {
                mDatabaseHelper = DatabaseHelper(Env.getApplication(),mIdentifier)
            }

            // reuse the open database
            if (null != mDb && mDb!!.isOpen) {
                return mDb;
            }
            mDb = mDatabaseHelper!!.getWritableDatabase()
            // Write-ahead logging is enabled on every reopen, before the DaoMaster is built on
            // this database.
            mDb!!.enableWriteAheadLogging()
            mDaoMaster = DaoMaster(mDb)
            daoSession = mDaoMaster!!.newSession()
            MessageLog.e(TAG,"mDb=${mDb} isopen: ${mDb?.isOpen?:"null"} identifier: ${mIdentifier}");
            return mDb;
        }catch (e:Exception){
            e.printStackTrace()
            MessageLog.e(TAG,"getDb Exception:",e)
            MessageLog.e(TAG,"getDb Exception:"+Log.getStackTraceString(e))
            return null
        }
    }

    fun getSession():DaoSession?{
        // Only a null mDb triggers getDb here. A database that is closed but not null is not
        // reopened by this method.
        if (mDb == null) {
            mDb = getDb();
        }
        return daoSession;
    }
}
