/*
 * Checks half-open random ranges, and takes floor log2, which gives -1 for 0.
 */
package random

object RandomUtils {

    fun checkRange(from: Int, until: Int) {
        require(until > from) { "Random range is empty: [$from, $until)." }
    }

    fun log2(value: Int): Int = 31 - Integer.numberOfLeadingZeros(value)
}
