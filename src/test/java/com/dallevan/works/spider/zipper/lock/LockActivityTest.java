/*
 * Drives LockActivity under Robolectric by building it, idling the main looper and feeding
 * synthetic touches to its zip image. It tells which frame is up from the resource id the zip's
 * background was created from. Further cases cover keys and the stored lock flag, the ad strip
 * with no network, the clock's repaint on a time tick, and the phone's call states.
 */
package com.dallevan.works.spider.zipper.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<LockActivity> controller;
	private LockActivity activity;
	private ImageView zip;

	private void open() {
		// setup() takes the activity through create, start and resume and makes it visible; idling
		// the looper then runs whatever it posted while opening.
		controller = Robolectric.buildActivity(LockActivity.class).setup();
		activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		zip = (ImageView) activity.wrapperView.findViewById(R.id.zipImageView);
	}

	private void touch(int action, float x, float y) {
		// Each event is a single pointer with zero times and no meta state, sent through
		// dispatchTouchEvent as a real touch would be.
		zip.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private int frame() {
		// Naming the frame by the resource it was inflated from lets the tests compare ints
		// instead of bitmaps.
		return shadowOf(zip.getBackground()).getCreatedFromResId();
	}

	@Test
	public void draggingTheZipToTheBottomUnlocks() {
		open();
		float x = zip.getWidth() / 2f;
		// A press at a twelfth of the height lands on the tab; the off-tab case presses at half
		// height instead.
		touch(MotionEvent.ACTION_DOWN, x, zip.getHeight() / 12f);
		touch(MotionEvent.ACTION_MOVE, x, zip.getHeight() * 0.95f);
		assertEquals(R.drawable.zip_small, frame());
		touch(MotionEvent.ACTION_UP, x, zip.getHeight() * 0.95f);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aShortDragSnapsBackAndStaysLocked() {
		open();
		float x = zip.getWidth() / 2f;
		touch(MotionEvent.ACTION_DOWN, x, zip.getHeight() / 12f);
		// At 45% of the height the zip shows the middle frame zipnewd, and letting go there
		// returns it to the resting frame zipnew.
		touch(MotionEvent.ACTION_MOVE, x, zip.getHeight() * 0.45f);
		assertEquals(R.drawable.zipnewd, frame());
		touch(MotionEvent.ACTION_UP, x, zip.getHeight() * 0.45f);
		assertEquals(R.drawable.zipnew, frame());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aDragFromOffTheTabMovesNoFrame() {
		open();
		float x = zip.getWidth() / 2f;
		// Starting at half height misses the tab, so even a move to 95% leaves the resting frame.
		touch(MotionEvent.ACTION_DOWN, x, zip.getHeight() / 2f);
		touch(MotionEvent.ACTION_MOVE, x, zip.getHeight() * 0.95f);
		assertEquals(R.drawable.zipnew, frame());
	}

	@Test
	public void backIsRefusedAndTheLockFlagFollowsTheScreen() {
		open();
		assertTrue(PreferenceData.getIsLocked(app));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		// Teardown must clear the flag set on opening, or MyService would skip every later
		// screen-off.
		controller.pause().stop().destroy();
		assertFalse(PreferenceData.getIsLocked(app));
	}

	@Test
	public void theAdStripHidesWhileOffline() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection; it is set before open() so the activity sees
		// it while building its layout.
		shadowOf(cm).setActiveNetworkInfo(null);
		open();
		assertEquals(View.GONE, activity.wrapperView.findViewById(R.id.adLayout).getVisibility());
	}

	@Test
	public void theClockIsPaintedOnOpeningAndAgainEachMinute() {
		open();
		ImageView clock = (ImageView) activity.wrapperView.findViewById(R.id.ivClock);
		// The first bitmap is kept to compare identity: each tick paints a new bitmap, so
		// assertNotSame holds even when the minute hasn't changed.
		Bitmap first = ((BitmapDrawable) clock.getDrawable()).getBitmap();
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(first, ((BitmapDrawable) clock.getDrawable()).getBitmap());
	}

	@Test
	public void aCallClosesTheZipperAndItsEndReopensIt() {
		open();
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(
				Context.TELEPHONY_SERVICE);
		// OFFHOOK alone leaves the lock in place; only RINGING, set next, finishes it.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
		assertFalse(activity.isFinishing());

		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		// Nothing is restarted while the call is still going.
		assertNull(shadowOf(app).getNextStartedActivity());
		// Returning to idle starts LockActivity again after this instance was destroyed, so the
		// call-state listener has to outlive onDestroy for this to pass.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		assertEquals(LockActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
