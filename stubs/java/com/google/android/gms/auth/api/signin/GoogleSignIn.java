// Stand-in for Google sign-in: keeps the signed-in account in memory for the running application;
// the sign-in screen is the framework's account chooser and its result names the account.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    static Context sApp;
    static GoogleSignInAccount sAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        Context app = activity.getApplicationContext();
        if (app != sApp) { sApp = app; sAccount = null; } // a new process starts signed out
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return context.getApplicationContext() == sApp ? sAccount : null;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (name == null) return new Task<>(null, new ApiException("sign-in cancelled"));
        return new Task<>(sAccount = new GoogleSignInAccount(name), null);
    }
}
