/*
 * Builds and runs the app's side navigation drawer. onCreateView fills a list with options chosen
 * by the host activity's type and navigation level, and a tap reports the chosen option to the
 * host through NavigationDrawerCallbacks, which onAttach requires the host to implement. The host
 * must call setUp after the view exists to bind the DrawerLayout and the action bar. Until then
 * mDrawerLayout is null, and the click handler, selectItem, isDrawerOpen and onOptionsItemSelected
 * check for that. The toggle created in setUp keeps the home icon in step with the drawer and
 * rebuilds the options menu on each open or close, so onCreateOptionsMenu can show a global title
 * while the drawer is open.
 */
package com.prilato.shop.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prilato.R;
import com.prilato.SharedPrefs;
import com.prilato.shop.activity.OcterShopActivity;
import com.prilato.shop.activity.products.ProductPagerActivity;
import com.prilato.ui.adapter.NavigationDrawerAdaptor;
import com.prilato.ui.datatypes.shop.NavigationDrawerOptions;
import com.prilato.util.LogUtils;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment {

    private static final String TAG = NavigationDrawerFragment.class.getSimpleName();
    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Null until setUp runs; the close and open-state checks depend on it.
     */
    private DrawerLayout mDrawerLayout;
    private ListView drawerListView;
    /**
     * The drawer's own view inside the DrawerLayout, found by id in setUp and used as the target
     * of close and open-state calls.
     */
    private View fragmentContainerView;

    /**
     * The host activity, set in onAttach and cleared in onDetach, so selections made after
     * detaching are not delivered.
     */
    private NavigationDrawerCallbacks callbacks;

    public NavigationDrawerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreate >>>");
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "<<< onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView >>>");
        final View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        drawerListView = (ListView) view.findViewById(R.id.navigation_draw_options_list);
        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectItem does the selection work; the drawer is then closed if setUp has run.
                selectItem(position);
                if (mDrawerLayout != null) {
                    mDrawerLayout.closeDrawer(fragmentContainerView);
                }
            }
        });
        final NavigationDrawerAdaptor optionsAdapter = new NavigationDrawerAdaptor(getActivity());

        // Decide which options to display depending on the activity in use...
        if (getActivity() instanceof ProductPagerActivity) {
            optionsAdapter.addNavigationOption(new NavigationDrawerOptions(R.drawable.navigation_drawer_option_home, getString(R.string.home), DrawerOption.HOME));
            optionsAdapter.addNavigationOption(new NavigationDrawerOptions(R.drawable.navigation_drawer_option_saved, getString(R.string.saved), DrawerOption.SAVED));
            shouldAddAsSeenIn(optionsAdapter);
            shouldAddDevOptions(optionsAdapter);
        } else {
            // Any other host is cast to OcterShopActivity, and a different type throws
            // ClassCastException here. TOP omits Home, SAVED omits Saved, and every other level
            // shows both. The As Seen In row, when enabled, always comes after them.
            final OcterShopActivity.NavigationLevel navigationLevel = ((OcterShopActivity)getActivity()).getNavigationLevel();
            switch (navigationLevel) {
                case TOP: // Saved
                    optionsAdapter.addNavigationOption(new NavigationDrawerOptions(R.drawable.navigation_drawer_option_saved, getString(R.string.saved), DrawerOption.SAVED));
                    shouldAddAsSeenIn(optionsAdapter);
                    shouldAddDevOptions(optionsAdapter);
                    break;
                case SAVED: // Home
                    optionsAdapter.addNavigationOption(new NavigationDrawerOptions(R.drawable.navigation_drawer_option_home, getString(R.string.home), DrawerOption.HOME));
                    shouldAddAsSeenIn(optionsAdapter);
                    shouldAddDevOptions(optionsAdapter);
                    break;
                default: // Home and Saved
                    optionsAdapter.addNavigationOption(new NavigationDrawerOptions(R.drawable.navigation_drawer_option_home, getString(R.string.home), DrawerOption.HOME));
                    optionsAdapter.addNavigationOption(new NavigationDrawerOptions(R.drawable.navigation_drawer_option_saved, getString(R.string.saved), DrawerOption.SAVED));
                    shouldAddAsSeenIn(optionsAdapter);
                    shouldAddDevOptions(optionsAdapter);
                    break;
            }
        }
        drawerListView.setAdapter(optionsAdapter);
        LogUtils.d(TAG, "<<< onCreateView");
        return view;
    }
    
    private void shouldAddDevOptions(final NavigationDrawerAdaptor optionsAdapter) {
        LogUtils.d(TAG, "shouldAddDevOptions >>>");
        LogUtils.d(TAG, "<<< shouldAddDevOptions");
    }
    /**
     * The row is added only when the shared preference isAsSeenInFeatureEnabled returns true, so
     * list positions after Home and Saved depend on that flag.
     */
    private void shouldAddAsSeenIn(final NavigationDrawerAdaptor optionsAdapter) {
        LogUtils.d(TAG, "shouldAddAsSeenIn >>>");
        if (SharedPrefs.getInstance(getActivity()).isAsSeenInFeatureEnabled()) {
            optionsAdapter.addNavigationOption(new NavigationDrawerOptions(R.drawable.navigation_drawer_option_stores, getString(R.string.as_seen_in), DrawerOption.AS_SEEN_IN));
        }
        LogUtils.d(TAG, "<<< shouldAddAsSeenIn");
    }

    /**
     * False before setUp, since mDrawerLayout is still null.
     */
    private boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(fragmentContainerView);
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        LogUtils.d(TAG, "setUp >>>");
        // Must be called after attach and after the activity's layout contains fragmentId, since
        // both getActivity and the lookup are used.
        fragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // set a custom shadow that overlays the main content when the drawer opens
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // Requires the host to have a platform action bar; a null from getActionBar fails on the
        // next line.
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the navigation drawer and the action bar app icon.
        mDrawerToggle = new ActionBarDrawerToggle(
                getActivity(),                    /* host Activity */
                mDrawerLayout,                    /* DrawerLayout object */
                R.drawable.ic_drawer,             /* nav drawer image to replace 'Up' caret */
                R.string.navigation_drawer_open,  /* "open drawer" description for accessibility */
                R.string.navigation_drawer_close  /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // The drawer can finish closing after the fragment is detached; without this check
                // getActivity would be null.
                if (!isAdded()) {
                    return;
                }
                // Rebuilding the menu lets onCreateOptionsMenu switch to the global title while
                // the drawer is open.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }
                getActivity().invalidateOptionsMenu();
            }
        };

        // syncState is posted so it runs after the layout pass, when the drawer's restored open or
        // closed state is known and the icon can match it.
        mDrawerLayout.post(new Runnable() {
            @Override public void run() {
                mDrawerToggle.syncState();
            }
        });

        // Registering the toggle as listener is what makes its onDrawerOpened and onDrawerClosed
        // overrides run.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        LogUtils.d(TAG, "<<< setUp");
    }

    /**
     * position indexes the adapter built in onCreateView. The host receives the item's
     * DrawerOption as well, because the same option sits at different positions: SAVED is position
     * 0 at the TOP level but position 1 in the default case.
     */
    private void selectItem(int position) {
        LogUtils.d(TAG, "selectItem >>>");
        if (drawerListView != null) {
            drawerListView.setItemChecked(position, true);
        }
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(fragmentContainerView);
        }
        if (callbacks != null) {
            // Reached only through the list's click listener, so drawerListView is already set
            // here.
            callbacks.onNavigationDrawerItemSelected(position, ((NavigationDrawerOptions)drawerListView.getAdapter().getItem(position)).getDrawerOption());
        }
        LogUtils.d(TAG, "<<< selectItem");
    }

    @Override
    public void onAttach(Activity activity) {
        LogUtils.d(TAG, "onAttach >>>");
        super.onAttach(activity);
        try {
            // Rethrows with a message naming the interface the host must implement.
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        LogUtils.d(TAG, "onDetach >>>");
        super.onDetach();
        callbacks = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.d(TAG, "onConfigurationChanged >>>");
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        mDrawerToggle.onConfigurationChanged(newConfig);
        LogUtils.d(TAG, "<<< onCreateOptionsMenu");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Indicate that this fragment would like to influence the set of actions in the action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        LogUtils.d(TAG, "onCreateOptionsMenu >>>");
        // If the drawer is open, show the global app actions in the action bar.
        if (mDrawerLayout != null && isDrawerOpen()) {
            showGlobalContextActionBar();
        }
        super.onCreateOptionsMenu(menu, inflater);
        LogUtils.d(TAG, "<<< onCreateOptionsMenu");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes home-icon taps to open or close the drawer; it is null before setUp.
        if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Updates the action bar to show the global app 'context', rather than just what's in the
     * current screen.
     */
    private void showGlobalContextActionBar() {
        LogUtils.d(TAG, "showGlobalContextActionBar >>>");
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle(R.string.octer);
        LogUtils.d(TAG, "<<< showGlobalContextActionBar");
    }

    private ActionBar getActionBar() {
        return getActivity().getActionBar();
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public static interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int position, DrawerOption drawerOption);
    }

    /**
     * Identifies the chosen row to the host independently of its list position.
     */
    public static enum DrawerOption {
        HOME, SAVED, STORES, AS_SEEN_IN, DEVELOPMENT_OPTIONS
    }
}
