/*
 * Starts an asynchronous JSON POST of requestData, with request token 1 and JsonPostListener as
 * its listener.
 */
package com.selnedor.game.shared;

import com.selnedor.game.util.AsyncHttpPostJSONRequest;

class JsonPostRunnable implements Runnable {
    final GameActivityBaseCore activity;
    final String url;
    final String requestData;
    JsonPostRunnable(GameActivityBaseCore activity, String url, String requestData) {
        this.activity = activity;
        this.url = url;
        this.requestData = requestData;
    }
    @Override
    public void run() {
        AsyncHttpPostJSONRequest request = new AsyncHttpPostJSONRequest(1, new JsonPostListener(this));
        String url_2_use;
        // A null or empty url falls back to the built-in default endpoint.
        if(url == null || url.isEmpty()) url_2_use = "https://backend.example/rest";
        else url_2_use = url;
        request.execute(url_2_use, requestData);
    }
}
