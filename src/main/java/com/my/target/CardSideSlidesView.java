/*
 * Card strip that uses CardAdapter and a plain CardLayoutManager. Each setCards call builds a new
 * adapter from the list and hands it the side margin, the view's item click listener and a
 * CardClickListener. It then installs the layout manager and the adapter.
 */
package com.my.target;

import android.content.Context;
import android.view.View;

import java.util.List;

public final class CardSideSlidesView extends BaseCardView {

	private final CardLayoutManager cardLayoutManager;
	private final View.OnClickListener cardClickListener;
	private int sideMargin;

	private CardSideSlidesView(Context context, char c) {
		super(context);
		this.cardClickListener = new CardClickListener(this);
		this.cardLayoutManager = new CardLayoutManager(context);
		this.setHasFixedSize(true);
	}

	@Override
	protected void handleCardView(View view) {
	}

	@Override
	protected CardLayoutManager getCardLayoutManager() {
		return this.cardLayoutManager;
	}

	/**
	 * The margin is only stored here and is read when setCards builds the adapter, so a change
	 * after setCards waits for the next setCards call.
	 */
	@Override
	public void setSideSlidesMargins(int sideMargin) {
		this.sideMargin = sideMargin;
	}

	public void setCards(List cards) {
		this.cards = cards;
		this.cardAdapter = new CardAdapter(cards, this.sideMargin, this.getContext());
		this.cardAdapter.itemClickListener = this.itemClickListener;
		this.cardAdapter.ctaClickListener = this.cardClickListener;
		this.setCardLayoutManager(this.cardLayoutManager);
		this.setAdapter(this.cardAdapter);
	}

	public CardSideSlidesView(Context context) {
		this(context, (byte) 0);
	}

	private CardSideSlidesView(Context context, byte b) {
		this(context, '\0');
	}
}
