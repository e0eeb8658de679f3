/*
 * Runs a camera scanner session that recognises a scanned page and opens the matching screen. On
 * the installation's first launch it fetches snap info and shows a welcome image, starting the
 * camera only when that image is tapped; later launches start the camera at once and fetch only
 * the timeout image URL. Each result value is split on "---": the second part picks the target
 * screen and the later parts carry references, while an unusable result shows an error toast. A
 * handler shows a timeout image 12 seconds after scanning starts, and an "EMPTY" result shows a
 * message for two seconds before scanning resumes.
 */
package com.prilato.shop.activity.landing;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.moodstocks.android.AutoScannerSession;
import com.moodstocks.android.MoodstocksError;
import com.moodstocks.android.Result;
import com.moodstocks.android.Scanner;
import com.prilato.OcterApplication;
import com.prilato.R;
import com.prilato.datatypes.service.Reference;
import com.prilato.service.OcterNetworkCallback;
import com.prilato.service.OcterSnapService;
import com.prilato.shop.activity.OcterShopActivity;
import com.prilato.shop.activity.snap.NonProduct;
import com.prilato.util.LogUtils;

import java.util.Arrays;

public class Scan extends OcterShopActivity implements  AutoScannerSession.Listener {

    private static final String TAG = Scan.class.getSimpleName();

    /**
     * Prefix joined to the optional fourth result part in goToProducts to form the next-page
     * reference.
     */
    private static final String OCTER_SECOND_PAGE_PREFIX = "http://query-api.shop.example/page/";

    /**
     * Prefix joined to the third result part in goToProducts to form the first-page reference.
     */
    private static final String OCTER_FIRST_PAGE_PREFIX = "http://query-api.shop.example/product-eight/";
    /**
     * Delay before timeoutRunnable shows the timeout image; it is posted when scanning starts,
     * after the empty message and after the timeout image is tapped.
     */
    private static final int TIMEOUT_MILLISECONDS = 12000;

    /**
     * Stays null until initPreview runs, which on a first launch waits for the welcome tap;
     * onResume and onPause check for that.
     */
    private AutoScannerSession mSession = null;
    // Result type flags passed to the scanner session
    private static final int TYPES = -2147483642;

    private SurfaceView preview;
    private ProgressBar progressBar;
    private ImageView timeoutImage;
    /**
     * Null until snap info arrives; if that fetch fails on a later launch it stays null when the
     * timeout image is loaded.
     */
    private String octerTimeoutImageUrl = null;

    private ImageView emptyImage;

    private String octerWelcomeImageUrl = null;

    private OcterSnapService octerSnapService;

    private final Handler handler = new Handler();
    /**
     * Set while the empty message shows, so repeated EMPTY results do not post a second hide.
     */
    private boolean showingEmpty = false;

    final private Runnable timeoutRunnable =	new Runnable() {
        @Override
        public void run() {
            showTimeoutMessage();
        }
    };

    /**
     * Hides the empty image, calls resume on the session and re-arms the timeout that
     * showEmptyMessage cancelled.
     */
    final private Runnable emptyMessageRunnable = new Runnable() {
        @Override
        public void run() {
            emptyImage.setVisibility(View.GONE);
            Scan.this.showingEmpty = false;
            mSession.resume();
            handler.postDelayed(timeoutRunnable, TIMEOUT_MILLISECONDS);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        octerSnapService = getOcterSnapService();
        LogUtils.d(TAG, "onCreate >>>");

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.scan_layout);
        preview = (SurfaceView) this.findViewById(R.id.preview);
        timeoutImage = (ImageView) this.findViewById(R.id.timeout_image);
        emptyImage = (ImageView) this.findViewById(R.id.empty_image);

        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);

        /*
         * Show this welcome image only the first time it is being launched by this installation.
         */
        if(!OcterApplication.hasShownSnapWelcome()) {
            retrieveAndShowWelcomeImage();
        } else{
            progressBar.setVisibility(View.GONE);
            preview.setVisibility(View.VISIBLE);
            // On later launches the timeout is armed and the camera started right away; the
            // snap-info fetch only supplies the timeout image URL, and its error is ignored.
            handler.postDelayed(timeoutRunnable, TIMEOUT_MILLISECONDS);
            initPreview();
            // The timeout image URL comes with the snap info, as on the first launch.
            octerSnapService.retrieveSnapInfo(new OcterNetworkCallback<Reference>() {
                @Override
                public void onResult(Reference ref) {
                    octerTimeoutImageUrl = ref.getProperties().getErrorImage();
                }

                @Override
                public void onError() {
                }
            });
        }

        LogUtils.d(TAG, "<<< onCreate");
    }

    private void goToProducts(String[] refTag) {
        LogUtils.d(TAG, "goToProductsMagazinePage >>>");

        Intent intent = new Intent(Scan.this.getApplicationContext(), Products.class);
        // Example: value "x---PRODUCTS---a---b" sends "a" after the first-page prefix and "b"
        // after the second-page prefix; without a fourth part no next-page reference is passed.
        intent.putExtra("com.prilato.extra.VIEW_REFERENCE", OCTER_FIRST_PAGE_PREFIX + refTag[2]);
        LogUtils.d(TAG, "goToProductsMagazinePage first page: " + OCTER_FIRST_PAGE_PREFIX + refTag[2]);
        if(refTag.length > 3) {
            intent.putExtra("com.prilato.extra.NEXT_PAGE_REFERENCE", OCTER_SECOND_PAGE_PREFIX + refTag[3]);
            LogUtils.d(TAG, "goToProductsMagazinePage second page: " + OCTER_SECOND_PAGE_PREFIX + refTag[3]);
        }
        startActivity(intent);

        // Passing 0 for both animations turns off the transition into the new screen.
        overridePendingTransition(0, 0);

        LogUtils.d(TAG, "<<< goToProductsMagazinePage");
    }

    private void initPreview() {
        try {
            // The session reports results to this activity and draws into the preview surface; a
            // MoodstocksError while starting shows a toast and closes the activity.
            mSession = new AutoScannerSession(this, Scanner.get(), this, preview);
            mSession.setResultTypes(TYPES);
            mSession.setSearchOptions(1);
            mSession.start();
        } catch (MoodstocksError e) {
            e.printStackTrace();
            showToast(getString(R.string.problem_starting_snap));
            finish();
        }
    }

    private void goToNonProduct(String refTag) {
        LogUtils.d(TAG, "goToNonProduct >>>");

        Intent intent = new Intent(Scan.this.getApplicationContext(), NonProduct.class);
        intent.putExtra("com.prilato.extra.VIEW_REFERENCE", refTag);
        LogUtils.d(TAG, "goToNonProduct page: " + refTag);
        startActivity(intent);

        overridePendingTransition(0, 0);

        LogUtils.d(TAG, "<<< goToNonProduct");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSession != null)
            mSession.start();
    }

    @Override
    public OcterShopActivity.NavigationLevel getNavigationLevel() {
        return OcterShopActivity.NavigationLevel.CATEGORY;
    }
    @Override
    protected int getRoot() {
        return 0;
    }

    @Override
    protected boolean hasMoreThanOneEight() {
        return false;
    }

    @Override
    protected String getViewReference() {
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSession != null)
            mSession.stop();
    }

    @Override
    protected void onDestroy() {
        // Removes every pending timeout and empty-message runnable so none runs after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onCameraOpenFailed(Exception e) {
        // The activity closes if the camera cannot be opened.
        finish();
    }

    @Override
    public void onWarning(String s) {

    }

    @Override
    public void onResult(Result result) {
        LogUtils.d(TAG, "onResult >>> " + result.getValue());
        // Example: "x---CATEGORY---c" gives results[1] "CATEGORY" and opens category "c". Fewer
        // than two parts shows a toast and finishes; a missing third part shows a toast and then
        // finishes; an unknown second part finishes with no toast.
        String[] results = result.getValue().split("---");
        if(results.length < 2) {
            showErrorScanningPageToast();
            finish();
        } else {
            switch (results[1]) {
                case "PRODUCTS":
                    if(results.length > 2) {
                        goToProducts(results);
                    } else {
                        showErrorScanningPageToast();
                    }
                    break;
                case "PRODUCT":
                    if(results.length > 2) {
                        // The flag is true when "BEST" appears as any part of the result.
                        goToProduct(results[2], Arrays.asList(results).contains("BEST"));
                    } else {
                        showErrorScanningPageToast();
                    }
                    break;
                case "EMPTY":
                    showEmptyMessage();
                    return; // Do not finish; scanning resumes after the message is hidden
                case "NONPRODUCT":
                    if(results.length > 2) {
                        goToNonProduct(results[2]);
                    } else {
                        showErrorScanningPageToast();
                    }
                    break;
                case "CATEGORY":
                    if(results.length > 2) {
                        goToCategory(results[2]);
                    } else {
                        showErrorScanningPageToast();
                    }
                    break;
            }
            finish();
        }
    }

    private void showEmptyMessage() {
        if(showingEmpty==false) {
            // The timeout is cancelled while the message shows; emptyMessageRunnable re-posts it
            // after 2000 ms.
            handler.removeCallbacks(timeoutRunnable);
            emptyImage.setVisibility(View.VISIBLE);
            showingEmpty = true;
            handler.postDelayed(emptyMessageRunnable, 2000);
        }
    }

    private void showTimeoutMessage() {

        // The scanner keeps running while the timeout image shows; tapping the image hides it and
        // re-arms the timeout.
        OcterApplication.loadImage(this, OcterApplication.ImageHolder.NONE, timeoutImage, octerTimeoutImageUrl, null);

        timeoutImage.setVisibility(View.VISIBLE);
        timeoutImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                handler.postDelayed(timeoutRunnable, TIMEOUT_MILLISECONDS);
            }
        });
    }

    private void showWelcomeMessage() {

        progressBar.setVisibility(View.GONE);

        // The welcome image uses the same view as the timeout image; only a tap starts the
        // preview, timer and camera and records the welcome as shown, so leaving before tapping
        // shows it again next launch.
        OcterApplication.loadImage(this, OcterApplication.ImageHolder.NONE, timeoutImage, octerWelcomeImageUrl, null);

        timeoutImage.setVisibility(View.VISIBLE);
        timeoutImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                preview.setVisibility(View.VISIBLE);
                v.setVisibility(View.GONE);
                handler.postDelayed(timeoutRunnable, TIMEOUT_MILLISECONDS);
                initPreview();
                OcterApplication.setHasShownSnapWelcome(true);
            }
        });
    }

    private void retrieveAndShowWelcomeImage() {
        // Snap info supplies both the timeout and welcome image URLs; if the fetch fails a toast
        // is shown and the activity closes.
        octerSnapService.retrieveSnapInfo(new OcterNetworkCallback<Reference>() {

            @Override
            public void onResult(Reference ref) {
                octerTimeoutImageUrl = ref.getProperties().getErrorImage();
                octerWelcomeImageUrl = ref.getProperties().getLaunchImage();
                showWelcomeMessage();
            }

            @Override
            public void onError() {
                showToast(getString(R.string.problem_starting_snap));
                finish();
            }
        });

    }

    private void showErrorScanningPageToast() {
        showToast(getString(R.string.error_scanning_page));
    }
}
