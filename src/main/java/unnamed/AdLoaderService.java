/*
 * Describes a binder interface for an ad loader. Callers can read the adapter class name, the
 * initialized state and a version string, and can request an ad from a request parcel, with or
 * without an extra int flag. Every call may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.internal.client.zzl;

public interface AdLoaderService extends IInterface {

  @Nullable
  String getMediationAdapterClassName() throws RemoteException;

  boolean isInitialized() throws RemoteException;

  void loadAd(zzl adRequestParcel) throws RemoteException;

  void loadAdWithFlags(zzl adRequestParcel, int contentUrlOptOutFlag) throws RemoteException;

  @Nullable
  String getVersionString() throws RemoteException;
}
