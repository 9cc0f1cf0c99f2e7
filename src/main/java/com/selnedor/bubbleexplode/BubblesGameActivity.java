/*
 * Subclass of the shared game activity that supplies this game's settings: extra sound folders,
 * the string returned by iabPublicKey, two boolean flags, and the leaderboard and achievement id
 * maps. Each override either adds to what the super call does or replaces it outright.
 */
package com.selnedor.bubbleexplode;

import com.selnedor.game.GameActivity;

public class BubblesGameActivity extends GameActivity {

    @Override
    protected void fillSoundsMap() {
        super.fillSoundsMap();

        // Three more sound folders are registered after the base ones, one folder per call.
        fillSoundMap("/data/sounds/classic/");
        fillSoundMap("/data/sounds/jewels/");
        fillSoundMap("/data/sounds/pumpkins/");
    }

	@Override
	protected String	iabPublicKey()
	{
        String pk_0 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuI3NDMIYM6SeiU0mWfZYX" +
                    	"jqfVDjkVzx5sNCBGy1rn7";
        String pk_5 = "+xf3jJWXKskwCa02dUpU7U9bnkuNkvwN8VQ4gyi1UHWg5taiCUDN5wIDAQAB";
        String pk_1 = "+ByInCB0TStcn18F4PouR1StUwW9veUTfI0fXAM+qj7JxI7/";
        String pk_3 = "I8jve7KdTfHLlI93XKEoJS3twu99ZOvChaQVz7Ld0+smx49J8Yaoj5n2H8EhdEbvaLD" +
        				"zjsC+S+/";
        String pk_4 = "xO8jii4Eq5qgIlfJj/Q4uAkGy26oQUOQzSOUKjXWzmUEpjiM";
        String pk_2 = "+mB3XGNOsnY2FzkZAXokYkxyde9KiVoR9CKlBv0pol2iyc1V+f6W24xpB4t9B+s2FQY07k" +
        				"lAS+/";

        // Pieces are joined in numeric suffix order, pk_0 through pk_5, not in the order they are
        // declared above, so reordering this line changes the result.
        String pk = pk_0 + pk_1 + pk_2 + pk_3 + pk_4 + pk_5;

		return pk;
	}

    @Override
    protected boolean inner_disable_scoreloop() { return true; }

    @Override
    protected boolean	isGoogleSignInAllowed() { return true; }

    @Override
    protected void initLeaderboards() {
        super.initLeaderboards();

        // Clearing right after super.initLeaderboards() drops any entries the base class added, so
        // only the twelve below remain.
        m_leaderboard_ids.clear();

        // Keys are the strings "0" through "11", each mapped to a leaderboard id read from string
        // resources.
        m_leaderboard_ids.put("0", getString(R.string.leaderboard_classic));
        m_leaderboard_ids.put("1", getString(R.string.leaderboard_chill_out));
        m_leaderboard_ids.put("2", getString(R.string.leaderboard_bubble_invasion));
        m_leaderboard_ids.put("3", getString(R.string.leaderboard_gravity));
        m_leaderboard_ids.put("4", getString(R.string.leaderboard_blitz));
        m_leaderboard_ids.put("5", getString(R.string.leaderboard_bubble_shootix));
        m_leaderboard_ids.put("6", getString(R.string.leaderboard_critical_mass));
        m_leaderboard_ids.put("7", getString(R.string.leaderboard_turn_by_turn));
        m_leaderboard_ids.put("8", getString(R.string.leaderboard_bubble_bricker));
        m_leaderboard_ids.put("9", getString(R.string.leaderboard_swapper));
        m_leaderboard_ids.put("10", getString(R.string.leaderboard_power_of_two));
        m_leaderboard_ids.put("11", getString(R.string.leaderboard_twelve));
    }

    @Override
    protected void initAchivements() {

        // There is no super call and nothing is added, so the achievement map always ends up
        // empty.
        m_achievement_ids.clear();

    }

}
