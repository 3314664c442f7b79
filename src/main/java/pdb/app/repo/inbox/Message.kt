/*
 * The contract every inbox notification fulfils, so the lists can render and open it without
 * knowing its kind. The getters supply read state, display text and users, the Context-taking
 * methods build titles, and tryRouter navigates to the target.
 */
package pdb.app.repo.inbox

import android.content.Context
import pdb.app.repo.user.UserProfile
import unnamed.InboxItem

/**
 * One inbox notification as the inbox lists show it.
 */
interface Message : InboxItem {
    val id: String

    fun isUnknownMessage(): Boolean

    fun isRead(): Boolean

    fun icon(): Any

    fun source(): InboxSource

    /**
     * Generic, so the caller chooses the type it expects the target content to have.
     */
    fun <T> targetContentObj(): T?

    fun targetType(): String?

    fun users(): List<UserProfile>

    fun content(): String?

    fun timestamp(): Long

    fun userTitle(context: Context): CharSequence

    fun userSubTitle(): CharSequence?

    fun title(context: Context): String

    fun tryRouter()
}
