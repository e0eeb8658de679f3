/*
 * Shows a mostly static about screen. onCreate loads the layout, then titles the action bar with
 * an up arrow, underlines the terms-and-conditions text and fills in the app version. onStart
 * opens an analytics session and reports the screen as active, and onStop reports it inactive and
 * ends the session before the superclass stops, so those calls bracket the time the screen is
 * visible. The last four methods give the shop base class fixed navigation answers for this
 * screen.
 */
package com.prilato.shop.activity.landing;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.prilato.OcterApplication;
import com.prilato.R;
import com.prilato.shop.activity.OcterShopActivity;
import com.prilato.util.LogUtils;

public class AboutUs extends OcterShopActivity {

	private static final String TAG = AboutUs.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.d(TAG, "onCreate >>>");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		setUpActionBar();
		// Both helpers look views up by id, so they must run after setContentView; before it
		// findViewById returns null and the cast calls would throw.
		underLineTermsAndConditions();
		setAppVersion();
		LogUtils.d(TAG, "<<< onCreate");
	}
	
	protected void onStart() {
	    LogUtils.d(TAG,"onStart >>>");
	    super.onStart();
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	    reportActiveEvent();
	    LogUtils.d(TAG,"<<< onStart");
	}

	protected void onStop() {
	   LogUtils.d(TAG,"onStop >>>");
	   // The inactive event is sent before the analytics session is ended, mirroring onStart,
	   // where the session opens before the active event.
	   reportInactiveEvent();
	   FlurryAgent.onEndSession(this);
	   super.onStop();
	   LogUtils.d(TAG,"<<< onStop");
	}
	
	private void setAppVersion() {
		((TextView)findViewById(R.id.app_version_text_view)).setText(OcterApplication.getVersionName(this));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		LogUtils.d(TAG, "onCreateOptionsMenu >>>");
		getMenuInflater().inflate(R.menu.main_no_about_us, menu);
		LogUtils.d(TAG, "<<< onCreateOptionsMenu");
		// Returning true makes the inflated menu show.
		return true;
	}
	
	private void underLineTermsAndConditions() {
		LogUtils.d(TAG, "underLineTermsAndConditions >>>");
		TextView termsAndConditions = (TextView)findViewById(R.id.about_us_terms_and_conditions);
		// OR-ing into the current flags keeps whatever paint flags the view already has and only
		// adds underlining.
		termsAndConditions.setPaintFlags(termsAndConditions.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		LogUtils.d(TAG, "<<< underLineTermsAndConditions");
	}
	
	private void setUpActionBar() {
		LogUtils.d(TAG, "setUpActionBar >>>");
		// getActionBar() is null when the theme has no action bar, so the guard avoids a
		// NullPointerException.
		if (getActionBar() != null) {
			getActionBar().setTitle(getString(R.string.about_us));
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		LogUtils.d(TAG, "<<< setUpActionBar");
	}
	
	public NavigationLevel getNavigationLevel() {
		return NavigationLevel.ABOUT_US;
	}

	public int getRoot() {
		// A fixed value for this screen; Main returns 0 for the same query.
		return -1;
	}

	public boolean hasMoreThanOneEight() {
		return false;
	}

	public String getViewReference() {
		// This screen has no view reference, unlike Main, which returns its service-definition
		// endpoint.
		return null;
	}

}
