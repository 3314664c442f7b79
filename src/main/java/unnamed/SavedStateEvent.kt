package unnamed

/**
 * A content item was saved or unsaved: [type] is its content kind (ContentType text), [commentId]
 * its id; [parentId] the item it belongs to, if any. [showToast] asks listeners to confirm the
 * change; [fromList] marks a change made from a list row, at [position].
 */
open class SavedStateEvent(
    val type: String,
    val commentId: String,
    val parentId: String? = null,
    val saved: Boolean,
    val showToast: Boolean = true,
    val fromList: Boolean = false,
    val position: Int = -1,
    val analysisId: String? = null,
    val commentEditData: CommentEditData? = null,
) : BaseEvent() {
    fun targetType(): String = type
    fun targetId(): String = commentId
    fun isSaved(): Boolean = saved
}

/** A profile list (subcategory) was saved or unsaved. */
typealias SubcategorySavedEvent = SavedStateEvent

/** A section title row of a list (a crew's name above its profiles). */
data class HeaderItem(val title: String) : ListItem, SectionItem {
    override val content: String get() = title
}

/** The colour [id] from the app's resources. */
fun getColorStatic(@androidx.annotation.ColorRes id: Int): Int =
    androidx.core.content.ContextCompat.getColor(AppContext.get(), id)

/** This count as the lists show it (1.2k). */
fun Number.format(): String = formatCount(this)
