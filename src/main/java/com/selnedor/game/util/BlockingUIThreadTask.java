/*
 * Runs a Callable on the UI thread and makes the calling thread wait for its result, up to 1000 ms
 * unless another timeout is given. If the task throws or is null the default value is returned; if
 * the wait times out, whatever m_result holds at that moment is returned.
 */
package com.selnedor.game.util;

import android.app.Activity;
import android.os.Looper;

import java.util.concurrent.Callable;

public class BlockingUIThreadTask {
	private final Activity m_activity;
	private final long m_timeout_milles;
	final Callable m_task;
	final Object m_def_value;
	Object m_result;

	public BlockingUIThreadTask(Activity activity, Object def_value, Callable task) {
		super();
		m_activity = activity;
		m_task = task;
		m_timeout_milles = 1000;
		m_def_value = def_value;
		m_result = m_def_value;
	}
	
	public BlockingUIThreadTask(Activity activity, Object def_value, Callable task, long timeout) {
		super();
		m_activity = activity;
		m_task = task;
		m_timeout_milles = timeout;
		m_def_value = def_value;
		m_result = m_def_value;
	}

	public Object execute() {
		if (m_task == null)
			return m_def_value;
		
		// On the UI thread the task runs directly, since waiting for the UI thread from itself
		// could only end by timeout.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			// already running on UI
			try {
				m_result = m_task.call();
			} catch (Exception e) {
				m_result = m_def_value;
			}
			return m_result;
		}
		
		// run action on UI and wait till it completes
		Runnable waiter = new Runnable() {
			
			@Override
			public void run() {
				try {
					m_result = m_task.call();
				} catch (Exception e) {
					m_result = m_def_value;
				}
				synchronized (this) {
					notify();
				}
			}
		};
		
		synchronized (waiter) {
			m_activity.runOnUiThread(waiter);
			
			try {
				waiter.wait(m_timeout_milles);
			} catch (InterruptedException e) {
				
			}
		}
   
		return m_result;
	}
}
