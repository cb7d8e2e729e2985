package quiz.app.helper;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Stores the scores in the app's default shared preferences.
 */
public class PreferenceHelper {

    /**
     * Returns the int stored under key, or 0 when there is none.
     */
    public static int getInt(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
