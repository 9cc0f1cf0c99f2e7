package com.selnedor.game.ads;

import android.os.AsyncTask;

import com.my.target.nativeads.NativeAd;
import com.selnedor.game.shared.RuntimeConfiguration;

public class MyTargetNativeAdController$NativeAdLoadedProcessingAsyncTask
        extends AsyncTask<Void, Void, NativeAdInfo> {
   private final MyTargetNativeAdController controller;
   private final NativeAd ad;

   public MyTargetNativeAdController$NativeAdLoadedProcessingAsyncTask(MyTargetNativeAdController controller, NativeAd a) {
      this.controller = controller;
      this.ad = a;
   }

   /**
    * Runs off the UI thread. A filtered-out ad is discarded unless RuntimeConfiguration.IS_DEBUG
    * is set; in that case it is kept, with filtered_out_reason filled in.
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
    * Runs on the UI thread. It always replaces the previous info, and reports onAdLoaded only for
    * a non-null result.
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
