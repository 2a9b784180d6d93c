package sqlite;

import android.database.Cursor;

/** A database that SQL runs on. */
public interface SqlDatabase {

    void execSql(String sql);

    void execSql(String sql, Object[] bindArgs);

    Cursor query(String sql, String... selectionArgs);
}
