package unnamed

import pdb.app.network.Result

/**
 * Subclassing keeps the generic Result<UploadedImage> type for parsing.
 */
class ResultDataTypeToken : t05<Result<UploadedImage>>()
