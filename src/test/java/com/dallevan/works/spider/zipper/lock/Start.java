/*
 * Resolves the app's launcher activity through the package manager, builds it to the resumed
 * state, and prints its title, its class name and whether the check image came from the on
 * drawable.
 */
package com.dallevan.works.spider.zipper.lock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the home screen does under Robolectric, the phone here, and prints what its
 * first screen shows. Not a test: README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void launch() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// get(0) takes the first activity answering MAIN with LAUNCHER in this package; if none is
		// declared it throws IndexOutOfBoundsException.
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0).get(0).activityInfo;
		// asSubclass throws ClassCastException if the declared launcher is not an Activity.
		Activity screen = Robolectric.buildActivity(
				Class.forName(info.name).asSubclass(Activity.class)).setup().get();
		// This expects the launcher to show a view with id check, as SettingActivity does; without
		// one, the next line fails on null.
		ImageView check = (ImageView) screen.findViewById(R.id.check);
		boolean on = shadowOf(check.getDrawable()).getCreatedFromResId() == R.drawable.on;
		System.out.println(screen.getTitle() + ": " + info.name + " shows the lock toggle "
				+ (on ? "ON" : "OFF"));
	}
}
