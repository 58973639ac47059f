package com.zalsania.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galroRex.R;
import com.google.android.gcm.GCMBaseIntentService;
import com.tencent.tauth.TAuthView;
import com.zalsania.GCMIntentService;
import com.zalsania.INetTabActivity;
import com.zalsania.activitys.MeActivityForExistingUser;
import com.zalsania.activitys.PersonalInfoActivity;
import com.zalsania.activitys.SignInActivity;
import com.zalsania.helper.Constants;
import com.zalsania.helper.INetBookingPreferences;
import com.zalsania.utils.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.BackendServer;

/**
 * The device under the app: a signed package, a device id and a connected network, and the app's
 * static state as a fresh process has it; and the backend stand-in, freshly seeded, at the address
 * of the app's setting backend.url. Its helpers act as the host does: they start the activities
 * and services the app asks for and run its looper while background work ends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {

	protected Application app;

	protected BackendServer server;

	@Before
	public void setUpDevice() throws Exception {
		freshProcess();
		app = RuntimeEnvironment.getApplication();
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.signatures = new Signature[] { new Signature(new byte[] { 1, 2, 3, 4 }) };
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		setNetwork(true);
		// as a device's decoder, no bitmap from data that is no image
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		if (System.getProperty("backend.url") == null) {
			ServerSocket free = new ServerSocket(0);
			System.setProperty("backend.url", "http://127.0.0.1:" + free.getLocalPort() + BackendServer.API_PATH);
			free.close();
		}
		server = new BackendServer(URI.create(System.getProperty("backend.url")).getPort()).start();
	}

	/** Lets the app's running background work end, as it would before its process goes away. */
	@After
	public void stopServer() throws Exception {
		waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
		server.stop();
	}

	/** The app's static state as a new process starts with it. */
	public static void freshProcess() throws IllegalAccessException {
		for (Class<?> type : new Class<?>[] { Constants.class, INetTabActivity.class, Utils.class,
				GCMIntentService.class, MeActivityForExistingUser.class, PersonalInfoActivity.class }) {
			for (Field field : type.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
					field.setAccessible(true);
					field.set(null, field.getType() == boolean.class ? (Object) false : null);
				}
			}
		}
		Constants.PUSH_REGISTRATION_ID = "";
	}

	protected void setNetwork(boolean connected) {
		ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
		shadowOf(connectivity).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/**
	 * Runs the main looper, its clock going on 50 ms a turn, and lets background work go on, until
	 * condition holds (10 s at most).
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(10);
		}
	}

	public static SignInActivity start() {
		return Robolectric.buildActivity(SignInActivity.class).setup().get();
	}

	/** Starts the app and signs in with the provider of button; returns once sign-in has left. */
	public SignInActivity signInWith(int button) throws Exception {
		final SignInActivity activity = start();
		activity.findViewById(button).performClick();
		if (button == R.id.qq) {
			next(TAuthView.class);
		} else if (button == R.id.google_plus) {
			returnResult(activity);
		}
		waitFor(() -> activity.isFinishing());
		return activity;
	}

	public void save(String key, String value) {
		INetBookingPreferences.savePreferences(app, key, value);
	}

	public String saved(String key) {
		return INetBookingPreferences.getPreferences(app, key);
	}

	/** Starts, as the host would, the next activity the app asked for, which must be a type. */
	public <T extends Activity> T next(Class<T> type) {
		return nextController(type).get();
	}

	/** The same, with the controller that takes the activity through its life as the host does. */
	public <T extends Activity> ActivityController<T> nextController(Class<T> type) {
		return Robolectric.buildActivity(type, nextIntent(type)).setup();
	}

	/** The intent of the next activity the app asked for, which must be a type. */
	public Intent nextIntent(Class<? extends Activity> type) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Starts the next activity that caller asked for a result from, and hands its result back to
	 * caller, as the host would.
	 */
	public void returnResult(Activity caller) throws ClassNotFoundException {
		Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
		Activity callee = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		shadowOf(caller).receiveResult(intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}

	/** Hands the next intent the app sent to a service to the GCM service, as the host would. */
	public void deliverToGcmService() {
		Intent intent = shadowOf(app).getNextStartedService();
		assertNotNull("no service was started", intent);
		deliverToGcmService(intent);
	}

	public void deliverToGcmService(Intent intent) {
		Robolectric.setupService(GCMIntentService.class).onHandleIntent(intent);
	}

	/** The GCM service delivers a push message, as the host does. */
	public void push(String title, String message) throws Exception {
		Intent push = new Intent(GCMBaseIntentService.ACTION_MESSAGE);
		push.putExtra("title", title);
		push.putExtra("message", message);
		deliverToGcmService(push);
		waitFor(() -> true);
	}

	public void anotherAppInFront() {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
		shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
	}

	public NotificationManager notifications() {
		return app.getSystemService(NotificationManager.class);
	}

	/** The texts of the views that show in view's tree, one a line. */
	public static String shownTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder texts = new StringBuilder();
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts.append(shownTexts(group.getChildAt(i)));
			}
		}
		return texts.toString();
	}
}
