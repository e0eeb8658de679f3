/*
 * Shows the results of a search whose term, price bounds and discount flag arrive as intent
 * extras. onCreate reads the extras, sets the title, and then starts the search through the search
 * service while a please-wait dialog is up. The callback hides the dialog and either passes the
 * returned Reference to processEight or shows a toast and closes the screen. Flurry sessions open
 * in onStart and close in onStop, and the search menu item leaves for the search screen.
 */
package com.prilato.shop.activity.landing;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.prilato.R;
import com.prilato.datatypes.service.Reference;
import com.prilato.instrumentation.OcterFlurry;
import com.prilato.service.OcterNetworkCallback;
import com.prilato.service.SearchInformation;
import com.prilato.shop.activity.OcterShopActivity;
import com.prilato.ui.dialog.DialogTag;
import com.prilato.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchResults extends OcterShopActivity {

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// INSTANCE VARIABLES
	// ///////////////////////////////////////////////////////////////////////////////////////////
	private static final String TAG = SearchResults.class.getSimpleName();

	/**
	 * Filled only from intent extras. Without extras, these fields keep Java defaults: a null
	 * term, 0.0 prices and false flags.
	 */
	private String mSearchTerm;
	private double mMinPrice, mMaxPrice;
	private boolean mDiscountOnly;
	/**
	 * Returned by hasMoreThanOneEight.
	 */
	private boolean mMoreThanOneEight;

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// ACTIVITY LIFE CYCLE
	// ///////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.d(TAG, "onCreate >>>");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);

		Bundle extras = getIntent().getExtras();
		if (null != extras) {
			// Only presence matters here: any non-null next-page string sets the flag, and the
			// string itself is not kept.
			mMoreThanOneEight = extras.getString("com.prilato.extra.NEXT_PAGE_REFERENCE", null) != null;
			mSearchTerm = extras.getString("com.prilato.extra.SEARCH_TERM");
			mMinPrice = extras.getDouble("com.prilato.extra.MIN_PRICE");
			mMaxPrice = extras.getDouble("com.prilato.extra.MAX_PRICE");
			mDiscountOnly = extras.getBoolean("com.prilato.extra.DISCOUNT_ONLY");
		}

		// setUpActionBar reads mSearchTerm for the title, so the extras must be read before it.
		setUpActionBar();
		beginSearch();
		addUserDetailsToDrawer();
		LogUtils.d(TAG, "<<< onCreate");
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_search: {
				LogUtils.d(TAG, "onOptionsItemSelected Click menu_search");
				reportNavigationEvent("Search");
				final Map<String, String> searchEventParams = new HashMap<>();
				searchEventParams.put("Timestamp",
						OcterFlurry.FLURRY_TIMESTAMP_DATE_FORMAT.format(System.currentTimeMillis()));
				reportFlurryEvent("Search clicked", searchEventParams);
				goToSearch();
				// Closes this results activity right after goToSearch is called. Returning true
				// below marks the item as consumed.
				finish();
				break;
			}
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		LogUtils.d(TAG, "onCreateOptionsMenu >>>");
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_dark, menu);
		LogUtils.d(TAG, "<<< onCreateOptionsMenu");
		return true;
	}

	private void setUpActionBar() {
		LogUtils.d(TAG, "setUpActionBar >>>");
		if (getActionBar() != null) {
			// The title is compare_results when the search term equals that same string, otherwise
			// search_results.
			getActionBar().setDisplayHomeAsUpEnabled(true);

			//noinspection ConstantConditions
			getActionBar().setTitle(getString(R.string.compare_results).equals(mSearchTerm)
					? getString(R.string.compare_results) : getString(R.string.search_results));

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

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// SETUP METHODS
	// ///////////////////////////////////////////////////////////////////////////////////////////
	private void beginSearch() {
		LogUtils.d(TAG, "performSearch >>> " + mSearchTerm + " : " + mMinPrice + " -> " + mMaxPrice);

		// The wait dialog is hidden in both callbacks, on success and on error.
		displayDialog(DialogTag.PLEASE_WAIT);

		final int thisCallNumber = setUpCallNumber();
		LogUtils.d(TAG, "callnumber: " + thisCallNumber + " started (performSearch)");
		// The call number and start time are captured by the callback and passed to
		// requestCompleted when the request ends. The prices are cast to int for
		// SearchInformation, dropping any fraction.
		final long startTime = System.currentTimeMillis();

		getSearchService().getReferenceFromSearchPath(
				new SearchInformation(mSearchTerm, (int) mMinPrice, (int) mMaxPrice, mDiscountOnly, null, null),
				new OcterNetworkCallback<Reference>() {
					@Override
					public void onResult(Reference reference) {
						LogUtils.d(TAG, "-- performSearch success");
						requestCompleted("performSearch", thisCallNumber, startTime, "Perform search");
						hideDialog(DialogTag.PLEASE_WAIT);

						// A zero page count counts as no results: a toast is shown, the screen
						// closes, and processEight and the success event are skipped.
						if (0 == reference.getProperties().getTotalPages()) {
							showToast(getString(R.string.no_search_results_found));
							finish();
							return;
						}

						processEight(reference, Fetching.NO);
						reportAppInteractionEvent("Perform Search", "Success");
					}

					@Override
					public void onError() {
						LogUtils.d(TAG, "-- performSearch failure ");
						requestCompleted("performSearch", thisCallNumber, startTime, "Perform search");
						hideDialog(DialogTag.PLEASE_WAIT);
						showToast(getString(R.string.search_failed));
						// Any failure closes the screen after the toast. The failure event below
						// is still reported, because finish does not stop the rest of this method.
						finish();
						reportAppInteractionEvent("Perform Search", "Fail");
					}
				}
		);
		LogUtils.d(TAG, "<<< performSearch");
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// UI/OCTER METHODS
	// ///////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public NavigationLevel getNavigationLevel() {
		return NavigationLevel.SEARCH_RESULTS;
	}

	@Override
	public int getRoot() {
		return 0;
	}

	@Override
	public boolean hasMoreThanOneEight() {
		return mMoreThanOneEight;
	}

	@Override
	public String getViewReference() {
		return null;
	}
}
