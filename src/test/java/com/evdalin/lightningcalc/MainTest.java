/*
 * Robolectric tests that drive the app like a user would. Each test starts the main activity from
 * the package's launch intent, then works its controls. Timing tests click the lightning icon,
 * move the main looper's clock forward, click the thunder icon, and read the output text. Menu
 * tests pick an options item by title and check the intent it started, and some build the target
 * screen from that intent. The shared helpers `launch`, `time` and `menu` are called in that
 * order.
 */
package com.evdalin.lightningcalc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

   /** Starts the app as the launcher does: the package's launch intent names the activity. */
   @SuppressWarnings("unchecked")
   private ActivityController<Activity> launch() throws Exception {
      // The main activity's class comes from the launcher entry in the manifest, so no test names
      // it directly.
      Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
               .getLaunchIntentForPackage("com.evdalin.lightningcalc");
      Class<Activity> main = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
      // `setup()` takes the activity through create, start and resume, so its views and options
      // menu exist before any click.
      return Robolectric.buildActivity(main, launch).setup();
   }

   private static String time(Activity main, long millis) {
      main.findViewById(R.id.lightningicon).performClick();
      // This advances the paused main looper's clock by `millis`, which becomes the interval the
      // app measures between the two clicks.
      ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
      main.findViewById(R.id.thundericon).performClick();
      return ((TextView) main.findViewById(R.id.output)).getText().toString();
   }

   /** Chooses the menu item with the given title, and returns the intent that it started. */
   private static Intent menu(Activity activity, String title) {
      Menu menu = shadowOf(activity).getOptionsMenu();
      for (int i = 0; i < menu.size(); i++) {
         // Titles are compared exactly, and every matching item is performed. If nothing matches,
         // the helper returns whatever intent is next in the shadow's queue, which may be null.
         if (menu.getItem(i).getTitle().equals(title)) {
            menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
         }
      }
      // Reading the next started activity takes it off the shadow's queue, so each menu call sees
      // only its own intent.
      return shadowOf(activity).getNextStartedActivity();
   }

   @Test
   public void timesLightningInMiles() throws Exception {
      Activity main = launch().get();
      TextView output = (TextView) main.findViewById(R.id.output);
      assertEquals("Click lightning to start", output.getText().toString());
      main.findViewById(R.id.lightningicon).performClick();
      assertEquals("Click thunder to stop", output.getText().toString());
      ShadowLooper.idleMainLooper(7900, TimeUnit.MILLISECONDS);
      main.findViewById(R.id.thundericon).performClick();
      // 7900 ms gives "1.4 miles" and 12000 ms gives "2.4 miles". 5000 ms gives "1.0 mile" in the
      // singular.
      assertEquals("Est. lightning distance:\n1.4 miles", output.getText().toString());
      assertEquals("Est. lightning distance:\n2.4 miles", time(main, 12000));
      assertEquals("Est. lightning distance:\n1.0 mile", time(main, 5000));
   }

   @Test
   public void wrongOrderToastsAndPauseDropsTiming() throws Exception {
      ActivityController<Activity> controller = launch();
      Activity main = controller.get();
      main.findViewById(R.id.thundericon).performClick();
      assertEquals("Timer not yet started, click lightning to begin.", ShadowToast.getTextOfLatestToast());
      main.findViewById(R.id.lightningicon).performClick();
      main.findViewById(R.id.lightningicon).performClick();
      assertEquals("Timer already started, click thunder to end.", ShadowToast.getTextOfLatestToast());
      // Pausing and resuming drops the timer started at 124, so the thunder click below is treated
      // as having no start.
      controller.pause().resume();
      // Clearing the toasts makes the check below depend on the thunder click's own toast, not the
      // identical one shown at 123.
      ShadowToast.reset();
      main.findViewById(R.id.thundericon).performClick();
      assertEquals("Timer not yet started, click lightning to begin.", ShadowToast.getTextOfLatestToast());
   }

   @Test
   public void safetyOpensWebPage() throws Exception {
      Intent safety = menu(launch().get(), "Safety");
      assertEquals(Intent.ACTION_VIEW, safety.getAction());
      assertEquals(Uri.parse("http://www.lightningsafety.com/"), safety.getData());
   }

   @Test
   public void aboutShowsReleaseNotesUntilClosed() throws Exception {
      Intent about = menu(launch().get(), "About");
      assertEquals(HTMLScreen.class.getName(), about.getComponent().getClassName());
      Activity screen = Robolectric.buildActivity(HTMLScreen.class, about).setup().get();
      WebView web = (WebView) screen.findViewById(R.id.webkit);
      // The About item's intent carries the asset URL as its data, and HTMLScreen passes that
      // straight to the WebView.
      assertEquals("file:///android_asset/release_notes.html", shadowOf(web).getLastLoadedUrl());
      try (InputStream page = screen.getAssets().open("release_notes.html")) {
         assertTrue(new String(page.readAllBytes()).contains("Lightning Calc"));
      }
      screen.findViewById(R.id.closeButton).performClick();
      assertTrue(screen.isFinishing());
   }

   @Test
   public void prefsSwitchToKilometres() throws Exception {
      ActivityController<Activity> controller = launch();
      Intent prefs = menu(controller.get(), "Prefs");
      // The main activity is paused and stopped while Preferences is in front. It is restarted at
      // 164, so it resumes after the unit has changed.
      controller.pause().stop();
      assertEquals(Preferences.class.getName(), prefs.getComponent().getClassName());
      PreferenceActivity screen = Robolectric.buildActivity(Preferences.class, prefs).setup().get();
      ListPreference unit = (ListPreference) screen.findPreference("distanceunit");
      assertArrayEquals(new CharSequence[] { "miles", "kilometres" }, unit.getEntries());
      // Index 1 is "kilometres". The chosen value is stored under "distanceunit".
      unit.setValueIndex(1);
      Activity main = controller.restart().start().resume().get();
      // In kilometres, 7900 ms reads "2.33 kms" and 3000 ms reads "1.0 km" in the singular.
      assertEquals("Est. lightning distance:\n2.33 kms", time(main, 7900));
      assertEquals("Est. lightning distance:\n1.0 km", time(main, 3000));
   }
}
