/*
 * Runs the search screen, where the user types a term, picks a price range on a 0 to 100 range
 * seek bar, can tick a discount-only box, and then launches a results screen. At startup it
 * restores the last term, seek bar positions and discount flag from SharedPrefs, and each launched
 * search writes them back, so the screen reopens with the previous query. calcValue turns seek bar
 * positions into prices. Those prices feed the range labels while the user drags, and they go to
 * Flurry with the term. The seek bar and text field listeners are set during setup, set again in
 * onResume and cleared in onStop.
 */
package com.prilato.shop.activity.landing;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.prilato.OcterApplication;
import com.prilato.R;
import com.prilato.SharedPrefs;
import com.prilato.instrumentation.OcterFlurry;
import com.prilato.shop.activity.OcterShopActivity;
import com.prilato.ui.datatypes.shop.SearchTerms;
import com.prilato.ui.view.RangeSeekBar;
import com.prilato.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class Search extends OcterShopActivity implements RangeSeekBar.OnRangeSeekBarChangeListener<Integer>,
		TextView.OnEditorActionListener {

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// INSTANCE VARIABLES
	// ///////////////////////////////////////////////////////////////////////////////////////////
	private static final String TAG = Search.class.getSimpleName();
	private static final int MIN_PRICE = 0;
	/**
	 * Price that calcValue gives for seek bar position 100. The labels show it followed by a plus
	 * sign, and getMaxPrice swaps it for NO_PRICE_LIMIT.
	 */
	private static final int MAX_PRICE = 500;
	/**
	 * Sent as the maximum when the top of the bar is selected, so that position stands for no
	 * practical upper cap.
	 */
	private static final int NO_PRICE_LIMIT = 999999999;

	/**
	 * Kept as a field because doSearch reads its checked state on each search.
	 */
	private CheckBox isDiscountCheckbox;

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// ACTIVITY LIFE CYCLE
	// ///////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.d(TAG, "onCreate >>>");
		super.onCreate(savedInstanceState);
		// Must come before the setup calls below, which all look up their views in this layout.
		setContentView(R.layout.search_options_layout);

		setUpActionBar();
		setUpSeekBar();
		addUserDetailsToDrawer();
		setUpEditText();

		isDiscountCheckbox = (CheckBox) findViewById(R.id.check_discounted);
		// Restores the discount choice that the last launched search stored.
		isDiscountCheckbox.setChecked(SharedPrefs.getInstance(getApplicationContext()).getUserLastSearchDiscounted());
		LogUtils.d(TAG, "<<< onCreate");
	}

	@Override
	protected void onStart() {
		LogUtils.d(TAG, "onStart >>>");
		super.onStart();
		// [START] Flurry Analytics
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		reportActiveEvent();
		// [END] Flurry Analytics
		LogUtils.d(TAG, "<<< onStart");
	}

	@Override
	protected void onResume() {
		LogUtils.d(TAG, "onResume >>>");
		// The listeners are attached again here because onStop clears them, so a screen that was
		// stopped and comes back still gets range and editor callbacks.
		super.onResume();
		((RangeSeekBar) findViewById(R.id.price_range_seek_bar)).setOnRangeSeekBarChangeListener(this);
		((EditText) findViewById(R.id.search_edit_text)).setOnEditorActionListener(this);
		LogUtils.d(TAG, "<<< onResume");
	}

	@Override
	protected void onStop() {
		LogUtils.d(TAG, "onStop >>>");

		// [START] Flurry Analytics
		reportInactiveEvent();
		FlurryAgent.onEndSession(this);
		// [END] Flurry Analytics
		((RangeSeekBar) findViewById(R.id.price_range_seek_bar)).setOnRangeSeekBarChangeListener(null);
		((EditText) findViewById(R.id.search_edit_text)).setOnEditorActionListener(null);
		// The listeners are cleared before super.onStop, which pairs with onResume setting them
		// again.
		super.onStop();
		LogUtils.d(TAG, "<<< onStop");
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// SETUP METHODS
	// ///////////////////////////////////////////////////////////////////////////////////////////
	private void setUpEditText() {
		LogUtils.d(TAG, "setUpEditText >>>");
		// May be null or hold a null list. In that case the field gets no suggestions and no
		// prefilled text.
		final SearchTerms userSearchTerms = SharedPrefs.getInstance(getApplicationContext()).getUserLastSearchTerms();
		AutoCompleteTextView searchEditText = (AutoCompleteTextView) findViewById(R.id.search_edit_text);
		//noinspection ConstantConditions
		if (userSearchTerms != null && userSearchTerms.getSearchTerms() != null) {
			//noinspection ConstantConditions
			ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line,
					//noinspection ConstantConditions
					userSearchTerms.getSearchTerms());
			// Suggestions come from all stored terms, and the first one, when present, prefills
			// the field.
			searchEditText.setAdapter(adapter);
			//noinspection ConstantConditions
			if (userSearchTerms.getSearchTerms().size() > 0) {
				//noinspection ConstantConditions
				searchEditText.setText(userSearchTerms.getSearchTerms().get(0));
			}
		}
		searchEditText.setOnEditorActionListener(this);
		// Puts the cursor after any prefilled text so that typing appends to it.
		searchEditText.setSelection(searchEditText.getText().length());
		searchEditText.requestFocus();
		LogUtils.d(TAG, "<<< setUpEditText");
	}

	private void setUpSeekBar() {
		LogUtils.d(TAG, "setUpSeekBar >>>");

		RangeSeekBar<Integer> seekBar = (RangeSeekBar<Integer>) findViewById(R.id.price_range_seek_bar);
		// Positions run from 0 to 100, and calcValue maps them to prices, e.g. 100 maps to 500.
		seekBar.setMinValue(0);
		seekBar.setMaxValue(100);

		// Notifying while dragging keeps the price labels in step with the thumbs, not only on
		// release.
		seekBar.setNotifyWhileDragging(true);
		seekBar.setOnRangeSeekBarChangeListener(this);

		// -1 means no saved position, so the bar keeps its default selection. The stored values
		// are positions, not prices.
		if (SharedPrefs.getInstance(getApplicationContext()).getUserLastSearchMin() != -1) {
			seekBar.setSelectedMinValue(SharedPrefs.getInstance(getApplicationContext()).getUserLastSearchMin());
		}
		if (SharedPrefs.getInstance(getApplicationContext()).getUserLastSearchMax() != -1) {
			seekBar.setSelectedMaxValue(SharedPrefs.getInstance(getApplicationContext()).getUserLastSearchMax());
		}

		// Called by hand once so the labels show the restored range before the user touches the
		// bar.
		onRangeSeekBarValuesChanged(seekBar.getSelectedMinValue(), seekBar.getSelectedMaxValue());
		LogUtils.d(TAG, "<<< setUpSeekBar");
	}

	private void setUpActionBar() {
		LogUtils.d(TAG, "setUpActionBar >>>");
		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);

			// Takes the container around the home view and, if its first child is an ImageView,
			// swaps the up arrow for the dark icon. If any piece is missing, the default icon
			// stays.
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

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// UI/OCTER METHODS
	// ///////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public NavigationLevel getNavigationLevel() {
		return NavigationLevel.SEARCH;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		LogUtils.d(TAG, "onCreateOptionsMenu >>>");
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_no_search, menu);
		LogUtils.d(TAG, "<<< onCreateOptionsMenu");
		return true;
	}

	@Override
	public int getRoot() {
		return -1;
	}

	@Override
	public boolean hasMoreThanOneEight() {
		return false;
	}

	@Override
	public String getViewReference() {
		return null;
	}

	@Override
	public void onRangeSeekBarValuesChanged(Integer minValue, Integer maxValue) {
		LogUtils.d(TAG, "onRangeSeekBarValuesChanged >>> minValue: " + minValue + " :|: " + "maxValue: " + maxValue);
		// When both thumbs sit on one position, only one price is shown. The min label and the
		// "to" indicator are hidden, and the max label carries either the min-price text (both at
		// 0) or the price. Example: both at 100 gives calcValue 500, shown as the pound sign, 500
		// and the plus string.
		if (minValue.equals(maxValue)) {
			findViewById(R.id.price_range_seek_bar_min_price).setVisibility(View.GONE);
			findViewById(R.id.price_range_seek_bar_to_indicator).setVisibility(View.GONE);
			((TextView) findViewById(R.id.price_range_seek_bar_max_price)).setText(minValue == 0 ? getString(R.string.search_min_price)
					: getString(R.string.pound_symbol) + (MAX_PRICE == (calcValue((maxValue))) ? (MAX_PRICE + getString(R.string.plus)) : calcValue(maxValue)));
		} else {
			// Brings back the labels that the equal-values branch hid.
			if (findViewById(R.id.price_range_seek_bar_min_price).getVisibility() == View.GONE) {
				findViewById(R.id.price_range_seek_bar_min_price).setVisibility(View.VISIBLE);
				findViewById(R.id.price_range_seek_bar_to_indicator).setVisibility(View.VISIBLE);
			}
			((TextView) findViewById(R.id.price_range_seek_bar_min_price)).setText(minValue == 0 ? getString(R.string.search_min_price)
					: getString(R.string.pound_symbol) + calcValue(minValue));
			((TextView) findViewById(R.id.price_range_seek_bar_max_price)).setText(getString(R.string.pound_symbol)
					+ (MAX_PRICE == (calcValue((maxValue))) ? (MAX_PRICE + getString(R.string.plus)) : calcValue(maxValue)));
		}
		LogUtils.d(TAG, "<<< onRangeSeekBarValuesChanged");
	}

	/** Maps a seek bar position (0-100) to a price on a non-linear scale. */
	private int calcValue(Integer value) {
		int finalValue = 0;

		// Three linear pieces. Positions 0 to 50 give 10 + 0.81·p, truncated (0→10, 25→30, 50→50).
		// Positions 51 to 75 give p + 2·(p−50) (51→53, 75→125). Positions 76 to 100 give 140 +
		// 15·(p−76) (76→140, 100→500). Any other value matches no branch and returns 0.
		if (value <= 50)
			finalValue = (int) (10 + (0.81 * value));
		else if (value > 50 && value <= 75)
			finalValue = (value) + (value - 50) * 2;
		else if (value > 75 && value <= 100)
			finalValue = 140 + ((value - 76) * 15);

		return finalValue;
	}

	private int getMinPrice() {
		RangeSeekBar<Integer> seekBar = (RangeSeekBar<Integer>) findViewById(R.id.price_range_seek_bar);
		return calcValue(seekBar.getSelectedMinValue());
	}

	private int getMaxPrice() {
		RangeSeekBar<Integer> seekBar = (RangeSeekBar<Integer>) findViewById(R.id.price_range_seek_bar);
		int value = calcValue(seekBar.getSelectedMaxValue());
		// Only position 100 maps to exactly MAX_PRICE, since 99 gives 485. That value is replaced
		// with NO_PRICE_LIMIT.
		if (value == MAX_PRICE) {
			value = NO_PRICE_LIMIT;
		}
		return value;
	}

	@Override
	public void onClick(View v) {
		LogUtils.d(TAG, "onClick >>>");
		// Only do_search_button is handled here, and every other view goes to the parent's
		// onClick.
		switch (v.getId()) {
			case R.id.do_search_button:
				LogUtils.d(TAG, "onClick do_search_button");
				doSearch();
				break;

			default:
				super.onClick(v);
				break;
		}
		LogUtils.d(TAG, "<<< onClick");
	}

	private void doSearch() {
		final String searchTerm = ((EditText) findViewById(R.id.search_edit_text)).getText().toString();
		final boolean onlyDiscount = isDiscountCheckbox.isChecked();

		// A blank or whitespace-only term shows an error toast and toggles the soft keyboard
		// instead of searching. Without a connection, only a network toast is shown.
		if (StringUtils.isNotBlank(searchTerm)) {
			if (OcterApplication.userIsConnected(Search.this)) {
				final RangeSeekBar seekBar = (RangeSeekBar) findViewById(R.id.price_range_seek_bar);
				// Min position 0 sends 0 instead of calcValue(0) = 10, so the lowest position
				// means no minimum. Max position 0 sends 9 as the maximum.
				reportSearchEvent(searchTerm, (seekBar.getSelectedMinValue().equals(0)) ? 0 : getMinPrice(),
						(seekBar.getSelectedMaxValue().equals(0)) ? 9 : getMaxPrice());
				goToSearchResults(searchTerm, (seekBar.getSelectedMinValue().equals(0)) ? 0.0 : getMinPrice(),
						(seekBar.getSelectedMaxValue().equals(0)) ? 9.0 : getMaxPrice(), onlyDiscount);
				// Saved only after a search is launched, so blank or offline attempts leave the
				// stored term, positions and flag unchanged. Positions rather than prices are
				// stored, matching what setUpSeekBar feeds back to the bar.
				SharedPrefs.getInstance(getApplicationContext()).setUserLastSearchTerm(searchTerm);
				SharedPrefs.getInstance(getApplicationContext()).setUserLastSearchMin(seekBar.getSelectedMinValue());
				SharedPrefs.getInstance(getApplicationContext()).setUserLastSearchMax(seekBar.getSelectedMaxValue());
				SharedPrefs.getInstance(getApplicationContext()).setUserLastSearchDiscounted(onlyDiscount);
			} else {
				showToast(getString(R.string.no_network_search_error));
			}
		} else {
			showToast(getString(R.string.invalid_search_term));
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(
					InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	private void reportSearchEvent(final String searchTerm, final int minPrice, final int maxPrice) {
		LogUtils.d(TAG, "reportSearchEvent >>>");
		final Map<String, String> eventParams = new HashMap<>();
		// The prices arrive as ints already adjusted by doSearch, and Flurry gets them as strings
		// next to a formatted timestamp.
		eventParams.put("Timestamp", OcterFlurry.FLURRY_TIMESTAMP_DATE_FORMAT.format(System.currentTimeMillis()));
		eventParams.put("Search Term", searchTerm);
		eventParams.put("Min Price", String.valueOf(minPrice));
		eventParams.put("Max Price", String.valueOf(maxPrice));

		reportFlurryEvent("Search performed", eventParams);

		LogUtils.d(TAG, "<<< reportSearchEvent");
	}

	@Override
	public boolean onEditorAction(final TextView textView, int actionId, KeyEvent event) {
		final String searchTerm = textView.getText().toString();
		LogUtils.d(TAG, "onEditorAction >>> actionId : " + actionId + " - " + searchTerm);

		boolean handled = true;

		switch (textView.getId()) {
			case R.id.search_edit_text:
				doSearch();
				// The search field returns false after searching, which under the
				// OnEditorActionListener contract marks the action as not consumed. Any other view
				// returns true.
				handled = false;
				break;
		}

		return handled;
	}
}
