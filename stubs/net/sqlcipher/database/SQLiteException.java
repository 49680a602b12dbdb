// Stand-in for SQLCipher (net.sqlcipher, native-only; the served 4.x has no such class): its database error, handed on to android.database.sqlite.
package net.sqlcipher.database;

public class SQLiteException extends android.database.sqlite.SQLiteException {

    public SQLiteException() {
    }

    public SQLiteException(String error) {
        super(error);
    }

    public SQLiteException(String error, Throwable cause) {
        super(error, cause);
    }
}
