package unnamed;

/**
 * Singleton passed to SpanBuilder for the user label. invoke() only returns r25.a.
 */
public final class UserLabelAction extends je2 implements vh1 {
    public static final UserLabelAction INSTANCE = new UserLabelAction();

    public UserLabelAction() {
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
