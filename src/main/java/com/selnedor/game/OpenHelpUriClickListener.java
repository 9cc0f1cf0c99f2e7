/*
 * Dialog button listener that opens the stored help URI through an ACTION_VIEW intent, letting the
 * system pick an app such as a browser; the clicked button index is ignored.
 */
package com.selnedor.game;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenHelpUriClickListener implements DialogInterface.OnClickListener {
    final GameActivity activity;
    final Uri helpUri;

    OpenHelpUriClickListener(GameActivity activity, Uri helpUri) {
        this.activity = activity;
        this.helpUri = helpUri;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent openURL = new Intent(Intent.ACTION_VIEW, helpUri);
        activity.startActivity(openURL);
    }
}
