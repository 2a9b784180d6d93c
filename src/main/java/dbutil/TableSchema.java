package dbutil;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import sqlite.SqlDatabase;

/** A table's schema: as an entity declares it, or as SQLite reports it. */
public final class TableSchema {
    public final String name;
    public final Map<String, ColumnInfo> columns;
    public final Set<ForeignKeyInfo> foreignKeys;
    public final Set<IndexInfo> indices;

    public TableSchema(String name, Map<String, ColumnInfo> columns, Set<ForeignKeyInfo> foreignKeys,
                       Set<IndexInfo> indices) {
        this.name = name;
        this.columns = columns;
        this.foreignKeys = foreignKeys;
        this.indices = indices;
    }

    /** Reads the schema of {@code table} from SQLite's pragmas. */
    public static TableSchema read(SqlDatabase db, String table) {
        Map<String, ColumnInfo> columns = new HashMap<>();
        try (Cursor c = db.query("PRAGMA table_info(`" + table + "`)")) {
            while (c.moveToNext()) {
                columns.put(get(c, "name"), new ColumnInfo(get(c, "name"), get(c, "type"), "1".equals(get(c, "notnull")),
                        Integer.parseInt(get(c, "pk")), get(c, "dflt_value"), 2));
            }
        }
        Map<String, Boolean> uniqueByIndex = new HashMap<>();
        try (Cursor c = db.query("PRAGMA index_list(`" + table + "`)")) {
            while (c.moveToNext()) {
                if ("c".equals(get(c, "origin"))) uniqueByIndex.put(get(c, "name"), "1".equals(get(c, "unique")));
            }
        }
        Set<IndexInfo> indices = new HashSet<>();
        for (Map.Entry<String, Boolean> index : uniqueByIndex.entrySet()) {
            List<String> indexColumns = new ArrayList<>();
            List<String> orders = new ArrayList<>();
            try (Cursor c = db.query("PRAGMA index_xinfo(`" + index.getKey() + "`)")) {
                while (c.moveToNext()) {
                    if ("1".equals(get(c, "key"))) {
                        indexColumns.add(get(c, "name"));
                        orders.add("1".equals(get(c, "desc")) ? "DESC" : "ASC");
                    }
                }
            }
            indices.add(new IndexInfo(index.getKey(), index.getValue(), indexColumns, orders));
        }
        return new TableSchema(table, columns, new HashSet<>(), indices);
    }

    private static String get(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TableSchema)) return false;
        TableSchema other = (TableSchema) o;
        return name.equals(other.name) && columns.equals(other.columns)
                && foreignKeys.equals(other.foreignKeys) && indices.equals(other.indices);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "TableSchema{name='" + name + "', columns=" + columns + ", foreignKeys=" + foreignKeys
                + ", indices=" + indices + '}';
    }

    public static final class ColumnInfo {
        public final String name;
        public final String type;
        public final boolean notNull;
        public final int primaryKeyPosition;
        public final String defaultValue;

        public ColumnInfo(String name, String type, boolean notNull, int primaryKeyPosition,
                          String defaultValue, int createdFrom) {
            this.name = name;
            this.type = type;
            this.notNull = notNull;
            this.primaryKeyPosition = primaryKeyPosition;
            this.defaultValue = defaultValue;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ColumnInfo)) return false;
            ColumnInfo other = (ColumnInfo) o;
            return name.equals(other.name) && type.equalsIgnoreCase(other.type) && notNull == other.notNull
                    && primaryKeyPosition == other.primaryKeyPosition && Objects.equals(defaultValue, other.defaultValue);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }

        @Override
        public String toString() {
            return "Column{name='" + name + "', type='" + type + "', notNull=" + notNull
                    + ", primaryKeyPosition=" + primaryKeyPosition + ", defaultValue='" + defaultValue + "'}";
        }
    }

    /** A foreign key of the table; the tables here declare none. */
    public static final class ForeignKeyInfo {
    }

    public static final class IndexInfo {
        public final String name;
        public final boolean unique;
        public final List<String> columns;
        public final List<String> orders;

        public IndexInfo(String name, boolean unique, List<String> columns, List<String> orders) {
            this.name = name;
            this.unique = unique;
            this.columns = columns;
            this.orders = orders;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof IndexInfo)) return false;
            IndexInfo other = (IndexInfo) o;
            return name.equals(other.name) && unique == other.unique && columns.equals(other.columns)
                    && orders.equals(other.orders);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }

        @Override
        public String toString() {
            return "Index{name='" + name + "', unique=" + unique + ", columns=" + columns + ", orders=" + orders + '}';
        }
    }
}
