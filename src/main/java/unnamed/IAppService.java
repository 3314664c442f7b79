/*
 * Binder interface to a remote service; every call declares RemoteException for a failed
 * cross-process call. Callers can read string identifiers, pass Bundles to the service and read
 * one back, reset it, check a Bundle through isAllowed, and fetch a list of items plus several
 * typed objects.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IAppService extends IInterface {
    String getId() throws RemoteException;

    String getKey() throws RemoteException;

    String getTag() throws RemoteException;

    String getType() throws RemoteException;

    Bundle fetchBundle() throws RemoteException;

    void applyConfig(Bundle bundle) throws RemoteException;

    String getName() throws RemoteException;

    void notifyBundle(Bundle bundle) throws RemoteException;

    void reset() throws RemoteException;

    k69 getInfo() throws RemoteException;

    zs1 getAccount() throws RemoteException;

    zs1 getToken() throws RemoteException;

    boolean isAllowed(Bundle bundle) throws RemoteException;

    List getItems() throws RemoteException;

    yv6 getState() throws RemoteException;

    rv6 getListener() throws RemoteException;
}
