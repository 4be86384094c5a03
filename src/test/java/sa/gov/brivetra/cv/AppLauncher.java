package sa.gov.brivetra.cv;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import sa.gov.brivetra.cv.common.AppConstants;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric against a running stand-in service (-Dcv.url) as a phone would:
 * the manifest's launcher activity, then the screen it opens; prints what each screen shows.
 * Run with: mvn -q test -Dtest=AppLauncher -Dcv.url=http://127.0.0.1:8080/service.asmx
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		// The default matches the URL in the run command above.
		String url = System.getProperty("cv.url", "http://127.0.0.1:8080/service.asmx");
		AppConstants.WebService_URL = url;
		AppConstants.AttachmentsDownloader_URL = url.substring(0, url.lastIndexOf('/')) + "/download?ItemId=%s";
		// The activity is taken from the manifest's launcher entry, so a manifest change is
		// followed without editing this class.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity main = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		print(main);
		// Only the first screen the launcher started is printed. Any later ones are ignored.
		Intent next = shadowOf(main).getNextStartedActivity();
		if (next != null)
			print(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get());
	}

	private static void print(Activity activity) {
		// Idling first lets posted work fill the views before they are read.
		ShadowLooper.idleMainLooper();
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
		System.out.print(AppTestBase.screenText(activity.getWindow().getDecorView()));
	}
}
