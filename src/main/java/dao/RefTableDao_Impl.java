/*
 * Implements the ref-table DAO with raw SQL on a Room database. The base class's save calls insert
 * and then tells the code's listeners. insert uses INSERT OR REPLACE, so a row that conflicts with
 * the new one is replaced instead of failing. get reads one value back by server_id and code.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

public final class RefTableDao_Impl extends RefTableDao {
  private final RoomDatabase __db;

  public RefTableDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  protected void insert(final String serverId, final String code, final String value) {
    __db.getOpenHelper().getWritableDatabase().execSQL(
        "INSERT OR REPLACE INTO `tb_ref_tables` (`server_id`,`code`,`value`) VALUES (?,?,?)",
        new Object[] {serverId, code, value});
  }

  @Override
  public String get(final String serverId, final String code) {
    try (Cursor _cursor = __db.getOpenHelper().getWritableDatabase().query(
        "SELECT `value` FROM `tb_ref_tables` WHERE `server_id` = ? AND `code` = ?",
        new Object[] {serverId, code})) {
      // When no row matches, moveToFirst is false and the result is null; when several match, only
      // the first is read.
      return _cursor.moveToFirst() ? _cursor.getString(0) : null;
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
