/*
 * Opens the settings screen the way the wallpaper picker finds it, through the service's wallpaper
 * description. It checks that the screen offers every setting and that choices made in its dialogs
 * reach a running board. Each dialog is opened by clicking the preference's row in the screen's
 * list and then driven through Robolectric's dialog shadows. The main looper is idled after each
 * click, so queued work runs before the assertions.
 */
package com.zalbelor.android.live.wallpaper.conway.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.service.wallpaper.WallpaperService;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ConwayWallpaperSettingsTest {

  /**
   * Every key the screen must offer; these are the same keys the engine tests write.
   */
  private static final String[] KEYS = {
    "conway_sim_speed", "conway_cell_shapes_new", "conway_cell_shapes_old", "conway_background_type",
    "conway_radius_scaler_new", "conway_radius_scaler_old", "conway_filled_spheres",
    "conway_gradient_cells", "conway_draw_grid", "conway_clear_when_stable", "conway_random_reset",
    "conway_enable_touchpoint", "conway_touchpoint_size", "conway_rules_live", "conway_rules_birth"
  };

  /** Opens the settings the way the wallpaper picker does: from the service's description file. */
  @SuppressWarnings("unchecked")
  private PreferenceActivity openSettings() throws Exception {
    PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
    // Takes the first service that answers the wallpaper interface, loaded with its meta-data,
    // which WallpaperInfo needs to read the description and the settings activity's class name.
    ResolveInfo service = pm.queryIntentServices(
        new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
    WallpaperInfo info = new WallpaperInfo(RuntimeEnvironment.getApplication(), service);
    Class<? extends PreferenceActivity> settings =
        (Class<? extends PreferenceActivity>) Class.forName(info.getSettingsActivity());
    // setup() takes the activity through create, start and resume, so its preference list exists
    // before any row is clicked.
    return Robolectric.buildActivity(settings).setup().get();
  }

  /**
   * Matches the row by the identity of the adapter item; for a key with no row nothing is clicked,
   * and the dialog returned may be an older one.
   */
  private AlertDialog click(PreferenceActivity activity, String key) {
    Preference preference = activity.findPreference(key);
    ListAdapter adapter = activity.getListView().getAdapter();
    for (int i = 0; i < adapter.getCount(); i++) {
      if (adapter.getItem(i) == preference) activity.getListView().performItemClick(null, i, i);
    }
    // Lets the click's queued work run, so the dialog is showing before it is fetched.
    ShadowLooper.idleMainLooper();
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  @Test
  public void theScreenListsEverySetting() throws Exception {
    PreferenceActivity activity = openSettings();
    for (String key : KEYS) {
      // findPreference gives null for a key the screen lacks, and the key becomes the failure
      // message.
      assertNotNull(key, activity.findPreference(key));
    }
  }

  @Test
  public void choicesMadeOnTheScreenReachARunningBoard() throws Exception {
    ConwayWallpaperActivity service = Robolectric.setupService(ConwayWallpaperActivity.class);
    // Held here as the wallpaper system holds it: preferences keep their listeners weakly.
    WallpaperService.Engine engine = service.onCreateEngine();
    // Read before the screen opens, so the same board object is checked after each choice.
    ConwayBoard board = ReflectionHelpers.getField(engine, "conwayBoard");
    PreferenceActivity activity = openSettings();

    AlertDialog speed = click(activity, "conway_sim_speed");
    // A single-choice list stores its value when an item is clicked, with no button press.
    shadowOf(speed).clickOnItem(6);
    ShadowLooper.idleMainLooper();
    assertEquals(ConwayBoard.SS_56K_MODEM, board.framesPerUpdate);

    AlertDialog live = click(activity, "conway_rules_live");
    // Each click toggles a tick on top of those the dialog preloaded from the stored value, so
    // {3,4,5} depends on the starting ticks as well as on these clicks.
    shadowOf(live).clickOnItem(2);
    shadowOf(live).clickOnItem(4);
    shadowOf(live).clickOnItem(5);
    // Only a positive close joins the ticked values and stores them; the click listener alone
    // changes only the dialog's tick array.
    live.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertArrayEquals(new int[] {3, 4, 5}, board.liveRules);

    AlertDialog birth = click(activity, "conway_rules_birth");
    shadowOf(birth).clickOnItem(3);
    birth.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    // An empty array means the positive close stored an empty string, which parses to no ticked
    // values rather than to the default rules.
    assertArrayEquals(new int[0], board.birthRules);
  }
}
