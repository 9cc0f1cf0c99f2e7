/*
 * At app start, records the package name of the concrete Application subclass. It then reads DEBUG
 * and WITH_APPLOVIN_MEDIATION through a BuildConfigAdapter for that package and stores them as
 * RuntimeConfiguration flags.
 */
package com.selnedor.game.shared;

import android.app.Application;

import com.selnedor.game.util.BuildConfigAdapter;
import com.selnedor.game.util.Convert;

public abstract class GameAppBase extends Application
{	
	protected static final String APP_SECRET = "APP_SECRET_PLACEHOLDER";
	/**
	 * Stays "" until onCreate runs, so getGameBasePackageName() returns an empty string before then.
	 */
	private static String s_base_package_name = ""; 
	private static BuildConfigAdapter s_build_cfg = null; 
	
	protected abstract String publicKey();
	
	public static final String getGameBasePackageName()
	{
		return s_base_package_name;
	}

	@Override
    public void onCreate()
    {
        super.onCreate();

		// Uses the runtime subclass's package, not this base class's, so each app build reads its
		// own build config.
		s_base_package_name = this.getClass().getPackage().getName();

		s_build_cfg = new BuildConfigAdapter(s_base_package_name);

		// Must run after s_build_cfg is assigned on the line above.
		RuntimeConfiguration.IS_DEBUG = Convert.toBoolean(s_build_cfg.getField("DEBUG"));

		RuntimeConfiguration.USE_APPLOVIN_MEDIATION = Convert.toBoolean(s_build_cfg.getField("WITH_APPLOVIN_MEDIATION"));
	}
}
