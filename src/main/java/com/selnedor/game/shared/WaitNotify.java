/*
 * Auto-reset signal: doNotify sets a flag and wakes one waiter, and doWait blocks until the flag
 * is set, then clears it.
 */
package com.selnedor.game.shared;

public  class WaitNotify {
    final  GameActivityBaseCore activity;
    private Object m_monitor_object;
    private boolean m_signal_fired;
    public WaitNotify(GameActivityBaseCore activity) {
        this.activity = activity;
        m_monitor_object = new Object();
        m_signal_fired = false;
    }
    public void doWait() {
        synchronized(m_monitor_object) {
            // The loop guards against spurious wakeups, and a signal sent before doWait is kept
            // rather than lost.
            while(!m_signal_fired) {
                try {
                    m_monitor_object.wait();
                }
                catch(InterruptedException e) {
                    // Ignored; keep waiting for the signal
                }
            }
            // Clearing the flag means each doNotify releases one doWait; two notifies before any
            // wait still release only one.
            m_signal_fired = false;
        }
    }
    public void doNotify() {
        synchronized(m_monitor_object) {
            m_signal_fired = true;
            m_monitor_object.notify();
        }
    }
}
