// Stand-in for the JPush client (not served by the registry), written from the app's callers.
// A plain stand-in: there is no push service behind it, so no registration id is ever assigned.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }

    /**
     * Empty: without a push service the device never gets an id.
     */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
