package com.dallevan.works.spider.zipper.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Zipper lock screen shown as a system-alert overlay. Dragging the zip down through the frames of
 * Utility.image_backg and releasing at frame 10 or more finishes it.
 */
public class LockActivity extends Activity {
	public RelativeLayout wrapperView;
	public WindowManager winMan;
	private int mScreenHeight;
	private ImageView zipImageView;
	ImageView ivClock;
	private int frameNumber = 0;
	private int mScreenWidth;
	private int mStartWidthRange;
	private int mEndWidthRange;
	private boolean isDownFromStart = false;
	PhoneListner listner;
	TelephonyManager telephony;
	private TimeChangeReceiver receiver;
	private Activity mActivity;
	Boolean closedByCall = false;
	private LinearLayout adLayout;

	private AdView adview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		listner = new PhoneListner();
		telephony = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call closes this screen through PhoneListner. onDestroy stops the listening
		// with LISTEN_NONE, unless that call is still on; then the call's end stops it.
		telephony.listen(listner, PhoneStateListener.LISTEN_CALL_STATE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);

		winMan = (WindowManager) getApplicationContext().getSystemService(
				Activity.WINDOW_SERVICE);

		wrapperView = new RelativeLayout(getBaseContext());
		getWindow().setAttributes(params);
		View.inflate(this, R.layout.activity_lock, wrapperView);
		// The layout is inflated into wrapperView and added to the WindowManager, so every
		// findViewById goes through wrapperView. onDestroy removes it again.
		winMan.addView(wrapperView,params);

		adLayout = (LinearLayout) wrapperView.findViewById(R.id.adLayout);

		// Create an ad.
		adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(getString(R.string.adMobId));
		// add this ad to the main layout
		adLayout.addView(adview);

		// actually load the ad
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);
		// The ad is requested either way. Only the layout's visibility depends on connectivity,
		// and only at creation.
		if (isOnline())// check if is online
		{
			adLayout.setVisibility(View.VISIBLE);
		} else {
			adLayout.setVisibility(View.GONE);
		}
		/* Calling initDigitalClock method to initialize clock */
		initDigitalClock();

		/* getting ImageView of zip to set their frames */
		zipImageView = (ImageView) wrapperView.findViewById(R.id.zipImageView);

		/* setting first frame; the rest are set while the zip is dragged */
		zipImageView.setBackgroundResource(Utility.image_backg[0]);

		Handler mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				zipImageView.setBackgroundResource(Utility.image_backg[msg.arg1]);
				frameNumber = msg.arg1;
				return false;
			}
		});

		zipImageView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Sizes are read on every touch so they match the current layout. The zip counts
				// only between 2/5 and 3/5 of the width; for example, width 500 gives 200 to 300.
				mScreenHeight = zipImageView.getHeight();
				mScreenWidth = zipImageView.getWidth();
				mStartWidthRange = (mScreenWidth / 5) * 2;
				mEndWidthRange = (mScreenWidth / 5) * 3;

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					/*
					 * hide the clock while the user touches the zip
					 */

					ivClock.setVisibility(View.GONE);

					Log.e("event.getX()",
							event.getX() + "mStartWidthRange"
									+ mStartWidthRange + "mEndWidthRange"
									+ mEndWidthRange);
					/*
					 * checking that user touched the zip within the top sixth
					 * and the middle fifth of the view
					 */

					if (event.getY() < mScreenHeight / 6
							&& event.getX() > mStartWidthRange
							&& event.getX() < mEndWidthRange) {
						// A drag counts only if it started in the top sixth. For example, height
						// 600 needs y below 100.
						isDownFromStart = true;
					} else {
						isDownFromStart = false;
					}

					break;
				case MotionEvent.ACTION_UP:

					ivClock.setVisibility(View.VISIBLE);
					// frameNumber reaches 10 only after setImage(9), when the finger reached the
					// last tenth of the height. Anything less snaps back to the closed frame.
					if (frameNumber >= 10) {

						frameNumber = 0;
						isDownFromStart = true;
						finish();
					} else {

						frameNumber = 0;
						// setImage(0) leaves frameNumber at 1, not 0.
						setImage(0);
					}

					break;
				case MotionEvent.ACTION_MOVE:
					/*
					 * checking that the drag started at the zip and stays
					 * within the middle fifth of the view
					 */

					if (isDownFromStart
							&& event.getX() > mStartWidthRange
							&& event.getX() < mEndWidthRange) {
						/*
						 * checking that user is started to zip or unzip
						 */
						if (isDownFromStart) {
							// The height is split into ten bands, and the band index picks the
							// frame. For example, height 600 gives bands of 60, so y 250 shows
							// frame 4. A y past the bottom gives 10 or more and falls to the
							// default case.
							int frame = (int) (event.getY() / (mScreenHeight / 10));
							setImage(frame);

						}
					}

					break;
				}

				return true;
			}

		});

	}

	/* method to set the frame for ziping or unziping */
	private void setImage(int i) {
		/*
		 * Setting background image depending upon the coming frame value
		 */
		switch (i) {

		// Each case sets frameNumber to one more than the frame shown, so frame 9 gives 10, the
		// unlock threshold checked on ACTION_UP.
		case 0:

			zipImageView.setBackgroundResource(Utility.image_backg[0]);
			frameNumber = 1;
			break;
		case 1:

			zipImageView.setBackgroundResource(Utility.image_backg[1]);
			frameNumber = 2;
			break;
		case 2:
			zipImageView.setBackgroundResource(Utility.image_backg[2]);
			frameNumber = 3;
			break;
		case 3:
			zipImageView.setBackgroundResource(Utility.image_backg[3]);
			frameNumber = 4;
			break;
		case 4:
			zipImageView.setBackgroundResource(Utility.image_backg[4]);
			frameNumber = 5;
			break;
		case 5:
			zipImageView.setBackgroundResource(Utility.image_backg[5]);
			frameNumber = 6;
			break;
		case 6:
			zipImageView.setBackgroundResource(Utility.image_backg[6]);
			frameNumber = 7;
			break;

		case 7:
			zipImageView.setBackgroundResource(Utility.image_backg[7]);
			frameNumber = 8;
			break;

		case 8:
			zipImageView.setBackgroundResource(Utility.image_backg[8]);
			frameNumber = 9;
			break;

		case 9:
			zipImageView.setBackgroundResource(Utility.image_backg[9]);
			frameNumber = 10;
			break;

		// Out-of-range values, including negatives from a finger above the view, keep the current
		// frame and count.
		default:
			break;
		}
	}

	/* Method to initialize Clock */
	private void initDigitalClock() {
		ivClock = (ImageView) wrapperView.findViewById(R.id.ivClock);
		LargeClockPainter largeClockPainter = new LargeClockPainter(
				getApplicationContext());
		// The clock is drawn once here. ivClock then goes to TimeChangeReceiver, which is
		// registered for ACTION_TIME_TICK, sent once a minute.
		ivClock.setImageBitmap(largeClockPainter.draw(this));
		receiver = new TimeChangeReceiver(ivClock);
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		registerReceiver(receiver, filter);
	}

	/**
	 * Returns true when the active network is connected or connecting, and false when there is
	 * none.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The lock flag stays true while this screen is resumed and is cleared in onDestroy.
		PreferenceData.setIsLocked(getApplicationContext(), true);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Undoes everything onCreate attached: the overlay view, the time receiver and the
		// call-state listener, which a ringing call keeps until it ends.
		winMan.removeView(wrapperView);
		wrapperView.removeAllViews();
		PreferenceData.setIsLocked(getApplicationContext(), false);
		unregisterReceiver(receiver);
		if (!closedByCall)
			telephony.listen(listner, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			// Returning false without calling super keeps BACK from closing the lock screen.
			return false;

		default:
			return super.onKeyDown(keyCode, event);
		}

	}

	// ****************This inner class listens to phone calls, closes the
	// Lock screen while the phone rings and reopens it when the call ends***********************

	private class PhoneListner extends PhoneStateListener {
		Intent intent;

		/**
		 * RINGING sets closedByCall and finishes this screen. A later IDLE with closedByCall set
		 * starts a new LockActivity, clears closedByCall and stops this listener. OFFHOOK changes
		 * nothing.
		 */
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				if (closedByCall) {
					startActivity(new Intent(LockActivity.this,
							LockActivity.class));

					closedByCall = false;
					telephony.listen(this, PhoneStateListener.LISTEN_NONE);
				}

				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:

				break;
			case TelephonyManager.CALL_STATE_RINGING:
				closedByCall = true;
				finish();

				break;
			default:
				break;
			}

			super.onCallStateChanged(state, incomingNumber);
		}

	};

	/**
	 * Finishes the lock screen once a call goes off-hook. Ringing alone does nothing.
	 */
	class StateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_OFFHOOK:
				finish();
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				break;
			}
		}
	}
}
