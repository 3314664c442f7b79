/*
 * Captures the generic type Result<ImageSign> so Gson can deserialize it.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import pdb.app.network.Result
import pdb.app.repo.post.ImageSign

class ImageSignResultToken : TypeToken<Result<ImageSign>>()
