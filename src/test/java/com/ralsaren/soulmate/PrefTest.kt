/*
 * Robolectric tests of the prefs kept through the pref channel. Values are saved by code and
 * server_id and read back with the last save winning. Saves without a server_id land under the
 * empty one, an unknown code reads as null, and values survive a new database instance. Two tests
 * write the database file by hand before the app opens it: a table of another layout must fail
 * Room's check, and a database at version 2 must come back without its row.
 */
package com.ralsaren.soulmate

import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrefTest {

    @After
    fun tearDown() = forgetDatabase()

    /**
     * Writes raw SQL and the SQLite user version into the file under the name the app's database
     * opens, before any Room instance exists. use closes it again.
     */
    private fun databaseFile(version: Int, vararg sql: String) = RuntimeEnvironment.getApplication()
        .openOrCreateDatabase("uz.greenwhite.room_database", 0, null).use { db ->
            sql.forEach(db::execSQL)
            db.version = version
        }

    @Test
    fun theDartSideSavesAndReadsPrefs() {
        val main = startMainActivity()
        fun get(vararg args: Pair<String, String>) = main.dart.invokeFromDart(PREF_CHANNEL, "get", mapOf(*args))
        main.savePref("lang", "en")
        main.dart.invokeFromDart(PREF_CHANNEL, "save", mapOf("code" to "lang", "value" to "uz", "server_id" to "s1"))
        main.savePref("theme", "dark")
        main.savePref("lang", "ru")

        assertEquals("ru", get("code" to "lang"))
        // The s1 save sits beside the saves under the empty server_id, and neither overwrites the
        // other.
        assertEquals("uz", get("code" to "lang", "server_id" to "s1"))
        assertEquals("dark", get("code" to "theme"))
        assertNull(get("code" to "city"))
        forgetDatabase()
        // After the instance is forgotten, pref opens the database anew, so the value comes from
        // the file.
        assertEquals("ru", pref("lang"))
    }

    @Test
    fun aTableOfAnotherSchemaIsRefused() {
        // The test expects version 1 to be opened as is, so Room's check meets a table without
        // server_id.
        databaseFile(1, "CREATE TABLE tb_ref_tables (code TEXT, value TEXT)")
        val message = assertThrows(IllegalStateException::class.java) { pref("lang") }.message!!
        assertTrue(message.contains(" Expected:\nTableInfo{") && message.contains(" Found:\nTableInfo{name='tb_ref_tables', columns={code="))
    }

    @Test
    fun aDatabaseOfAnotherVersionIsRecreated() {
        databaseFile(2, "CREATE TABLE tb_ref_tables (server_id TEXT NOT NULL, code TEXT NOT NULL, value TEXT NOT NULL, " +
            "PRIMARY KEY(server_id, code))", "INSERT INTO tb_ref_tables VALUES ('', 'lang', 'en')")
        // The test expects this version to make the database be rebuilt, losing the 'en' row.
        assertNull(pref("lang"))
    }
}
