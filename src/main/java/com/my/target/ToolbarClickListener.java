/*
 * Routes toolbar clicks back to the browser view: the close button notifies the listener if one is
 * set, and the open button sends the page to an external app.
 */
package com.my.target;

import android.view.View;

class ToolbarClickListener implements View.OnClickListener {
    final WebBrowserView browser;
    ToolbarClickListener(WebBrowserView browser) {
        this.browser = browser;
    }
    @Override
    public void onClick(View v) {
        if (v == browser.closeButton) {
            if (browser.listener != null) {
                browser.listener.onCloseClicked();
            }

        } else if (v == browser.openButton) {
            browser.openInExternalBrowser();

        }

    }
}
