/*
 * Shows the stores screen for a view reference passed in the launching intent. After the action
 * bar and drawer are set up, onCreate reads the reference and passes it to getEight, and
 * getViewReference hands the same reference back. Flurry sessions are opened in onStart and closed
 * in onStop.
 */
package com.prilato.shop.activity.landing;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.prilato.R;
import com.prilato.shop.activity.OcterShopActivity;
import com.prilato.util.LogUtils;

public class Stores extends OcterShopActivity {

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// INSTANCE VARIABLES
	// ///////////////////////////////////////////////////////////////////////////////////////////
	private static final String TAG = Stores.class.getSimpleName();

	private String mViewReference;

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// ACTIVITY LIFE CYCLE
	// ///////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.d(TAG, "onCreate >>>");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eight);

		setUpActionBar();
		addUserDetailsToDrawer();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A missing key yields an empty string. With no extras at all, nothing is loaded and
			// mViewReference stays null.
			mViewReference = extras.getString("com.prilato.extra.VIEW_REFERENCE", "");
			getEight(mViewReference, Fetching.NO);
		}

		LogUtils.d(TAG, "<<< onCreate");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		LogUtils.d(TAG, "onCreateOptionsMenu >>>");
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_no_stores, menu);
		LogUtils.d(TAG, "<<< onCreateOptionsMenu");
		return true;
	}

	private void setUpActionBar() {
		LogUtils.d(TAG, "setUpActionBar >>>");
		if (getActionBar() != null) {
			getActionBar().setTitle(getString(R.string.stores));
			getActionBar().setDisplayHomeAsUpEnabled(true);

			// Uses the first child of the home view's parent, when it is an ImageView, to show the
			// dark up icon. Otherwise the default icon stays.
			ViewGroup homeIcon = findViewById(android.R.id.home) != null ? (ViewGroup) findViewById(android.R.id.home).getParent() : null;
			if (homeIcon != null) {
				ImageView upImageView = homeIcon.getChildAt(0) instanceof ImageView ? (ImageView) homeIcon.getChildAt(0) : null;
				if (upImageView != null) {
					upImageView.setImageDrawable(getResources().getDrawable(R.drawable.icn_up_dark));
				}
			}
		}
		LogUtils.d(TAG, "<<< setUpActionBar");
	}

	@Override
	protected void onStart() {
		LogUtils.d(TAG, "onStart >>>");
		super.onStart();
		// [START] Flurry Analytics
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		reportActiveEvent();
		LogUtils.d(TAG, "<<< onStart");
	}

	@Override
	protected void onStop() {
		LogUtils.d(TAG, "onStop >>>");
		super.onStop();
		reportInactiveEvent();
		FlurryAgent.onEndSession(this);
		// [END] Flurry Analytics
		LogUtils.d(TAG, "<<< onStop");
	}

	@Override
	public NavigationLevel getNavigationLevel() {
		return NavigationLevel.STORES;
	}

	@Override
	public boolean hasMoreThanOneEight() {
		return false;
	}

	@Override
	public int getRoot() {
		return 0;
	}

	@Override
	public String getViewReference() {
		// Null when the activity started without extras, otherwise the received reference or an
		// empty string.
		return mViewReference;
	}
}
