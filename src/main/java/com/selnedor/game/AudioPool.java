/*
 * Holds all loaded game audio. Short sounds live in one SoundPool keyed by asset path, and each
 * music track gets a prepared MediaPlayer kept in a map by path. Loaders fill these maps and set a
 * prepared flag only when the map is non-empty, and play, stop and volume calls check that flag
 * before touching players. Sounds track their active stream ids so soundStop can end every
 * instance, while music keeps one current player that pause, resume and stop act on. reset
 * releases every player and the pool and clears both maps.
 */
package com.selnedor.game;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.util.Pair;

import com.selnedor.game.util.MathUtils;
import com.selnedor.game.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AudioPool
{
	private static final String TAG = "AudioPool";
	
    
	/**
	 * Set true only after a load leaves the player map non-empty; music controls return early
	 * while it is false.
	 */
	private boolean m_musicPrepared = false; 
    /**
     * The same rule applies to sounds: soundPlay and soundStop do nothing until a sound load
     * leaves the sound map non-empty.
     */
    private boolean m_soundPrepared = false; 
    
	// for sounds
    private SoundPool m_soundPool = null; 
    
    // for music
    private MediaPlayer m_currentPlayer = null; 
    
	// for sounds
    private ConcurrentHashMap<String,Pair<Integer,ArrayList<Integer>>> m_soundName2SoundId = null;
    
    // for music
    private ConcurrentHashMap<String, MediaPlayer> m_mediaPlayerPool = null;
	
    public AudioPool()
    {
    	m_mediaPlayerPool = new ConcurrentHashMap<String, MediaPlayer>();
    	// Keys are asset paths with a leading separator, e.g. "/game_data/bubbles/sounds/pop.ogg";
    	// each value pairs the SoundPool id with the stream ids soundPlay started for it.
    	m_soundName2SoundId = new ConcurrentHashMap<String, Pair<Integer,ArrayList<Integer>>>();

    	// API 21 and later build the pool with game audio attributes, while older versions use the
    	// legacy constructor on the music stream; both allow up to 7 sounds playing at once.
    	if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) { // android_api_21
            SoundPool.Builder builder = new SoundPool.Builder();
            AudioAttributes attrs = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        	m_soundPool = builder
        			.setMaxStreams(7) 
        			.setAudioAttributes(attrs)
        			.build();
    	}
    	else {
    		m_soundPool = new SoundPool(7, AudioManager.STREAM_MUSIC, 0);
    	}
    }

    public final void reset( )
    {
    	{
        	m_soundPrepared = false;
    		if (m_soundPool!=null) {
    			// Releasing frees every loaded sound, so the ids in the map no longer refer to
    			// anything, which is why the map is cleared as well.
    			m_soundPool.release();
    			m_soundPool = null;
    		}
        	m_soundName2SoundId.clear();
    	}
    	
    	{
    		m_musicPrepared = false;
        	for (final Map.Entry<String, MediaPlayer> entry: m_mediaPlayerPool.entrySet())
        	{
        		final MediaPlayer mp = entry.getValue();
        		if (mp!=null) {
        			// Each player is stopped before release, and the map is cleared only after the
        			// loop, so it is never modified while being iterated.
        			mp.stop();
        			mp.release();
        		}
        	}
        	m_mediaPlayerPool.clear();
    	}
    }

    // NOTE: this method is blocking.
    public final void musicLoad(Context context, String musicFolderPath)
    {
    	// Returns without touching the prepared flag, so players from earlier loads stay usable.
    	if (context == null || musicFolderPath.isEmpty())
    		return;

    	AssetManager assets = context.getAssets();
    	
    	String msgFolder = StringUtils.trimPathSeparators(musicFolderPath);
    	
    	try
    	{
    		// This stays false if listing or opening a track throws, even when some players were
    		// already added.
    		m_musicPrepared = false;

    		// Lists only the folder's direct entries; unlike soundLoad, subfolders are not walked.
    		String [] fileList = assets.list(msgFolder);
    		for (final String msgFile: fileList)
    		{
    			// The key is the trimmed folder plus the file name; musicPlay looks up the path
    			// exactly as given, so callers must pass it in this same form.
    			String filename = msgFolder + File.separator + msgFile;
        		// Tracks already in the pool are skipped, so loading the same folder twice keeps
        		// the existing players.
        		if (m_mediaPlayerPool.containsKey(filename)) 
        			continue;

        		final AssetFileDescriptor afd = assets.openFd(filename);
        		if (afd != null)
        		{
        			final MediaPlayer mp = new MediaPlayer();
        			try {
        				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        				mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        				// prepare blocks until the track is ready, which is what makes this whole
        				// method blocking.
        				mp.prepare();
        				m_mediaPlayerPool.put(filename, mp);
        			} catch (IOException ex) {
        				// A track that fails to load is released and skipped; the others still load.
        				mp.release();
        				ex.printStackTrace();
        			} finally {
        				// The descriptor is closed whether or not preparing succeeds; MediaPlayer
        				// allows closing it as soon as setDataSource returns.
        				afd.close();
        			}
        		}
    		}
    		// Any player in the map, including ones from earlier loads, marks music as prepared.
    		if (!m_mediaPlayerPool.isEmpty())
    			m_musicPrepared = true;
    	} catch (IOException ex) {
    		ex.printStackTrace();
    	}
    }
       
    public final void musicLoadFromZip(Context context, String full_file_path, AssetFileDescriptor afd)
    {
    	// The caller keeps ownership of afd, and this method never closes it.
    	if (context == null || full_file_path.isEmpty() || afd == null)
    		return;
    	
    	String filename = StringUtils.trimPathSeparators(full_file_path);
    	
    	try
    	{
    		m_musicPrepared = false;
    		
    		// An existing entry for the path leaves the old player in place and only recomputes
    		// the flag.
    		if (m_mediaPlayerPool.containsKey(filename)==false)
    		{
    			final MediaPlayer mp = new MediaPlayer();
    			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
    			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
    			mp.prepare();
    			m_mediaPlayerPool.put(filename, mp);
    		}

    		if (!m_mediaPlayerPool.isEmpty())
    			m_musicPrepared = true;
    	}
    	catch (Exception ex) {
    		// Any failure, including one from prepare, leaves the flag false even if other players
    		// are already in the map.
    		ex.printStackTrace();
    	}
    }

    // NOTE: this method is blocking.
    public final void soundLoad(Context context, String soundFolderPath)
    {
    	if (context == null || soundFolderPath == null || soundFolderPath.isEmpty())
    		return;

    	AssetManager assets = context.getAssets();
    	
    	String msgFolder = StringUtils.trimPathSeparators(soundFolderPath);
    	
    	// Folders still to visit, used as a stack for a depth-first walk of the asset tree.
    	LinkedList<String> stack = new LinkedList<String>();
    	
    	try
    	{
    		m_soundPrepared = false;

    		stack.push(msgFolder);
    		
         	while (stack.isEmpty() == false)
    		{
    			final String subdir = stack.pop();
    			
         		final String [] subdirFileList = assets.list(subdir);
         		if (subdirFileList != null && subdirFileList.length>0) 
         		{
         			for (final String subdirFile: subdirFileList)
         			{
         				final String fullPath = subdir + File.separator + subdirFile;
         				final String [] fullPathFileList = assets.list(fullPath);
         				// An entry that lists children is treated as a folder and queued; an entry
         				// with none is opened as a file.
         				if (fullPathFileList != null && fullPathFileList.length > 0) {
         					stack.push(fullPath);
         				}
         				else {  
               		        final AssetFileDescriptor afd = assets.openFd(fullPath);
               		        if (afd != null) {
               		        	// preload all sounds, even if they wont be used
               		        	final int soundId = m_soundPool.load(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), 1);
               		        	afd.close();
               		        	// The key gets a leading separator, e.g. folder "a/b" and file
               		        	// "x.ogg" give "/a/b/x.ogg", matching the form soundPlay builds; a
               		        	// repeated path replaces both its entry and its stream list.
               		        	m_soundName2SoundId.put(File.separator +fullPath, Pair.create(soundId, new ArrayList<Integer>()));
               		        }
         				}
         			}
         		}
    		}
    		if (! m_soundName2SoundId.isEmpty())
    			m_soundPrepared = true;
    	} catch (IOException ex) {
    		// An IOException ends the walk early and leaves the flag false, though sounds already
    		// loaded stay in the map.
    		ex.printStackTrace();
    	}
    }
    
    public final void soundLoadFromZip(Context context, String full_file_path, AssetFileDescriptor afd)
    {
    	if (context == null ||  full_file_path.isEmpty() || afd == null)
    		return;
    	
    	String filename = StringUtils.trimPathSeparators(full_file_path);
    	
    	m_soundPrepared = false;

        // load returns at once while decoding continues in the background, so a play call made
        // before decoding finishes can fail to start.
        final int soundId = m_soundPool.load(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), 1);
   	
        // separatorChar gives the same leading slash as the folder loader, so keys from both
        // loaders match in soundPlay.
        m_soundName2SoundId.put(File.separatorChar +filename, Pair.create(soundId, new ArrayList<Integer>()));
      	
		if (! m_soundName2SoundId.isEmpty())
			m_soundPrepared = true;
    }
    
    
    // full_file_path may be passed with or without leading slash
    public final void soundPlay(String full_file_path, boolean repeat, float volume, float pitch)
    {
    	// Normalizes to the leading-slash key form, so "a/x.ogg" and "/a/x.ogg" find the same
    	// sound.
    	if (full_file_path.startsWith("/") == false)
    		full_file_path = "/" + full_file_path;
    	
        if (m_soundPrepared && m_soundName2SoundId.containsKey(full_file_path)) {

        	// keep the pitch within the supported playback rate range
        	pitch = MathUtils.clamp(pitch, 0.5f, 2.0f);
    
        	Pair<Integer,ArrayList<Integer>> p = m_soundName2SoundId.get(full_file_path);
        	
        	int soundId = p.first;
        	
        	// A loop value of -1 repeats until stopped and 0 plays once; priority 0 is the lowest.
        	int streamId = m_soundPool.play(soundId, volume, volume, 0, (repeat?-1:0), pitch);
    		
    		// play returns 0 when no stream starts, e.g. while the sound is still loading, and
    		// such ids are not recorded.
    		if (streamId > 0) {
    			ArrayList<Integer> streamIds = p.second;
    			streamIds.add(Integer.valueOf(streamId));
    		}
        }
	}

    // full_file_path may be passed with or without leading slash
    public final void soundStop(String full_file_path)
    {
       	if (full_file_path.startsWith("/") == false)
    		full_file_path = "/" + full_file_path;
       	
        if (m_soundPrepared && m_soundName2SoundId.containsKey(full_file_path)) {
 
        	Pair<Integer,ArrayList<Integer>> p = m_soundName2SoundId.get(full_file_path);
 
        	ArrayList<Integer> streamIds = p.second;
        	// Stops every instance started since the last stop, looping ones included, and then
        	// forgets their ids.
        	for (int id : streamIds) {
        		m_soundPool.stop(id);
        	}
        	streamIds.clear();
       }
    }

	public final void musicPlay(String full_file_path, float volume, boolean repeat)
    {
		// The current track is stopped first, so asking for the track that is already current
		// restarts it from the beginning through musicResume.
		musicStop();
		
		if (!m_musicPrepared || full_file_path.isEmpty())
			return;

		// The path must match a key exactly as the loaders stored it; with an unknown path the
		// stopped track stays stopped.
		if (!m_mediaPlayerPool.containsKey(full_file_path))
			return;

		MediaPlayer player = m_mediaPlayerPool.get(full_file_path);
    	
		if (player == m_currentPlayer)
		{
			musicResume();
			return;
		}

		musicStop();

		m_currentPlayer = player;
		// Volume and looping are applied each time a different track becomes current.
		m_currentPlayer.setVolume(volume, volume);
		m_currentPlayer.setLooping(repeat);
        m_currentPlayer.start();
    }

    public final void musicStop()
    {
		if (!m_musicPrepared || m_currentPlayer == null) {
			return;
		}
    	// Pausing and rewinding, rather than calling MediaPlayer.stop, keeps the player prepared,
    	// so start can be called on it again later without another prepare.
    	if (m_currentPlayer.isPlaying()){
    		m_currentPlayer.pause();
    		m_currentPlayer.seekTo(0);
    	}
    }

    public final void musicPause()
    {
		if (!m_musicPrepared || m_currentPlayer == null) {
			return;
		}
    	if (m_currentPlayer.isPlaying()){
    		m_currentPlayer.pause();
    	}
    }

    public final void musicResume()
    {
		if (!m_musicPrepared || m_currentPlayer == null) {
			return;
		}
    	if (!m_currentPlayer.isPlaying()) {
    		// Calling start on a paused player continues from where it paused.
    		m_currentPlayer.start();
    	}
    }

    public final void setMusicVolume(float volume)
    {
    	if (!m_musicPrepared)
    		return;
    	// Sets every pooled player, not just the current one, so a later track starts at this
    	// volume unless musicPlay sets another.
    	for (final Map.Entry<String, MediaPlayer> entry: m_mediaPlayerPool.entrySet()) {
    		final MediaPlayer mp = entry.getValue();
    		mp.setVolume(volume, volume);
    	}
    }
    
    public final boolean isMusicPlaying()
    {
    	if (!m_musicPrepared || m_currentPlayer == null) {
    		return false;
    	}
    	return m_currentPlayer.isPlaying();
    }
}
