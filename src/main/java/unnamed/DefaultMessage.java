/*
 * Message type whose one shared default instance is created and registered with GeneratedMessage
 * when the class loads; dynamicMethod answers GeneratedMessage's requests by numeric code.
 */
package unnamed;

public final class DefaultMessage extends GeneratedMessage implements MessageOrBuilder {
    private static final DefaultMessage DEFAULT_INSTANCE;
    private int bitField0;
    private int bitField1;
    private int bitField2;
    private boolean booleanField;
    private long longField;

    static {
        DefaultMessage defaultMessage = new DefaultMessage();
        DEFAULT_INSTANCE = defaultMessage;
        GeneratedMessage.registerDefaultInstance(DefaultMessage.class, defaultMessage);
    }

    public static DefaultMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        int i2 = i - 1;
        if (i2 != 0) {
            if (i2 == 2) {
                Object[] objArr = {"", "", FieldDescriptors.a, "", NameDescriptors.a, "", ""};
                String str = "";
                return GeneratedMessage.newMessageInfo(DEFAULT_INSTANCE, str, objArr);
            } else if (i2 == 3) {
                return new DefaultMessage();
            } else {
                if (i2 == 4) {
                    return new DefaultMessageBuilder(null);
                }
                if (i2 != 5) {
                    return null;
                }
                return DEFAULT_INSTANCE;
            }
        } else {
            return (byte) 1;
        }
    }
}
