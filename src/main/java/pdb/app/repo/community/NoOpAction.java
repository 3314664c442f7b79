/*
 * A shared Kotlin zero-argument function whose invoke does nothing and returns Unit. It serves as
 * a placeholder callback, such as the one given to RangeSafeSpannable.
 */
package pdb.app.repo.community;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class NoOpAction extends Lambda implements Function0 {

    public static final NoOpAction INSTANCE = new NoOpAction();

    public final void invokeNoOp() {
    }

    public NoOpAction() {
        // Arity 0 matches the Function0 contract.
        super(0);
    }

    @Override
    public Object invoke() {
        invokeNoOp();
        return Unit.INSTANCE;
    }
}
