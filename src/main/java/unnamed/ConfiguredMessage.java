/*
 * Config message whose base is built from the DefaultSettings default instance.
 */
package unnamed;

public final class ConfiguredMessage extends BaseConfig implements MessageOrBuilder {
    public ConfiguredMessage(ConfigOptions configOptions) {
        super(DefaultSettings.getDefaultInstance());
    }
}
