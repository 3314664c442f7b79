/*
 * Receiving side of a Binder interface. asInterface turns an IBinder into a SignalGenerator, and
 * dispatchTransaction decodes incoming call codes 1 to 10 into calls on the abstract methods a
 * subclass implements. Each case reads its arguments from the request parcel in a fixed order,
 * checks that nothing is left over, runs the call and writes a no-exception header into the reply.
 * The descriptor given to the base constructor is the same string queried in asInterface.
 */
package unnamed;

import android.net.Uri;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzbsa;
import com.google.android.gms.internal.ads.zzbxv;

import java.util.ArrayList;

public abstract class SignalGeneratorStub extends BinderStub implements SignalGenerator {
    public SignalGeneratorStub() {
        super("com.google.android.gms.ads.internal.signals.ISignalGenerator");
    }

    /**
     * A null binder gives null. When the binder lives in this process and already implements
     * SignalGenerator, that object is returned directly. Otherwise calls go through a
     * SignalGeneratorProxy wrapping the binder.
     */
    public static SignalGenerator asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.signals.ISignalGenerator");
        if (queryLocalInterface instanceof SignalGenerator) {
            return (SignalGenerator) queryLocalInterface;
        }
        return new SignalGeneratorProxy(iBinder);
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        SignalCallback signalCallback;
        switch (i) {
            case 1:
                // Arguments must be read in exactly the order the caller wrote them: a wrapped
                // object, a parcelable, then an optional callback binder. Reordering these reads
                // would misinterpret the parcel.
                IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                zzbxv zzbxvVar = (zzbxv) ParcelUtils.readParcelable(parcel, zzbxv.CREATOR);
                IBinder readStrongBinder = parcel.readStrongBinder();
                // The callback binder is optional, and a null one passes a null callback on. A
                // same-process callback is used directly instead of through SignalCallbackProxy.
                if (readStrongBinder == null) {
                    signalCallback = null;
                } else {
                    IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.ads.internal.signals.ISignalCallback");
                    if (queryLocalInterface instanceof SignalCallback) {
                        signalCallback = (SignalCallback) queryLocalInterface;
                    } else {
                        signalCallback = new SignalCallbackProxy(readStrongBinder);
                    }
                }
                // Checks that the request holds no bytes past the expected arguments before the
                // method is called.
                ParcelUtils.enforceNoDataAvail(parcel);
                generateSignal(asInterface, zzbxvVar, signalCallback);
                // The reply gets its no-exception header only after generateSignal has returned,
                // so a caller sees success only for a completed call.
                parcel2.writeNoException();
                break;
            case 2:
                IObjectWrapper asInterface2 = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(parcel);
                initializeContext(asInterface2);
                parcel2.writeNoException();
                break;
            case 3:
                IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(parcel);
                parcel2.writeNoException();
                ParcelUtils.writeNullable(parcel2, null);
                break;
            case 4:
                IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(parcel);
                parcel2.writeNoException();
                ParcelUtils.writeNullable(parcel2, null);
                break;
            case 5:
                // Codes 5, 6, 9 and 10 share one layout: a typed Uri list, a wrapped object and a
                // result callback, read in that order. Only the target method differs.
                ArrayList<Uri> createTypedArrayList = parcel.createTypedArrayList(Uri.CREATOR);
                IObjectWrapper asInterface6 = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                SignalResultCallback asInterface7 = SignalResultCallbackStub.asInterface(parcel.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(parcel);
                fetchUriSignals(createTypedArrayList, asInterface6, asInterface7);
                parcel2.writeNoException();
                break;
            case 6:
                ArrayList<Uri> createTypedArrayList2 = parcel.createTypedArrayList(Uri.CREATOR);
                IObjectWrapper asInterface8 = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                SignalResultCallback asInterface9 = SignalResultCallbackStub.asInterface(parcel.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(parcel);
                fetchSignalsFromUris(createTypedArrayList2, asInterface8, asInterface9);
                parcel2.writeNoException();
                break;
            case 7:
                // Code 7 carries a single parcelable argument and writes nothing into the reply
                // beyond the header.
                zzbsa zzbsaVar = (zzbsa) ParcelUtils.readParcelable(parcel, zzbsa.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                setSignalRequest(zzbsaVar);
                parcel2.writeNoException();
                break;
            case 8:
                IObjectWrapper asInterface10 = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(parcel);
                destroyContext(asInterface10);
                parcel2.writeNoException();
                break;
            case 9:
                ArrayList<Uri> createTypedArrayList3 = parcel.createTypedArrayList(Uri.CREATOR);
                IObjectWrapper asInterface11 = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                SignalResultCallback asInterface12 = SignalResultCallbackStub.asInterface(parcel.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(parcel);
                fetchSignalsFromUrisAsync(createTypedArrayList3, asInterface11, asInterface12);
                parcel2.writeNoException();
                break;
            case 10:
                ArrayList<Uri> createTypedArrayList4 = parcel.createTypedArrayList(Uri.CREATOR);
                IObjectWrapper asInterface13 = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                SignalResultCallback asInterface14 = SignalResultCallbackStub.asInterface(parcel.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(parcel);
                fetchSignalsFromUrisAlt(createTypedArrayList4, asInterface13, asInterface14);
                parcel2.writeNoException();
                break;
            // Unknown codes return false to report the transaction as not handled; every handled
            // code returns true.
            default:
                return false;
        }
        return true;
    }
}
