package unnamed

import android.widget.ImageView
import android.widget.TextView
import pdb.app.base.R

/** Shows a saved (filled) or unsaved favourite icon and the save count beside it. */
fun bindFavoriteState(isSaved: Boolean, saveCount: Int, bgFavorite: ImageView, ivFavoriteCounter: TextView) {
    bgFavorite.setImageResource(if (isSaved) R.drawable.ic_profile_favorited else R.drawable.ic_profile_favorite)
    ivFavoriteCounter.text = saveCount.formatNumber()
}
