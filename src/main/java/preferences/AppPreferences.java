/*
 * Thin wrapper around one private SharedPreferences file, held as a Koin single so every screen
 * and the wallpaper read and write the same store.
 */
package preferences;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings, kept in its default SharedPreferences. */
public final class AppPreferences {
    public final SharedPreferences sharedPreferences;

    public AppPreferences(Context context) {
        this.sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public void setBoolean(String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a read straight
        // after sees the new value.
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void setInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public void setString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    /** The stored text, or "" when none is stored. */
    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }
}
