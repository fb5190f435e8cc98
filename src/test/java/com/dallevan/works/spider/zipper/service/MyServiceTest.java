/*
 * Creates MyService under Robolectric, sends screen-off broadcasts through the application and
 * idles the main looper to deliver them. It then reads the started-activity queue to see what the
 * service launched. The cases cover launch order and flags, that nothing starts once the service
 * is destroyed, and that the stored lock flag suppresses both screens.
 */
package com.dallevan.works.spider.zipper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dallevan.works.spider.zipper.lock.LockActivity;
import com.dallevan.works.spider.zipper.lock.MainActivity;
import com.dallevan.works.spider.zipper.lock.PreferenceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private void screenOff() {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void screenOffShowsTheSlideUpScreenThenTheZipper() {
		// create() alone runs onCreate, where the receiver is registered; no start command is
		// needed.
		ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
		screenOff();
		// getNextStartedActivity answers the newest first: the zipper goes on top.
		assertEquals(LockActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// Masking checks that the flag is set whatever other flags the intent carries.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

		// Destroying runs the unregister in onDestroy, so the next screen-off reaches no receiver.
		service.destroy();
		screenOff();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void screenOffWhileLockedStartsNothing() {
		Robolectric.buildService(MyService.class).create();
		// Setting the flag after create still counts, because the receiver reads it on each
		// broadcast.
		PreferenceData.setIsLocked(app, true);
		screenOff();
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
