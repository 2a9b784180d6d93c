/*
 * Base class for random generators: subclasses provide nextBits and nextInt, and nextInt(from,
 * until) is built on top of them. The Default companion passes every call to a SystemRandom.
 */
package random

import java.io.Serializable

abstract class AbstractRandom {

    abstract fun nextBits(bitCount: Int): Int

    abstract fun nextInt(): Int

    companion object Default : AbstractRandom(), Serializable {
        private val defaultRandom: AbstractRandom = SystemRandom()

        override fun nextBits(bitCount: Int): Int = defaultRandom.nextBits(bitCount)

        override fun nextInt(): Int = defaultRandom.nextInt()

        override fun nextInt(from: Int, until: Int): Int = defaultRandom.nextInt(from, until)
    }

    open fun nextInt(from: Int, until: Int): Int {
        RandomUtils.checkRange(from, until)

        val n = until - from

        if (n > 0 || n == Int.MIN_VALUE) {
            // n and -n equals n only for powers of two; for example, 8 and -8 is 8, but 6 and -6
            // is 2.
            val offset: Int = when (n and -n == n) {
                true ->
                    // fast path for n which is a power of 2
                    nextBits(RandomUtils.log2(n))

                false -> {
                    var bits: Int
                    var value: Int
                    do {
                        // The unsigned shift gives a non-negative 31-bit value.
                        bits = nextInt() ushr 1
                        value = bits % n
                    } while (bits - value + (n - 1) < 0)

                    value
                }
            }

            return from + offset
        }

        // This branch covers n <= 0 other than Int.MIN_VALUE, where the range is wider than Int
        // can express, so full ints are drawn until one falls in [from, until).
        var rnd: Int
        do {
            rnd = nextInt()
        } while (rnd !in from..< until)

        return rnd
    }
}
