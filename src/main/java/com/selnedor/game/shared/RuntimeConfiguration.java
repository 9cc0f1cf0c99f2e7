/*
 * Holds process-wide mutable flags that default to false until startup code sets them; GameAppBase
 * sets IS_DEBUG and USE_APPLOVIN_MEDIATION.
 */
package com.selnedor.game.shared;

public final class RuntimeConfiguration
{
	public static boolean IS_DEBUG = false;
	public static boolean BUILD_TYPE_AMAZON = false;
	public static boolean USE_APPLOVIN_MEDIATION = false;

	public static boolean USE_ODE = false;
	public static boolean USE_OPENAL = false;
	public static boolean USE_CRYSTAX = false;
	public static boolean USE_GNUSTL_SHARED = false;
	public static boolean DO_NOT_LOAD_IRRLICHT = false;
}
