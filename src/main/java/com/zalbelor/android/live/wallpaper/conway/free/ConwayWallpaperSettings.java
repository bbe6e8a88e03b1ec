package com.zalbelor.android.live.wallpaper.conway.free;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen that the wallpaper picker opens; it writes the preferences the engine reads.
 */
public class ConwayWallpaperSettings
extends PreferenceActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getPreferenceManager().setSharedPreferencesName(ConwayWallpaperActivity.SHARED_PREFS_NAME);
    addPreferencesFromResource(R.xml.conwaywallpapersettings);
  }
}
