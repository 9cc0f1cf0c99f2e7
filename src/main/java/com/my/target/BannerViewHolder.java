/*
 * Holds a BannerItemView that is sized to the parent's full width and its content's height.
 */
package com.my.target;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

final class BannerViewHolder extends RecyclerView.ViewHolder {

	private final BannerItemView bannerView;

	BannerViewHolder(BannerItemView itemView) {
		super(itemView);

		itemView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		bannerView = itemView;
	}

	final BannerItemView getBannerView() {
		return bannerView;
	}
}
