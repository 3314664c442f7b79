/*
 * Builds a Glide RequestManager bound to the application, with the given RequestOptions applied as
 * defaults for the requests it makes.
 */
package unnamed;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestManagerFactory {
    public RequestManager getRequestManager(Application application, RequestOptions glideRequestConfig) {
        return Glide.with(application).applyDefaultRequestOptions(glideRequestConfig);
    }
}
