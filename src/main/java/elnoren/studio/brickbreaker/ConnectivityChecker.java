/*
 * Reports whether the device has a usable network through one shared instance. getInstance stores
 * the given context in a static field and returns the same object on each call. isOnline queries
 * the system connectivity service and keeps the answer in connected.
 */
package elnoren.studio.brickbreaker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectivityChecker {

    ConnectivityManager connectivityManager;
    boolean connected = false;

    static Context appContext;
    private static ConnectivityChecker instance = new ConnectivityChecker();

    public static ConnectivityChecker getInstance(Context ctx) {
        appContext = ctx;
        return instance;
    }

    public boolean isOnline(Context context) {

        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // The device counts as online only when an active network exists and reports itself
            // both available and connected; no active network (null) gives false.
            connected = networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
            return connected;

        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        // Reached only after an exception, so it returns the last stored answer, which is false if
        // no earlier check succeeded.
        return connected;
    }
}
