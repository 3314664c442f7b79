/*
 * Reads an input stream fully as text, parses it into a JSONObject and wraps that through s3b.h,
 * giving an empty JSONObject when the stream is null or reading or parsing fails.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdsSignalParser implements Parser {
  public static final AdsSignalParser INSTANCE = new AdsSignalParser();

  @Override
  public final c4b parse(Object input) {
    InputStream inputStream = (InputStream) input;
    JSONObject result = new JSONObject();
    if (inputStream == null) {
      return s3b.h(result);
    } else {
      try {
        f0d.r();
        String json = oyc.j(new InputStreamReader(inputStream));
        // result is replaced only after a full parse succeeds, so after an IOException or
        // JSONException the empty object made above is what gets wrapped.
        result = new JSONObject(json);
      } catch (IOException e) {
        f0d.q().u(e, "AdsServiceSignalTask.startAdsServiceSignalTask");
      } catch (JSONException e) {
        f0d.q().u(e, "AdsServiceSignalTask.startAdsServiceSignalTask");
      }

      return s3b.h(result);
    }
  }
}
