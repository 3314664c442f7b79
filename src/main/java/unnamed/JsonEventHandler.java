/*
 * Forwards each non-null JSON object to the service, but only while the Boolean looked up for
 * rr6.v8 is true; null input is dropped.
 */
package unnamed;

import org.json.JSONObject;

public final class JsonEventHandler implements b48 {

    public final c99 service;

    public JsonEventHandler(c99 service) {
        this.service = service;
    }

    @Override
    public final void b(JSONObject jSONObject) {
        if (jSONObject != null) {
            jr6 flag = rr6.v8;
            if (((Boolean) qq6.c().b(flag)).booleanValue()) {
                this.service.l(jSONObject);
            }
        }
    }
}
