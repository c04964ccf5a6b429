/*
 * Times the gap between a tap on the lightning image and a later tap on the thunder image, then
 * shows the estimated strike distance in miles or kilometres. The lightningClicked flag links the
 * two tap handlers, so thunder only computes a result after lightning has started the timer.
 * onStart reads the unit preference and onPause cancels any running measurement. The options menu
 * opens a help page, the preferences screen or a safety web page.
 */
package com.evdalin.lightningcalc;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

public class Main extends Activity {
   

   /**
    * At least one and at most two fraction digits, so 2.333 formats as "2.33", and 0 formats as
    * ".0" because no integer digit is required.
    */
   private static final DecimalFormat DEC_FORMAT = new DecimalFormat("###.0#");
   // Menu item's IDs
   private static final int MENU_ABOUT = Menu.FIRST;
   private static final int MENU_PREFS = Menu.FIRST + 1;
   private static final int MENU_NLSI = Menu.FIRST + 2;
   private static final String EST_LIGHTNING_DIST = "Est. lightning distance:\n";
   private static final String KILOMETER = "km";
   private static final String KILOMETERS = "kms";
   private static final String MILE = "mile";
   private static final String MILES = "miles";
   /**
    * Divisors that turn elapsed seconds into a distance; VS_MILE does the same for miles.
    */
   private static final double VS_KM = 3.0d; // seconds per kilometer
   private static final double VS_MILE = 5.0d; // seconds per mile
   private Chronometer chrono;
   private ImageView lightning;
   /**
    * True from a lightning tap until the thunder tap or a pause; both click handlers check it.
    */
   private boolean lightningClicked;
   /**
    * Refreshed in onStart, so a change made on the preferences screen applies when this screen
    * returns.
    */
   private boolean unitIsMiles;
   private TextView output;
   private SharedPreferences prefs;
   /**
    * Milliseconds from SystemClock.elapsedRealtime(), which is unaffected by wall-clock changes.
    */
   private long start;
   private long finish;
   private ImageView thunder;

   /**
    * Initialize the Activity, called on creation (and recreation)
    * 
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.main);

      // setup main views
      prefs = PreferenceManager.getDefaultSharedPreferences(this);
      this.chrono = (Chronometer) findViewById(R.id.chronometer);

      lightning = (ImageView) findViewById(R.id.lightningicon);
      lightning.setOnClickListener(new View.OnClickListener() {

         public void onClick(View v) {

            // A repeated lightning tap keeps the first start time rather than restarting.
            if (lightningClicked) {
               Toast.makeText(Main.this, "Timer already started, click thunder to end.", Toast.LENGTH_LONG).show();
            } else {
               lightningClicked = true;

               // The start time is kept apart from the chronometer, which only displays the
               // running time; the result is computed from start and finish.
               start = SystemClock.elapsedRealtime();
               chrono.setBase(SystemClock.elapsedRealtime());
               chrono.start();
               output.setText("Click thunder to stop");
            }
         }
      });

      thunder = (ImageView) findViewById(R.id.thundericon);
      thunder.setOnClickListener(new View.OnClickListener() {

         public void onClick(View v) {

            if (lightningClicked) {
               lightningClicked = false;
               chrono.stop();

               // stop timing
               finish = SystemClock.elapsedRealtime();
               // Long division truncates to whole seconds before the unit division, e.g. 7.9 s
               // becomes 7, giving 7 / 3.0 = 2.33 km or 7 / 5.0 = 1.4 miles.
               long time = (finish - start) / 1000;
               // calculate and print distance result
               double dist = 0;
               String f = "";
               if (unitIsMiles) {
                  dist = time / VS_MILE;
                  f = DEC_FORMAT.format(dist);
                  // A distance of exactly 1 or less takes the singular unit, e.g. 5 s gives "1.0
                  // mile" and under 3 s in kilometres gives ".0 km".
                  if (dist <= 1) {
                     output.setText(EST_LIGHTNING_DIST + f + " " + MILE);
                  } else {
                     output.setText(EST_LIGHTNING_DIST + f + " " + MILES);
                  }
               } else {
                  dist = time / VS_KM;
                  f = DEC_FORMAT.format(dist);
                  if (dist <= 1) {
                     output.setText(EST_LIGHTNING_DIST + f + " " + KILOMETER);
                  } else {
                     output.setText(EST_LIGHTNING_DIST + f + " " + KILOMETERS);
                  }
               }
            } else {
               Toast.makeText(Main.this, "Timer not yet started, click lightning to begin.", Toast.LENGTH_LONG).show();
            }
         }
      });
      // The output view is looked up after the listeners are attached; the handlers only read it
      // on a click.
      output = (TextView) findViewById(R.id.output);
      output.setText("Click lightning to start");
   }

   @Override
   protected void onStart() {
      super.onStart();
      // An unset preference defaults to "m" (miles); any other stored value selects kilometres.
      String v = prefs.getString("distanceunit", "m");
      if (v.equals("m")) {
         unitIsMiles = true;
      } else {
         unitIsMiles = false;
      }
   }

   /**
    * Manage the pause state of our activity
    * 
    */
   @Override
   protected void onPause() {
      // Pausing drops the current measurement, so the next thunder tap shows the not-started
      // toast; the next lightning tap overwrites start.
      lightningClicked = false;
      chrono.stop();
      super.onPause();
   }

   /*
    * (non-Javadoc)
    * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
    */
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      // Creates menu items in order to capture user choice from that menu
      menu.add(0, MENU_ABOUT, 1, "About").setIcon(android.R.drawable.ic_menu_help);

      menu.add(0, MENU_PREFS, 2, "Prefs").setIcon(android.R.drawable.ic_menu_preferences);

      menu.add(0, MENU_NLSI, 3, "Safety").setIcon(android.R.drawable.ic_menu_info_details);
      return super.onCreateOptionsMenu(menu);
   }

   /*
    * (non-Javadoc)
    * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
    */
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled = false;
      Intent i = null;
      switch (item.getItemId()) {
         case MENU_ABOUT:
            // HTMLScreen receives the bundled asset page as the intent data.
            i = new Intent(Intent.ACTION_VIEW, Uri.parse("file:///android_asset/release_notes.html"), this,
                     HTMLScreen.class);
            startActivity(i);
            handled = true;
            break;
         case MENU_PREFS:
            i = new Intent(this, Preferences.class);
            startActivity(i);
            handled = true;
            break;
         case MENU_NLSI:
            Uri url = Uri.parse("http://www.lightningsafety.com/");
            i = new Intent(Intent.ACTION_VIEW, url);
            startActivity(i);
            handled = true;
            break;
      }
      // Ids not matched above fall through to the superclass handling.
      return handled || super.onOptionsItemSelected(item);
   }

}
