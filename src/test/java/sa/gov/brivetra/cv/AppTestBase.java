package sa.gov.brivetra.cv;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Executor;

import sa.gov.brivetra.cv.common.AppConstants;
import sa.gov.brivetra.cv.common.Helper;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a fresh stand-in web service for each test and points the app's settings at it, the way
 * the launcher does before the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

	/**
	 * A new server per test keeps records written by one test out of the next.
	 */
	protected StandInServer _Server;

	@Before
	public void startServer() throws Exception {
		// Port 0 makes the server pick a free port, which is read back with getPort.
		_Server = StandInServer.start(0, "stubs/standin/data.xml");
		String host = "http://127.0.0.1:" + _Server.getPort();
		// These URLs are static, so each test sets them before any activity starts.
		AppConstants.WebService_URL = host + "/service.asmx";
		AppConstants.AttachmentsDownloader_URL = host + "/download?ItemId=%s";
		Helper.setSettings(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
		// This static flag is reset so every test's first MainActivity behaves as on a first run
		// and opens login.
		MainActivity.firstShow = true;
		// Background work runs at once on the calling thread. Its results are still posted to the
		// paused main looper, so callers need waitForTasks.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
	}

	@After
	public void stopServer() {
		// Stopping the server frees its port even when the test failed.
		_Server.stop();
	}

	/** Runs the main looper until the app's tasks, run in place of a thread pool, have posted their results. */
	protected static void waitForTasks() {
		ShadowLooper.idleMainLooper();
	}

	/** Types the user name and password into the login screen and presses its button. */
	protected static LoginActivity logIn(String userName, String password) {
		// "item" TRUE opens login as from inside the app, not as the first-start screen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("item", Boolean.TRUE);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.etUserName)).setText(userName);
		((EditText) login.findViewById(R.id.etPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		waitForTasks();
		return login;
	}

	/** Texts of the visible text views under a view, in screen order. */
	protected static String screenText(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		// A hidden or gone view is skipped with all its children. Empty texts are skipped too, and
		// EditText text is included.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			sb.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), sb);
	}

	protected static Intent nextStarted(Activity activity) {
		// Each call removes the intent it returns from the activity's queue.
		return shadowOf(activity).getNextStartedActivity();
	}
}
