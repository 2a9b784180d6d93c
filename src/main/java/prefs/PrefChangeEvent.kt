/*
 * Carries the code of a saved pref to its listeners.
 */
package prefs

class PrefChangeEvent(val key: String)
