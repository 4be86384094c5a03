/*
 * Starts subject lookups on the UI thread: top-level subjects through MainSubjectTask, or the
 * children of one parent through SubjectTask. Both report to the caller's AppHandler, and the
 * context must be an Activity.
 */
package sa.gov.brivetra.cv.bll;

import android.app.Activity;
import android.content.Context;

import sa.gov.brivetra.cv.asyncTasks.MainSubjectTask;
import sa.gov.brivetra.cv.asyncTasks.SubjectTask;
import sa.gov.brivetra.cv.handlers.AppHandler;

public class SubjectManager {
	 
    public static SubjectManager getInstance()
    {
    	return new SubjectManager();
    }
	
    /**
     * ParentID is passed to SubjectTask unchanged and is not checked here.
     */
    public void getByParentID(Context context, final AppHandler handler,
    		final String ParentID)
    {
    	((Activity)context).runOnUiThread( 
    			new Runnable() 
    	        {
    	            public void run() 
    	            {
    	            	new SubjectTask(handler, ParentID).execute();
    	            }
    	        });

    }
    
    /**
     * Needs no ID, unlike getByParentID, and starts MainSubjectTask instead.
     */
    public void getParentSubject(Context context, final AppHandler handler)
    {
    	((Activity)context).runOnUiThread( 
    			new Runnable() 
    	        {
    	            public void run() 
    	            {
    	            	new MainSubjectTask(handler).execute();
    	            }
    	        });

    }
}
