package com.selnedor.game.shared;

class DelayedExecutionTaskRunnable implements Runnable {
    final DelayedExecutionTask myParentNotAccessible;
    final Runnable runnable;
    DelayedExecutionTaskRunnable(DelayedExecutionTask myParentNotAccessible, Runnable r) {
        this.myParentNotAccessible = myParentNotAccessible;
        this.runnable = r;
    }
    @Override
    public void run() {
        // Runs the wrapped runnable on the UI thread; the parent task is only held.
        runnable.run();
    }
}
