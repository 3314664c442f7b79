/*
 * Broadcast receiver that, on each broadcast, classifies the active connection into a numeric code
 * and passes it with the owner to ex9.c. It reads ConnectivityManager's active network info, first
 * by connection type and then, for the three mobile types, by telephony subtype. On newer systems
 * a code of 5 takes a separate path: a kt9 callback is registered and at once unregistered with
 * TelephonyManager.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.Objects;

public final class NetworkStateReceiver extends BroadcastReceiver {

  public final ex9 owner;

  /**
   * factory is accepted but not stored.
   */
  public NetworkStateReceiver(ex9 owner, qu9 factory) {
    this.owner = owner;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    ConnectivityManager connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Codes handed to the owner: 0 unknown, 1 no network, 2 Wi-Fi, 3 2G, 4 3G, 5 4G,
    // 6 cellular of unknown generation, 7 Ethernet, 8 other, 9 5G.
    int networkType = 0;
    // The labeled block lets each branch leave with its code already set. A missing connectivity
    // service or a SecurityException leaves the code at 0.
    detect:
    if (connectivityManager != null) {
      NetworkInfo networkInfo;
      // getActiveNetworkInfo throws SecurityException without the network-state permission;
      // catching it reports 0 instead of failing the receiver.
      try {
        networkInfo = connectivityManager.getActiveNetworkInfo();
      } catch (SecurityException e) {
        break detect;
      }

      // No active network, or one that is not connected, counts as no network (1).
      if (networkInfo == null || !(networkInfo.isConnected())) {
        networkType = 1;
        break detect;
      }

      switch (networkInfo.getType()) {
        case ConnectivityManager.TYPE_WIFI:
          networkType = 2;
          break detect;
        // WiMAX gets code 5 with no subtype check, so on newer systems it also takes the callback
        // path below.
        case ConnectivityManager.TYPE_WIMAX:
          networkType = 5;
          break detect;
        case ConnectivityManager.TYPE_ETHERNET:
          networkType = 7;
          break detect;
        case ConnectivityManager.TYPE_MOBILE:
        case ConnectivityManager.TYPE_MOBILE_DUN:
        case ConnectivityManager.TYPE_MOBILE_HIPRI:
          // Mobile connections are classified by their subtype below.
          break;
        default:
          networkType = 8;
          break detect;
      }

      // Reached only for the three mobile connection types. Example: an HSPA+ subtype gives 4 and
      // LTE gives 5.
      switch (networkInfo.getSubtype()) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
          networkType = 3;
          break;
        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_IDEN:
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
        case TelephonyManager.NETWORK_TYPE_EHRPD:
        case TelephonyManager.NETWORK_TYPE_HSPAP:
        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
          networkType = 4;
          break;
        case TelephonyManager.NETWORK_TYPE_LTE:
          networkType = 5;
          break;
        // IWLAN, cellular carried over Wi-Fi, is reported as Wi-Fi (2).
        case TelephonyManager.NETWORK_TYPE_IWLAN:
          networkType = 2;
          break;
        case TelephonyManager.NETWORK_TYPE_NR:
          // Below API 29 this stays unknown.
          if (paa.a >= 29) {
            networkType = 9;
          }
          break;
        // Any subtype not listed, including unknown, falls back to 6.
        default:
          networkType = 6;
          break;
      }
    }

    // On API 31 and above, a 4G result is passed through a telephony callback instead.
    if (paa.a >= 31 && networkType == 5) {
      // If looking up the telephony service throws, code 5 is reported directly and the callback
      // is skipped.
      TelephonyManager telephonyManager;
      try {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      } catch (RuntimeException e) {
        ex9.c(owner, 5);
        return;
      }
      // A null manager throws here, outside both try blocks, so nothing is reported for that
      // broadcast.
      Objects.requireNonNull(telephonyManager);
      try {
        // In this branch ex9.c is called only when registering or unregistering throws, and then
        // with 5.
        kt9 callback = new kt9(owner);
        telephonyManager.registerTelephonyCallback(context.getMainExecutor(), callback);
        telephonyManager.unregisterTelephonyCallback(callback);
      } catch (RuntimeException e) {
        ex9.c(owner, 5);
      }
    } else {
      // Covers every code except 5 on newer systems, and any code on older ones.
      ex9.c(owner, networkType);
    }
  }
}
