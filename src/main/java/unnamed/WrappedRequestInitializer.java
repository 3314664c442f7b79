/*
 * Builder whose superclass starts from MessageBuilders.defaultInstance().
 */
package unnamed;

public final class WrappedRequestInitializer extends AbstractMessageBuilder2 implements ItemListBuilderOwner {
    public WrappedRequestInitializer(Options options) {
        super(MessageBuilders.defaultInstance());
    }
}
