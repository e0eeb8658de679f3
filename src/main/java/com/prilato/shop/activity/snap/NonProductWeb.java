/*
 * Shows a web page whose URL is the view reference from the intent extras, in a WebView with
 * JavaScript enabled and loading progress shown in the window's progress bar. Order in onCreate
 * matters: the progress feature is requested before the content view is set, and the extras are
 * read before initWebView, because initWebView loads mViewReference straight away. The action bar
 * shows a fixed title and an up arrow with a swapped icon.
 */
package com.prilato.shop.activity.snap;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.prilato.R;
import com.prilato.shop.activity.OcterShopActivity;
import com.prilato.util.LogUtils;

public class NonProductWeb extends OcterShopActivity {
    private final static String TAG = NonProductWeb.class.getSimpleName();

    private int mRoot;
    /**
     * Used as the URL to load; null if the intent has no extras, "" if the key is missing.
     */
    private String mViewReference;
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);

        setContentView(R.layout.activity_non_product_web);

        // Makes the progress bar visible so the chrome client's updates are shown.
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
                Window.PROGRESS_VISIBILITY_ON);
        webView = (WebView) findViewById(R.id.webView);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            mViewReference = b.getString("com.prilato.extra.VIEW_REFERENCE", "");
            mRoot = b.getInt("com.prilato.extra.ROOT", 0);
        }
        // Must follow reading the extras, since loadUrl uses mViewReference.
        initWebView();
        setUpActionBar();
    }

    private void setUpActionBar() {
        // Set up the action bar.
        LogUtils.d(TAG, "setUpActionBar >>>");
        final ActionBar actionBar = getActionBar();

        if (actionBar != null) {
            getActionBar().setTitle(R.string.octer);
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

    private void initWebView() {
        // A default WebViewClient keeps link taps loading inside this WebView instead of passing
        // them to another app.
        WebViewClient webViewClient = new WebViewClient();
        webView.setWebViewClient(webViewClient);
        // Holds the activity so the anonymous client can call setProgress on it.
        final NonProductWeb web = this;
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The WebView reports 0 to 100, while the window progress runs 0 to 10000, so 42
                // becomes 4200 and 100 fills the bar.
                web.setProgress(progress * 100);
            }
        };

        webView.setWebChromeClient(webChromeClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(mViewReference);
    }

    @Override
    public NavigationLevel getNavigationLevel() {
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
