/*
 * Sends IAdLoadCallback calls across a Binder: each method fills a parcel obtained from the base
 * class and transacts it under the interface descriptor given at construction.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

public final class AdLoadCallbackProxy extends RemoteProxyBase implements AdLoadCallback {
    public AdLoadCallbackProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IAdLoadCallback");
    }

    @Override
    public final void notifyFailure(zze error) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeParcelable(parcel, error);
        // Failure is transaction code 2 with the error written in; success is code 1 with nothing
        // added.
        transact(2, parcel);
    }

    @Override
    public final void notifySuccess() throws RemoteException {
        transact(1, obtainParcel());
    }
}
