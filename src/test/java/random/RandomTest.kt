/*
 * Checks AbstractRandom's range draws. 1000 draws cover every value of [0, 8) and [3, 10) and
 * nothing outside. 4-bit draws stay within 0 to 15, the widest int range doesn't throw, and an
 * empty range is refused.
 */
package random

import org.junit.Assert.*
import org.junit.Test

class RandomTest {

    @Test
    fun drawsEveryValueOfTheRangeAndNoneOutside() {
        assertEquals((0 until 8).toSet(), List(1000) { AbstractRandom.nextInt(0, 8) }.toSet())
        assertEquals((3 until 10).toSet(), List(1000) { AbstractRandom.nextInt(3, 10) }.toSet())
        assertTrue(List(1000) { AbstractRandom.nextBits(4) }.all { it in 0 until 16 })
        AbstractRandom.nextInt(Int.MIN_VALUE, Int.MAX_VALUE)
    }

    @Test
    fun anEmptyRangeIsRefused() {
        assertThrows(IllegalArgumentException::class.java) { AbstractRandom.nextInt(5, 5) }
    }
}
