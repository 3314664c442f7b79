package unnamed;

/**
 * Singleton passed to SpanBuilder for the consensus label. invoke() only returns r25.a.
 */
public final class ConsensusLabelAction extends je2 implements vh1 {
    public static final ConsensusLabelAction INSTANCE = new ConsensusLabelAction();

    public ConsensusLabelAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        perform();
        return r25.a;
    }

    // Intentionally empty.
    public final void perform() {
    }
}
