/*
 * Measures the formatted time with one white anti-aliased paint, then makes a bitmap exactly as
 * large as the text's bounds and draws the text shifted so those bounds start at the bitmap's
 * corner.
 */
package com.dallevan.works.spider.zipper.lock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.format.DateFormat;

import java.util.Date;

/**
 * Paints the current time large on a transparent bitmap for LockActivity's clock, in white so it
 * reads on the zip's dark resting frame.
 */
public class LargeClockPainter {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LargeClockPainter(Context context) {
		paint.setColor(Color.WHITE);
		// Scaling by scaledDensity makes the size follow the user's font-size setting, e.g.
		// density 2.0 with font scale 1.0 gives 64 × 2 = 128 pixels.
		paint.setTextSize(64 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public Bitmap draw(Context context) {
		String time = DateFormat.getTimeFormat(context).format(new Date());
		Rect bounds = new Rect();
		paint.getTextBounds(time, 0, time.length(), bounds);
		// Math.max keeps each side at least 1 pixel, because createBitmap throws on a zero width
		// or height, which empty bounds would give.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, bounds.width()), Math.max(1, bounds.height()),
				Bitmap.Config.ARGB_8888);
		// Bounds are relative to the baseline origin, with top negative above it, so drawing at
		// (-left, -top) puts the text at the corner; e.g. top -47 puts the baseline at y 47.
		new Canvas(bitmap).drawText(time, -bounds.left, -bounds.top, paint);
		return bitmap;
	}
}
