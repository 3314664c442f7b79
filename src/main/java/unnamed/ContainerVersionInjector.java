/*
 * Stateless singleton that writes a fixed container version number into the sdk_env object of a
 * JSON payload, changing the payload in place.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContainerVersionInjector implements t2a {
  public static final ContainerVersionInjector INSTANCE = new ContainerVersionInjector();

  @Override
  public final void b(Object input) {
    JSONObject analyticsPayload = (JSONObject) input;
    try {
      // If the payload has no sdk_env object, the JSONException is swallowed and the payload is
      // left as it was.
      JSONObject sdkEnv = analyticsPayload.getJSONObject("sdk_env");
      sdkEnv.put("container_version", 12451000);
    } catch (JSONException e) {
    }
  }
}
