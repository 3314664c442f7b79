package unnamed

/** The upload target a failed image is sent to again on retry. */
object UploadMode : SourceTarget
