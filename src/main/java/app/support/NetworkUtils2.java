/*
 * Classifies the current connection for ZCache as none, WiFi, slow cellular or fast cellular,
 * using the platform connectivity and telephony services. Also provides an MD5 hex helper.
 */
package app.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.taobao.zcache.ZCacheEngine;
import com.taobao.zcache.core.NetworkStatus;

import java.security.MessageDigest;

public class NetworkUtils2 {

  public static NetworkStatus getNetworkStatus() {
    Context context = ZCacheEngine.getContext();
    ConnectivityManager cm = (ConnectivityManager) context
      .getSystemService(Context.CONNECTIVITY_SERVICE);
    if (cm == null) {
      return NetworkStatus.None;
    }
    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    // No active network, or an active network that is not available, counts as None before any
    // type check.
    if (activeNetwork == null || !activeNetwork.isAvailable()) {
      return NetworkStatus.None;
    }
    // Monitoring Wifi?
    NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    // WiFi wins when it is connected or still connecting, even if another network is the active
    // one.
    if (wifi != null) {
      NetworkInfo.State state = wifi.getState();
      if (state != null && (state == NetworkInfo.State.CONNECTED ||
        state == NetworkInfo.State.CONNECTING)) {
        return NetworkStatus.WiFi;
      }
    }
    // Network type is cellular...
    TelephonyManager tm = (TelephonyManager) context
      .getSystemService(Context.TELEPHONY_SERVICE);
    int net = tm.getNetworkType();
    // Only the listed 2G-era types count as slow. Every other value, including unknown, is treated
    // as FastCellular.
    switch (net) {
      case TelephonyManager.NETWORK_TYPE_EDGE:
      case TelephonyManager.NETWORK_TYPE_GPRS:
      case TelephonyManager.NETWORK_TYPE_IDEN:
      case TelephonyManager.NETWORK_TYPE_CDMA:
      case TelephonyManager.NETWORK_TYPE_1xRTT:
      case TelephonyManager.NETWORK_TYPE_GSM: {
        return NetworkStatus.SlowCellular;
      }
      default: {
        return NetworkStatus.FastCellular;
      }
    }
  }

  /**
   * Returns the lowercase hex MD5 of the input, 32 characters for the 16-byte digest. Returns null
   * for null input or any digest failure.
   */
  static String md5Hex(byte[] input) {
    if (input == null) {
      return null;
    }
    try {
      final MessageDigest digest = MessageDigest.getInstance("MD5");
      final byte[] hash = digest.digest(input);
      final StringBuilder builder = new StringBuilder();
      for (byte b : hash) {
        int i = (int) b & 0xFF;
        // Pads single-digit values: byte 0x0A gives i = 10, written as 0a, while byte -1 masks to
        // 255, written as ff.
        if (i < 0x10) {
          builder.append('0');
        }
        builder.append(Integer.toHexString(i));
      }
      return builder.toString();
    } catch (Exception e) {
      return null;
    }
  }
}
