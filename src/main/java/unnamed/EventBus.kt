package unnamed

/** The app's event bus under the name the AI friend screens use. */
typealias EventBus = AppEvents
