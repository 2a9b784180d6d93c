/*
 * Implements the abstract database for a single table, tb_ref_tables, which is keyed on server_id
 * plus code and holds a text value. Room's open helper calls the delegate defined here. On a new
 * file it creates the table and the master row. On a destructive migration it drops the table, and
 * it checks the schema it finds against the expected one. On open it records the database and
 * starts the invalidation tracker. The DAO is created once on demand and works through this
 * database instance, and clearAllTables empties the table inside a transaction.
 */
package com.ralsaren.soulmate.plugins.room.kernel;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.RefTableDao;
import dao.RefTableDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PluginRoomDatabase_Impl extends PluginRoomDatabase {
  /**
   * Volatile, so the unsynchronized first read in getRefDao sees a DAO fully published by another
   * thread.
   */
  private volatile RefTableDao _refDao;

  @Override
  public RefTableDao getRefDao() {
    if (_refDao != null) {
      return _refDao;
    } else {
      // Double-checked: the fast path returns without locking, and the lock on this instance
      // ensures only one DAO is built when threads race.
      synchronized(this) {
        if(_refDao == null) {
          _refDao = new RefTableDao_Impl(this);
        }
        return _refDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only tb_ref_tables is watched; there are no shadow tables or views, so both maps stay empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tb_ref_tables");
  }

  @Override
  public void clearAllTables() {
    // Refuses main-thread calls unless the database was built to allow main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tb_ref_tables`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends, so WAL contents are folded into the main
      // file. VACUUM then shrinks the file, but only when no outer transaction is still open,
      // since SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. The two hash strings passed after this delegate are compared with the
    // stored identity hash to decide whether the on-disk schema matches.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Composite primary key on (server_id, code); the unique index below covers the same
        // column pair.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tb_ref_tables` (`server_id` TEXT NOT NULL, `code` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`server_id`, `code`))");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `tb_ref_tables_u1` ON `tb_ref_tables` (`server_id`, `code`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the identity hash so that later opens can compare it with the one given to the
        // open helper.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '023f97af9cf7c8056738dc5e7fc37e7d')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `tb_ref_tables`");
        // After the table is dropped, each registered callback is told that a destructive
        // migration discarded the data.
        if (PluginRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = PluginRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            PluginRoomDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      protected void onCreate(final SupportSQLiteDatabase db) {
        if (PluginRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = PluginRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            PluginRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // Stores the opened database and sets up invalidation tracking on it before user callbacks
        // run, so those callbacks see a ready database.
        PluginRoomDatabase_Impl.this.mDatabase = db;
        PluginRoomDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (PluginRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = PluginRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            PluginRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
        // Removes FTS sync triggers after any migration.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // Expected columns are all TEXT and NOT NULL. The fourth argument is the position in the
        // primary key, so server_id is 1, code is 2, and value, outside the key, is 0.
        final HashMap<String, TableInfo.Column> _columnsTbRefTables = new HashMap<String, TableInfo.Column>(3);
        _columnsTbRefTables.put("server_id", new TableInfo.Column("server_id", "TEXT", true, 1, null, 1));
        _columnsTbRefTables.put("code", new TableInfo.Column("code", "TEXT", true, 2, null, 1));
        _columnsTbRefTables.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbRefTables = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbRefTables = new HashSet<TableInfo.Index>(1);
        _indicesTbRefTables.add(new TableInfo.Index("tb_ref_tables_u1", true, Arrays.asList("server_id", "code"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoTbRefTables = new TableInfo("tb_ref_tables", _columnsTbRefTables, _foreignKeysTbRefTables, _indicesTbRefTables);
        final TableInfo _existingTbRefTables = TableInfo.read(db, "tb_ref_tables");
        // Any difference in columns, foreign keys or indices yields a failed result carrying both
        // descriptions, and Room then raises an error instead of opening the mismatched table.
        if (!_infoTbRefTables.equals(_existingTbRefTables)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_ref_tables(com.ralsaren.soulmate.plugins.room.kernel.ref.RefTable).\n"
                  + " Expected:\n" + _infoTbRefTables + "\n"
                  + " Found:\n" + _existingTbRefTables);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "023f97af9cf7c8056738dc5e7fc37e7d", "03c537bcacae790382dccc13b017ed9e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory builds the actual SQLite helper, using the file name from the builder
    // and the callback above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations, so version changes fall to the destructive fallback set in the
    // builder.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Registers the DAO's converter requirements so Room can check that any needed converters were
    // supplied.
    _typeConvertersMap.put(RefTableDao.class, RefTableDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
