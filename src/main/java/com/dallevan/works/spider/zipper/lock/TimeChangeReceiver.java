/*
 * Keeps the clock view given at construction, and on every broadcast builds a fresh
 * LargeClockPainter and sets its new bitmap on that view, so each tick replaces the drawable
 * outright.
 */
package com.dallevan.works.spider.zipper.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

/**
 * Registered by LockActivity for ACTION_TIME_TICK: paints the large clock again once a minute.
 */
public class TimeChangeReceiver extends BroadcastReceiver {

	private ImageView clockView;

	public TimeChangeReceiver(ImageView clockView) {
		this.clockView = clockView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		clockView.setImageBitmap(new LargeClockPainter(context).draw(context));
	}
}
