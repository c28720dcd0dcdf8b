/*
 * Saves and loads single typed values in one private SharedPreferences file. The Class argument
 * selects the typed setter or getter for String, Integer, Long or Boolean, and any other class
 * throws IllegalArgumentException.
 */
package net.dorronor.icons.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    public static <T> void savePreference(Context context, String key, T value, Class<T> valueClass) {
        // Both methods must use this same file name and private mode to see each other's values.
        SharedPreferences prefs = context.getSharedPreferences("OurLittleSecrets", Context.MODE_PRIVATE);
        
        SharedPreferences.Editor editor = prefs.edit();
        // Each test asks whether valueClass is that type or a supertype of it, so branch order
        // matters: Object.class or CharSequence.class would match the String branch.
        if (valueClass.isAssignableFrom(String.class)) {
        	editor.putString(key, (String) value);
        } else if (valueClass.isAssignableFrom(Integer.class)) {
        	editor.putInt(key, (Integer) value);
        } else if (valueClass.isAssignableFrom(Long.class)) {
        	editor.putLong(key, (Long) value);
        } else if (valueClass.isAssignableFrom(Boolean.class)) {
        	editor.putBoolean(key, (Boolean) value);
        } else {
        	throw new IllegalArgumentException("Type of class does not correspond to a known preference type.");
        }
        // apply writes to disk in the background but updates the in-memory values at once, so a
        // following load sees the new value.
        editor.apply();
    }
    
    @SuppressWarnings("unchecked")
	public static <T> T loadPreference(Context context, String key, T defaultValue, Class<T> valueClass) {
        SharedPreferences prefs = context.getSharedPreferences("OurLittleSecrets", Context.MODE_PRIVATE);
        
        T prefValue = null;
        if (valueClass.isAssignableFrom(String.class)) {
        	prefValue = (T) prefs.getString(key, (String) defaultValue);
        } else if (valueClass.isAssignableFrom(Integer.class)) {
        	// In the numeric and Boolean branches defaultValue is unboxed, so it must not be null.
        	prefValue = (T) Integer.valueOf(prefs.getInt(key, (Integer) defaultValue));
        } else if (valueClass.isAssignableFrom(Long.class)) {
        	prefValue = (T) Long.valueOf(prefs.getLong(key, (Long) defaultValue));
        } else if (valueClass.isAssignableFrom(Boolean.class)) {
        	prefValue = (T) Boolean.valueOf(prefs.getBoolean(key, (Boolean) defaultValue));
        } else {
        	throw new IllegalArgumentException("Type of class does not correspond to a known preference type.");
        }
        
        return prefValue;        
    }
}
