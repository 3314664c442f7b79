package pdb.app.repo.profile

/**
 * Turns raw list rows into the cards list screens show.
 */
object ProfileCardRaw {
    /** The card a crew row shows: its first profile, or the crew itself when it has none. */
    @JvmStatic
    fun withType(item: ProfileCrew): Any = item.profiles.firstOrNull() ?: item.crew
}
