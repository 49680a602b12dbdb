/*
 * Runnable that shows the plugin_achievement dialog through SocialDebug.showDialog, passing that
 * name as both arguments.
 */
package com.elravik.framework;

class SocialAchievementDialogTask implements Runnable
{
	final SocialDebug debug;
	
	SocialAchievementDialogTask(SocialDebug debug)
	{
		this.debug = debug;
	}
	
	public void run() 
	{
		SocialDebug.showDialog("plugin_achievement", "plugin_achievement");
    }
}
