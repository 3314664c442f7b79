package unnamed

import android.net.Uri

/** What the comment sheet hands over on send: the text and the uploaded audios (uri, url, duration). */
data class CommentDraft(val text: String, val audios: List<Triple<Uri, String, Float>>?)
