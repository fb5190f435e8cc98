/*
 * Registers a screen-off receiver in onCreate and unregisters it in onDestroy, so it listens only
 * while the service exists. On each screen-off it reads the stored lock flag and, when it is
 * clear, starts MainActivity and then LockActivity as new tasks. LockActivity is started last, so
 * it sits above the slide-up screen. Binding is refused.
 */
package com.dallevan.works.spider.zipper.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.dallevan.works.spider.zipper.lock.LockActivity;
import com.dallevan.works.spider.zipper.lock.MainActivity;
import com.dallevan.works.spider.zipper.lock.PreferenceData;

/**
 * Runs while the lock is switched on in SettingActivity. Each time the screen goes off it shows
 * the slide-up screen with the zipper on top of it, unless a lock screen is already up.
 */
public class MyService extends Service {

	private BroadcastReceiver screenOffReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		// ACTION_SCREEN_OFF reaches only receivers registered at run time, not the manifest.
		screenOffReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// LockActivity holds this flag true from opening until it is destroyed, as
				// LockActivityTest shows, so a screen-off while it is up starts no second pair.
				if (PreferenceData.getIsLocked(context)) {
					return;
				}
				Intent main = new Intent(MyService.this, MainActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is required because startActivity is called from a
				// service, not an activity; Android throws without it.
				main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(main);
				Intent lock = new Intent(MyService.this, LockActivity.class);
				lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(lock);
			}
		};
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate; without it the receiver would leak and keep
		// starting screens after the service stops.
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Null refuses every bind, so the service runs only through start and stop.
		return null;
	}
}
