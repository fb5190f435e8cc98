/*
 * Reads the clock once and formats that same instant for both views, so the time and date shown
 * can't come from two sides of midnight.
 */
package com.dallevan.works.spider.zipper.lock.service;

import android.text.format.DateFormat;
import android.widget.TextView;

import java.util.Date;

/**
 * Writes the current time (hours and minutes, in the phone's 12 or 24 hour setting) and the
 * current date (weekday, day, month) into the slide-up screen's two text views.
 */
public class TimeAndDateSetter {

	private TextView time, date;

	public TimeAndDateSetter(TextView time, TextView date) {
		this.time = time;
		this.date = date;
	}

	public void setTimeAndDate() {
		Date now = new Date();
		time.setText(DateFormat.getTimeFormat(time.getContext()).format(now));
		// The pattern is fixed, so the order is always weekday, day, month, e.g. "Monday, 3 June",
		// whatever order the locale usually uses.
		date.setText(DateFormat.format("EEEE, d MMMM", now));
	}
}
