package sqlite;

import android.content.Context;

/** Opens a database, creating or migrating it through its callback. */
public interface SqlOpenHelper {

    SqlDatabase getWritableDatabase();

    interface Factory {
        SqlOpenHelper create(Configuration configuration);
    }

    abstract class Callback {
        public final int version;

        public Callback(int version) {
            this.version = version;
        }

        public abstract void onCreate(SqlDatabase db);

        public abstract void onUpgrade(SqlDatabase db, int oldVersion, int newVersion);

        public abstract void onDowngrade(SqlDatabase db, int oldVersion, int newVersion);

        public abstract void onOpen(SqlDatabase db);
    }

    record Configuration(Context context, String name, Callback callback) {

        public static Builder builder(Context context) {
            return new Builder(context);
        }

        public static final class Builder {
            private final Context context;
            private String name;
            private Callback callback;

            private Builder(Context context) {
                this.context = context;
            }

            public Builder name(String name) {
                this.name = name;
                return this;
            }

            public Builder callback(Callback callback) {
                this.callback = callback;
                return this;
            }

            public Configuration build() {
                return new Configuration(context, name, callback);
            }
        }
    }
}
