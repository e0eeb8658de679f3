/*
 * Lets a user turn three feature flags stored in SharedPrefs on or off. When the screen is
 * created, setUpViews copies each stored flag into its checkbox. onClick handles two ids per flag.
 * The row id forwards the tap to its checkbox with performClick. The checkbox id writes the
 * checkbox's checked state back to SharedPrefs and shows a toast asking for a restart. The home
 * arrow in the action bar acts as back.
 */
package com.prilato.shop.activity.landing;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import com.prilato.OcterActivity;
import com.prilato.R;
import com.prilato.SharedPrefs;
import com.prilato.util.LogUtils;

public class DevelopmentOptions extends OcterActivity implements View.OnClickListener {

	private static final String TAG = DevelopmentOptions.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.d(TAG, "onCreate >>>");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_main);
		setUpViews();
		setUpActionBar();
		LogUtils.d(TAG, "<<< onCreate");
	}
	
	/**
	 * Reads each flag from SharedPrefs every time it runs, so the checkboxes always start from the
	 * stored values, not from any saved view state.
	 */
	private void setUpViews() {
		LogUtils.d(TAG, "setUpViews >>>");
		((CheckBox)findViewById(R.id.as_seen_in_feature_checkbox)).setChecked(SharedPrefs.getInstance(this).isAsSeenInFeatureEnabled());
		((CheckBox)findViewById(R.id.old_price_feature_checkbox)).setChecked(SharedPrefs.getInstance(this).isOldPriceFeatureEnabled());
		((CheckBox)findViewById(R.id.compare_feature_checkbox)).setChecked(SharedPrefs.getInstance(this).isCompareFeatureEnabled());
		LogUtils.d(TAG, "<<< setUpViews");
	}
	
	private void setUpActionBar() {
		LogUtils.d(TAG, "setUpActionBar >>>");
		if(getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		LogUtils.d(TAG, "<<< setUpActionBar");
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
			case android.R.id.home : {
				LogUtils.d(TAG, "onOptionsItemSelected Click home");
				// The up arrow is handled as a plain back press, returning to whatever screen
				// opened this one.
				super.onBackPressed();
				break;
			}
		}
		return false;
	}
	
	public void onClick(View v) {
		LogUtils.d(TAG, "onClick >>>");
		switch (v.getId()) {
	    	case R.id.as_seen_in_feature_option : {
	    		LogUtils.d(TAG, "onClick as_seen_in_feature_option");
	    		// performClick toggles the checkbox and then calls its click listener. If that
	    		// listener is this activity, onClick runs again with the checkbox id and the new
	    		// value is saved, so one tap on a row stores the flag once.
	    		findViewById(R.id.as_seen_in_feature_checkbox).performClick();
	    		break;
	    	}
	    	
	    	case R.id.as_seen_in_feature_checkbox : {
	    		// A CheckBox toggles its state before notifying its listener, so isChecked() is
	    		// already the new value. For example, an unchecked box that is tapped reads true
	    		// here, and true is what gets stored.
	    		SharedPrefs.getInstance(this).enableAsSeenInFeature(((CheckBox)v).isChecked());
	    		showShortToast("Please restart app");
	    		break;
	    	}
	    	
	    	case R.id.compare_feature_option : {
	    		LogUtils.d(TAG, "onClick compare_feature_option");
	    		findViewById(R.id.compare_feature_checkbox).performClick();
	    		break;
	    	}
	    	
	    	case R.id.compare_feature_checkbox : {
	    		SharedPrefs.getInstance(this).enableCompareFeature(((CheckBox)v).isChecked());
	    		showShortToast("Please restart app");
	    		break;
	    	}
	    	
	    	case R.id.old_price_feature_option : {
	    		LogUtils.d(TAG, "onClick old_price_feature_option");
	    		findViewById(R.id.old_price_feature_checkbox).performClick();
	    		break;
	    	}
	    	
	    	case R.id.old_price_feature_checkbox : {
	    		SharedPrefs.getInstance(this).enableOldPriceFeature(((CheckBox)v).isChecked());
	    		showShortToast("Please restart app");
	    		break;
	    	}
	    }
		LogUtils.d(TAG, "<<< onClick");
	}
	
}
