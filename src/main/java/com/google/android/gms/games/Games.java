/*
 * Builds achievements and leaderboards clients for an Activity and a signed-in account, and
 * defines static scope constants, two API descriptors and a set of static instances. Both factory
 * methods send their account through c, which uses the nested Builder to produce a GamesOptions
 * object carrying that account and a fixed sdkVariant. GamesOptions holds connection settings that
 * a() flattens into a Bundle under fixed string keys, and it compares and hashes on the same six
 * fields. The builder's second constructor lets existing options seed a new builder.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import c2.j_2;
import c2.l_2;
import c2.m_2;
import c2.n_2;
import c2.o_2;
import c2.q_2;
import c2.v_2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.util.VisibleForTesting;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@VisibleForTesting
public final class Games {
   private Games() {
   }

   /**
    * Passes the account to A1.i_2.m with its null-check message, then hands the Activity and the options
    * from c(account) to v_2, returned as an AchievementsClient.
    */
   public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
      A1.i_2.m(account, "GoogleSignInAccount must not be null");
      return new v_2(activity, c(account));
   }

   /**
    * Same path as getAchievementsClient, but the Activity and options go to j_2, returned as a LeaderboardsClient.
    */
   public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
      A1.i_2.m(account, "GoogleSignInAccount must not be null");
      return new j_2(activity, c(account));
   }

   public static GamesOptions c(GoogleSignInAccount account) {
      // Two nulls select the copy constructor with a null options object, so every builder default
      // is kept: popup shown, gravity 17, sdkVariant 4368, an empty proxy list, apiVersion 9 and
      // consent settings N1.o_2.a.
      GamesOptions.Builder builder = new GamesOptions.Builder(null, null);
      // The account is written straight into the builder field, so c itself does no null check on
      // it.
      builder.e = account;
      // Replaces the default sdkVariant 4368 with 1052947; the returned builder is not needed
      // because setSdkVariant returns this.
      builder.setSdkVariant(1052947);
      return builder.build();
   }

   /**
    * One shared instance used as the third argument of both descriptors API and API_1P.
    */
   static final com.google.android.gms.common.api.a_2.g_2 m = new com.google.android.gms.common.api.a_2.g_2();
   private static final com.google.android.gms.common.api.a_2.a_3 n = new d_2();
   private static final com.google.android.gms.common.api.a_2.a_3 o = new e_2();
   public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
   public static final Scope SCOPE_GAMES_LITE = new Scope("https://www.googleapis.com/auth/games_lite");
   public static final Scope SCOPE_DRIVE_APPDATA = new Scope("https://www.googleapis.com/auth/drive.appdata");

   public static final com.google.android.gms.common.api.a_2 API = new com.google.android.gms.common.api.a_2("Games.API", n, m);

   public static final Scope SCOPE_GAMES_FIRSTPARTY = new Scope("https://www.googleapis.com/auth/games.firstparty");
   /**
    * Uses the same m as API but pairs it with o instead of n.
    */
   public static final com.google.android.gms.common.api.a_2 API_1P = new com.google.android.gms.common.api.a_2("Games.API_1P", o, m);

   public static final K1.b_2 e = new c2.f_2();
   public static final L1.a_2 f = new c2.b_2();
   public static final M1.a_2 g = new c2.d_2();
   public static final P1.a_2 h = new l_2();
   public static final K1.e_2 i = new m_2();
   public static final Q1.a_2 j = new n_2();

   public static final R1.a_2 k = new o_2();
   public static final S1.a_2 l = new q_2();

   /**
    * Options object built by Builder and also passed in as the d_2.a_3 side of the same interface
    * pair.
    */
   public static final class GamesOptions implements com.google.android.gms.common.api.a_2.d_2,
           com.google.android.gms.common.api.a_2.d_2.a_3 {

      public final boolean b;
      public final boolean c;
      public final int d;
      public final boolean e;
      public final int f;
      public final String g;
      public final ArrayList h;
      public final boolean i;
      public final boolean j;
      public final boolean k;
      public final GoogleSignInAccount l;
      public final String m;
      public final int o;
      public final String p;

      /**
       * The only non-final field; it is left out of equals and hashCode, so changing it does not
       * change equality.
       */
      public N1.o_2 q;

      private final int n;

      @Override
      public final GoogleSignInAccount getGoogleSignInAccount() {
         return l;
      }

      /**
       * Only c, d, f, h, l and o come from fields; every other key always gets a constant false or
       * null. The list h goes into the Bundle as-is.
       */
      public final Bundle a() {
         Bundle bundle = new Bundle();
         bundle.putBoolean("com.google.android.gms.games.key.isHeadless", false);
         bundle.putBoolean("com.google.android.gms.games.key.showConnectingPopup", c);
         bundle.putInt("com.google.android.gms.games.key.connectingPopupGravity", d);
         bundle.putBoolean("com.google.android.gms.games.key.retryingSignIn", false);
         bundle.putInt("com.google.android.gms.games.key.sdkVariant", f);
         bundle.putString("com.google.android.gms.games.key.forceResolveAccountKey", null);
         bundle.putStringArrayList("com.google.android.gms.games.key.proxyApis", h);
         bundle.putBoolean("com.google.android.gms.games.key.unauthenticated", false);
         bundle.putBoolean("com.google.android.gms.games.key.skipPgaCheck", false);
         bundle.putBoolean("com.google.android.gms.games.key.skipWelcomePopup", false);
         bundle.putParcelable("com.google.android.gms.games.key.googleSignInAccount", l);
         bundle.putString("com.google.android.gms.games.key.realClientPackageName", null);
         bundle.putInt("com.google.android.gms.games.key.API_VERSION", o);
         bundle.putString("com.google.android.gms.games.key.gameRunToken", null);
         return bundle;
      }

      @Override
      public final boolean equals(Object other) {
         if (other == this) {
            return true;
         } else if (!(other instanceof GamesOptions)) {
            return false;
         }
         GamesOptions options = (GamesOptions) other;
         boolean isHeadless = options.b;
         // The left-hand h.equals requires this object's list to be non-null; the account check
         // below treats two null accounts as equal.
         if (c == options.c
                 && d == options.d
                 && f == options.f
                 && h.equals(options.h)) {
            GoogleSignInAccount account = l;
            GoogleSignInAccount otherAccount = options.l;
            boolean equalAccount = (account == null) ? (otherAccount == null) : account.equals(otherAccount);
            // TextUtils.equals on two nulls is true, so this branch depends only on the account
            // check.
            if (equalAccount && TextUtils.equals(null, null)) {
               return ((o == options.o) && (A1.g_2.a(null, null)));
            }
            return false;
         }
         return false;
      }

      @Override
      public final int hashCode() {
         // Folds in c, d, f, h, the account and o, the same fields equals uses. The multipliers
         // 961, 29791 and 923521 are 31 squared, cubed and to the fourth. With c true the first
         // step is (16337 + 1) * 31 = 506478.
         int hashCode = (16337 + (c ? 1 : 0)) * 31;
         hashCode = (((hashCode + d) * 961 + f) * 961) + h.hashCode();
         GoogleSignInAccount account = l;
         hashCode *= 923521;
         return (((hashCode + (account == null ? 0 : account.hashCode())) * 29791) + o) * 31;
      }

      /**
       * Of the many parameters, only showConnectingPopup, connectingPopupGravity, sdkVariant,
       * proxyApis, googleSignInAccount, apiVersion and consentSettings are stored. Every other
       * field is fixed to false, null or 0, whatever value is passed.
       */
      GamesOptions(boolean isHeadless, boolean showConnectingPopup, int connectingPopupGravity,
                     boolean retryingSignIn, int sdkVariant, String forceResolveAccountKey,
                     ArrayList proxyApis, boolean unauthenticated, boolean skipPgaCheck,
                     boolean skipWelcomePopup, GoogleSignInAccount googleSignInAccount, String realClientPackageName,
                     int reservedFlags, int apiVersion, String gameRunToken, N1.o_2 consentSettings, K1.i_2 marker) {
         b = false;
         c = showConnectingPopup;
         d = connectingPopupGravity;
         e = false;
         f = sdkVariant;
         g = null;
         h = proxyApis;
         i = false;
         j = false;
         k = false;
         l = googleSignInAccount;
         m = null;
         n = 0;
         o = apiVersion;
         p = null;
         q = consentSettings;
      }

      public static final class Builder {

         private static final AtomicInteger h = new AtomicInteger(0);
         boolean a = true;
         int b = 17;
         int c = 4368;
         ArrayList d = new ArrayList<>();
         GoogleSignInAccount e = null;
         int f = 9;
         N1.o_2 g = N1.o_2.a;

         Builder(K1.h_2 marker) {
         }

         /**
          * Builder fields map by position: a to showConnectingPopup, b to gravity, c to
          * sdkVariant, d to proxyApis, e to the account, f to apiVersion and g to consent
          * settings. The list d is passed by reference, so the built options share it with the
          * builder.
          */
         public GamesOptions build() {
            return new GamesOptions(false, a,
                    b, false, c, null,
                    d, false,
                    false, false, e,
                    null, 0, f,
                    null, g, null);
         }

         /**
          * Sets only sdkVariant and returns this for chaining.
          */
         public GamesOptions.Builder setSdkVariant(int variant) {
            c = variant;
            return this;
         }

         /**
          * A null options object keeps the field defaults. Otherwise the seven stored fields are
          * copied, and the proxy list is shared rather than copied.
          */
         Builder(GamesOptions options, K1.h_2 marker) {
            if (options != null) {
               a = options.c;
               b = options.d;
               c = options.f;
               d = options.h;
               e = options.l;
               f = options.o;
               g = options.q;
            }
         }
      }
   }
}
