// Stand-in for androidx.room.RoomDatabase (Jetpack Room), which no registry here serves.
package androidx.room;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.Set;

import migration.MigrationSpec;
import migration.SchemaMigration;
import sqlite.FrameworkSqlOpenHelper;
import sqlite.SqlDatabase;
import sqlite.SqlOpenHelper;

public abstract class RoomDatabase {
    /** The open database, once opened. */
    protected volatile SqlDatabase a;
    /** The callbacks told of creation, destructive migration and opening. */
    protected List<Callback> h;
    private SqlOpenHelper openHelper;

    void init(DatabaseConfiguration configuration) {
        openHelper = h(configuration);
    }

    public SqlOpenHelper getOpenHelper() {
        return openHelper;
    }

    /** Would start tracking the opened database's tables; nothing here observes them. */
    protected void t(SqlDatabase db) {
    }

    protected abstract InvalidationTracker g();

    protected abstract SqlOpenHelper h(DatabaseConfiguration configuration);

    public abstract List<SchemaMigration> j(Map<Class<? extends MigrationSpec>, MigrationSpec> autoMigrationSpecs);

    public abstract Set<Class<? extends MigrationSpec>> n();

    protected abstract Map<Class<?>, List<Class<?>>> o();

    public abstract static class Callback {
        /** The database was created. */
        public void a(SqlDatabase db) {
        }

        /** The tables were dropped for a version change. */
        public void b(SqlDatabase db) {
        }

        /** The database was opened. */
        public void c(SqlDatabase db) {
        }
    }

    public static class Builder<T extends RoomDatabase> {
        private final Context context;
        private final Class<T> klass;
        private final String name;
        private boolean requireMigration = true;

        Builder(Context context, Class<T> klass, String name) {
            this.context = context;
            this.klass = klass;
            this.name = name;
        }

        /** Allows queries on the main thread. */
        public Builder<T> a() {
            return this;
        }

        /** A version change drops and recreates the tables. */
        public Builder<T> c() {
            requireMigration = false;
            return this;
        }

        /** Builds the database: the generated {@code <class>_Impl}. */
        public T b() {
            try {
                T database = klass.cast(Class.forName(klass.getName() + "_Impl").getDeclaredConstructor().newInstance());
                database.init(new DatabaseConfiguration(new FrameworkSqlOpenHelper.Factory(), context, name,
                        requireMigration));
                return database;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create an instance of " + klass.getName() + "_Impl", e);
            }
        }
    }
}
