package sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The SqlOpenHelper over android.database.sqlite. */
public final class FrameworkSqlOpenHelper implements SqlOpenHelper {
    private final SQLiteOpenHelper helper;

    private FrameworkSqlOpenHelper(final Configuration configuration) {
        final Callback callback = configuration.callback();
        helper = new SQLiteOpenHelper(configuration.context(), configuration.name(), null, callback.version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                callback.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                callback.onUpgrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                callback.onDowngrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                callback.onOpen(wrap(db));
            }
        };
    }

    @Override
    public SqlDatabase getWritableDatabase() {
        return wrap(helper.getWritableDatabase());
    }

    private static SqlDatabase wrap(final SQLiteDatabase db) {
        return new SqlDatabase() {
            @Override
            public void execSql(String sql) {
                db.execSQL(sql);
            }

            @Override
            public void execSql(String sql, Object[] bindArgs) {
                db.execSQL(sql, bindArgs);
            }

            @Override
            public Cursor query(String sql, String... selectionArgs) {
                return db.rawQuery(sql, selectionArgs);
            }
        };
    }

    public static final class Factory implements SqlOpenHelper.Factory {
        @Override
        public SqlOpenHelper create(Configuration configuration) {
            return new FrameworkSqlOpenHelper(configuration);
        }
    }
}
