package unnamed;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/**
 * Singleton passed to SpanBuilder for the consensus label. invoke() only returns Unit.INSTANCE.
 */
public final class ConsensusLabelAction extends Lambda implements Function0 {
    public static final ConsensusLabelAction INSTANCE = new ConsensusLabelAction();

    public ConsensusLabelAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        perform();
        return Unit.INSTANCE;
    }

    // Intentionally empty.
    public final void perform() {
    }
}
