/*
 * Saves and checks expiry times in the app_vbuzz preferences file, keyed by a name the caller
 * chooses. storeExpiry stores now plus a number of hours in epoch milliseconds, and isExpired
 * compares the current clock with that value.
 */
package com.milavia.app.marathivideostatus.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * PrefsHelper include following function
 *
 * 1. storeExpiry
 * 2. isExpired
 */
public class PrefsHelper {
  private static SharedPreferences prefs;
  public static String languageKey = "choosen_language";
  private SharedPreferences.Editor editor;

  public PrefsHelper(Context context) {
    // The preferences handle is static and set by the first constructor call, so every instance
    // shares it.
    if (prefs == null) {
      prefs = context.getSharedPreferences("app_vbuzz", Context.MODE_PRIVATE);
    }
  }

  public boolean isExpired(String type) {
    // An unknown key reads as 0, so it counts as expired until storeExpiry runs for it.
    Long expiryTime = prefs.getLong(type, 0);
    Calendar currentTime = Calendar.getInstance();
    long currentTimeInMillis = currentTime.getTimeInMillis();
    return (currentTimeInMillis > expiryTime);
  }

  public boolean storeExpiry(String type, float hoursAfter) {
    Calendar currentTime = Calendar.getInstance();
    // Example: 1.5 hours gives 1.5 × 60 × 60 × 1000 = 5,400,000 ms added to now.
    long expiryMilis = (int) (hoursAfter * 60 * 60 * 1000);
    currentTime.setTimeInMillis(currentTime.getTimeInMillis() + expiryMilis);
    editor = prefs.edit();
    editor.putLong(type, currentTime.getTimeInMillis());
    editor.commit();
    return true;
  }
}
