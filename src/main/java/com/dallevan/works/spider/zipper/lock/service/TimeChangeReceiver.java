/*
 * Builds one TimeAndDateSetter from the two views at construction and reuses it on every
 * broadcast, so the receiver keeps no time state of its own.
 */
package com.dallevan.works.spider.zipper.lock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

/**
 * Registered by MainActivity for ACTION_TIME_TICK: refreshes the time and date once a minute.
 */
public class TimeChangeReceiver extends BroadcastReceiver {

	private TimeAndDateSetter timeSetter;

	public TimeChangeReceiver(TextView time, TextView date) {
		timeSetter = new TimeAndDateSetter(time, date);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		timeSetter.setTimeAndDate();
	}
}
