/*
 * Protocol-buffer lite message holding an int flags field and a ByteString payload that starts
 * empty. One default instance is built and registered with GeneratedMessage when the class loads,
 * and newBuilder and parseFrom both start from it. The static setters write the fields of a given
 * instance directly. dynamicMethod answers the runtime's requests by index.
 */
package unnamed;

public final class SessionStateMessage extends GeneratedMessage implements MessageOrBuilder {
    private static final SessionStateMessage DEFAULT_INSTANCE;
    private int flags;
    private ByteString payload = ByteString.EMPTY;

    static {
        SessionStateMessage sessionStateMessage = new SessionStateMessage();
        DEFAULT_INSTANCE = sessionStateMessage;
        GeneratedMessage.registerDefaultInstance(SessionStateMessage.class, sessionStateMessage);
    }

    public static MessageBuilder newBuilder() {
        return (MessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static SessionStateMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SessionStateMessage parseFrom(ByteString byteString, ExtensionRegistry extensionRegistry) throws InvalidProtocolBufferException {
        return (SessionStateMessage) GeneratedMessage.parsePartialFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static void clearFlags(SessionStateMessage sessionStateMessage, int i) {
        sessionStateMessage.flags = 0;
    }

    public static void setPayload(SessionStateMessage sessionStateMessage, ByteString byteString) {
        sessionStateMessage.payload = byteString;
    }

    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        int i2 = 1;
        // The index is shifted down by one. Index 1 returns byte 1, 4 a fresh message, 5 a new
        // builder and 6 the default instance; 2 or any unlisted index returns null.
        switch (i - 1) {
            case 0:
                return (byte) i2;
            case 1:
            default:
                return null;
            case 2:
                Object[] objArr = {"", ""};
                return GeneratedMessage.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new SessionStateMessage();
            case 4:
                return new MessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    public final int getFlags() {
        return flags;
    }

    public final ByteString getPayload() {
        return payload;
    }
}
