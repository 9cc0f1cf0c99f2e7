package com.selnedor.game;

import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Choreographer;

/**
 * Drives GL rendering from vsync. Each Choreographer frame callback asks the surface to render
 * exactly one frame. For that to work, the surface must stay in on-demand render mode.
 */
public class ChoreographerThread extends Thread implements Choreographer.FrameCallback {
    /* ******************************************************************************** */
    public static boolean isAvailable() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN; }
    /* ******************************************************************************** */

    /* ******************************************************************************** */
    /*
     * Constructor, initialize data.
     */
    public ChoreographerThread(GLSurfaceView surface_view_) {
        m_surface_view = surface_view_;
        m_surface_view.setWillNotDraw(true);
        // With RENDERMODE_WHEN_DIRTY the GL thread draws only after requestRender. Frames then
        // follow the vsync callbacks below instead of running continuously.
        m_surface_view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }
    /* ******************************************************************************** */

    /* ******************************************************************************** */
    /*
     * Thread execution body. Instantiate run loop and start rendering.
     */
    @Override
    public void run() {
        // Choreographer.getInstance() needs a Looper on the calling thread, so the looper is
        // prepared before the first callback is posted.
        android.os.Looper.prepare();

        m_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            }
        };

        // loop() blocks until the looper quits. After that, any callback still pending is removed.
        m_choreographer = Choreographer.getInstance();
        m_choreographer.postFrameCallback(this);
        android.os.Looper.loop();
        m_choreographer.removeFrameCallback(this);
    }
    /* ******************************************************************************** */

    /* ******************************************************************************** */
    /*
     * Since our thread is currently running a loop in run(), we need to jump out of that
     * loop in order to shutdown gracefully. Quitting the looper does that. We should also
     * make sure to stop the vsync callback from continuing, so we set it to not do any
     * callbacks.
     */
    public void shutdown() {
        // Cleared first so that a doFrame already queued does not post itself again.
        m_do_frame = false;
        m_handler.getLooper().quit();
    }
    /* ******************************************************************************** */

    /* ******************************************************************************** */
    /*
     * Pause / Resume the thread. When paused, it will not call back. Both act on this thread's
     * Choreographer, whatever thread calls them; before run has made it, run posts the first
     * callback itself. Resume drops a pending callback before posting, so one chain runs.
     */
    public void pauseRendering() {
        m_do_frame = false;
        Choreographer choreographer = m_choreographer;
        if (choreographer != null) choreographer.removeFrameCallback(this);
    }

    public void resumeRendering() {
        m_do_frame = true;
        Choreographer choreographer = m_choreographer;
        if (choreographer != null) {
            choreographer.removeFrameCallback(this);
            choreographer.postFrameCallback(this);
        }
    }
    /* ******************************************************************************** */

    /* ******************************************************************************** */
    /*
     * Called by the Choreographer on the Vsync, if this thread is running. If valid,
     * simply notify the GL surface to request that it renders a frame.
     */
    @Override
    public void doFrame(long frame_time_nanos_) {
        if (m_do_frame) {
            // A frame callback fires only once, so it is posted again on every frame while
            // m_do_frame is true. Once the flag is false, nothing posts it again and the chain
            // ends.
            Choreographer.getInstance().postFrameCallback(this);
            onVSyncCallback(frame_time_nanos_);
        }
    }

    private void onVSyncCallback(long frame_time_nanos_) {
        if (m_surface_view != null) {
            m_surface_view.requestRender();
        }
    }
    /* ******************************************************************************** */

    /* ******************************************************************************** */
    // Constants
    private static final String TAG = "ChoreographerThread";

    // Variables
    private volatile boolean m_do_frame = true;
    private volatile Handler m_handler = null;
    private volatile Choreographer m_choreographer = null;
    private GLSurfaceView m_surface_view = null;
    /* ******************************************************************************** */
}
