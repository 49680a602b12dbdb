/*
 * Runnable that shows the plugin_rank dialog through SocialDebug.showDialog, passing that name as
 * both arguments.
 */
package com.elravik.framework;

class SocialRankDialogTask implements Runnable
{
	final SocialDebug debug;
	
	SocialRankDialogTask(SocialDebug debug)
	{
		this.debug = debug;
	}
	
	public void run() 
	{
		SocialDebug.showDialog("plugin_rank", "plugin_rank");
    }
}
