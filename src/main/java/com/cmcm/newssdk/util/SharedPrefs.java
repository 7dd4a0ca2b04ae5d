/*
 * Singleton wrapper over one private SharedPreferences file named after the app's package plus
 * "_sp". getInstance returns the instance held by SharedPrefsHolder. Getters read directly, and
 * each put opens an editor, stores one value and passes the editor to EditorCommitter.commit.
 */
package com.cmcm.newssdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.compat.EditorCommitter;

public class SharedPrefs {

    private SharedPreferences prefs;
    private static final String SP_SUFFIX = "_sp";
    /**
     * Package-private so that only the holder creates the instance; NewsSdk.INSTAMCE must already
     * have an application context at the first getInstance call.
     */
    SharedPrefs(){
        prefs = NewsSdk.INSTAMCE.getAppContext().getSharedPreferences(NewsSdk.INSTAMCE.getAppContext().getPackageName() + SP_SUFFIX, Context.MODE_PRIVATE);
    }

    public static SharedPrefs getInstance(){
        return SharedPrefsHolder.instance;
    }


    public int getInt(String key, int defaultValue){
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue){
        return prefs.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue){
        return prefs.getString(key, defaultValue);
    }

    /**
     * defaultValue is unboxed, so a null Boolean throws NullPointerException; putBoolean unboxes
     * its value the same way.
     */
    public boolean getBoolean(String key, Boolean defaultValue){
        return prefs.getBoolean(key, defaultValue);
    }


    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        EditorCommitter.commit(editor);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        EditorCommitter.commit(editor);
    }

    public void putBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        EditorCommitter.commit(editor);
    }
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        EditorCommitter.commit(editor);
    }

}
