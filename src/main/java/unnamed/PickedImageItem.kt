package unnamed

import android.net.Uri

/** A picked image in the create-post and reply image lists: its upload key and picture. */
data class PickedImageItem(val uploadKey: String, val uri: Uri) : ListItem
