/*
 * Reports write-ahead logging as off for any database and refuses SQL execution by always throwing
 * UnsupportedOperationException.
 */
package app.sqlite

import android.annotation.SuppressLint

import androidx.sqlite.db.SupportSQLiteDatabase

object SqliteShim {
	@JvmStatic
	fun isWriteAheadLogging(database: SupportSQLiteDatabase?): Boolean {
		return false
	}
	
	@JvmStatic
	fun execSql(database: SupportSQLiteDatabase?, sql: String, @SuppressLint("ArrayReturn") os: Array<Any>?) {
		throw UnsupportedOperationException()
	}
	
}
