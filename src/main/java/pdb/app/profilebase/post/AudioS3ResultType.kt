/*
 * Captures the generic Result<AudioS3Data?> type so Gson can deserialize it despite erasure.
 */
package pdb.app.profilebase.post

import pdb.app.network.Result
import pdb.app.network.aws.AudioS3Data
import com.google.gson.reflect.TypeToken

class AudioS3ResultType : TypeToken<Result<AudioS3Data?>?>()
