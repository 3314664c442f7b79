package unnamed

import pdb.app.repo.Personality

/** Where the planet check-in stands: no planet picked yet, or one picked and ready to check in. */
enum class PlanetStatus { Plant, Ready }

/** What the check-in button offers: picking a planet, or checking in. */
enum class CheckInStatus { Plant, Ready }

/** A value of the profile card; [explicit] when the user set it rather than it being read back. */
data class Tracked<T>(val value: T, val explicit: Boolean = false) {
    fun current(): T = value

    /** Hands the value to [block]. */
    fun observe(block: (T) -> Unit) = block(value)
}

/** The profile card of the planet check-in screen. */
data class ProfileState(
    val title: String? = null,
    val avatar: Tracked<Any?> = Tracked(null),
    val username: Tracked<String?> = Tracked(null),
    val personality: Tracked<Personality?> = Tracked(null),
    val planet: Tracked<PlanetStatus> = Tracked(PlanetStatus.Plant),
) {
    val cover: Tracked<Any?> get() = avatar

    val name: Tracked<String?> get() = username

    /** Ready once a planet is picked. */
    val checkInStatus: Tracked<CheckInStatus>
        get() = Tracked(if (planet.value == PlanetStatus.Ready) CheckInStatus.Ready else CheckInStatus.Plant, planet.explicit)

    /** The name the welcome line greets, when the user has one. */
    fun welcomeName(): String? = username.value?.takeIf { it.isNotEmpty() }
}

/** [state] with [value] as its new load state. */
fun withLoadState(state: StateValue<LoadState>, value: LoadState): StateValue<LoadState> = state.withValue(value)

/** Runs [block] with the value when it is new and not null. */
fun <T> StateValue<T>.onValue(block: (T) -> Unit) = onChanged { block(it) }
