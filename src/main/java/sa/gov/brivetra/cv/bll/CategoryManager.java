/*
 * Starts the lookup of the categories for one subject by creating a CategoryTask on the UI thread;
 * the results reach the caller only through the AppHandler it passes in.
 */
package sa.gov.brivetra.cv.bll;

import android.app.Activity;
import android.content.Context;

import sa.gov.brivetra.cv.asyncTasks.CategoryTask;
import sa.gov.brivetra.cv.handlers.AppHandler;

public class CategoryManager {
	 
    /**
     * Returns a new instance on every call; the class has no fields, so any instance behaves the
     * same.
     */
    public static CategoryManager getInstance()
    {
    	return new CategoryManager();
    }
	
    /**
     * The context must be an Activity, or the cast throws ClassCastException before any task is
     * created.
     */
    public void getCategoriesBySubjectId(Context context, final AppHandler handler,
    		final String subjectId)
    {
    	((Activity)context).runOnUiThread( 
    			new Runnable() 
    	        {
    	            public void run() 
    	            {
    	            	new CategoryTask(handler, subjectId).execute();
    	            }
    	        });
    }
}
