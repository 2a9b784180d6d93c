/*
 * Keeps a single process-wide Room database, built lazily on the first getInstance call, and
 * exposes the reference table through getRefDao.
 */
package com.ralsaren.soulmate.plugins.room.kernel;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import dao.RefTableDao;

public  abstract class PluginRoomDatabase extends RoomDatabase {

    private static PluginRoomDatabase instance;
    public static final Object lock = new Object();

    public static PluginRoomDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    // Built with the given context. Main-thread queries are allowed, and a missing
                    // migration drops and recreates the tables, losing stored rows.
                    instance = Room.databaseBuilder(context, PluginRoomDatabase.class, "uz.greenwhite.room_database")
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract RefTableDao getRefDao();
}
