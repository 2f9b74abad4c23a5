/*
 * Reports whether the device has an active network that is both available and connected, using one
 * shared instance. getInstance stores the context it is given in a static field, while isOnline
 * uses the context passed directly to it.
 */
package avalon.callscreen.icallscreen.calllog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectionDetector {
  static Context context;
  
  private static ConnectionDetector instance = new ConnectionDetector();
  
  ConnectivityManager conectivtyManager;
  
  boolean connected = false;
  
  public static ConnectionDetector getInstance(Context context) {
    ConnectionDetector.context = context;
    return instance;
  }
  
  public boolean isOnline(Context context) {
    try {
      this.conectivtyManager = (ConnectivityManager)context
        .getSystemService("connectivity");
      NetworkInfo networkInfo = this.conectivtyManager.getActiveNetworkInfo();
      // A null NetworkInfo means there is no active network, which gives false. The result is
      // stored in a shared field, so if the lookup throws, the method returns the last stored
      // value, which is false before any successful check.
      this.connected = (networkInfo != null && 
        networkInfo.isAvailable() && 
        networkInfo.isConnected());
    } catch (Exception e) {
      System.out.println("CheckConnectivity Exception: " + e
          .getMessage());
      Log.v("connectivity", e.toString());
    } 
    return this.connected;
  }
}
