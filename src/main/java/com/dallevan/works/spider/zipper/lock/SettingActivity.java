/*
 * Settings screen that turns the lock service on or off with one image toggle and shows banner and
 * interstitial ads. The ENABLE_LOCK flag in the SHARE_PREFERENCE file drives both the startup
 * state and the toggle. On create, MyService is started or stopped to match the flag. Each click
 * flips the flag, commits it, starts or stops the service and swaps the image. The interstitial is
 * reloaded after every close so a later click can show it again.
 */
package com.dallevan.works.spider.zipper.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dallevan.works.spider.zipper.service.MyService;

/*
 * Application is used for Spider Zipper Lock. Application displays a zipper on
 * a Lock Screen. If user slides that zipper down then User can (Go) to Phone
 * else Application retains.
 */
public class SettingActivity extends Activity {

	ImageView checkBox;
	/**
	 * Mirrors the stored ENABLE_LOCK flag; clicks branch on it instead of rereading preferences.
	 */
	Boolean isEnable;
	SharedPreferences prefs;
	TextView wallpaper;
	private InterstitialAd interstitialAd;
	private LinearLayout adLayout;
	private AdView adview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.adMobInter));

		// Create ad request.
		requestNewInterstitial();
		// Reloading on close readies the next interstitial for a later click.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});

		adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(getString(R.string.adMobId));

		adLayout = (LinearLayout) findViewById(R.id.adLayout);
		// add this ad to the main layout
		adLayout.addView(adview);

		// actually load the ad
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);
		if (isOnline())// check if is online
		{
			adLayout.setVisibility(View.VISIBLE);
		} else {
			adLayout.setVisibility(View.GONE);
		}

		checkBox = (ImageView) findViewById(R.id.check);

		prefs = getSharedPreferences(Constant.SHARE_PREFERENCE, MODE_PRIVATE);

		// With no stored value the default is false, so the first launch stops the service and
		// shows the off image.
		if (prefs.getBoolean(Constant.ENABLE_LOCK, false)) {
			Intent i = new Intent(SettingActivity.this, MyService.class);
			startService(i);
			isEnable = true;
			checkBox.setImageResource(R.drawable.on);

		} else {
			isEnable = false;
			Intent i = new Intent(SettingActivity.this, MyService.class);
			stopService(i);
			checkBox.setImageResource(R.drawable.off);
		}

		checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The ad is shown only if already loaded, and the toggle goes ahead either way.
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}

				if (!isEnable) {
					isEnable = true;
					
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean(Constant.ENABLE_LOCK, true);
					editor.commit();
					Intent i = new Intent(SettingActivity.this, MyService.class);
					startService(i);
					Toast.makeText(getApplicationContext(), "Service start",
							Toast.LENGTH_SHORT).show();
					checkBox.setImageResource(R.drawable.on);
					// Resets the separate locked flag that LockActivity sets to true while it is
					// showing.
					PreferenceData.setIsLocked(getApplicationContext(), false);
				}
				else
				{
					isEnable = false;
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean(Constant.ENABLE_LOCK, false);
					editor.commit();
					Intent i = new Intent(SettingActivity.this, MyService.class);
					stopService(i);
					Toast.makeText(getApplicationContext(), "Service stop",
							Toast.LENGTH_SHORT).show();
					checkBox.setImageResource(R.drawable.off);
				}

			}
		});

	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * Builds a fresh request each time; it is called on create and after each interstitial close.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}
}
