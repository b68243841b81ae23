// Stand-in for Fit (not served by the registry), written from the app's callers.
package fit.internal;

import android.content.Context;
import android.content.SharedPreferences;

public class Utils {

    public static SharedPreferences.Editor getSharedPreferenceEditor(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
    }
}
