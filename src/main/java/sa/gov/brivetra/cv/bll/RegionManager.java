/*
 * Starts loading all regions by creating a RegionTask on the UI thread; results reach the caller
 * only through the given AppHandler, and the context must be an Activity.
 */
package sa.gov.brivetra.cv.bll;

import android.app.Activity;
import android.content.Context;

import sa.gov.brivetra.cv.asyncTasks.RegionTask;
import sa.gov.brivetra.cv.handlers.AppHandler;

public class RegionManager {
	 
    public static RegionManager getInstance()
    {
    	return new RegionManager();
    }

    public void getAll(Context context, final AppHandler handler)
    {
    	((Activity)context).runOnUiThread( 
    			new Runnable() 
    	        {
    	            public void run() 
    	            {
    	            	new RegionTask(handler).execute();
    	            }
    	        });	

    }
}
