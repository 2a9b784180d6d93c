package com.ralsaren.soulmate.plugins.room.kernel;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import dao.RefTableDao;
import dao.RefTableDao_Impl;

import dbutil.DbUtils;
import dbutil.TableSchema;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import migration.MigrationSpec;
import migration.SchemaMigration;

import sqlite.SqlDatabase;
import sqlite.SqlOpenHelper;

public final class PluginRoomDatabase_Impl extends PluginRoomDatabase {
  private volatile RefTableDao _refDao;

  @Override
  public RefTableDao getRefDao() {
    if (_refDao != null) {
      return _refDao;
    } else {
      synchronized(this) {
        if(_refDao == null) {
          _refDao = new RefTableDao_Impl(this);
        }
        return _refDao;
      }
    }
  }

  @Override
  protected InvalidationTracker g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tb_ref_tables");
  }

  @Override
  protected SqlOpenHelper h(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void a(final SqlDatabase db) {
        db.execSql("CREATE TABLE IF NOT EXISTS `tb_ref_tables` (`server_id` TEXT NOT NULL, `code` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`server_id`, `code`))");
        db.execSql("CREATE UNIQUE INDEX IF NOT EXISTS `tb_ref_tables_u1` ON `tb_ref_tables` (`server_id`, `code`)");
        db.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '023f97af9cf7c8056738dc5e7fc37e7d')");
      }

      @Override
      public void b(final SqlDatabase db) {
        db.execSql("DROP TABLE IF EXISTS `tb_ref_tables`");
        if (PluginRoomDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = PluginRoomDatabase_Impl.this.h.size(); _i < _size; _i++) {
            PluginRoomDatabase_Impl.this.h.get(_i).b(db);
          }
        }
      }

      @Override
      protected void c(final SqlDatabase db) {
        if (PluginRoomDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = PluginRoomDatabase_Impl.this.h.size(); _i < _size; _i++) {
            PluginRoomDatabase_Impl.this.h.get(_i).a(db);
          }
        }
      }

      @Override
      public void d(final SqlDatabase db) {
        PluginRoomDatabase_Impl.this.a = db;
        PluginRoomDatabase_Impl.this.t(db);
        if (PluginRoomDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = PluginRoomDatabase_Impl.this.h.size(); _i < _size; _i++) {
            PluginRoomDatabase_Impl.this.h.get(_i).c(db);
          }
        }
      }

      @Override
      public void e(final SqlDatabase db) {
      }

      @Override
      public void f(final SqlDatabase db) {
        DbUtils.finishMigration(db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult g(final SqlDatabase db) {
        final HashMap<String, TableSchema.ColumnInfo> _columnsTbRefTables = new HashMap<String, TableSchema.ColumnInfo>(3);
        _columnsTbRefTables.put("server_id", new TableSchema.ColumnInfo("server_id", "TEXT", true, 1, null, 1));
        _columnsTbRefTables.put("code", new TableSchema.ColumnInfo("code", "TEXT", true, 2, null, 1));
        _columnsTbRefTables.put("value", new TableSchema.ColumnInfo("value", "TEXT", true, 0, null, 1));
        final HashSet<TableSchema.ForeignKeyInfo> _foreignKeysTbRefTables = new HashSet<TableSchema.ForeignKeyInfo>(0);
        final HashSet<TableSchema.IndexInfo> _indicesTbRefTables = new HashSet<TableSchema.IndexInfo>(1);
        _indicesTbRefTables.add(new TableSchema.IndexInfo("tb_ref_tables_u1", true, Arrays.asList("server_id", "code"), Arrays.asList("ASC", "ASC")));
        final TableSchema _infoTbRefTables = new TableSchema("tb_ref_tables", _columnsTbRefTables, _foreignKeysTbRefTables, _indicesTbRefTables);
        final TableSchema _existingTbRefTables = TableSchema.read(db, "tb_ref_tables");
        if (!_infoTbRefTables.equals(_existingTbRefTables)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_ref_tables(com.ralsaren.soulmate.plugins.room.kernel.ref.RefTable).\n"
                  + " Expected:\n" + _infoTbRefTables + "\n"
                  + " Found:\n" + _existingTbRefTables);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "023f97af9cf7c8056738dc5e7fc37e7d", "03c537bcacae790382dccc13b017ed9e");
    final SqlOpenHelper.Configuration _sqliteConfig = SqlOpenHelper.Configuration.builder(configuration.b)
        .name(configuration.c)
        .callback(_openCallback)
        .build();
    final SqlOpenHelper _helper = configuration.a.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<SchemaMigration> j(
      final Map<Class<? extends MigrationSpec>, MigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends MigrationSpec>> n() {
    final Set<Class<? extends MigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends MigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> o() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RefTableDao.class, RefTableDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
