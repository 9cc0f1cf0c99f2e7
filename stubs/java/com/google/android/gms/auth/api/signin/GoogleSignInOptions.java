// Stand-in for Google sign-in options: only the games default the game asks for.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {}

        public GoogleSignInOptions build() { return new GoogleSignInOptions(); }
    }
}
