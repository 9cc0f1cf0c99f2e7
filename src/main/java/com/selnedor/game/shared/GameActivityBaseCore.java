/*
 * Hosts the native game engine in an Android activity. onCreate loads the native libraries, builds
 * the GL surface with an optional web view and a splash on top, and starts a background init
 * thread. The first onSurfaceCreated calls nativeInit with the data and writable paths, then
 * releases that waiting thread. Lifecycle, touch, sensor, memory and back events are wrapped in
 * runnables and queued to the GL thread, where they call native methods; engine requests that
 * touch views go through runOnUiThread. The engine's resolution scale fixes the surface buffer
 * size, and touch coordinates are scaled by the same ratio.
 */
package com.selnedor.game.shared;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.selnedor.common.ProductInfo;
import com.selnedor.game.AudioPoolThread;
import com.selnedor.game.ChoreographerThread;
import com.selnedor.game.GameApp;
import com.selnedor.game.GameDataManager;
import com.selnedor.game.IFilesExtractionObserver;
import com.selnedor.game.util.DownloadFileManager;
import com.selnedor.game.util.Emailer;
import com.selnedor.game.util.FileDownloadManagerBase;
import com.selnedor.game.util.FontRenderer;
import com.selnedor.game.util.ImagePicker;
import com.selnedor.game.util.ShareSupport;
import com.selnedor.game.util.StorageHelper;
import com.selnedor.game.util.TinyFileDownloadManager;
import com.selnedor.game.util.UncaughtExceptionHelper;

import java.util.Hashtable;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Bottom of the game activity chain: owns the GL surface that the native engine renders into,
 * the thread helpers that hand work to the engine, the splash, the web view, sounds and music,
 * the game data extraction and the lifecycle hand-off to the engine.
 */
public abstract class GameActivityBaseCore extends Activity implements GLSurfaceView.Renderer
{
	/**
	 * Picks the thread that a result is delivered on; enqueueDownload passes it on to the download
	 * manager.
	 */
	public enum ExecThreadType { ETT_UI_THREAD, ETT_GL_THREAD, ETT_DEFAULT }

	// Resource ids of the game, set by its Application before any activity starts.
	public static int R_ICON, R_APP_NAME, R_APP_CANNOT_CONNECT_TITLE, R_APP_CANNOT_CONNECT_MESSAGE, R_APP_HELP_URL,
			R_DEFAULT_2X, R_APP_SOUNDS_PATH, R_APP_DATA_PATH, R_APP_RESTORING_TRANSACTIONS, R_APP_FACEBOOK_ID,
			R_APP_FLURRY_ID, R_APP_POCKET_CHANGE_ID, R_APP_GOOGLE_ADS_ID, R_APP_LEARN_MORE,
			R_APP_BILLING_NOT_SUPPORTED_TITLE, R_APP_BILLING_NOT_SUPPORTED_MESSAGE;

	/**
	 * Set first thing in onCreate, before any library loads, in milliseconds since the epoch.
	 */
	public static long before_on_create_time = 0;
	/**
	 * True from onStart until onStop of this activity.
	 */
	public static boolean appInFront = false;

	// Space the game data needs before it is extracted.
	private static final long NECESSARY_SPACE = 20L * 1024 * 1024;

	public GLSurfaceView m_glSurfaceView = null;
	public WebView m_webView = null;
	/**
	 * Created in onCreate before the surface exists, so the first onSurfaceCreated always has it
	 * to notify.
	 */
	WaitNotify m_can_start_heavy_init = null;
	StorageHelper m_storage_helper = null;
	ShareSupport m_share_support = null;
	Emailer m_emailer = null;
	ImagePicker m_image_picker = null;
	/**
	 * Chosen once in onCreate and then told of every resume, pause and destroy.
	 */
	FileDownloadManagerBase m_download_manager = null;
	FontRenderer m_font_renderer = null;
	/**
	 * Read from PowerManager in onPause, before the pause runnable is queued; nativePause takes a
	 * screen_on flag.
	 */
	boolean m_isScreenOn = true;
	/**
	 * Reset on the UI thread in onBackPressed and read after the wait; volatile so a write made on
	 * another thread is seen.
	 */
	volatile boolean m_is_back_processed = false;
	Runnable m_show_fullscreen_interstitial_runnable = null;
	protected boolean m_isInAppPurchasesSupported = false;
	protected Hashtable<String, String> m_leaderboard_ids = new Hashtable<String, String>();
	protected Hashtable<String, String> m_achievement_ids = new Hashtable<String, String>();

	/**
	 * Null once hidden; isSplashScreenVisible and hideSplashScreen both rely on that.
	 */
	private ImageView m_splash = null;
	private final AudioPoolThread m_audio = new AudioPoolThread();
	/**
	 * Stays null when ChoreographerThread.isAvailable() is false, so every use checks for null.
	 */
	private ChoreographerThread m_choreographer = null;
	/**
	 * The surface can be created again after a pause, but nativeInit and the init signal must
	 * happen only once.
	 */
	private boolean m_surface_created = false;
	/**
	 * Both widths stay 0 until updateGLSurfaceResolution runs; screenResolutionChangeAspect then
	 * falls back to 1.
	 */
	private int m_view_width = 0;
	private int m_surface_width = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		before_on_create_time = System.currentTimeMillis();
		// The runtime and engine libraries are loaded before the game library, and all of them
		// before any native method of this class is called.
		if (RuntimeConfiguration.USE_CRYSTAX) System.loadLibrary("crystax");
		if (RuntimeConfiguration.USE_GNUSTL_SHARED) System.loadLibrary("gnustl_shared");
		if (!RuntimeConfiguration.DO_NOT_LOAD_IRRLICHT) System.loadLibrary("irrlicht");
		System.loadLibrary("spookygame");
		super.onCreate(savedInstanceState);

		// Must exist before setRenderer below, since the GL thread may create the surface and
		// notify it soon after.
		m_can_start_heavy_init = new WaitNotify(this);
		m_storage_helper = new StorageHelper(this, NECESSARY_SPACE);
		UncaughtExceptionHelper.register(this);
		m_share_support = new ShareSupport(this);
		m_emailer = new Emailer(this);
		m_image_picker = new ImagePicker(this);
		// The system download manager needs a directory apart from the writable path (external storage).
		m_download_manager = getGameExternalStorageDataPath() != null ? new DownloadFileManager(this) : new TinyFileDownloadManager(this);
		m_font_renderer = new FontRenderer();
		m_show_fullscreen_interstitial_runnable = new FullscreenInterstitialRunnable(this);
		// The audio thread starts before the heavy init fills the sound map and preloads music
		// through it.
		m_audio.start();

		m_glSurfaceView = new GLSurfaceView(this);
		// Requests an OpenGL ES 2.0 context; setRenderer must follow this call.
		m_glSurfaceView.setEGLContextClientVersion(2);
		m_glSurfaceView.setRenderer(this);
		m_glSurfaceView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// sendTouchEvent always returns true, so the surface consumes every touch.
				return sendTouchEvent(event);
			}
		});
		m_glSurfaceView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
				// Only a change in size reruns the resolution update, not a move: left 0→10 with
				// right 100→110 keeps width 100, so nothing is queued.
				if (r - l != or - ol || b - t != ob - ot) runOnUiThread(new UpdateResolutionRunnable(GameActivityBaseCore.this));
			}
		});
		setContentView(m_glSurfaceView);
		if (ChoreographerThread.isAvailable()) {
			m_choreographer = new ChoreographerThread(m_glSurfaceView);
			m_choreographer.start();
		}

		if (!inner_disable_web_view()) {
			m_webView = new WebView(this);
			m_webView.getSettings().setJavaScriptEnabled(true);
			m_webView.setWebViewClient(new BaseWebViewClient(this));
			m_webView.setVisibility(View.GONE);
			// Hidden until a page is opened, and sized to cover the whole screen.
			addContentView(m_webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		m_splash = new ImageView(this);
		m_splash.setImageResource(R_DEFAULT_2X);
		m_splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Added last so the splash sits above both the GL surface and the web view.
		addContentView(m_splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// The heavy part waits for the first GL surface, then runs on the UI thread.
		new Thread(new HeavyInitRunnable(this, this)).start();
		// False also hides the navigation bar in sticky immersive mode.
		ensureFullScreenWithImmersiveNavBar(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
		appInFront = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_glSurfaceView.onResume();
		if (m_choreographer != null) {
			// With a choreographer, rendering is toggled through it instead of relying on the
			// surface alone.
			runOnUiThread(new DisableRenderRunnable(this));
			m_choreographer.resumeRendering();
		}
		SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
		Sensor accelerometer = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Devices without an accelerometer simply get no sensor events.
		if (accelerometer != null) sm.registerListener((android.hardware.SensorEventListener) this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		runOnGlSurface(new ResumeRunnable(this));
		m_download_manager.onResume();
		// While the splash is still up, music stays paused.
		if (!isSplashScreenVisible()) pauseBackgroundMusic(false);
	}

	@Override
	protected void onPause() {
		// The screen state is read first, before the sensor, music and engine are paused.
		m_isScreenOn = ((PowerManager) getSystemService(POWER_SERVICE)).isInteractive();
		((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener((android.hardware.SensorEventListener) this);
		pauseBackgroundMusic(true);
		runOnGlSurface(new PauseRunnable(this));
		m_download_manager.onPause();
		if (m_choreographer != null) m_choreographer.pauseRendering();
		// A showing rewarded ad keeps the game drawing behind it.
		if (inner_allow_rendering_on_pause()) runOnUiThread(new EnableRenderRunnable(this));
		else m_glSurfaceView.onPause();
		// The base call comes last, after every pause step above.
		super.onPause();
	}

	@Override
	protected void onStop() {
		runOnGlSurface(new StopRunnable(this));
		appInFront = false;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Queued to the GL thread so the engine is torn down on the thread that owns its context.
		runOnGlSurface(new GameActivityDestroyRunnable(this));
		m_audio.reset();
		m_download_manager.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each helper returns true when it handled the request code; only an unhandled one reaches
		// the default handling.
		if (!m_share_support.onActivityResult(requestCode, resultCode, data) && !m_image_picker.onActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		runOnGlSurface(new LowMemoryRunnable(this));
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Levels below TRIM_MEMORY_RUNNING_LOW are ignored: RUNNING_MODERATE (5) is below LOW
		// (10), while UI_HIDDEN (20) passes.
		if (level >= TRIM_MEMORY_RUNNING_LOW) runOnGlSurface(new TrimMemoryRunnable(this));
	}

	@Override
	public void onBackPressed() {
		// The engine answers on its thread whether it used the back press.
		MenuBackRunnable r = new MenuBackRunnable(this);
		m_is_back_processed = false;
		// Queueing inside the lock means the runnable cannot notify before wait starts, because
		// notify needs this same monitor, which wait releases. The UI thread blocks for at most
		// 1000 ms.
		synchronized (r) {
			runOnGlSurface(r);
			try { r.wait(1000); } catch (InterruptedException e) { }
		}
		// On a timeout or interrupt the flag is still false, so the activity's default back
		// handling runs.
		if (!m_is_back_processed) super.onBackPressed();
	}

	// GLSurfaceView.Renderer: the engine draws on the GL thread.
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		if (!m_surface_created) {
			m_surface_created = true;
			nativeInit(getGameDataPath(), getWritablePath());
			// Released only after nativeInit has returned, so the heavy init never runs against an
			// uninitialized engine.
			m_can_start_heavy_init.doNotify();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// The engine gets the buffer size, which differs from the view size once a fixed size is
		// set.
		nativeOnSizeChanged(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Runs once per frame on the GL thread; the engine does all drawing.
		nativeRender();
	}

	public void onSensorChanged(SensorEvent event) {
		// The three accelerometer axes are passed through unscaled.
		nativeOnAccelerometer(event.values[0], event.values[1], event.values[2]);
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onFileExtracted() {
		nativeOnFileExtracted();
	}

	boolean sendTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// For a second finger down or up, only the changing pointer's id and scaled position are
		// sent.
		if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
			int i = event.getActionIndex();
			PointF aspect = screenResolutionChangeAspect();
			runOnGlSurface(new SendEventRunnable(this, action, event.getPointerId(i), event.getX(i) * aspect.x, event.getY(i) * aspect.y));
		} else {
			// The event is copied with obtain because the framework may recycle the original after
			// dispatch, while the runnable runs later on the GL thread.
			runOnGlSurface(new PointerEventRunnable(this, MotionEvent.obtain(event), action, screenResolutionChangeAspect()));
		}
		return true;
	}

	protected void performHeavyInit(StorageHelper storage_helper) {
		// Game data goes under getGameDataPath from the asset folder named by R_APP_DATA_PATH;
		// each extracted file reports through onFileExtracted.
		new GameDataManager((IFilesExtractionObserver) this, getVersionCode(), getAssets()).copyAssetsToInternalStorage(getGameDataPath(), getString(R_APP_DATA_PATH));
		fillSoundsMap();
		preloadAllMusic();
		// Set only after data, sounds and music are ready, and before the splash is hidden.
		m_ready = true;
		runOnUiThread(new HideSplashRunnable(this));
	}

	/**
	 * Volatile so isReady sees the write from any thread.
	 */
	private volatile boolean m_ready = false;

	public boolean isReady() {
		return m_ready;
	}

	// Thread helpers
	public void runOnGlSurface(Runnable r) {
		// Runnables queue in order on the GL thread; before the surface exists they are dropped.
		if (m_glSurfaceView != null) m_glSurfaceView.queueEvent(r);
	}

	public void runOnGlThreadUICritical(Runnable r) {
		// Hops to the UI thread first, then queues the runnable to the GL thread from there.
		runOnUiThread(new QueueEventRunnable(this, r));
	}

	public void runOnGlThreadDelayed(Runnable r, long delay_ms) {
		// The delay elapses on a pool thread; only then is the runnable queued to the GL thread.
		new DelayedExecutionTask(this, delay_ms).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new QueueEventRunnable(this, r));
	}

	// Resolution: the engine may draw at a scale of the view's size.
	public PointF screenResolutionChangeAspect() {
		if (m_view_width == 0 || m_surface_width == 0) return new PointF(1, 1);
		// For a 1080-wide view drawn at 720, aspect is 0.667, so a touch at x = 540 reaches the
		// engine as 360.
		float aspect = (float) m_surface_width / m_view_width;
		return new PointF(aspect, aspect);
	}

	void updateGLSurfaceResolution() {
		m_view_width = m_glSurfaceView.getWidth();
		// With scale 0.5, a 1080x1920 view gets a 540x960 buffer; each side is rounded.
		float scale = nativeGetResolutionScale();
		m_surface_width = Math.round(m_view_width * scale);
		m_glSurfaceView.getHolder().setFixedSize(m_surface_width, Math.round(m_glSurfaceView.getHeight() * scale));
	}

	void ensureFullScreenWithImmersiveNavBar(boolean web_view_shown) {
		int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
		// While the web view shows, the navigation bar stays visible so the page can be used.
		if (!web_view_shown) flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		getWindow().getDecorView().setSystemUiVisibility(flags);
	}

	// Splash
	void hideSplashScreen() {
		// A second call returns here, since the first sets the splash to null.
		if (m_splash == null) return;
		((ViewGroup) m_splash.getParent()).removeView(m_splash);
		m_splash = null;
		// Runs directly on the calling thread, not posted.
		new SplashHiddenRunnable(this).run();
	}

	protected boolean isSplashScreenVisible() {
		return m_splash != null;
	}

	protected void onSplashHidden() {
	}

	// Sounds and music, played when the engine asks.
	protected void fillSoundsMap() {
	}

	/**
	 * Empty here; subclasses preload through loadBackgroundMusic.
	 */
	protected void preloadAllMusic() {
	}

	/**
	 * Subclasses call this from fillSoundsMap for each sound folder.
	 */
	protected void fillSoundMap(String folder) {
		m_audio.soundLoad(this, folder);
	}

	protected void loadBackgroundMusic(String folder) {
		m_audio.musicLoad(this, folder);
	}

	public void soundPlay(String path, boolean repeat, float volume, float pitch) {
		m_audio.soundPlay(path, repeat, volume, pitch);
	}

	public void musicPlay(String path, float volume, boolean repeat) {
		m_audio.musicPlay(path, volume, repeat);
	}

	public boolean isMusicPlaying() {
		return m_audio.isMusicPlaying();
	}

	void pauseBackgroundMusic(boolean pause) {
		// True pauses the music; false resumes it.
		if (pause) m_audio.musicPause();
		else m_audio.musicResume();
	}

	// Paths and versions
	public String getWritablePath() {
		return getFilesDir().getAbsolutePath();
	}

	public String getGameDataPath() {
		// Internal storage is used when it has enough room or when there is no external path.
		// Otherwise the external path is used.
		return m_storage_helper.isEnoughSpaceOnInternalStorage() || m_storage_helper.getPathOnExternalStorage() == null
				? m_storage_helper.getPathOnInternalStorage() : m_storage_helper.getPathOnExternalStorage();
	}

	public String getGameExternalStorageDataPath() {
		return m_storage_helper.getPathOnExternalStorage();
	}

	String getNotificationSoundPath() {
		return getString(R_APP_SOUNDS_PATH);
	}

	public String getVersionCode() {
		try {
			// Version code of the installed package, or "0" when the package cannot be found.
			return String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "0";
		}
	}

	public boolean isInternetAvailable() {
		// Delegates to the application's network status manager.
		return ((GameApp) getApplication()).getNetworkStatusManager().isNetworkAvailable();
	}

	// Analytics has no service in this build: events go to the log.
	public void logAnalyticsEvent(String event) {
		Log.i("Analytics", event);
	}

	public void logAnalyticsEvent(String event, String key, String value) {
		Log.i("Analytics", event + " " + key + "=" + value);
	}

	public void logAnalyticsEvent(String event, String key1, String value1, String key2, String value2) {
		Log.i("Analytics", event + " " + key1 + "=" + value1 + " " + key2 + "=" + value2);
	}

	// Web view
	protected boolean isWebViewShown(WebView web_view) {
		return web_view != null && web_view.getVisibility() == View.VISIBLE;
	}

	protected void openHTMLFile(WebView web_view, String url, boolean open_in_external_browser) {
		// The external browser is reached through an ACTION_VIEW intent; otherwise the page opens
		// in the given web view on the UI thread.
		if (open_in_external_browser) startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		else runOnUiThread(new OpenUrlRunnable(this, url, web_view));
	}

	protected void exitWebView(WebView web_view) {
		runOnUiThread(new HideWebViewRunnable(this, web_view));
	}

	protected void loadInsideWebView(WebView web_view, String data, String mime_type) {
		runOnUiThread(new LoadWebContentRunnable(this, web_view, data, null));
	}

	public void openURL(String url) {
		runOnUiThread(new LoadUrlRunnable(this, url));
	}

	public static Intent newEmailIntent(GameActivityBaseCore activity, String to, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		// The message/rfc822 type keeps the chooser to apps that handle e-mail.
		intent.setType("message/rfc822");
		return intent;
	}

	// Engine requests
	public void showToast(String title, String message) {
		// Engine requests may come from the GL thread, so each view action is posted to the UI
		// thread.
		runOnUiThread(new ShowToastRunnable(this, title, message));
	}

	public void scheduleNotification(int delay_sec, String message_type, String text) {
		runOnUiThread(new ScheduleNotificationRunnable(this, delay_sec, message_type, text));
	}

	public void postJSONRequest(String url, String data) {
		runOnUiThread(new JsonPostRunnable(this, url, data));
	}

	// Share, e-mail and the image picker start activities, so they run on the UI thread.
	public void share(String[] recipients, String subject, String msg, String[] attachments) {
		runOnUiThread(() -> m_share_support.share(recipients, subject, msg, attachments));
	}

	public void sendEmail(String[] recipients, String subject, String msg, String[] attachments) {
		runOnUiThread(() -> m_emailer.send(recipients, subject, msg, attachments));
	}

	public void pickImageAndSaveToFile(String target_file_path) {
		runOnUiThread(() -> m_image_picker.pickImageAndSaveToFile(target_file_path));
	}

	// Answers the download id at once; the result reaches the engine on exec_thread.
	public long enqueueDownload(String url, String dest_path, ExecThreadType exec_thread) {
		return m_download_manager.enqueueDownload(url, dest_path, exec_thread);
	}

	// Text is rendered for the engine on its own thread.
	public FontRenderer getFontRenderer() {
		return m_font_renderer;
	}

	public void purchaseStateChanged(String item_id, int state) {
		// Purchase results are handed to the engine on its own thread.
		runOnGlSurface(new PurchaseStateRunnable(this, item_id, state));
	}

	// Leaderboards and achievements: game mode name → id.
	protected void initLeaderboards() {
		// Only clears the map; subclasses refill it after calling this.
		m_leaderboard_ids.clear();
	}

	protected void initAchivements() {
		m_achievement_ids.clear();
	}

	public boolean leaderboardExists(String name) {
		// Null yields false here rather than the exception that Hashtable.containsKey throws for a
		// null key.
		return name != null && m_leaderboard_ids.containsKey(name);
	}

	public String getLeaderboard(String name) {
		return m_leaderboard_ids.get(name);
	}

	public boolean achievementExists(String name) {
		return name != null && m_achievement_ids.containsKey(name);
	}

	public String getAchievement(String name) {
		return m_achievement_ids.get(name);
	}

	public String getGameModeName() {
		// A blocking native call, answered by the engine.
		return nativeGetGameModeName();
	}

	public long getGameResult() {
		return nativeGetGameResult();
	}

	// Hooks the layers above fill in.
	protected boolean inner_disable_ad_banner() { return false; }
	/**
	 * These defaults turn the features off; subclasses override the ones they support.
	 */
	protected boolean inner_disable_web_view() { return false; }
	protected boolean inner_allow_rendering_on_pause() { return false; }
	protected boolean isGoogleSignInAllowed() { return false; }
	public void eraseSavedData() { }
	public ProductInfo getProductInfo(String id) { return null; }
	public void hideFullscreenInterstitials() { }
	public void initChartboost() { }
	public boolean isChartBoostInterstitialAdAvailable() { return false; }
	public boolean isChartBoostVideoAdAvailable() { return false; }
	public boolean isChartBoostRewardedVideoAdAvailable() { return false; }
	public void showChartBoostInterstitialAd() { }
	public void showChartBoostVideoAd() { }
	public void showChartBoostRewardedVideoAd() { }
	public void requestPurchase(String sku) { }
	public void requestSubscriptionPurchase(String sku) { }
	public void rerequestProductsDetails() { }
	public void setBannerVisible(boolean visible) { }
	public void showLeaderboards() { }
	/**
	 * The only hook with a body here: it posts the shop runnable to the UI thread.
	 */
	public void showPocketChangeShopView() { runOnUiThread(new PocketChangeShopRunnable(this)); }
	public void showScore(int group_id, int id) { }
	public void submitAchievement(String id, double percentage) { }
	public void submitScore() { }
	public void allowPersonalizedAds(boolean allow) { }

	/**
	 * Left abstract; each concrete activity supplies the native binding.
	 */
	public abstract void nativeChartboostDidCompleteRewardedVideo(int reward);
	public abstract void nativeChartboostFailedRewardedVideo();
	public abstract void nativeSetChartboost(String id, String signature);
	public abstract void nativeOnSizeChanged(int w, int h);

	/**
	 * Implemented in the native library; called on the GL thread from onSurfaceCreated.
	 */
	native void nativeInit(String data_path, String writable_path);
	native void nativeRender();
	native void nativeOnFileExtracted();
	native void nativeOnAccelerometer(float x, float y, float z);
	native float nativeGetResolutionScale();
	native String nativeGetGameModeName();
	native long nativeGetGameResult();
	public native String[] nativeGetInAppProductsSKUs();
	public native String[] nativeGetInAppSubscriptionsSKUs();
	public native boolean nativeIsFree();
	public native boolean nativeIsInAppProductConsumable(String sku);
	public native boolean nativeJavaBannerAdsEnabled();
	public native boolean nativeShouldShowBannerCurrently();
	native boolean nativeMenuBack();
	native void nativeOnGameActivityDestroy();
	native void nativeOnJSONPostRequestCompleted(boolean success, String result);
	native void nativeOnLowMemory();
	native void nativeOnPurchaseStateChanged(String item_id, int state);
	native void nativePause(boolean screen_on);
	native void nativeResume();
	native void nativeStop();
	native void nativeSendEvent(int action, int id, float x, float y);
}
