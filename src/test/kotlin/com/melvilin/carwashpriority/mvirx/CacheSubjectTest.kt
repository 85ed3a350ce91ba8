package com.melvilin.carwashpriority.mvirx

import com.garvavex.mvirx.CacheSubject
import org.junit.Test

/** View effects sent while no view listens are kept for the next one, once, after its onSubscribe. */
class CacheSubjectTest {

    @Test
    fun valuesWithoutAnObserverGoToTheNextObserverOnly() {
        val effects = CacheSubject<Int>()
        effects.accept(1)
        effects.accept(2)

        val first = effects.test()
        effects.accept(3)
        // Values sent with no observer come first, in order, and then live ones.
        first.assertValues(1, 2, 3).assertNoErrors()
        first.dispose()

        effects.accept(4)
        // 4 was kept again once the first observer was gone. Only the next observer gets it.
        effects.test().assertValues(4)
        effects.test().assertNoValues()
    }
}
