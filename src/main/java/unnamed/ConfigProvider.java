/*
 * Holds one mutable public config field. Neither constructor sets it, so it stays null until it is
 * assigned.
 */
package unnamed;

public final class ConfigProvider implements gaa {

    public bea config;

    public ConfigProvider() {}

    public ConfigProvider(n7a unused) {}
}
