/*
 * Runs the audio pool on its own looper thread. Each public command stores its arguments in an
 * AudioArgs object and posts a message, and the handler created in run calls the matching
 * AudioPool method on this thread, in the order the messages were sent. The thread must be
 * started, and run must have created the handler, before any command is sent, because every send
 * goes through that handler. isMusicPlaying is the exception and reads the pool directly from the
 * calling thread.
 */
package com.selnedor.game;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class AudioPoolThread extends Thread
{
	private static final String TAG = "AudioPoolThread";

	private Looper m_looper = null;
	private volatile Handler m_handler = null;

	/**
	 * Created together with the thread object; once reset sets it to null, nothing here recreates
	 * it.
	 */
	AudioPool m_audioPool = new AudioPool();
	
	/**
	 * Message codes for msg.what; each one maps to one case in the handler.
	 */
	private static final int CMD_MUSIC_LOAD = 1;
	private static final int CMD_MUSIC_PLAY = 2;
	private static final int CMD_MUSIC_PAUSE = 3;
	private static final int CMD_MUSIC_RESUME = 4;
	private static final int CMD_MUSIC_STOP = 5;
	private static final int CMD_MUSIC_VOLUME = 6;
	private static final int CMD_SOUND_LOAD = 7;
	private static final int CMD_SOUND_PLAY = 8;
	private static final int CMD_SOUND_STOP = 9;

	@Override
	public final void run()
	{
		Looper.prepare();

		// Publishing the looper under the lock and waking all waiters lets getLooper return once
		// the looper exists.
		synchronized (this) {
			m_looper = Looper.myLooper();
			notifyAll();
		}

		m_handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
               				
				// This is null for pause, resume and stop, which carry no arguments and so return
				// none to AudioArgs.
				AudioArgs args = (AudioArgs) msg.obj;
				
				switch(msg.what)
				{
					case CMD_MUSIC_LOAD: {
						// A descriptor selects the single-file loader; otherwise the folder path
						// is loaded.
						if (args.AssetFileDesc!=null) {
							m_audioPool.musicLoadFromZip(args.Context, args.FilePath, args.AssetFileDesc);
						}
						else {
							m_audioPool.musicLoad(args.Context, args.FolderPath);
						}
						// The arguments are returned only after the pool call finishes, because
						// the pool reads their fields during the call.
						AudioArgs.remove(args);
						}
						break;
					case CMD_MUSIC_PLAY: {
						m_audioPool.musicPlay(args.FilePath, args.Volume, args.Looped);
						AudioArgs.remove(args);
						}
						break;
					case CMD_MUSIC_PAUSE: {
						m_audioPool.musicPause();
						}
						break;
					case CMD_MUSIC_RESUME: {
						m_audioPool.musicResume();
						}
						break;
					case CMD_MUSIC_STOP: {
						m_audioPool.musicStop();
						}
						break;
					case CMD_MUSIC_VOLUME: {
						m_audioPool.setMusicVolume(args.Volume);
						AudioArgs.remove(args);
						}
						break;
					case CMD_SOUND_LOAD: {
						if (args.AssetFileDesc!=null) {
							m_audioPool.soundLoadFromZip(args.Context, args.FilePath, args.AssetFileDesc);
						}
						else {
							m_audioPool.soundLoad(args.Context, args.FolderPath);
						}
						AudioArgs.remove(args);
						}
						break;
					case CMD_SOUND_PLAY: {
						m_audioPool.soundPlay(args.FilePath, args.Looped, args.Gain, args.Pitch);
						AudioArgs.remove(args);
						}
						break;
					case CMD_SOUND_STOP: {
						m_audioPool.soundStop(args.FilePath);
						AudioArgs.remove(args);
						}
						break;

				}
			}
		};

		// Blocks here, handling messages until the looper quits.
		Looper.loop();
	}

	/**
	 * Quits the looper so run returns and no more commands are handled. With the pool null,
	 * isMusicPlaying returns false. A running thread resets the pool itself, ahead of the queued
	 * commands that quit then drops, so no command meets a released or null pool.
	 */
	public final void reset( )
	{
		// This is null when the thread is not alive, in which case the pool is reset directly on
		// the calling thread.
		final Looper looper = getLooper();
		if (looper != null) {
			m_handler.postAtFrontOfQueue(new Runnable() {
				public void run() {
					if (m_audioPool!=null) {
						m_audioPool.reset();
						m_audioPool = null;
					}
					looper.quit();
				}
			});
		}
		else if (m_audioPool!=null) {
			m_audioPool.reset();
			m_audioPool = null;
		}
		m_looper = null;

		AudioArgs.removeAll();
	}

	/**
	 * Only Context and FolderPath are set; the handler treats a null AssetFileDesc as a folder
	 * load.
	 */
	public final void musicLoad(Context context, String musicFolderPath)
	{
		AudioArgs args = AudioArgs.obtain();
		args.Context = context;
		args.FolderPath = musicFolderPath;				
		sendMessage(CMD_MUSIC_LOAD, args);
	}
	
	/**
	 * FolderPath is cleared and the descriptor set, so the handler picks the single-file loader.
	 */
	public final void musicLoadFromZip(Context context, String full_file_path, AssetFileDescriptor afd)
	{
		AudioArgs args = AudioArgs.obtain();
		args.Context = context;
		args.FilePath = full_file_path;
		args.FolderPath = null;
		args.AssetFileDesc = afd;		
		sendMessage(CMD_MUSIC_LOAD, args);
	}

	public final void soundLoad(Context context, String soundFolderPath)
	{
		AudioArgs args = AudioArgs.obtain();
		args.Context = context;
		args.FolderPath = soundFolderPath;
		sendMessage(CMD_SOUND_LOAD, args);
	}
	
	public final void soundLoadFromZip(Context context, String full_file_path, AssetFileDescriptor afd)
	{
		AudioArgs args = AudioArgs.obtain();
		args.Context = context;
		args.FilePath = full_file_path;
		args.FolderPath = null;
		args.AssetFileDesc = afd;		
		sendMessage(CMD_SOUND_LOAD, args);
	}

	
	public final void soundPlay(String full_file_path, boolean repeat, float volume, float pitch)
	{
		AudioArgs args = AudioArgs.obtain();
		args.Pitch = pitch;
		args.Gain = volume;
		args.Looped = repeat;
		args.FilePath = full_file_path;
		sendMessage(CMD_SOUND_PLAY, args);
	}

	public final void soundStop(String full_file_path)
	{
		AudioArgs args = AudioArgs.obtain();
		args.FilePath = full_file_path;
		sendMessage(CMD_SOUND_STOP, args);
	}
	
	public final void musicPlay(String full_file_path, float volume, boolean repeat)
	{
		AudioArgs args = AudioArgs.obtain();
		// Volume carries the music volume, while the sound commands use Gain and Pitch instead.
		args.Volume = volume;
		args.Looped = repeat;
		args.FilePath = full_file_path;
		sendMessage(CMD_MUSIC_PLAY, args);
	}

	public final void musicPause()
	{
		sendMessage(CMD_MUSIC_PAUSE);
	}

	public final void musicResume()
	{
		sendMessage(CMD_MUSIC_RESUME);
	}

	public final void musicStop()
	{
		sendMessage(CMD_MUSIC_STOP);
	}
	
	public final void setMusicVolume(float volume)
	{
		AudioArgs args = AudioArgs.obtain();
		args.Volume = volume;
		sendMessage(CMD_MUSIC_VOLUME, args);
	}
	
	public final boolean isMusicPlaying()
	{
		// Runs on the caller's thread without a message, so the answer reflects only commands
		// already handled, not ones still queued.
		if (m_audioPool==null)
			return false;
		return m_audioPool.isMusicPlaying();
	}

	private void sendMessage(int cmd)
	{
		Message msg = m_handler.obtainMessage(cmd);
		m_handler.sendMessage(msg);
	}

	private void sendMessage(int cmd, AudioArgs args)
	{
		Message msg = m_handler.obtainMessage(cmd, args);
		m_handler.sendMessage(msg);
	}

	private Looper getLooper()
	{
		// A thread that was never started, or has finished, has no usable looper.
		if (!isAlive()) {
			return null;
		}

		// If the thread has been started, wait until the looper has been created.
		synchronized (this) {
			// Rechecking isAlive ends the wait if the thread dies before creating a looper; an
			// interrupt is ignored and the wait resumes.
			while (isAlive() && m_looper == null) {
				try {
					wait();
				}
				catch (InterruptedException e) {
				}
			}
		}

		return m_looper;
	}
}
