package unnamed

/** A picture banner with a title that opens [targetUrl] (learning and quiz banners). */
interface BannerItem {
    val title: String
    val imageUrl: String?
    val targetUrl: String?
}
