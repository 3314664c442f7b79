/*
 * Gson type token that keeps the generic type Result<AudioS3Data> for parsing.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import pdb.app.network.Result;
import pdb.app.network.aws.AudioS3Data;

public final class AudioResultTypeToken extends TypeToken<Result<AudioS3Data>> {
}
