package com.beltatia.platform.services.analytics.topaz

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The SQLite database that the earlier Localytics SDK kept on the device, one per app key. On a
 * device that never had it, it is made with its tables empty.
 */
class LocalyticsProvider private constructor(context: Context, appKey: String) :
    SQLiteOpenHelper(context, "localytics_$appKey.sqlite", null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE api_keys (api_key TEXT PRIMARY KEY NOT NULL, uuid TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun query(
        tableName: String,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor {
        return readableDatabase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder)
    }

    companion object {
        private const val DATABASE_VERSION = 1
        private val instances = mutableMapOf<String, LocalyticsProvider>()

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context, appKey: String): LocalyticsProvider {
            return instances.getOrPut(appKey) { LocalyticsProvider(context.applicationContext, appKey) }
        }
    }
}
