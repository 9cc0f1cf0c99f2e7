/*
 * Loads one myTarget native ad per zone, screens it through the game's native filter, and hands
 * the game a NativeAdInfo built from the banner's text and images. requestAd clears state and
 * calls the SDK load off the main thread. The SDK's onLoad starts
 * NativeAdLoadedProcessingAsyncTask, which filters and converts the ad in the background and then
 * publishes m_native_ad_info and m_is_ad_ready under syncLock. getInfo registers a 1x1 container
 * view with the SDK on the UI thread before returning the info, and isAdReady reloads ads older
 * than the expiry threshold.
 */
package com.selnedor.game.ads;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.my.target.common.models.ImageData;
import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.selnedor.game.shared.GameActivityBase;
import com.selnedor.game.shared.RuntimeConfiguration;
import com.selnedor.game.util.ImageBuffer;

import java.util.ArrayList;

public class MyTargetNativeAdController extends MyTargetAdController {
	static final String TAG = MyTargetNativeAdController.class.getCanonicalName();
	
	/**
	 * Thirty minutes in milliseconds: 30 * 60 * 1000 = 1,800,000; isAdReady compares the loaded
	 * ad's age against it.
	 */
	static public final double AD_EXPIRATION_TIME_MILLIS_THRESHOLD          = 30 * 60 * 1000;
	
	private static final int MIN_SIZE_THRESHOLD	= NativeAdInfo.getMinNativeBannerImageSize();
	private static final int MAX_SIZE_THRESHOLD	= NativeAdInfo.getMaxNativeBannerImageSize(NativeAdInfo.PROVIDER_MYTARGET);

	/**
	 * Field initializers have already run when this body starts, so invalidate only resets the
	 * ready state here. Any failure while creating the SDK ad or its listener is swallowed and
	 * leaves nativeAd null, and requestAd then loads nothing for this zone.
	 */
	public MyTargetNativeAdController(MyTargetSDKSupport mytarget_sdk_support, int ad_zone_id, boolean allow_vert_banners) {
		super(mytarget_sdk_support, ad_zone_id);

		invalidate();
		
		m_allow_vert_banners = allow_vert_banners;
		
		try {
			nativeAd = new NativeAd(m_placement, m_mytarget_sdk_support.accessGameActivity());
			nativeAd.setListener(new NativeAd.NativeAdListener() {
				// The load time is stamped before the banner is processed, so expiry counts from
				// the SDK's load, not from publication; filtering and image conversion go to a
				// background task.
				@Override
				public void onLoad(final NativeAd ad) { // NOTE: calling async task
					if(ad == null) {
						invalidate();
						return;
					}
					m_native_ad_loaded_timestamp = System.currentTimeMillis();
					new NativeAdLoadedProcessingAsyncTask(MyTargetNativeAdController.this, ad).execute();
				}

				@Override
				public void onNoAd(String reason, NativeAd ad) {
                    if(m_mytarget_sdk_support != null) {
                    	m_mytarget_sdk_support.onError(reason, m_placement);
                    }
				}

				@Override
				public void onShow(NativeAd ad) {}

				@Override
				public void onVideoComplete(NativeAd ad) {}

				@Override
				public void onVideoPause(NativeAd ad) {}

				@Override
				public void onVideoPlay(NativeAd ad) {}

				@Override
				public void onClick(NativeAd ad) {
					if(m_mytarget_sdk_support != null) {
						m_mytarget_sdk_support.onAdClicked(m_placement);
					}
				}
			});
			// Enabling auto loading of images
			nativeAd.setAutoLoadImages(true);
		} catch (Throwable x) {
			x.getLocalizedMessage();
		}
	}

	Object syncLock     = new Object();
	
	NativeAd nativeAd               = null;
	NativeAdInfo m_native_ad_info       = null;
	boolean m_is_ad_ready           = false;
	double m_native_ad_loaded_timestamp = 0.0;
	
	private final boolean m_allow_vert_banners;
	
	private ImageBuffer convertToImageBuffer(Bitmap bm, boolean ignoreAbsoluteScaleRatio) {
		if(bm == null) {
			return null;
		}
		return ImageBuffer.convert(bm, MIN_SIZE_THRESHOLD, MAX_SIZE_THRESHOLD, ignoreAbsoluteScaleRatio);
	}
	
	private ArrayList convertToImageBufferList(Bitmap bm, boolean ignoreAbsoluteScaleRatio) {		
		ArrayList list = new ArrayList(1);
		ImageBuffer ib = convertToImageBuffer(bm, ignoreAbsoluteScaleRatio);
		if(ib != null) {
			list.add(ib);
		}
		return list;
	}

	/**
	 * Zeroing the load time along with the info keeps a stale timestamp out of later expiry
	 * checks.
	 */
	private void cleanup() {
		invalidate();
		
		m_native_ad_loaded_timestamp	= 0.0;
	}

	/**
	 * The view teardown is posted to the UI thread, while cleanup runs at once on the calling
	 * thread, possibly before that runnable. Failures while posting are swallowed so cleanup still
	 * happens.
	 */
	public void terminate() {
		try {
			if(m_mytarget_sdk_support != null) {
				// Be sure to run in UI Thread. The info is taken now, as cleanup below drops it.
				final NativeAdInfo native_ad_info = m_native_ad_info;
				m_mytarget_sdk_support.accessGameActivity().runOnUiThread(new Runnable() {
	    			public void run() {
						if(nativeAd != null) {
						    nativeAd.unregisterView();
						}
						if(native_ad_info != null) {
							if(native_ad_info.ad_view_bridge != null) {
								native_ad_info.ad_view_bridge.destroy();
							}
						}
	    			}
	    		});
			}
		} catch (Throwable x) {
			x.getLocalizedMessage();
		}
		cleanup();
	}

	/**
	 * State is cleared first, so isAdReady reports false until the new ad is loaded and processed;
	 * the SDK load runs on an AsyncTask background thread.
	 */
	@Override
	public void requestAd() {
		cleanup();
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void ... params) {
				if(nativeAd != null) {
					try {
						nativeAd.load();
					} catch (Throwable x) {
						x.getLocalizedMessage();
					}
				}
				return null;
			}
		}.execute();
	}

	final void invalidate() {
		m_is_ad_ready		= false;
		m_native_ad_info	= null;
	}

	/**
	 * Example: loaded at T and checked at T + 1,800,001 ms, the age exceeds the threshold, so a
	 * new load starts and false is returned; at exactly T + 1,800,000 the ad is still ready.
	 */
	@Override
	public boolean isAdReady() {
		try {
			if(m_is_ad_ready) {
		    	// Use the following code to request a new ad 30 minutes after it was loaded.
				double current_time_millis = System.currentTimeMillis();
		    	if(current_time_millis - m_native_ad_loaded_timestamp > AD_EXPIRATION_TIME_MILLIS_THRESHOLD) {
		    		requestAd();
		    		return false;
				}
				return true;
			}
		} catch (Throwable x) {
			x.getLocalizedMessage();
		}
		return false;
	}
	
	/**
	 * Builds the filter text from description, call to action, advertising label and title, plus
	 * category and subcategory for store ads, and sends it with the image size and a star count
	 * that stays 0. An empty result lets the ad through; a non-empty one is the reason it was
	 * filtered out. An error while reading the banner sends empty text.
	 */
	final String checkIfAdIsAllowed(NativeAd ad) {
		if(ad == null) {
			return "";
		}
		
		int           width = 0;
		int          height = 0;
		float	stars_count = 0.0f;
		String ad_full_text = "";

		try {
			NativePromoBanner banner	= ad.getBanner();
			ad_full_text		= banner.getDescription() + " " + banner.getCtaText() + " " + banner.getAdvertisingLabel() + " " + banner.getTitle();
			if(banner.getNavigationType().equals("store")){
				ad_full_text += (banner.getCategory() + " " + banner.getSubCategory());
			}

			ImageData image_data = banner.getImage();
			if(!m_allow_vert_banners && image_data != null) {
				width	= image_data.getWidth();
				height	= image_data.getHeight();
			}
		} catch (Throwable x) {
			x.getLocalizedMessage();
			ad_full_text = "";
		}
		
		GameActivityBase game = m_mytarget_sdk_support.accessGameActivity();
		return game.nativeCheckIfAdIsAllowed(ad_full_text, width, height, stars_count, m_allow_vert_banners, "MT");
	}

	/**
	 * Copies the banner's text and converted images into a NativeAdInfo tagged with the myTarget
	 * provider and the filter reason. Any throwable during extraction yields null, which is
	 * published as no ad ready. For store ads the subtitle is the category, with ", " and the
	 * subcategory appended when that is non-null.
	 */
	final NativeAdInfo fillInfo(NativeAd ad, String filtered_out_reason) {
		if(ad == null) {
			return null;
		}

		NativeAdInfo info = null;		
		try {
	    	NativePromoBanner banner	= ad.getBanner();
	    	info			= new NativeAdInfo();
	    	info.provider		= NativeAdInfo.PROVIDER_MYTARGET;
			info.filtered_out_reason	= filtered_out_reason;
	    	info.title			= banner.getTitle();
	    	info.body			= banner.getDescription();
	    	info.call_to_action	= banner.getCtaText();
	    	info.social_context	= banner.getAdvertisingLabel();
	    	info.icon			= convertToImageBuffer(banner.getIcon().getBitmap(), false);
	    	info.images			= convertToImageBufferList(banner.getImage().getBitmap(), true);
	    	
	    	if(banner.getNavigationType().equals("store")){
	    		info.stars		= banner.getRating();
	    		info.subtitle	= banner.getCategory();
	    		if(banner.getSubCategory() != null){
	    			info.subtitle += (", " + banner.getSubCategory());
	    		}
	    	}
	    	
		} catch (Throwable x) {
			x.getLocalizedMessage();
			info = null;
		}
		
		return info;
	}
	
	/**
	 * A fresh ad view is registered for the published info first, which can block the caller for
	 * up to half a second; a null info skips that step.
	 */
	public final NativeAdInfo getInfo() {
		createAdView(m_native_ad_info);
		synchronized(syncLock) {
			return m_native_ad_info;
		}		
	}
	
	@Override
	public void show() {
		
	}
	
	/**
	 * The caller holds the runnable's monitor while posting it, and the runnable must take that
	 * monitor to notify. So the notification cannot arrive before wait releases the monitor. After
	 * the 500 ms timeout the setup may still finish later. The notify sits after the try block, so
	 * it runs even when setup throws.
	 */
	private void createAdView(NativeAdInfo ni) {
		if(ni != null) {
			Runnable runnable = new Runnable() {
	    		@Override
	    		public void run() {
	    			try {
						// Any earlier registration and container are dropped before the new
						// container is registered.
						if(nativeAd != null) {
						    nativeAd.unregisterView();
						}
						if(ni.ad_view_bridge != null) {
							ni.ad_view_bridge.destroy();
						}
	    				
	    				LinearLayout viewContainer = new LinearLayout(m_mytarget_sdk_support.accessGameActivity());
	    				ni.ad_view_bridge = new NativeAdViewBridge(m_mytarget_sdk_support.accessGameActivity(), viewContainer);
	    				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(1, 1, Gravity.LEFT);
	    				viewContainer.setLayoutParams(params);
	    				viewContainer.setBackgroundColor(0x000FF000);
	    				viewContainer.removeAllViews();
		    			m_mytarget_sdk_support.accessGameActivity().addContentView(viewContainer, params);

	    				nativeAd.registerView(viewContainer);

	    			} catch (Throwable x) {
	    				x.getLocalizedMessage();
	    			}
					synchronized(this) {
				        notify();
					}
	    		}
	    	};
	    	synchronized(runnable) {
				m_mytarget_sdk_support.accessGameActivity().runOnUiThread(runnable);
				try {
			        runnable.wait(500); // millis; wait only half a second
			    } catch (java.lang.InterruptedException x) {
			    	// ignore as there's nothing we can do.
			    }
	    	}
		}		
	}

	public static class NativeAdLoadedProcessingAsyncTask
	        extends AsyncTask<Void, Void, NativeAdInfo> {
	   private final MyTargetNativeAdController controller;
	   private final NativeAd ad;

	   public NativeAdLoadedProcessingAsyncTask(MyTargetNativeAdController controller, NativeAd ad) {
	      this.controller = controller;
	      this.ad = ad;
	   }

	   /**
	    * Returns null when the support object is gone, the ad is null, or the filter gives a
	    * reason outside debug builds. In debug builds a filtered ad is still filled in and carries
	    * its reason.
	    */
	   protected NativeAdInfo doInBackground(Void... params) {
	      if (controller.m_mytarget_sdk_support != null) {
	         if (this.ad == null) {
	            return null;
	         } else {
	            String filtered_out_reason = controller.checkIfAdIsAllowed(this.ad);
	            return !filtered_out_reason.isEmpty() && !RuntimeConfiguration.IS_DEBUG
	               ? null
	               : controller.fillInfo(this.ad, filtered_out_reason);
	         }
	      } else {
	         return null;
	      }
	   }

	   /**
	    * Runs on the main thread; under syncLock the old info is dropped and the new one set, and
	    * onAdLoaded is sent only when an info was produced.
	    */
	   protected void onPostExecute(NativeAdInfo ai) {
	      synchronized (controller.syncLock) {
	         controller.invalidate();
	         controller.m_native_ad_info = ai;
	         controller.m_is_ad_ready = controller.m_native_ad_info != null;
	         if (controller.m_is_ad_ready) {
	            controller.m_mytarget_sdk_support.onAdLoaded(controller.m_placement);
	         }
	      }
	   }
	}
}
