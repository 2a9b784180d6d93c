package dbutil;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import sqlite.SqlDatabase;

public final class DbUtils {

    private DbUtils() {
    }

    /** Drops the full-text-search sync triggers, which the opened database creates anew. */
    public static void finishMigration(SqlDatabase db) {
        List<String> triggers = new ArrayList<>();
        try (Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'")) {
            while (cursor.moveToNext()) {
                triggers.add(cursor.getString(0));
            }
        }
        for (String trigger : triggers) {
            if (trigger.startsWith("room_fts_content_sync_")) {
                db.execSql("DROP TRIGGER IF EXISTS " + trigger);
            }
        }
    }
}
