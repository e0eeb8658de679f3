/*
 * Shows a detail screen for a referenced item that is not a product. It reads a view reference and
 * a root value from the launching intent's extras, asks the snap service for the item's details,
 * and fills the action bar title, an image and one button from the result. The button's link is
 * stored in a field by the service callback, so taps before that result arrives do nothing.
 * Tapping routes by the link's rel to an external site, a product or a category, and then closes
 * this screen.
 */
package com.prilato.shop.activity.snap;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.prilato.OcterApplication;
import com.prilato.R;
import com.prilato.datatypes.service.Link;
import com.prilato.datatypes.service.Reference;
import com.prilato.service.OcterNetworkCallback;
import com.prilato.service.OcterSnapService;
import com.prilato.shop.activity.OcterShopActivity;
import com.prilato.util.LogUtils;

public class NonProduct extends OcterShopActivity {
	private final static String TAG = NonProduct.class.getSimpleName();

	/**
	 * Root value from the intent extras, 0 when the key is absent; returned by getRoot.
	 */
	private int mRoot;
	/**
	 * Stays null when the intent carries no extras and is "" when the extras lack the key; it is
	 * sent to the service and returned by getViewReference.
	 */
	private String mViewReference;

	private OcterSnapService octerSnapService;

	private ImageView productImage;
	private Button goToButton;

	/**
	 * Written only in the service result callback; the click listener checks it for null.
	 */
	private Link goToLink;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		octerSnapService = getOcterSnapService();

		setContentView(R.layout.snap_nonproduct);

		Bundle b = getIntent().getExtras();
		if (b != null) {
			mViewReference = b.getString(
					"com.prilato.extra.VIEW_REFERENCE", "");
			mRoot = b.getInt("com.prilato.extra.ROOT", 0);
		}

		productImage = (ImageView) findViewById(R.id.nonProductImage);

		goToButton = (Button) findViewById(R.id.goToButton);
		// The listener is a field initializer, so it already exists before onCreate runs.
		goToButton.setOnClickListener(goToButtonListener);

		setUpActionBar();
		// Runs after the views are looked up because the result callback writes to goToButton and
		// productImage.
		loadDetails();
	}

	private final View.OnClickListener goToButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (goToLink != null) {
				processGoToLink(goToLink);
			}
		}
	};

	private void processGoToLink(Link link) {
		String href = link.getHref();
		// Reference is the text after the last slash, e.g. "a/b/42" gives "42"; with no slash
		// lastIndexOf is -1, so the whole href is taken.
		int index = href.lastIndexOf("/");
		String reference = href.substring(index + 1, href.length());

		// Matching is by substring and "external" is tested first, so a rel containing both
		// "external" and "product" opens the site.
		if (link.getRel().contains("external")) {
			goToExternalSite(link.getHref());
		} else {
			if (link.getRel().contains("product")) {
				goToProduct(reference, false);
			} else {
				// assume it's category
				goToCategory(reference);
			}
		}

		// Closing after navigating means going back skips this screen.
		finish();

	}

	private void loadDetails() {
		octerSnapService.retrieveNonProduct(mViewReference,
				new OcterNetworkCallback<Reference>() {
					@Override
					public void onError() {
					}

					@Override
					public void onResult(Reference reference) {
						goToLink = reference.getButtonLink();

						goToButton.setText(goToLink.getTitle());

						getActionBar().setTitle(reference.getTitle());
						// The image URL comes from the result's properties and is loaded into the
						// card-style image view.
						OcterApplication.loadImage(NonProduct.this,
								OcterApplication.ImageHolder.CARD, productImage, reference
										.getProperties().getImage(), null);

					}
				});
	}

	private void setUpActionBar() {
		// Set up the action bar.
		LogUtils.d(TAG, "setUpActionBar >>>");
		final ActionBar actionBar = getActionBar();

		if (actionBar != null) {
			getActionBar().setTitle("");
			getActionBar().setDisplayHomeAsUpEnabled(true);

			int upId = android.R.id.home;
			// Swaps the up icon, the first child of the home view's parent, which relies on the
			// platform action bar layout; without that layout the icon is left as it is.
			ViewGroup holder = findViewById(upId) != null ? (ViewGroup) findViewById(upId).getParent() : null;
			if (holder != null) {
				ImageView upImageView = holder.getChildAt(0) instanceof ImageView ? (ImageView) holder.getChildAt(0) : null;

				if (upImageView != null) {
					upImageView.setImageDrawable(this.getResources()
							.getDrawable(R.drawable.icn_up_dark));
				}
			}
		}

		LogUtils.d(TAG, "<<< setUpActionBar");
	}

	@Override
	public NavigationLevel getNavigationLevel() {
		// Reports this screen at the same navigation level as a product screen.
		return NavigationLevel.PRODUCT;
	}

	@Override
	protected int getRoot() {
		return mRoot;
	}

	@Override
	protected boolean hasMoreThanOneEight() {
		return false;
	}

	@Override
	protected String getViewReference() {
		return mViewReference;
	}

}
