/*
 * Only when flag rr6.w4, read through qq6, is true, does a dynamite load of the clearcut logger
 * into loader.a and registers it through X3 with the wrapped context and "GMA_SDK".
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

public final class ClearcutLoaderTask implements Runnable {
    public final zj6 loader;
    public final Context context;

    public ClearcutLoaderTask(zj6 loader, Context context) {
        this.loader = loader;
        this.context = context;
    }

    @Override
    public final void run() {
        zj6 loader = this.loader;
        Context context = this.context;
        jr6 flag = rr6.w4;
        if ((Boolean) qq6.c().b(flag)) {
            try {
                loader.a = (qf6) sm7.b(context, "com.google.android.gms.ads.clearcut.DynamiteClearcutLogger", hf6::X5);
                loader.a.X3(u63.f2(context), "GMA_SDK");
                // Set only after both the load and X3 succeed; a caught failure only logs and
                // leaves b as it was.
                loader.b = true;
            } catch (rm7 | RemoteException | NullPointerException e) {
                om7.b("Cannot dynamite load clearcut");
            }
        }
    }
}
