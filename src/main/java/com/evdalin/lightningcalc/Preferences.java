package com.evdalin.lightningcalc;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Lets the user choose the distance unit, stored as "distanceunit" in the default preferences.
 */
public class Preferences extends PreferenceActivity {

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      addPreferencesFromResource(R.layout.preferences);
   }
}
