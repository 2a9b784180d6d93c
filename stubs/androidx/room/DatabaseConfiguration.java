// Stand-in for androidx.room.DatabaseConfiguration (Jetpack Room), which no registry here serves.
package androidx.room;

import android.content.Context;

import sqlite.SqlOpenHelper;

public final class DatabaseConfiguration {
    /** The factory of the database's open helper. */
    public final SqlOpenHelper.Factory a;
    public final Context b;
    /** The database's file name. */
    public final String c;
    /** Whether a version change without a migration is refused rather than recreating the tables. */
    public final boolean requireMigration;

    DatabaseConfiguration(SqlOpenHelper.Factory a, Context b, String c, boolean requireMigration) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.requireMigration = requireMigration;
    }
}
