// Stand-in for androidx.room.InvalidationTracker (Jetpack Room), which no registry here serves:
// nothing here observes tables, so it keeps nothing.
package androidx.room;

import java.util.Map;
import java.util.Set;

public class InvalidationTracker {

    public InvalidationTracker(RoomDatabase database, Map<String, String> shadowTablesMap,
                               Map<String, Set<String>> viewTables, String... tableNames) {
    }
}
