/*
 * Specializes the engine activity for this game by overriding the framework hooks that fill
 * sounds, preload music, set up leaderboards and achievements, and gate sign-in. fillSoundsMap
 * adds folders on top of the base set. initLeaderboards runs the base setup but then replaces its
 * leaderboard map. preloadAllMusic and initAchivements do not call super at all.
 */
package com.selnedor.bubbles;

import com.selnedor.bubbleexplode.R;
import com.selnedor.game.ge.GameEngineActivity;

public class BubblesGameActivity extends GameEngineActivity
{    
    @Override
    protected void fillSoundsMap() {
    	super.fillSoundsMap();
    	// Engine sounds are registered first, then one folder per bubble theme; each call
    	// registers one asset folder.
    	fillSoundMap("/engine_data/sounds/");
    	fillSoundMap("/game_data/bubbles/sounds/classic/");
    	fillSoundMap("/game_data/bubbles/sounds/jewels/");
    	fillSoundMap("/game_data/bubbles/sounds/pumpkins/");
    	fillSoundMap("/game_data/bubbles/sounds/candies/");
    	fillSoundMap("/game_data/bubbles/sounds/dots/");
   	}
    
    @Override
    protected void preloadAllMusic()
	{
		// Only this folder is loaded; the base preloading does not run because super is not
		// called.
		String music_path = "/game_data/bubbles/music";
		loadBackgroundMusic(music_path);
	}
    
    @Override
    protected void initLeaderboards() {
    	super.initLeaderboards();
    	// Clearing after super drops whatever ids the base setup put in the map, so only the
    	// fourteen entries below remain; keys name a game mode and values come from string
    	// resources.
    	m_leaderboard_ids.clear();
    	m_leaderboard_ids.put("com.selnedor.bubbleexplode.original_game_mode.0.leaderboard",getString(R.string.leaderboard_classic));
    	m_leaderboard_ids.put("com.selnedor.bubbleexplode.shooter_game_mode.0.leaderboard",getString(R.string.leaderboard_bubble_shootix));
    	m_leaderboard_ids.put("com.selnedor.bubbleexplode.turn_by_turn_game_mode.0.leaderboard",getString(R.string.leaderboard_turn_by_turn));
    	m_leaderboard_ids.put("com.selnedor.bubbleexplode.gravity_game_mode.0.leaderboard",getString(R.string.leaderboard_gravity));
    	m_leaderboard_ids.put("com.selnedor.bubbleexplode.bubbletris_game_mode.0.leaderboard",getString(R.string.leaderboard_bubble_invasion));
    	m_leaderboard_ids.put("com.selnedor.bubbleexplode.chill_out_forever_game_mode.0.leaderboard",getString(R.string.leaderboard_chill_out));
    	m_leaderboard_ids.put("com.selnedor.bubbleexplode.critical_mass_game_mode.0.leaderboard",getString(R.string.leaderboard_critical_mass));
    	m_leaderboard_ids.put("com.selnedor.bubbleexplode.blitz_game_mode.0.leaderboard",getString(R.string.leaderboard_blitz));
    	m_leaderboard_ids.put("com.selnedor.bubbleexplode.power_of_two_game_mode.0.leaderboard",getString(R.string.leaderboard_power_of_two));
    	m_leaderboard_ids.put("com.selnedor.bubbleexplode.brick_game_mode.0.leaderboard",getString(R.string.leaderboard_bubble_bricker));
    	m_leaderboard_ids.put("com.selnedor.bubbleexplode.swapper_game_mode.0.leaderboard",getString(R.string.leaderboard_swapper));
    	m_leaderboard_ids.put("com.selnedor.bubbleexplode.twelve_game_mode.0.leaderboard",getString(R.string.leaderboard_twelve));
    	m_leaderboard_ids.put("com.selnedor.bubbleexplode.tringles_bubbles_squared_game_mode.0.leaderboard",getString(R.string.leaderboard_tringles));
    	m_leaderboard_ids.put("com.selnedor.bubbleexplode.dominoes_bubbles_game_mode.0.leaderboard",getString(R.string.leaderboard_dominoes));
    }
       
    @Override
    protected void initAchivements() {
    	// Leaves the achievement map empty and skips the base setup, so this game registers no
    	// achievements.
    	m_achievement_ids.clear();
    }

	@Override
	protected boolean isGoogleSignInAllowed() {
		// Returns true unconditionally, enabling sign-in for this game.
		return true;
	}
}
