/*
 * Abstract activity that takes an incoming intent carrying a URI, hands it on to the package's own
 * launch activity and then closes itself. onCreate builds the launch intent, tags it with
 * INTENT_ACTION, runs the base step that may add a promo_code extra, runs the subclass's
 * processIntentUri on the same intent, and starts it. Subclasses supply only the scheme to match
 * and their own extra processing.
 */
package com.selnedor.game;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public abstract class IntentUriHandlerBase extends Activity {
  /* ****************************************************************************** */
  public static final String INTENT_ACTION = "shs_action_handle_uri";
  /* ****************************************************************************** */

  /* ****************************************************************************** */
  protected abstract String getBundleScheme();
  protected abstract void processIntentUri(Uri data_, Intent intent);
  /* ****************************************************************************** */

  /* ****************************************************************************** */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    if (intent != null) {
      Uri data = (intent != null ? intent.getData() : null);
      if (data != null) {
        // The launch activity of this same package is the target, so the URI ends up in the game's
        // main activity rather than in this one.
        Intent intent_launch_game = getPackageManager().getLaunchIntentForPackage(this.getPackageName());
        // With SINGLE_TOP, a launch activity already at the top of the task receives the intent
        // through onNewIntent instead of being created again.
        intent_launch_game.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent_launch_game.setAction(INTENT_ACTION);

        // The base step runs first, so the subclass sees the promo_code extra already set and can
        // add to it or replace it.
        inner_processIntentUri(data, intent_launch_game);
        processIntentUri(data, intent_launch_game); // derived
        startActivity(intent_launch_game);
      }
      // Reached whenever an intent exists, with or without data, so this activity never stays on
      // screen.
      finish();
    }
  }
  /* ****************************************************************************** */

  /* ****************************************************************************** */
  private void inner_processIntentUri(Uri data_, Intent intent) {
    String str_scheme = data_.getScheme();
    String str_host = data_.getHost();

    final String bundle_scheme = getBundleScheme();

    if ((str_scheme.compareTo(bundle_scheme) == 0) && (str_host != null) && (!str_host.isEmpty())) {
      intent.putExtra("promo_code", str_host);
    }
  }
  /* ****************************************************************************** */
}
