package com.dallevan.works.spider.zipper.lock;

import android.graphics.Color;

/**
 * image_backg is in zipping order. LockActivity shows index 0 at rest and indexes 0 to 9 while
 * dragging. The two color arrays hold three entries each.
 */
public class Utility
{
	// This array is used to set color of time textview on top of ImageView 
	public static final int[] image_time_color = {
			Color.GREEN,Color.WHITE,Color.BLACK};
	
	// This array is used to set color of Date textview at bottom of ImageView 
	public static final int[] image_Date_color = {
		Color.GREEN,Color.WHITE,Color.BLACK};
	
	
	// Array of frame for giving different views of zip when we zip or unzip zipper
	public static final int[] image_backg = {
			R.drawable.zipnew,
			R.drawable.zipnewa,
			R.drawable.zipnewb,
			R.drawable.zipnewc,
			R.drawable.zipnewd,
			R.drawable.zipnewe,
			R.drawable.zipnewf,
			R.drawable.zipnewg,
			R.drawable.zipnewh,
			R.drawable.zip_small,
			R.drawable.zip_big,
			};
}
