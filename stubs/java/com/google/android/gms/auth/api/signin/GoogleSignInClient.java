// Stand-in for the Google sign-in client: silent sign-in answers from the account kept by GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignInClient {
    GoogleSignInClient() {}

    /**
     * Answers at once from memory; the real client may check with Google's servers.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.sAccount;
        return new Task<>(account, account == null ? new ApiException("sign-in required") : null);
    }

    public Intent getSignInIntent() {
        return AccountManager.newChooseAccountIntent(null, null, new String[] {"com.google"}, null, null, null, null);
    }

    public Task<Void> signOut() {
        GoogleSignIn.sAccount = null;
        return new Task<>(null, null);
    }
}
