package unnamed

/** What an uploader's sign request needs beyond the file's description (the upload's target). */
interface SignParams
