/*
 * Seeds Helper with the application context and default shared preferences at startup, which
 * Helper's settings calls rely on.
 */
package sa.gov.brivetra.cv.common;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

public class App extends Application {

	private static Context context;

	public void onCreate() {
		context = getApplicationContext();
		Helper.setContext(context);
		if(Helper.getSettings() == null)		
			Helper.setSettings(PreferenceManager.getDefaultSharedPreferences(context));
			
		super.onCreate();
	}

}
