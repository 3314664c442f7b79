/*
 * Adapts a Kotlin function to java.util.function.Predicate by delegating test.
 */
package pdb.app.inbox

import java.util.function.Predicate

class PredicateAdapter(val function: Function1<Any?, Boolean>) : Predicate<Any?> {
    override fun test(value: Any?): Boolean =
        this.function.invoke(value)
}
