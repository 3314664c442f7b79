/*
 * The same do-nothing Function0 as NoOpAction, returning Unit. PostUtils passes this INSTANCE to
 * the RangeSafeSpannable it builds when there are functions to mark.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class NoOpActionAlt extends Lambda implements Function0 {
    public static final NoOpActionAlt INSTANCE = new NoOpActionAlt();

    public NoOpActionAlt() {
        super(0);
    }

    @Override
    public Object invoke() {
        invokeInternal();
        return Unit.INSTANCE;
    }

    public final void invokeInternal() {
    }
}
