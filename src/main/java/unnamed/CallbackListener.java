/*
 * Binder callback contract that takes text messages and then a completion signal; either call can
 * throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface CallbackListener extends IInterface {
  void onMessage(String message) throws RemoteException;

  void onComplete() throws RemoteException;
}
