/*
 * Builds a message of type MessageType by editing a working jq7 instance that starts as
 * defaultInstance.k(). c() hands back that instance, first calling o() on it when t() reports
 * true. build() accepts that result only when s() is true and otherwise throws up9 with it.
 * ensureMutable() replaces the working instance, when t() is false, with a new k() instance filled
 * from the old one.
 */
package unnamed;

public class AbstractMessageBuilder<MessageType extends jq7<MessageType, BuilderType>, BuilderType extends AbstractMessageBuilder<MessageType, BuilderType>> extends b16<MessageType, BuilderType> {
    public final jq7 defaultInstance;
    public jq7 message;

    public AbstractMessageBuilder(MessageType defaultInstance) {
        this.defaultInstance = defaultInstance;
        if (defaultInstance.t()) {
            throw new IllegalArgumentException("Default instance must be immutable.");
        }
        this.message = defaultInstance.k();
    }

    @Override
    public final AbstractMessageBuilder clone() {
        AbstractMessageBuilder abstractMessageBuilder = (AbstractMessageBuilder) this.defaultInstance.u(5, null, null);
        // After this assignment both builders refer to the same object that c() returned.
        abstractMessageBuilder.message = c();
        return abstractMessageBuilder;
    }

    public final MessageType build() {
        MessageType built = c();
        if (built.s()) {
            return built;
        }
        throw new up9(built);
    }

    @Override
    public MessageType c() {
        if (!this.message.t()) {
            return (MessageType) this.message;
        }
        this.message.o();
        return (MessageType) this.message;
    }

    public final void ensureMutable() {
        if (!this.message.t()) {
            copyToMutable();
        }
    }

    // Moves the current contents into a fresh mutable instance.
    public void copyToMutable() {
        jq7 mutableCopy = this.defaultInstance.k();
        jq7 current = this.message;
        // The copy is filled while message still points at the old contents, and message is
        // reassigned only afterwards.
        s29.a().b(mutableCopy.getClass()).d(mutableCopy, current);
        this.message = mutableCopy;
    }
}
