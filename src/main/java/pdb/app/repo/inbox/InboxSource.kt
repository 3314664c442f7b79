package pdb.app.repo.inbox

import androidx.annotation.Keep

/**
 * Where an inbox notification comes from: 0 all, 1 interactions (likes, replies, follows),
 * 2 system notices; sent as the source query of inbox calls.
 */
@Keep
data class InboxSource(val source: Int) {
    companion object {
        @JvmStatic
        fun all() = InboxSource(0)

        @JvmStatic
        fun interaction() = InboxSource(1)

        @JvmStatic
        fun system() = InboxSource(2)
    }
}
