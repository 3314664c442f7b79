/*
 * Reads and writes an upload id kept in an attachment's extraData map; assigning null leaves any
 * existing id unchanged.
 */
package unnamed

import io.getstream.chat.android.client.models.Attachment

var Attachment.uploadId: String?
	get() = extraData["uploadId"] as String?
	set(value) {
		if (value != null) {
			extraData["uploadId"] = value
		}
	}
