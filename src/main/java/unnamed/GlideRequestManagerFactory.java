package unnamed;

import android.app.Application;

public class GlideRequestManagerFactory {
    public RequestManager getRequestManager(Application application, GlideRequestConfig glideRequestConfig) {
        return com.bumptech.glide.a_2.t(application).b(glideRequestConfig);
    }
}
