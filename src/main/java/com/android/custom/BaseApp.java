/*
 * Application subclass that stores itself in a static field on creation and tracks live activities
 * through lifecycle callbacks, adding each one on create and removing it on destroy; exitApp
 * finishes every activity in that list.
 */
package com.android.custom;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Application base: keeps the running activities so that the app can be closed as a whole.
 */
public class BaseApp extends Application {
	/**
	 * Null until onCreate runs.
	 */
	protected static BaseApp app;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static BaseApp getApp() {
		return app;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) { activities.add(a); }
			public void onActivityDestroyed(Activity a) { activities.remove(a); }
			public void onActivityStarted(Activity a) { }
			public void onActivityResumed(Activity a) { }
			public void onActivityPaused(Activity a) { }
			public void onActivityStopped(Activity a) { }
			public void onActivitySaveInstanceState(Activity a, Bundle b) { }
		});
	}

	/** Finishes every open activity. */
	public void exitApp() {
		// Iterates over a copy because onActivityDestroyed removes entries from the live list.
		for (Activity a : new ArrayList<Activity>(activities)) {
			a.finish();
		}
	}
}
