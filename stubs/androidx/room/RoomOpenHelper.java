// Stand-in for androidx.room.RoomOpenHelper (Jetpack Room), which no registry here serves.
package androidx.room;

import android.database.Cursor;

import sqlite.SqlDatabase;
import sqlite.SqlOpenHelper;

/** Creates, checks and migrates the database through the generated delegate. */
public class RoomOpenHelper extends SqlOpenHelper.Callback {
    private final DatabaseConfiguration configuration;
    private final Delegate delegate;
    private final String identityHash;
    private final String legacyHash;

    public RoomOpenHelper(DatabaseConfiguration configuration, Delegate delegate, String identityHash,
                          String legacyHash) {
        super(delegate.version);
        this.configuration = configuration;
        this.delegate = delegate;
        this.identityHash = identityHash;
        this.legacyHash = legacyHash;
    }

    @Override
    public void onCreate(SqlDatabase db) {
        delegate.a(db);
        delegate.c(db);
    }

    @Override
    public void onUpgrade(SqlDatabase db, int oldVersion, int newVersion) {
        if (configuration.requireMigration) {
            throw new IllegalStateException("A migration from " + oldVersion + " to " + newVersion
                    + " was required but not found.");
        }
        delegate.e(db);
        delegate.b(db);
        delegate.a(db);
        delegate.f(db);
        validate(db);
    }

    @Override
    public void onDowngrade(SqlDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SqlDatabase db) {
        String hash = null;
        try (Cursor master = db.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name = 'room_master_table'")) {
            if (master.moveToFirst()) {
                try (Cursor row = db.query("SELECT identity_hash FROM room_master_table WHERE id = 42 LIMIT 1")) {
                    hash = row.moveToFirst() ? row.getString(0) : null;
                }
            }
        }
        if (hash == null) {
            validate(db);
            db.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            db.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)", new Object[]{identityHash});
        } else if (!identityHash.equals(hash) && !legacyHash.equals(hash)) {
            throw new IllegalStateException("Room cannot verify the data integrity. Looks like you've changed schema"
                    + " but forgot to update the version number.");
        }
        delegate.d(db);
    }

    private void validate(SqlDatabase db) {
        ValidationResult result = delegate.g(db);
        if (!result.isValid) {
            throw new IllegalStateException("The database has an invalid schema: " + result.expectedFoundMsg);
        }
    }

    public abstract static class Delegate {
        public final int version;

        public Delegate(int version) {
            this.version = version;
        }

        /** Creates every table. */
        public abstract void a(SqlDatabase db);

        /** Drops every table. */
        public abstract void b(SqlDatabase db);

        /** The database was created. */
        protected abstract void c(SqlDatabase db);

        /** The database was opened. */
        public abstract void d(SqlDatabase db);

        /** A migration is about to run. */
        public abstract void e(SqlDatabase db);

        /** A migration has run. */
        public abstract void f(SqlDatabase db);

        /** Checks the tables against the entities' schema. */
        protected abstract ValidationResult g(SqlDatabase db);
    }

    public static class ValidationResult {
        public final boolean isValid;
        public final String expectedFoundMsg;

        public ValidationResult(boolean isValid, String expectedFoundMsg) {
            this.isValid = isValid;
            this.expectedFoundMsg = expectedFoundMsg;
        }
    }
}
