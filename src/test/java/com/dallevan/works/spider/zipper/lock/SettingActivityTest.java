/*
 * Opens SettingActivity with the stored "Lock" preference set or unset, and taps its check image.
 * After each step it checks the image shown, whether MyService was started or stopped, the toast,
 * and the stored flags. The preferences are read straight from the file by name, so these tests
 * hold only while SettingActivity stores under "sharePreference" and "Lock".
 */
package com.dallevan.works.spider.zipper.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.dallevan.works.spider.zipper.service.MyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Name and key must match what SettingActivity writes; otherwise every preference check would
	 * read only the default.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("sharePreference",
			Context.MODE_PRIVATE);

	private static int shown(ImageView check) {
		// Returns the resource id the check's image was created from, so on and off can be
		// compared as ints.
		return shadowOf(check.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tapsSwitchTheLockServiceOnAndOff() {
		// The lock flag is set first so the test can see a tap clear it.
		PreferenceData.setIsLocked(app, true);
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ImageView check = (ImageView) activity.findViewById(R.id.check);
		assertEquals(R.drawable.off, shown(check));
		assertEquals(MyService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());

		check.performClick();
		// Each getBoolean default is the opposite of the expected value, so a missing key fails
		// the check instead of passing by default.
		assertTrue(prefs.getBoolean("Lock", false));
		assertEquals(MyService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals("Service start", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.on, shown(check));
		// Switching on clears the lock flag, so MyService's check doesn't skip the first
		// screen-off after enabling.
		assertFalse(PreferenceData.getIsLocked(app));

		check.performClick();
		assertFalse(prefs.getBoolean("Lock", true));
		assertEquals(MyService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals("Service stop", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.off, shown(check));
	}

	@Test
	public void openingWithTheLockStoredStartsTheService() {
		// commit() writes synchronously, so the value is stored before the activity reads it.
		prefs.edit().putBoolean("Lock", true).commit();
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(R.drawable.on, shown((ImageView) activity.findViewById(R.id.check)));
		assertEquals(MyService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
