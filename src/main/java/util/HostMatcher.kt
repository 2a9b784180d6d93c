/*
 * Matches a host to a pattern only by whole-string, case-insensitive equality.
 */
package util

object HostMatcher {

    fun matches(host: String, pattern: String): Boolean = host.equals(pattern, ignoreCase = true)
}
