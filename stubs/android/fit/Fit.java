// Stand-in for Fit (not served by the registry), written from the app's callers.
package fit;

import android.content.Context;

import fit.internal.Utils;

/**
 * Saves and reads a bean through its &lt;FullClassName&gt;_Preference class, in a
 * SharedPreferences file named after the bean's full class name.
 */
public class Fit {

    public static <T> T get(Context context, Class<T> clazz) {
        return preference(clazz).get(context, clazz.getName());
    }

    @SuppressWarnings("unchecked")
    public static <T> void save(Context context, T value) {
        preference((Class<T>) value.getClass()).save(context, value.getClass().getName(), value).apply();
    }

    public static void clear(Context context, Class<?> clazz) {
        Utils.getSharedPreferenceEditor(context, clazz.getName()).clear().apply();
    }

    @SuppressWarnings("unchecked")
    private static <T> MM<T> preference(Class<T> clazz) {
        try {
            return (MM<T>) Class.forName(clazz.getName() + "_Preference").getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no preference class for " + clazz.getName(), e);
        }
    }
}
