package unnamed

import android.graphics.drawable.Drawable
import androidx.core.view.isVisible
import com.bumptech.glide.RequestBuilder
import pdb.app.base.wigets.PronounTextView
import pdb.app.repo.user.UserProfile

/**
 * Binds an author's gender icon into the pronoun icon of a [PronounTextView]; hidden when the
 * author has none.
 */
object PronounBinder {
    @JvmStatic
    fun bindAuthor(view: PronounTextView, author: UserProfile?, request: RequestBuilder<Drawable>) {
        val iconUrl = author?.genderStatus()?.icon?.picURL
        view.ivPronoun.isVisible = !iconUrl.isNullOrEmpty()
        if (!iconUrl.isNullOrEmpty()) {
            request.load(iconUrl).into(view.ivPronoun)
        }
    }
}

fun bindAuthor(view: PronounTextView, author: UserProfile?, request: RequestBuilder<Drawable>) =
    PronounBinder.bindAuthor(view, author, request)
