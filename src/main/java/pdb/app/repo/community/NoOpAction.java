package pdb.app.repo.community;

import unnamed.Function0;
import unnamed.LambdaBase;
import unnamed.Unit;

/**
 * Zero-argument callback that does nothing and returns Unit. Reuse INSTANCE instead of creating
 * new ones.
 */
public final class NoOpAction extends LambdaBase implements Function0 {

    public static final NoOpAction INSTANCE = new NoOpAction();

    public final void invokeNoOp() {
    }

    public NoOpAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        invokeNoOp();
        return Unit.INSTANCE;
    }
}
