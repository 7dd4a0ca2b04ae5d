/*
 * Holds the single SharedPrefs, built when this class is first initialized.
 */
package com.cmcm.newssdk.util;

final class SharedPrefsHolder {
    static public SharedPrefs instance = new SharedPrefs();
}
