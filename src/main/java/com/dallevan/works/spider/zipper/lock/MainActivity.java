/*
 * Shows a full-screen lock screen as a system-alert overlay with a banner ad, a live time and
 * date, and an image the user drags upward to unlock. onCreate attaches the overlay to the
 * WindowManager, and onTouch animates the image and decides on release whether to spring it back
 * or slide it away and finish. onCreate also registers a minute-tick receiver. onDestroy detaches
 * the overlay and unregisters that receiver. onPause relaunches this screen in a new task when
 * another package's task is on top.
 */
package com.dallevan.works.spider.zipper.lock;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dallevan.works.spider.zipper.lock.service.TimeAndDateSetter;

import java.util.List;

public class MainActivity extends Activity implements View.OnTouchListener {

	public WindowManager winMan;
	public RelativeLayout wrapperView;
	/**
	 * Filled through wrapperView, since the layout is inflated into the overlay rather than set as
	 * the content view.
	 */
	TextView tvDate, tvTime;
	ImageView trans, image;
	SharedPreferences prefs;
	/**
	 * height is the display height in pixels and sets the release threshold in onTouch.
	 */
	float height, wHeigth;
	private com.dallevan.works.spider.zipper.lock.service.TimeChangeReceiver timeChangeReceiver;
	private boolean isTimeReceiverRegistered;
	/**
	 * True when the latest move went downward; it decides whether the bounce runs after the
	 * spring-back.
	 */
	Boolean toptoDown = false;
	/**
	 * Y of the last upward move; each new upward animation and the spring-back start from it, and
	 * a new touch resets it to 0.
	 */
	float prevY = 0;
	private LinearLayout adLayout;

	private AdView adview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefs = getSharedPreferences(Constant.SHARE_PREFERENCE, MODE_PRIVATE);

		// TYPE_SYSTEM_ALERT with FLAG_SHOW_WHEN_LOCKED and FLAG_DISMISS_KEYGUARD lets the overlay
		// appear above the keyguard.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);

		winMan = (WindowManager) getApplicationContext().getSystemService(
				Activity.WINDOW_SERVICE);

		wrapperView = new RelativeLayout(getBaseContext());
		getWindow().setAttributes(params);
		View.inflate(this, R.layout.activity_main, wrapperView);
		// The overlay is owned by the WindowManager, not the activity, so onDestroy must remove it
		// or it stays on screen.
		winMan.addView(wrapperView, params);

		// Create an ad.
		adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(getString(R.string.adMobId));

		adLayout = (LinearLayout) wrapperView.findViewById(R.id.adLayout);
		// add this ad to the main layout
		adLayout.addView(adview);

		// actually load the ad
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);
		
		// Ad visibility is chosen once here from the connection state at creation.
		if (isOnline())// check if is online
		{
			adLayout.setVisibility(View.VISIBLE);
		} else {
			adLayout.setVisibility(View.GONE);
		}
		tvDate = (TextView) wrapperView.findViewById(R.id.txt_day);

		tvTime = (TextView) wrapperView.findViewById(R.id.txt_time);
		Display dis = getWindowManager().getDefaultDisplay();
		height = dis.getHeight();
		wHeigth = dis.getHeight() / 10;
		trans = (ImageView) wrapperView.findViewById(R.id.trans);
		image = (ImageView) wrapperView.findViewById(R.id.img);
		trans.setOnTouchListener(this);
		timeDate();

	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			prevY = 0;
			break;

		case MotionEvent.ACTION_MOVE:

			// A downward move only records the direction. Any other move animates the image from
			// prevY to 350 px above the finger and stores the new Y, so the image trails upward
			// moves.
			if (event.getY() - prevY > 0) {
				toptoDown = true;
			} else {
				TranslateAnimation anim = new TranslateAnimation(0, 0, prevY,
						event.getY() - 350);
				anim.setDuration(700);
				anim.setFillAfter(true);

				prevY = event.getY();
				image.startAnimation(anim);
				toptoDown = false;
			}

			break;

		case MotionEvent.ACTION_UP:

			// The test is true unless the release lies more than half the screen height above the
			// touched view. For example, with height 1920, a release at Y -500 gives 500 < 960 and
			// springs back, while Y -1000 gives 1000 ≥ 960 and slides off.
			if (-1 * event.getY() < height * 0.50) {

				// Slide the image back to its resting place
				final TranslateAnimation anim_2 = new TranslateAnimation(0, 0,
						prevY, 0);
				anim_2.setDuration(700);
				anim_2.setFillAfter(true);
				image.startAnimation(anim_2);

				// anim_3 and anim_4 form the bounce, rising 30 px and then settling 10 px below
				// rest. It follows anim_2 only if the last move was downward.
				final TranslateAnimation anim_3 = new TranslateAnimation(0, 0,
						0, -30);
				anim_3.setDuration(300);
				anim_3.setFillAfter(true);

				final TranslateAnimation anim_4 = new TranslateAnimation(0, 0,
						-30, 10);
				anim_4.setDuration(600);
				anim_4.setFillAfter(true);

				anim_2.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (toptoDown)
							image.startAnimation(anim_3);

					}
				});
				anim_3.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {

						image.startAnimation(anim_4);
						toptoDown = false;

					}
				});
			} else {
				// Slides the image a full screen height upward; the lock screen closes only once
				// this animation ends.
				TranslateAnimation anim = new TranslateAnimation(0, 0, prevY,
						-height);
				anim.setDuration(700);
				anim.setFillAfter(true);
				image.startAnimation(anim);
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						finish();

					}
				});
			}

			break;

		}
		return true;
	}

	/**
	 * Both time and date views use the same asset font at different sizes.
	 */
	private void timeDate() {
		Typeface tf1 = Typeface.createFromAsset(getAssets(), "fonts/cambriab.ttf");
		Typeface tf2 = Typeface.createFromAsset(getAssets(),"fonts/cambriab.ttf");
		tvTime.setTypeface(tf1);
		tvTime.setTextSize(60);
		tvDate.setTypeface(tf2);
		tvDate.setTextSize(30);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_TIME_TICK);
		// The flag set next lets onDestroy unregister only a receiver that was really registered.
		timeChangeReceiver = new com.dallevan.works.spider.zipper.lock.service.TimeChangeReceiver(tvTime, tvDate);
		this.registerReceiver(timeChangeReceiver, intentFilter);
		isTimeReceiverRegistered = true;
		// The receiver reacts only to minute ticks, so the views are also filled once here and are
		// not blank until the first tick.
		final TimeAndDateSetter timeSetter = new TimeAndDateSetter(tvTime, tvDate);
		timeSetter.setTimeAndDate();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// When another package has come to the front, this instance finishes and a fresh one is
		// started in a new task, bringing the lock screen back on top.
		if (isApplicationSentToBackground(this)) {
			finish();
			Intent i = new Intent(this,MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(i);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Every key is consumed while the lock screen is shown
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_HOME:
			break;
		case KeyEvent.KEYCODE_BACK:
			break;
		case KeyEvent.KEYCODE_CALL:
			break;
		case KeyEvent.KEYCODE_MENU:
			break;
		case KeyEvent.KEYCODE_POWER:
			break;
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            break;
        case KeyEvent.KEYCODE_VOLUME_UP:
            break;
		default:
			return true;
		}

		return true;
	}

	/**
	 * Looks only at the most recent task and compares its base activity's package with this app's.
	 * Any exception, or an empty list, gives false.
	 */
	public boolean isApplicationSentToBackground(final Context context) {
		try {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> tasks = am
					.getRunningTasks(1);
			if (!tasks.isEmpty()) {
				ComponentName topActivity = tasks.get(0).baseActivity;
				if (!topActivity.getPackageName().equals(
						context.getPackageName())) {
					return true;
				}
			}
		} catch (Exception e) {
			e.toString();
		}
		return false;

	}

	/**
	 * A null active network means no connection and gives false; a connecting network already
	 * counts as online.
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
	protected void onDestroy() {

		// The overlay must be removed before its children are cleared. The receiver is
		// unregistered only if timeDate registered it.
		winMan.removeView(wrapperView);
		wrapperView.removeAllViews();
		if (isTimeReceiverRegistered) {
			this.unregisterReceiver(timeChangeReceiver);
		}

		super.onDestroy();
	}
}
