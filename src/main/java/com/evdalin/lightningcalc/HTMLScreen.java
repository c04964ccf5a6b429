package com.evdalin.lightningcalc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

/**
 * Shows the page named by the starting intent's data, with a button that closes the screen.
 */
public class HTMLScreen extends Activity {

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.html_view);
      WebView web = (WebView) findViewById(R.id.webkit);
      web.loadUrl(getIntent().getDataString());
      findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {

         public void onClick(View v) {
            finish();
         }
      });
   }
}
