package dbutil;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sqlite.SqlDatabase;

/** A table's schema: as an entity declares it, or as SQLite reports it. */
public record TableSchema(String name, Map<String, ColumnInfo> columns, Set<ForeignKeyInfo> foreignKeys,
                          Set<IndexInfo> indices) {

    /** Reads the schema of {@code table} from SQLite's pragmas. */
    public static TableSchema read(SqlDatabase db, String table) {
        Map<String, ColumnInfo> columns = new HashMap<>();
        try (Cursor c = db.query("PRAGMA table_info(`" + table + "`)")) {
            while (c.moveToNext()) {
                columns.put(get(c, "name"), new ColumnInfo(get(c, "name"), get(c, "type"), "1".equals(get(c, "notnull")),
                        Integer.parseInt(get(c, "pk")), get(c, "dflt_value")));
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

    public record ColumnInfo(String name, String type, boolean notNull, int primaryKeyPosition, String defaultValue) {
        /** A column as declared; {@code createdFrom} tells whether by an entity or by the database. */
        public ColumnInfo(String name, String type, boolean notNull, int primaryKeyPosition, String defaultValue,
                          int createdFrom) {
            this(name, type, notNull, primaryKeyPosition, defaultValue);
        }
    }

    /** A foreign key of the table; the tables here declare none. */
    public record ForeignKeyInfo() {
    }

    public record IndexInfo(String name, boolean unique, List<String> columns, List<String> orders) {
    }
}
