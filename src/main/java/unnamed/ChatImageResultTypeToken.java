/*
 * Gson type token that keeps the generic type Result<ChatImageData> for parsing.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import pdb.app.im.api.ChatImageData;
import pdb.app.network.Result;

public final class ChatImageResultTypeToken extends TypeToken<Result<ChatImageData>> {
}
