package unnamed

/** A card with an icon, a title and a text that opens [link] (a planet's banners). */
interface BannerCard {
    val title: String
    val content: String
    val link: String
    val iconUrl: String?
}
