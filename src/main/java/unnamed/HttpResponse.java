/*
 * Immutable holder for one HTTP response's status code, headers, content length and optional body
 * stream.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class HttpResponse {
    public final int statusCode;

    @Nullable
    public final InputStream stream;
    public final List headers;
    public final int contentLength;

    public HttpResponse(int statusCode, List headers, int contentLength, InputStream stream) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.contentLength = contentLength;
        this.stream = stream;
    }

    public final int getContentLength() {
        return this.contentLength;
    }

    public final int getStatusCode() {
        return this.statusCode;
    }

    @Nullable
    public final InputStream getStream() {
        return this.stream;
    }

    /**
     * Returns a read-only view over the stored list, not a copy: callers can't modify it, but
     * changes made through the original list still show through.
     */
    public final List getHeaders() {
        return Collections.unmodifiableList(this.headers);
    }
}
