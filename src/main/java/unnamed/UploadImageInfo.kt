package unnamed

import android.net.Uri
import pdb.app.network.aws.UploadSignedReqBody

/** A cropped image ready to upload: its file and the signed-form request it goes up with. */
data class UploadImageInfo(val uri: Uri, val signedReqBody: UploadSignedReqBody)
