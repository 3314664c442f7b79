/*
 * Casts each object given to zza to eca and passes it the zzs client fixed at construction,
 * through d.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zzs;

public final class ClientForwarder implements bk8 {
    public final zzs client;

    public ClientForwarder(zzs client) {
        this.client = client;
    }

    @Override
    public final void zza(Object obj) {
        ((eca) obj).d(this.client);
    }
}
