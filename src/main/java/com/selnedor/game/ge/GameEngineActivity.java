/*
 * Activity base that links the game's native engine with Android backup, FCM token and
 * notification broadcasts, launch intents and an optional WebView. startGame captures the current
 * intent's extras and whether its action is the FCM action. onResume then hands the keys of those
 * extras to native code once per startGame call, and if native code declines them, the retry is
 * deferred to onSplashHidden. Receivers are registered in onResume and unregistered in onPause,
 * while the gec_app_in_front and gec_app_is_running preferences mirror the lifecycle. The
 * notification receiver uses that state to choose between in-game handling and a fresh startGame.
 */
package com.selnedor.game.ge;

import android.app.backup.BackupManager;
import android.app.backup.RestoreObserver;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selnedor.game.GameActivity;
import com.selnedor.game.shared.PaperWebViewClient;

import java.util.Set;

public abstract class GameEngineActivity extends GameActivity {
    

    private static final String TAG = "GameEngineActivity";
    /**
     * Set in onResume when native code did not accept the launch data; onSplashHidden then tries
     * once more and clears it.
     */
    private boolean m_start_game_mode_on_splash_hidden = false;
    /**
     * Armed by each startGame call, so onResume passes the captured data to native code once per
     * new intent rather than on every resume.
     */
    private boolean m_call_native_start_trigger = false;
    String m_fcm_regID;
    /**
     * Extras of the intent last given to startGame, or of the latest notification broadcast
     * handled in the foreground; getFCMData and the native hand-offs read from it.
     */
    Bundle m_fcm_msg_data = null;
    /**
     * True when that intent's action was shs_action_handle_fcm, which selects
     * nativeTryToProcessFCM over nativeTryToProcessUri.
     */
    boolean m_is_fcm_data = false;
    private BroadcastReceiver m_fcm_registration_broadcast_receiver = null;
    private BroadcastReceiver m_fcm_notification_broadcast_receiver = null;

    //optional, can be null
    protected WebView m_paperWebView = null;

    /**
     * Both stay null unless the APP_PREFIX_FOR_SAVE_FILES string resource exists. In that case
     * requestBackupCommit and requestBackupRestore do nothing.
     */
    private BackupManager m_backupManager = null;
    private RestoreObserver m_backupRestoreObserver = null;

    public void requestBackupCommit() {
        if (m_backupManager != null) {
            // Only tells the backup service that data changed so that a backup gets scheduled; it
            // does not run a backup itself.
            m_backupManager.dataChanged();
        }
    }

    public void requestBackupRestore() {
        if (m_backupManager != null) {
            m_backupManager.requestRestore(m_backupRestoreObserver);
        }
    }

    final native void nativeOnBackupRestoreFinished(boolean success);

    public native void nativeOnTokenRefresh(boolean allow_backup_restore, String token);

    public native boolean nativeTryToProcessFCM(String keySet[], boolean in_game);

    public native boolean nativeTryToProcessUri(String keySet[]);

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces getIntent so that startGame reads the new intent's extras; the onResume that
        // follows onNewIntent then hands them to native code.
        setIntent(intent);
        startGame();
    }

    final void startGame() {
        // Calls no native code itself; it only records the data and arms the trigger for the next
        // onResume. Null extras lead onResume into its normal-mode branch.
        m_call_native_start_trigger = true;
        final Intent intent = getIntent();
        m_fcm_msg_data = intent.getExtras();
        final String action_name = intent.getAction();
        m_is_fcm_data = action_name != null && action_name.compareTo("shs_action_handle_fcm") == 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String save_bundle_txt = savedInstanceState != null ? savedInstanceState.toString() : "null";
        new StringBuilder("onCreate(").append(save_bundle_txt).append(")");
        super.onCreate(savedInstanceState);

        // getIdentifier returns 0 when no such string resource exists, which leaves backup support
        // off.
        int save_files_resource_id = this.getResources().getIdentifier("APP_PREFIX_FOR_SAVE_FILES", "string", this.getPackageName());

        if (save_files_resource_id != 0) {
            m_backupManager = new BackupManager(this);
            m_backupRestoreObserver = new RestoreObserver() {
                @Override
                public void restoreStarting(int numPackages) {
                    super.restoreStarting(numPackages);
                    new StringBuilder("restoreStarting(").append(numPackages).append(")");
                }

                @Override
                public void onUpdate(int nowBeingRestored, String currentPackage) {
                    super.onUpdate(nowBeingRestored, currentPackage);
                    new StringBuilder("onUpdate(").append(nowBeingRestored).append(",").append(currentPackage).append(")");
                }

                @Override
                public void restoreFinished(final int error) {
                    super.restoreFinished(error);
                    new StringBuilder("restoreFinished(").append(error).append(")");
                    runOnGlSurface(new Runnable() {
                        @Override
                        public void run() {
                            // Only error code 0 counts as success; the result reaches native code
                            // through runOnGlSurface.
                            nativeOnBackupRestoreFinished(error == 0);
                        }
                    });
                }
            };
        }

        if (m_fcm_registration_broadcast_receiver == null)
            m_fcm_registration_broadcast_receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final Bundle extras = intent.getExtras();
                    // Expects extras carrying fcm_registration_token and allow_backup_restore; a
                    // missing boolean reads as false.
                    String token = extras.getString("fcm_registration_token");
                    boolean allow_backup_restore = extras.getBoolean("allow_backup_restore");
                    nativeOnTokenRefresh(allow_backup_restore, token);
                }
            };

        if (m_fcm_notification_broadcast_receiver == null)
            m_fcm_notification_broadcast_receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    //do not start new game
                    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GameEngineActivity.this);
                    // The stored flag is read first, with the static appInFront as the default if
                    // it was never written. In front, the extras replace m_fcm_msg_data and go to
                    // native code as in-game data. Otherwise the broadcast becomes the activity's
                    // intent and startGame defers handling to the next onResume.
                    if (prefs.getBoolean("gec_app_in_front", GameEngineActivity.appInFront)) {
                        m_fcm_msg_data = intent.getExtras();
                        if (m_fcm_msg_data != null) {
                            runOnGlSurface(new Runnable() {
                                @Override
                                public void run() {
                                    nativeTryToProcessFCM(toStringArray(m_fcm_msg_data.keySet()), true);
                                }
                            });
                        }
                    } else {
                        setIntent(intent);
                        startGame();
                    }
                }
            };

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor edit = prefs.edit();
        // gec_app_is_running stays true from onCreate until onDestroy; apply writes it
        // asynchronously.
        edit.putBoolean("gec_app_is_running", true);
        edit.apply();

        //create WebView
        if (!inner_disable_web_view())
            try {
                // Created only when inner_disable_web_view returns false, starting hidden and full
                // size with JavaScript on. Any exception leaves m_paperWebView null, and every
                // paper-view method checks for that.
                this.m_paperWebView = new WebView(this);
                this.m_paperWebView.setId(View.NO_ID);
                WebSettings ws = m_paperWebView.getSettings();
                ws.setJavaScriptEnabled(true);

                this.m_paperWebView.setWebViewClient(createPaperWebClient());
                this.m_paperWebView.setVisibility(View.GONE);

                addContentView(this.m_paperWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } catch (Exception ex) {
                this.m_paperWebView = null;
                ex.getLocalizedMessage();
            }

        //start
        startGame();
    }

    /**
     * Called once from onCreate; subclasses can override it to supply their own client.
     */
    protected PaperWebViewClient createPaperWebClient() {
        return new PaperWebViewClient(this);
    }

    @Override
    protected void onSplashHidden() {
        super.onSplashHidden();

        //Pass the stored fcm reg_id token to native code
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The empty default means no token is stored. A saved token reaches native code with
        // allow_backup_restore set to false.
        final String fcm_reg_id = prefs.getString("fcm_registration_token", "");
        if (!fcm_reg_id.isEmpty()) {
            m_fcm_regID = fcm_reg_id;
            runOnGlSurface(new Runnable() {
                @Override
                public void run() {
                    nativeOnTokenRefresh(false, fcm_reg_id);
                }
            });
        }

        if (m_start_game_mode_on_splash_hidden) {
            m_start_game_mode_on_splash_hidden = false;
            // Second attempt for launch data that native code declined in onResume. The flag is
            // cleared first so the attempt happens once, and it runs on the GL surface this time.
            if (m_fcm_msg_data != null) {
                runOnGlSurface(new Runnable() {
                    @Override
                    public void run() {
                        if (m_is_fcm_data)
                            nativeTryToProcessFCM(toStringArray(m_fcm_msg_data.keySet()), false);
                        else
                            nativeTryToProcessUri(toStringArray(m_fcm_msg_data.keySet()));
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("gec_app_is_running", false);
        edit.apply();

        // Released before super.onDestroy; removeAllViews then destroy frees the view.
        if (this.m_paperWebView != null) {
            this.m_paperWebView.removeAllViews();
            this.m_paperWebView.destroy();
            this.m_paperWebView = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume, so both receivers get broadcasts only between
        // onResume and onPause.
        if (m_fcm_registration_broadcast_receiver != null)
            unregisterReceiver(m_fcm_registration_broadcast_receiver);
        if (m_fcm_notification_broadcast_receiver != null)
            unregisterReceiver(m_fcm_notification_broadcast_receiver);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("gec_app_in_front", false);
        edit.apply();

        // WebView.onPause and onResume exist only from Honeycomb on.
        if (this.m_paperWebView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            this.m_paperWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (this.m_paperWebView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            this.m_paperWebView.onResume();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("gec_app_in_front", true);
        edit.apply();

        if (m_fcm_registration_broadcast_receiver != null)
            registerReceiver(m_fcm_registration_broadcast_receiver, new IntentFilter("fcm_registration_complete"), RECEIVER_NOT_EXPORTED);
        if (m_fcm_notification_broadcast_receiver != null)
            registerReceiver(m_fcm_notification_broadcast_receiver, new IntentFilter("fcm_notification_intent_filter"), RECEIVER_NOT_EXPORTED);

        // Reset on every resume; it becomes true again only when native code returns false for
        // fresh launch data.
        m_start_game_mode_on_splash_hidden = false;
        if (m_fcm_msg_data != null) {                       //if we have fcm data
            if (m_call_native_start_trigger) {
                m_call_native_start_trigger = false;
                // Example: tapping a notification sets the action to shs_action_handle_fcm, so
                // m_is_fcm_data is true. nativeTryToProcessFCM(keys, false) then runs directly on
                // this thread, and a false return sets m_start_game_mode_on_splash_hidden for the
                // retry.
                m_start_game_mode_on_splash_hidden = !(m_is_fcm_data ? nativeTryToProcessFCM(toStringArray(m_fcm_msg_data.keySet()), false) : nativeTryToProcessUri(toStringArray(m_fcm_msg_data.keySet())));
            }
        } else {
            logAnalyticsEvent("GameEngineActivity::onResume - normal mode");
        }
    }

    protected void showPaperWebView(final String url) {
        if (m_paperWebView != null) {
            // post queues the work on the view's thread, so this can be called from any thread.
            m_paperWebView.post(new Runnable() {
                @Override
                public void run() {
                    openHTMLFile(m_paperWebView, url, false);
                }
            });
        }
    }

    protected boolean isPaperWebViewShown() {
        return isWebViewShown(m_paperWebView);
    }

    protected void hidePaperWebView() {
        if (m_paperWebView != null) {
            m_paperWebView.post(new Runnable() {
                @Override
                public void run() {
                    exitWebView(m_paperWebView);
                }
            });
        }
    }

    protected void runJavascriptInPaperWebView(final String script) {
        if (m_paperWebView != null) {
            m_paperWebView.post(new Runnable() {
                @Override
                public void run() {
                    // evaluateJavascript exists from KitKat on; older versions run the script by
                    // loading a javascript: URL.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        m_paperWebView.evaluateJavascript(script, null);
                    } else
                        m_paperWebView.loadUrl("javascript:" + script);
                }
            });
        }
    }

    //
    //Loads new data into the existing paper web view
    //
    public void loadInsidePaperWebView(String data, String mimeType) {
        if (m_paperWebView != null) {
            loadInsideWebView(m_paperWebView, data, mimeType);
        }
    }

    //
    //Opens the given url with the paper web view
    //
    public void openURLInPaperWebView(String url, boolean open_in_external_browser) {
        if (m_paperWebView != null) {
            openHTMLFile(m_paperWebView, url, open_in_external_browser);
        }
    }

    final String[] toStringArray(Set set) {
        // Only the Bundle's keys are passed; the values stay available through getFCMData.
        return (String[]) set.toArray(new String[set.size()]);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public String getFCMData(String key) {
        // Reads from the most recently captured extras and throws NullPointerException when none
        // were captured.
        return m_fcm_msg_data.getString(key);
    }
}
