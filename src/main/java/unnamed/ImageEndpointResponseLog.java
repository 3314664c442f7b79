/*
 * Deferred log text for the image confirmation reply; the string is built on each invoke, and a
 * null body shows as null.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class ImageEndpointResponseLog extends Lambda<String> implements Function0<String> {
    public final String bodyString;

    @Override
    public final String invoke() {
        return "endPointCall Response: " + this.bodyString;
    }

    public ImageEndpointResponseLog(String bodyString) {
        super(0);
        this.bodyString = bodyString;
    }
}
