/*
 * Shows a dialog where the buyer picks a value for each product attribute on a swipeable pager. It
 * checks the chosen combination against the order's valid products and then opens the next
 * checkout screen. onCreateDialog reads the order and flags from the arguments, and
 * getDialogLayout builds a scrolling column: a quantity pager, then a divider and a pager for each
 * attribute, then the validator text. Each attribute pager owns one slot in mAttributes, which its
 * page-change listener rewrites before revalidating. onStart rewires the positive button so it
 * goes forward when the validator shows the available text and shakes the text otherwise.
 */
package com.prilato.shop.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prilato.R;
import com.prilato.datatypes.order.Attribute;
import com.prilato.shop.activity.checkout.PersonalDetails;
import com.prilato.shop.activity.checkout.Summary;
import com.prilato.ui.adapter.ProductAttributesAdaptor;
import com.prilato.ui.datatypes.checkout.OcterOrder;
import com.prilato.ui.datatypes.checkout.ProductAttribute;
import com.prilato.ui.datatypes.checkout.ProductAttributes;
import com.prilato.ui.datatypes.checkout.ValidProduct;
import com.prilato.ui.dialog.DialogTag;
import com.prilato.ui.view.ZoomOutPageTransformer;
import com.prilato.util.DataUtils;
import com.prilato.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductAttributesDialogFragment extends DialogFragment {
    private static final String TAG = ProductAttributesDialogFragment.class.getSimpleName();
    /**
     * Serves both as the number of quantity pages (so quantity is fixed at "1") and as the minimum
     * size an order's saved attribute list needs before its values are preselected.
     */
    private static final int QUANTITY_LIMIT = 1;
    /**
     * Number of empty pages appended after the real values of any attribute that has more than one
     * value.
     */
    private static final int DUMMY_ATTRIBUTES = 3;
    private static final String QUANTITY = "Quantity: ";
    private TextView mValidationTextView;
    private ArrayList<ValidProduct> mValidProducts;
    /**
     * One entry per attribute pager, in the order the pagers are built; each pager's listener
     * keeps its own index into this list.
     */
    private ArrayList<Attribute> mAttributes;
    private OcterOrder mOrder;
    private boolean mReturningCustomer;
    private boolean mFromSummary;

    public static ProductAttributesDialogFragment newInstance(Bundle args) {
        ProductAttributesDialogFragment frag = new ProductAttributesDialogFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Dialog buttons can only be fetched after the dialog is shown, which super.onStart() does
        // for a DialogFragment, so the button is wired here rather than in onCreateDialog.
        AlertDialog dialog = (AlertDialog) getDialog();
        if (null != dialog) {
            Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
            // Setting the listener directly on the button replaces the dialog's default handling,
            // so a click no longer dismisses by itself; dismiss() is called explicitly only on the
            // success path.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The validator's state is read back from the text that changeStateOfValidator
                    // last wrote, so both must use the same string resource.
                    if (mValidationTextView.getText().equals(getString(R.string.product_available))) {
                        List<ProductAttribute> attributeList = new ArrayList<>();
                        // The current pager selections are copied into the order, replacing any
                        // attribute list it carried in.
                        for (Attribute attribute : mAttributes) {
                            attributeList.add(new ProductAttribute(attribute.getItemKey(), attribute.getValue()));
                        }
                        mOrder.setAttributesList(attributeList);
                        Intent launchNext;
                        // A first-time flow that did not come from the summary goes to personal
                        // details; every other case goes back to the summary with the
                        // returning-customer flag forced to true.
                        if (!mReturningCustomer && !mFromSummary) {
                            launchNext
                                    = new Intent(getActivity(), PersonalDetails.class);
                            launchNext.putExtra("com.prilato.extra.ORDER", new Gson().toJson(mOrder));
                        } else {
                            launchNext
                                    = new Intent(getActivity(), Summary.class);
                            launchNext.putExtra("com.prilato.extra.ORDER", new Gson().toJson(mOrder));
                            launchNext.putExtra("com.prilato.extra.RETURNING_CUSTOMER", true);
                            // Clears activities above an existing Summary in the back stack so the
                            // updated order lands in that screen rather than stacking a second
                            // one.
                            launchNext.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        startActivity(launchNext);
                        // Zero animation resources turn off the transition between the two
                        // screens.
                        getActivity().overridePendingTransition(0, 0);
                        dismiss();
                    } else {
                        mValidationTextView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_view));
                    }
                }
            });
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The order arrives as Gson JSON under the same extra key that onStart writes it back to.
        mOrder = new Gson().fromJson(getArguments().getString("com.prilato.extra.ORDER"), OcterOrder.class);
        mValidProducts = mOrder.getValidProducts();
        mReturningCustomer = getArguments().getBoolean("com.prilato.extra.RETURNING_CUSTOMER", false);
        mFromSummary = getArguments().getBoolean("com.prilato.extra.FROM_SUMMARY", false);
        AlertDialog.Builder alertBuilder
                = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.ProductAttributesDialog))
                .setTitle(getString(R.string.product_details))
                .setPositiveButton(
                        mFromSummary ? getString(R.string.done) : getString(R.string.next),
                        getNextClickAction());
        // Must exist before getDialogLayout runs, because every attribute pager built there
        // appends its initial value to this list.
        mAttributes = new ArrayList<>();
        alertBuilder.setView(getDialogLayout());
        return alertBuilder.create();
    }

    /**
     * The builder needs a listener for the button to be created; the real click handling is
     * attached in onStart.
     */
    private DialogInterface.OnClickListener getNextClickAction() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
    }

    private View getDialogLayout() {
        ScrollView scrollLayout = getScrollLayout();
        LinearLayout attributesLayout = getAttributesLayout();
        attributesLayout.addView(getQuantityLayout());
        if (getArguments() != null) {
            ProductAttributes productAttributes
                    = new Gson().fromJson(getArguments().getString("com.prilato.extra.ATTRIBUTES_PROPERTIES"), ProductAttributes.class);
            // Fully qualified to tell the product-side attribute type apart from the imported
            // checkout ProductAttribute.
            List<com.prilato.datatypes.product.ProductAttribute> listOfProductAttributes = productAttributes.getProductAttributes();
            if (listOfProductAttributes != null) {
                int numberOfAttributes = listOfProductAttributes.size();
                // Returning customers and edits from the summary reopen with the values already
                // stored in the order preselected.
                if (mReturningCustomer || mFromSummary) {
                    LogUtils.d(TAG, "attributes returningCustomer || fromSummary");
                    List<String> allKeys = new ArrayList<>();
                    List<String> myKeys = new ArrayList<>();

                    LogUtils.d(TAG, "attributes order.listOfProductAttributes() == null " + (listOfProductAttributes == null));
                    LogUtils.d(TAG, "attributes order.getAttributesList() == null " + (mOrder.getAttributesList() == null));

                    // allKeys mirrors the product's attribute order and myKeys mirrors the order's
                    // saved list, so an index in myKeys also indexes the saved list.
                    if (listOfProductAttributes != null && listOfProductAttributes.size() > 0) {
                        for (int i = 0; i < numberOfAttributes; i++) {
                            allKeys.add(listOfProductAttributes.get(i).getKey());
                            LogUtils.d(TAG, "attributes listOfProductAttributes key " + listOfProductAttributes.get(i).getKey());
                        }
                        if (mOrder != null && mOrder.getAttributesList() != null) {
                            for (int i = 0; i < mOrder.getAttributesList().size(); i++) {
                                myKeys.add(mOrder.getAttributesList().get(i).getItem_key());
                                LogUtils.d(TAG, "attributes order.getAttributesList() key " + mOrder.getAttributesList().get(i).getItem_key());
                            }
                        }
                    }

                    for (int i = 0; i < numberOfAttributes; i++) {
                        LogUtils.d(TAG, "attributes listOfProductAttributes.get(i).getLabel() " + listOfProductAttributes.get(i).getLabel());

                        attributesLayout.addView(getDividerView());
                        String selectedItem = null;
                        // With QUANTITY_LIMIT at 1 this only requires the saved list to be
                        // non-empty.
                        if (mOrder.getAttributesList() != null && mOrder.getAttributesList().size() >= QUANTITY_LIMIT) {
                            // For example, with allKeys ["size", "colour"] and myKeys ["colour"],
                            // "size" gets null and "colour" gets the value at saved index 0.
                            selectedItem
                                    = myKeys.contains(allKeys.get(i))
                                    ? mOrder.getAttributesList().get(myKeys.indexOf(allKeys.get(i))).getValue() : null;
                        }
                        attributesLayout.addView(getAttributeLayout(
                                listOfProductAttributes.get(i).getKey(),
                                listOfProductAttributes.get(i).getLabel(),
                                listOfProductAttributes.get(i).getValues(),
                                selectedItem
                        ));

                        LogUtils.d(TAG, "attributes ------");
                    }
                }
                else {
                    LogUtils.d(TAG, "attributes !(returningCustomer || fromSummary)");
                    // On a fresh selection every pager starts on its first value.
                    for (int i = 0; i < numberOfAttributes; i++) {
                        attributesLayout.addView(getDividerView());
                        attributesLayout.addView(getAttributeLayout(
                                listOfProductAttributes.get(i).getKey(),
                                listOfProductAttributes.get(i).getLabel(),
                                listOfProductAttributes.get(i).getValues(),
                                null
                        ));
                    }
                }
            }
        }
        // The validator starts from the first or preset values and is checked again on each page
        // change.
        attributesLayout.addView(getProductValidationView());
        scrollLayout.addView(attributesLayout);
        return scrollLayout;
    }

    /**
     * Added after all attribute pagers, so the first validation sees every initial value in
     * mAttributes.
     */
    private View getProductValidationView() {
        View validationView = getActivity().getLayoutInflater().inflate(R.layout.product_attributes_validator, null);
        mValidationTextView = (TextView) validationView.findViewById(R.id.product_attributes_validator_text_view);
        changeStateOfValidator(validateFields());
        return validationView;
    }

    private void changeStateOfValidator(boolean valid) {
        // Pagers built earlier can fire page changes, such as a preset selection, before this view
        // exists; the null check makes those calls update only mAttributes.
        if (null != mValidationTextView) {
            mValidationTextView.setText(valid ? getString(R.string.product_available) : getString(R.string.product_unavailable));
            mValidationTextView.setTextColor(valid ? getResources().getColor(R.color.jewel) : Color.RED);
        }
    }

    /**
     * Appends to and returns the same list it receives, so the caller's list grows by
     * DUMMY_ATTRIBUTES.
     */
    private List<String> addDummyValues(List<String> values) {
        for (int i = 0; i < DUMMY_ATTRIBUTES; i++) {
            values.add("");
        }
        return values;
    }

    private ScrollView getScrollLayout() {
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.setFillViewport(true);
        return scrollView;
    }

    private View getAttributeLayout(String key, String title, List<String> values, String itemSelected) {
        View attribute = getActivity().getLayoutInflater().inflate(R.layout.product_details_popup, null);
        ViewPager attributeViewPager = (ViewPager) attribute.findViewById(R.id.property_view_pager);
        // For example, ["S", "M"] becomes ["S", "M", "", "", ""] with size 5; a single value is
        // left unpadded so it can still be locked.
        if (values.size() > 1) {
            values = addDummyValues(values);
        }
        attributeViewPager.setAdapter(new ProductAttributesAdaptor(values, getActivity()));
        attributeViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // One value means nothing to choose: its value is recorded and touches are swallowed so
        // the pager cannot be swiped.
        if (values.size() == 1) {
            mAttributes.add(new Attribute(key, values.get(0)));
            attributeViewPager.setOnTouchListener(getDontScrollTouchListener());
        } else {
            mAttributes.add(new Attribute(key, values.get(0)));
            // mAttributes.size() - 1 is the slot just added above, so this pager's listener only
            // ever overwrites its own entry.
            attributeViewPager.setOnPageChangeListener(getOnPageChangeListener(attributeViewPager, key, values, mAttributes.size() - 1));
        }

        // The page-change listener is already attached, so moving to the preset page also stores
        // the preset value in this pager's slot.
        if (itemSelected != null) {
            attributeViewPager.setCurrentItem(values.indexOf(itemSelected));
        }
        ((TextView) attribute.findViewById(R.id.property_title_text_view)).setText(title + ": ");
        return attribute;
    }

    private View.OnTouchListener getDontScrollTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch event, so the pager never receives a swipe.
                return true;
            }
        };
    }

    private ViewPager.OnPageChangeListener getOnPageChangeListener(final ViewPager attributeViewPager, final String key, final List<String> values, final int index) {
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The slot is overwritten first so validateFields sees the new choice.
                mAttributes.set(index, new Attribute(key, values.get(position)));
                changeStateOfValidator(validateFields());

                // For the 5-item example the last real index is 5 - 3 - 1 = 1; landing on pages 2
                // to 4 snaps back to page 1, and that selection stores "M" again.
                if (position > values.size() - DUMMY_ATTRIBUTES - 1) {
                    attributeViewPager.setCurrentItem(values.size() - DUMMY_ATTRIBUTES - 1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
    }

    private boolean validateFields() {
        return DataUtils.checkForValidProduct(mValidProducts, mAttributes);
    }

    private LinearLayout getAttributesLayout() {
        LinearLayout attributesLayout = new LinearLayout(getActivity());
        attributesLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        attributesLayout.setOrientation(LinearLayout.VERTICAL);
        return attributesLayout;
    }

    private View getQuantityLayout() {
        View quantity = getActivity().getLayoutInflater().inflate(R.layout.product_details_popup, null);
        ViewPager quantityViewPager = (ViewPager) quantity.findViewById(R.id.property_view_pager);
        // The quantity pager only displays its value; nothing it selects is written to
        // mAttributes.
        quantityViewPager.setAdapter(new ProductAttributesAdaptor(getQuantityValues(), getActivity()));
        quantityViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // getQuantityValues builds a new list on each call; with QUANTITY_LIMIT at 1 it has one
        // entry, so the quantity pager is always locked.
        if (getQuantityValues().size() == 1) {
            quantityViewPager.setOnTouchListener(getDontScrollTouchListener());
        }
        ((TextView) quantity.findViewById(R.id.property_title_text_view)).setText(QUANTITY);
        return quantity;
    }

    private View getDividerView() {
        View view = new View(getActivity());
        view.setBackgroundColor(getResources().getColor(R.color.dusty_grey));
        view.setLayoutParams(getDividerParams());
        return view;
    }

    private ViewGroup.LayoutParams getDividerParams() {
        // Full width and 1 pixel tall, giving a thin line between attribute rows.
        return new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1
        );
    }

    private ArrayList<String> getQuantityValues() {
        ArrayList<String> quantityValues = new ArrayList<>();
        // Yields "1" through QUANTITY_LIMIT as strings, starting at 1 rather than 0.
        for (int i = 1; i <= QUANTITY_LIMIT; i++) {
            quantityValues.add(String.valueOf(i));
        }
        return quantityValues;
    }

    /**
     * Fixed tag identifying this dialog as the product details dialog.
     */
    protected final DialogTag getDialogTag() {
        return DialogTag.PRODUCT_DETAILS;
    }
}
