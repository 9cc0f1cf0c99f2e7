/*
 * Tracks whether the device has a connected network, read through isNetworkAvailable. start
 * computes the state once, then registers for connectivity broadcasts, and each broadcast
 * recomputes it. stop unregisters, so the last value stays in place until the next start.
 */
package com.selnedor.game.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tracks whether the device has a connected network. Between start and stop the state follows
 * the system's connectivity broadcasts; it can be read from any thread.
 */
public class NetworkStatusManager {
	private final Context m_context;
	/**
	 * This is volatile because the receiver writes it on the main thread while any thread may read
	 * it. It reads false until start first runs update.
	 */
	private volatile boolean m_network_available = false;
	private boolean m_started = false;

	private final BroadcastReceiver m_receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			update();
		}
	};

	public NetworkStatusManager(Context context) {
		m_context = context;
	}

	public void start() {
		if (m_started) {
			return;
		}
		m_started = true;
		// Updating before registering makes the value correct right after start. The receiver only
		// fires on a later connectivity change.
		update();
		m_context.registerReceiver(m_receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public void stop() {
		if (!m_started) {
			return;
		}
		m_started = false;
		m_context.unregisterReceiver(m_receiver);
	}

	public boolean isNetworkAvailable() {
		return m_network_available;
	}

	private void update() {
		ConnectivityManager cm = (ConnectivityManager) m_context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		// If there is no ConnectivityManager, no active network, or the network is only
		// connecting, the state is false.
		m_network_available = info != null && info.isConnected();
	}
}
