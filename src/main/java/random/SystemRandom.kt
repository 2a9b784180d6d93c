/*
 * Gets its java.util.Random from ImplStorage on each impl() call.
 */
package random

import java.util.Random

class SystemRandom : RandomBase() {

    private val implStorage = ImplStorage()

    override fun impl(): Random = implStorage.get()
}
