/*
 * Declares a binder interface for measurement calls: logging and recording events, setting and
 * reading user properties and conditional user properties, default event parameters, app instance
 * ids, and resetting, clearing or initializing data for the zzq record passed in. Every method
 * throws RemoteException, because an IInterface call may reach another process and fail there.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzaw;
import com.google.android.gms.measurement.internal.zzkw;
import com.google.android.gms.measurement.internal.zzq;

import java.util.List;

public interface MeasurementService extends IInterface {
  List getConditionalUserProperties(String packageName, @Nullable String name, @Nullable String origin, boolean includeAll) throws RemoteException;

  void resetData(zzq appMeasurementData) throws RemoteException;

  void clearData(zzq appMeasurementData) throws RemoteException;

  void setUserProperty(zzkw property, zzq appMeasurementData) throws RemoteException;

  /**
   * May return null, as may getUserPropertiesList and getEventBytes.
   */
  @Nullable String getAppInstanceId(zzq appMeasurementData) throws RemoteException;

  void logEvent(zzaw event, String appId, @Nullable String name) throws RemoteException;

  @Nullable List getUserPropertiesList(zzq appMeasurementData, boolean includeAll) throws RemoteException;

  void recordEvent(long timestamp, @Nullable String name, @Nullable String origin, String appId) throws RemoteException;

  void initialize(zzq request) throws RemoteException;

  List getConditionalUserPropertiesByOrigin(String packageName, @Nullable String name, @Nullable String origin) throws RemoteException;

  void disconnect(zzq request) throws RemoteException;

  void setDefaultEventParameters(Bundle parameters, zzq appMeasurementData) throws RemoteException;

  void deleteConditionalUserProperty(zzac request) throws RemoteException;

  @Nullable byte[] getEventBytes(zzaw event, String appId) throws RemoteException;

  void setConditionalUserProperty(zzac request, zzq appMeasurementData) throws RemoteException;

  /**
   * Unlike getConditionalUserProperties, the zzq record comes last here, after the filter
   * arguments.
   */
  List getUserProperties(@Nullable String name, @Nullable String origin, boolean includeAll, zzq request) throws RemoteException;

  void uploadBatch(zzaw event, zzq appMeasurementData) throws RemoteException;

  List getUserPropertiesByOrigin(@Nullable String name, @Nullable String origin, zzq request) throws RemoteException;
}
