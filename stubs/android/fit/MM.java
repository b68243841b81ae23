// Stand-in for Fit (not served by the registry), written from the app's callers.
package fit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores a bean of type T in the SharedPreferences file called name; implemented by the
 * bean's &lt;FullClassName&gt;_Preference class.
 */
public interface MM<T> {
    SharedPreferences.Editor save(Context context, String name, T value);

    T get(Context context, String name);
}
