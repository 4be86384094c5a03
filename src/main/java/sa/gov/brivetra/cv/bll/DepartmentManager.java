/*
 * Starts the department lookup by creating a DepartmentTask on the UI thread and hands back
 * results only through the given AppHandler.
 */
package sa.gov.brivetra.cv.bll;

import android.app.Activity;
import android.content.Context;

import sa.gov.brivetra.cv.asyncTasks.DepartmentTask;
import sa.gov.brivetra.cv.handlers.AppHandler;

public class DepartmentManager {
	 
    /**
     * Returns a new instance on every call; there is no shared state.
     */
    public static DepartmentManager getInstance()
    {
    	return new DepartmentManager();
    }
	
    public void getDepartments(Context context, final AppHandler handler)
    {
    	((Activity)context).runOnUiThread( 
    			new Runnable() 
    	        {
    	            public void run() 
    	            {
    	            	new DepartmentTask(handler).execute();
    	            }
    	        });

    }

}
