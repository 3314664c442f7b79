package unnamed

/** Whether the typology home lists its sections in reverse of the server's order (a tweak). */
fun FeatureFlags.reverseHomeTabs(): Boolean = ConfigManager.getBoolean("reverse_home_tabs", false)
