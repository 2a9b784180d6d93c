/*
 * RefTableDao.save calls this after it stores a value for the registered code.
 */
package prefs

interface PrefListener {

    fun onPrefSaved(value: PrefChangeEvent)
}
