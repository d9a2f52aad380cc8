package cz.talsazo.myjablotron.common;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 *
 * This class handles information that need to be stored.
 *
 * This class uses the singleton pattern.
 */

public enum StoreHelper {

    /**
     * Created on first access, so Application.getContext() must already return a context by then.
     */
    INSTANCE;

    private SharedPreferences settings;
    /**
     * One editor is shared by every save and delete method. Each of them calls commit, which
     * writes synchronously on the calling thread.
     */
    private SharedPreferences.Editor editor;

    StoreHelper() {
        settings = PreferenceManager.getDefaultSharedPreferences(Application.getContext());
        editor = settings.edit();
    }

    /**
     * Returns string information over which a key passed as a parameter exists.
     * @param key Key over which a information is stored
     * @return The information
     */
    public String getString(String key) {
        // A missing key gives an empty string, never null.
        return settings.getString(key, "");
    }

    /**
     * Stores a string information over a key.
     * @param key Stored under this key
     * @param value Information to store
     */
    public void saveString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns boolean information over which a key passed as a parameter exists.
     * @param key Key over which a information is stored
     * @return The information
     */
    public Boolean getBoolean(String key) {
        // A missing key gives false. A key stored with another type makes SharedPreferences throw
        // ClassCastException, as in the other getters.
        return getBoolean(key, false);
    }

    /**
     * Returns boolean information over which a key passed as a parameter exists.
     * @param key Key over which a information is stored
     * @param defaultValue A value, which is to be returned, if a store of information
     *                     under a key doesn't exist.
     * @return The information
     */
    public Boolean getBoolean(String key, boolean defaultValue) {
        return settings.getBoolean(key, defaultValue);
    }

    /**
     * Stores a boolean information over a key.
     * @param key Stored under this key
     * @param value Information to store
     */
    public void saveBoolean(String key, Boolean value) {
        // A null value fails on unboxing with a NullPointerException.
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Returns integer information over which a key passed as a parameter exists.
     * @param key Key over which a information is stored
     * @return The information
     */
    public Integer getInt(String key) {
        // A missing key gives 0, indistinguishable from a stored 0.
        return settings.getInt(key, 0);
    }

    /**
     * Returns integer information over which a key passed as a parameter exists.
     * @param key Key over which a information is stored
     * @param defaultValue A value, which is to be returned, if a store of information
     *                     under a key doesn't exist.
     * @return The information
     */
    public Integer getInt(String key, int defaultValue) {
        return settings.getInt(key, defaultValue);
    }

    /**
     * Stores a integer information over a key.
     * @param key Stored under this key
     * @param value Information to store
     */
    public void saveInt(String key, Integer value) {
        // A null value fails on unboxing with a NullPointerException.
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Returns  float information over which a key passed as a parameter exists.
     * @param key Key over which a information is stored
     * @param defaultValue A value, which is to be returned, if a store of information
     *                     under a key doesn't exist.
     * @return The information
     */
    public float getFloat(String key, float defaultValue) {
        return settings.getFloat(key, defaultValue);
    }

    /**
     * Stores a float information over a key.
     * @param key Stored under this key
     * @param value Information to store
     */
    public void saveFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * Returns long information over which a key passed as a parameter exists.
     * @param key Key over which a information is stored
     * @return The information
     */
    public long getLong(String key) {
        return settings.getLong(key, 0);
    }

    /**
     * Stores a long value over a key.
     * @param key Stored under this key
     * @param value Information to store
     */
    public void saveLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Deletes information stored under the key.
     * @param key Key of the information to delete
     */
    public void delete(String key) {
        editor.remove(key);
        editor.commit();
    }

    /**
     * Removes every key containing either marker anywhere in its name, committing once per removed
     * key.
     */
    public void deleteAllLogbookPreference(){
        // The keys are copied to an array first, so removing entries while looping does not
        // disturb the iteration.
        Object[] keys = settings.getAll().keySet().toArray();

        for (int i = 0; i < keys.length; i++){
            if (keys[i].toString().contains("convertGeopoint") || keys[i].toString().contains("LOGBOOK_SERVICES_CHECKSUM")){
                editor.remove(keys[i].toString()).commit();
            }
        }
    }

}
