/*
 * Starts two lookups, the hospital departments and the hospitals of one department. Each creates
 * its task on the UI thread and reports results through the AppHandler the caller supplies; the
 * context must be an Activity.
 */
package sa.gov.brivetra.cv.bll;

import android.app.Activity;
import android.content.Context;

import sa.gov.brivetra.cv.asyncTasks.HospitalDepartmentTask;
import sa.gov.brivetra.cv.asyncTasks.HospitalTask;
import sa.gov.brivetra.cv.handlers.AppHandler;

public class HospitalManager {
	 
    public static HospitalManager getInstance()
    {
    	return new HospitalManager();
    }

    /**
     * Starts HospitalDepartmentTask with no filter.
     */
    public void getHospitalDepartments(Context context, final AppHandler handler)
    {
    	((Activity)context).runOnUiThread( 
    			new Runnable() 
    	        {
    	            public void run() 
    	            {
    	            	new HospitalDepartmentTask(handler).execute();
    	            }
    	        });

    }

    /**
     * departmentID is passed to HospitalTask as given, without any checks here.
     */
    public void getHospitals(Context context, final AppHandler handler,
    		final String departmentID)
    {
    	((Activity)context).runOnUiThread( 
    			new Runnable() 
    	        {
    	            public void run() 
    	            {
    	            	new HospitalTask(handler, departmentID).execute();
    	            }
    	        });

    }    
    
}
