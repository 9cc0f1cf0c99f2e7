package com.my.target;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

final class BannerViewHolder extends RecyclerView.ViewHolder {

	private final BannerItemView bannerView;

	BannerViewHolder(BannerItemView itemView) {
		super(itemView);

		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		itemView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));

		bannerView = itemView;
	}

	final BannerItemView getBannerView() {
		return bannerView;
	}
}
