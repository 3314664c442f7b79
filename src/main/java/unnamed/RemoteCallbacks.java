/*
 * Binder interface that sends a result for a zs1 wrapper or validates a key-value pair for one.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteCallbacks extends IInterface {
    void sendResult(zs1 wrapper) throws RemoteException;

    boolean validateRequest(zs1 wrapper, String key, String value) throws RemoteException;
}
