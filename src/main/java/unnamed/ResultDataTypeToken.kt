/*
 * Keeps the generic type Result<UploadedImage> available at runtime for Gson deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import pdb.app.network.Result

class ResultDataTypeToken : TypeToken<Result<UploadedImage>>()
