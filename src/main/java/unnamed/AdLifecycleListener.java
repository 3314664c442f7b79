/*
 * Callback for an ad's load with its data, for dismissal and for error.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zzl;

public interface AdLifecycleListener {

    void onLoad(zzl adData);

    void onDismiss();

    void onError();
}
