/*
 * Builds MainActivity under Robolectric and drives its bottom strip with a down, move and up. It
 * then advances the looper long enough for whatever the release posted before checking whether the
 * activity finished. Other cases check that keys are consumed, that another app's task in front at
 * pause brings the screen back, and that the time and date views are filled on opening and after a
 * tick.
 */
package com.dallevan.works.spider.zipper.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	private void open() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags the bottom strip up by the given part of the screen height and lets go. */
	private void slideUp(float part) {
		// The down lands at y 10 and the move and up land at -part × height, so with height 1000
		// and part 0.6 the finger travels 610 pixels up.
		float y = -part * activity.height;
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP }) {
			activity.trans.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10,
					action == MotionEvent.ACTION_DOWN ? 10 : y, 0));
		}
		// Advancing the paused main looper by two seconds runs any animation or delayed work the
		// release posted, so the finish or bounce-back is complete.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void slidingUpPastHalfTheScreenUnlocks() {
		open();
		// 0.6 clears half the screen; the next test's 0.3 does not.
		slideUp(0.6f);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aShortSlideBouncesBackAndStaysLocked() {
		open();
		slideUp(0.3f);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void keysAreConsumed() {
		open();
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK)));
		// Any key, not only back, is consumed: onKeyDown returns true for both.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_A)));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void anotherAppInFrontBringsTheLockBack() {
		open();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// A task whose base activity is in another package stands for another app in front at the
		// moment of pausing.
		task.baseActivity = new ComponentName("com.example.other", "com.example.other.Home");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Arrays.asList(task));
		// With that task listed, pausing finishes this MainActivity and starts a fresh one, which
		// becomes the next started activity.
		controller.pause();
		assertTrue(activity.isFinishing());
		Intent again = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
	}

	@Test
	public void timeAndDateShowOnOpeningAndEachMinute() {
		// The time is formatted before and after opening, so the check passes even if the minute
		// turns over during open().
		String before = DateFormat.getTimeFormat(app).format(new Date());
		open();
		TextView time = (TextView) activity.wrapperView.findViewById(R.id.txt_time);
		TextView day = (TextView) activity.wrapperView.findViewById(R.id.txt_day);
		String after = DateFormat.getTimeFormat(app).format(new Date());
		String shown = time.getText().toString();
		assertTrue(shown, shown.equals(before) || shown.equals(after));
		assertEquals(DateFormat.format("EEEE, d MMMM", new Date()).toString(), day.getText().toString());

		// Clearing both views first makes the non-empty checks prove that the tick rewrote them,
		// not that opening did.
		time.setText("");
		day.setText("");
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(time.getText().toString().isEmpty());
		assertFalse(day.getText().toString().isEmpty());
	}
}
