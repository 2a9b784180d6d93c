/*
 * Takes AbstractRandom's draws from a subclass's java.util.Random.
 */
package random

import java.util.Random

abstract class RandomBase : AbstractRandom() {

    abstract fun impl(): Random

    /**
     * Keeps the top bitCount bits. For bitCount 0, ushr 32 shifts nothing, but the mask is then 0.
     */
    override fun nextBits(bitCount: Int): Int =
        impl().nextInt().ushr(32 - bitCount).and(-bitCount shr 31)

    override fun nextInt(): Int = impl().nextInt()
}
