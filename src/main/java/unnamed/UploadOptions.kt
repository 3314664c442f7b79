package unnamed

/** A picked image that is uploaded to the server (the default target of a picked image). */
class UploadOptions : SourceTarget
