/*
 * Adapts a top-search profile to the ProfileCard interface so it can be shown as a card. Each
 * getter returns a field directly, picks an entry from the personalities list, or reads a URL from
 * a nullable image or icon and yields null when that object is absent.
 */
package pdb.app.search.bean

import android.content.Context
import androidx.annotation.Keep
import pdb.app.network.bean.CatIcon
import pdb.app.network.bean.Image
import pdb.app.repo.Personality
import pdb.app.repo.profile.ProfileCard

@Keep
data class TopSearchProfile(val catIcon: CatIcon?,
                            val id: String,
                            val image: Image?,
                            val name: String,
                            val personalities: List<Personality>,
                            val subcategory: String) : ProfileCard {

    /**
     * Ignores the context; the description is just the subcategory string.
     */
    override fun desc(context: Context): String {
        return subcategory
    }

    /**
     * Takes the second personality entry; getOrNull gives null when the list has fewer than two,
     * so a single entry yields null.
     */
    override fun xwx(): String? {
        return personalities.getOrNull(1)?.personality
    }

    /**
     * Takes the first personality entry, so an empty list yields null.
     */
    override fun mbti(): String? {
        return personalities.getOrNull(0)?.personality
    }

    override fun title(): String {
        return name
    }

    override fun id(): String {
        return id
    }

    override fun catIconUrl(): String? {
        return catIcon?.picURL
    }

    override fun coverUrl(): String? {
        return image?.picURL
    }

}
