/*
 * Holds the fields of one native ad as plain public data, with clear() resetting every field so
 * the object can be reused for the next ad. Two static helpers give the size bounds for native
 * banner images, and the upper bound depends on the provider code.
 */
package com.selnedor.game.ads;

import com.selnedor.game.util.ImageBuffer;

import java.util.ArrayList;

public class NativeAdInfo {
	public final static String PROVIDER_MYTARGET = "m";
	public final static String PROVIDER_FACEBOOK = "f";
	public final static String PROVIDER_GOOGLE = "g";
	
	public float stars = 0.0f;
	public float video_aspect_x_to_y = 0.0f;
	public String body = null;
	public String price = null;
	public String title = null;
	public String subtitle = null;
	public String provider = null;
	public String call_to_action = null;
	public String social_context = null;
	public String filtered_out_reason = null;
	public NativeAdViewBridgeInterface ad_view_bridge = null;
	public NativeAdViewBridgeInterface media_view_bridge = null;
	public ImageBuffer icon = null;
	public ArrayList images = null;
	
	public void clear(){
		
		stars = 0.0f;
		video_aspect_x_to_y = 0.0f;
		body = null;
		price = null;
		title = null;
		subtitle = null;
		provider = null;
		call_to_action = null;
		social_context = null;
		filtered_out_reason = null;
		ad_view_bridge = null;
		media_view_bridge = null;
		// The icon and each non-null entry of images get clear() called before their references
		// are dropped. Entries of the untyped images list are cast to ImageBuffer as they are
		// read.
		if(icon != null) {
			icon.clear();
			icon = null;
		}
		if(images != null) {
			for (ImageBuffer img: (ArrayList<ImageBuffer>)images) {
				if(img != null)
					img.clear();
			}
			images = null;
		}
	}
	
	public static int getMinNativeBannerImageSize() {
		return 128;
	}
	
	/**
	 * Returns 512 only when provider equals PROVIDER_GOOGLE. Any other code, including null, gives
	 * 1024, because equals is called on the constant and not on the argument.
	 */
	public static int getMaxNativeBannerImageSize(String provider) {
		
		if(PROVIDER_GOOGLE.equals(provider))
			return 512;
		
		return 1024;
	}

}
