/*
 * Runs the game activity's heavy init on the UI thread with the storage helper of the other
 * activity reference, and times the work against the startup timestamp.
 */
package com.selnedor.game.shared;

class HeavyInitUiRunnable implements Runnable {
    final HeavyInitRunnable parent;
    HeavyInitUiRunnable(HeavyInitRunnable parent) {
        this.parent = parent;
    }
    @Override
    public void run() {
        // Both times are offsets from before_on_create_time; for example, a start of 1200 and an
        // end of 1950 give a 750 ms duration.
        long before_heavy_init_time = System.currentTimeMillis() - GameActivityBaseCore.before_on_create_time;
        parent.gameActivity.performHeavyInit(parent.activity.m_storage_helper);
        long after_heavy_init_time = System.currentTimeMillis() - GameActivityBaseCore.before_on_create_time;
        new StringBuilder().append("Heavy init start: ")
        .append(String.valueOf(before_heavy_init_time))
        .append("ms, took: ")
        .append(String.valueOf(after_heavy_init_time - before_heavy_init_time))
        .append("ms");
    }
}
