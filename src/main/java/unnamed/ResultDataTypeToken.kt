package unnamed

import com.google.gson.reflect.TypeToken as t05
import pdb.app.network.Result

/**
 * Subclassing keeps the generic Result<UploadedImage> type for parsing.
 */
class ResultDataTypeToken : t05<Result<UploadedImage>>()
