package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file. Missing strings read as "", missing numbers as 0 and
 * missing booleans as false.
 */
public class PreferenceStore {
    private static final String FILE_NAME = "phlebo_preferences";
    private static PreferenceStore instance;
    private final Context application;
    private final SharedPreferences preferences;

    private PreferenceStore(Context application) {
        this.application = application;
        preferences = application.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The store of the running application (a new application, as in each test, gets its own); a
     * caller without a context gets the current one.
     */
    public static synchronized PreferenceStore getInstance(Context context) {
        Context application = context == null ? null : context.getApplicationContext();
        if (instance == null || (application != null && instance.application != application)) {
            instance = new PreferenceStore(application);
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public int getIntOrDefault(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /** A stored number of any kind (int, long, float or a numeric string). */
    public Number getNumber(String key) {
        Object value = preferences.getAll().get(key);
        if (value instanceof Number) {
            return (Number) value;
        }
        try {
            return value == null ? 0 : Double.valueOf(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
