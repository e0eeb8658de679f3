/*
 * Shows a checkout dialog with three steps that advance on fixed timers rather than on order
 * events. onCreateDialog inflates the layout and keeps the step views in fields; onStart, which
 * runs after it, starts a background thread that waits 6 seconds, then on the UI thread marks step
 * one done and step two loading. That thread then starts a second one, which waits 8 more seconds
 * and marks step two done and step three loading. UI updates go through runOnUiThread and are
 * skipped when the fragment has no activity.
 */
package com.prilato.shop.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilato.R;
import com.prilato.ui.view.SuccessTickView;

@SuppressWarnings("deprecation")
public class ProcessingOrderDialogFragment extends DialogFragment {
    private static final String TAG = ProcessingOrderDialogFragment.class.getSimpleName();

    private View mLoadingOne;
    private View mLoadingTwo;
    private View mLoadingThree;
    private SuccessTickView mTickOne;
    private SuccessTickView mTickTwo;
    private ImageView mTickThree;
    private View mTickDisableTwo;

    private TextView mTextTwo;
    private TextView mTextThree;

    /** The steps run once: onStart comes again when the user returns to the app. */
    private boolean mStepsStarted;

    /**
     * The bundle becomes the fragment's arguments and supplies the retailer name; with cancelable
     * false, back presses and outside taps do not dismiss the dialog.
     */
    public static ProcessingOrderDialogFragment newInstance(Bundle b) {
        ProcessingOrderDialogFragment f = new ProcessingOrderDialogFragment();
        f.setArguments(b);
        f.setCancelable(false);

        return f;

    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag lives on this instance, so a fragment recreated by the system starts the steps
        // again from the beginning.
        if (mStepsStarted) {
            return;
        }
        mStepsStarted = true;

        Thread t = new Thread() {

            @Override
            public void run() {
                try {
                    super.run();
                    // Any exception, including an interrupt, is swallowed and the finally block
                    // still runs, so an interrupted wait just advances the step early.
                    sleep(6000);
                } catch (Exception e) {
                } finally {
                    // getActivity returns null once the fragment is detached; the view update is
                    // then skipped, but the second timer below still starts.
                    Activity a = getActivity();
                    if (a != null) {
                        a.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                mLoadingOne.setVisibility(View.INVISIBLE);
                                mTickOne.startTickAnim();
                                mTickOne.setVisibility(View.VISIBLE);

                                mTickDisableTwo.setVisibility(View.INVISIBLE);
                                mTickTwo.setVisibility(View.INVISIBLE);
                                mLoadingTwo.setVisibility(View.VISIBLE);

                                // Black text marks the step that is now active.
                                mTextTwo.setTextColor(Color.BLACK);
                            }
                        });
                    }
                    // Chained so the second wait begins only after the first ends, putting step
                    // two's completion about 14 seconds after onStart.
                    Thread t = new Thread() {

                        @Override
                        public void run() {
                            try {
                                super.run();
                                sleep(8000);
                            } catch (Exception e) {

                            } finally {
                                // Checked again because the fragment may have been detached during
                                // the 8-second wait.
                                Activity a = getActivity();
                                if (a != null) {
                                    a.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            mLoadingTwo
                                                    .setVisibility(View.INVISIBLE);
                                            mTickTwo.startTickAnim();
                                            mTickTwo
                                                    .setVisibility(View.VISIBLE);

                                            // Step three's tick is hidden and its spinner shown,
                                            // leaving that step in the loading state.
                                            mTickThree
                                                    .setVisibility(View.INVISIBLE);
                                            mLoadingThree
                                                    .setVisibility(View.VISIBLE);

                                            mTextThree
                                                    .setTextColor(Color.BLACK);
                                        }
                                    });

                                }
                            }
                        }

                    };

                    t.start();
                }

            }

        };

        t.start();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent because the AlertDialog supplies the container through
        // setView.
        View view = inflater.inflate(R.layout.processing_order_dialog, null);

        mLoadingOne = view.findViewById(R.id.order_processing_progress_one);
        mLoadingTwo = view.findViewById(R.id.order_processing_progress_two);
        mLoadingThree = view.findViewById(R.id.order_processing_progress_three);

        mTickOne = (SuccessTickView) view
                .findViewById(R.id.order_processing_tick_one);
        mTickTwo = (SuccessTickView) view
                .findViewById(R.id.order_processing_tick_two);
        mTickThree = (ImageView) view.findViewById(R.id.order_processing_tick_three);
        mTickDisableTwo = view
                .findViewById(R.id.order_processing_tick_disabled_two);

        ((TextView) view.findViewById(R.id.order_processing_text_one))
                .setText(getString(R.string.contacting)
                        + " "
                        + getArguments().getString(
                        "com.prilato.extra.PRODUCT_RETAILER",
                        "retailer..."));

        mTextTwo = (TextView) view
                .findViewById(R.id.order_processing_text_two);
        mTextThree = (TextView) view
                .findViewById(R.id.order_processing_text_three);

        // The ContextThemeWrapper applies the CheckoutDialog style to the dialog the builder
        // creates.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
                getActivity(), R.style.CheckoutDialog));
        builder.setTitle(getString(R.string.octer_checkout));
        builder.setIcon(R.drawable.logo);
        builder.setView(view);

        return builder.create();
    }
}
