/*
 * Landing screen of the shop. onCreate resets the stored user location, resolves the
 * service-definition endpoint and records an acquisition or retention event. If the intent carries
 * the sign-out extra, it starts the welcome screen. It then starts the user, store and profile
 * requests, sets up the navigation drawer and fetches the service definition. The fetch callback
 * compares the server's API version with API_VERSION and loads the first browse link. When Play
 * Services are available, a location client is connected, and its callbacks geocode the last known
 * fix into a locality before reporting the screen as active. Otherwise the active event is
 * reported at once.
 */
package com.prilato.shop.activity.landing;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.prilato.OcterActivity;
import com.prilato.OcterApplication;
import com.prilato.R;
import com.prilato.SharedPrefs;
import com.prilato.data.provider.QueryAPI;
import com.prilato.datatypes.service.Link;
import com.prilato.datatypes.service.ServiceDefinition;
import com.prilato.login.Welcome;
import com.prilato.shop.activity.OcterShopActivity;
import com.prilato.shop.fragment.NavigationDrawerFragment;
import com.prilato.ui.dialog.DialogTag;
import com.prilato.util.DataUtils;
import com.prilato.util.LogUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class Main extends OcterShopActivity implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener  {

	private static final String TAG = Main.class.getSimpleName();

	/**
	 * Compared by exact string match with the version name the server returns. Any difference,
	 * higher or lower, brings up the update dialog.
	 */
	private static final String API_VERSION = "1.2";
	/**
	 * Set once in onCreate. It is the base URL for the service-definition request and the value
	 * returned by getViewReference.
	 */
	private String mViewReference;
	/**
	 * Built in checkForLocation on every onCreate and disconnected in onStop.
	 */
	private GoogleApiClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.d(TAG,"onCreate >>>");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eight);
		// Starts from "Unknown" so a locality from an earlier run is not kept when this run's
		// lookup fails or finds no fix.
		SharedPrefs.getInstance(getApplicationContext()).setUserLocation("Unknown");
		mViewReference = getOcterEndPoint(this,OcterActivity.OcterEndpoints.OCTER_SERVICE_DEFINITION);
		sendOpenSessionEvent();
		// finish() only schedules the close, so after a sign-out redirect the rest of onCreate
		// still runs.
		checkIfShouldLogOut();
		setUpActionBar();
		retrieveUserInformation();
		retrieveStoresEndpoint();
		getCustomerProfile();
		// checkForLocation builds the client whether or not Play Services are present, so
		// mLocationClient is non-null when onStop disconnects it. When the services are missing,
		// the active event is reported right away because no location callback will follow.
		if (checkForLocation()) {
			mLocationClient.connect();
		} else {
			reportActiveEvent();
		}
		setUpNavigationDrawer();
		getRootFromAPI();
		LogUtils.d(TAG,"<<< onCreate");
	}

	protected void onResume() {
		super.onResume();
	}

	private void setUpNavigationDrawer() {
		LogUtils.d(TAG,"setUpNavigationDrawer >>>");
		NavigationDrawerFragment navigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.navigation_drawer);
		navigationDrawerFragment.setUp(R.id.navigation_drawer,(DrawerLayout) findViewById(R.id.drawer_layout));
		LogUtils.d(TAG,"<<< setUpNavigationDrawer");
	}

	private boolean checkForLocation() {
		mLocationClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		return resultCode == ConnectionResult.SUCCESS;
	}

	private void sendOpenSessionEvent() {
		LogUtils.d(TAG, "sendOpenSessionEvent >>>");
		// Launches that carry the sign-out extra send neither event.
		if (!getIntent().getBooleanExtra("com.prilato.extra.SIGN_OUT", false)) {
			if (SharedPrefs.getInstance(getApplicationContext()).isFirstSession()) {
				LogUtils.d(TAG, "sendOpenSessionEvent >>> is First Session");
				reportUsersEvent("Acquisition","New user");
				// Clearing the first-session flag makes every later launch report Retention
				// instead of Acquisition.
				SharedPrefs.getInstance(getApplicationContext()).setFirstSession();
			} else {
				LogUtils.d(TAG, "sendOpenSessionEvent >>> not First Session");
				reportUsersEvent("Retention","Returning user");
			}
		}
		LogUtils.d(TAG, "<<< sendOpenSessionEvent");
	}
	
	private void showUserDetails() {
		LogUtils.d(TAG,"showUserDetails >>>");
		LogUtils.d(TAG,"--- User Details > ---");
		LogUtils.d(TAG,"User Details uuid: " + getUserID());
		// Only whether a token exists is logged; the token itself is masked.
		LogUtils.d(TAG,"User Details Token: " + (getUserToken() != null ? "<hidden>" : null));
		LogUtils.d(TAG,"--- < User Details ---");
		LogUtils.d(TAG,"<<< showUserDetails");
	}	

	private void checkIfShouldLogOut() {
		LogUtils.d(TAG,"checkIfShouldLogOut >>>");
		if (getIntent().getBooleanExtra("com.prilato.extra.SIGN_OUT", false)) {
			displayDialog(DialogTag.PLEASE_WAIT,null);
			startActivity(new Intent(this, Welcome.class));
			finish();
		}
		LogUtils.d(TAG,"<<< checkIfShouldLogOut");
	}

	protected void onStart() {
		LogUtils.d(TAG,"onStart >>>");
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		LogUtils.d(TAG,"<<< onStart");
	}

	protected void onStop() {
		LogUtils.d(TAG,"onStop >>>");
		reportInactiveEvent();
		FlurryAgent.onEndSession(this);
		mLocationClient.disconnect();
		super.onStop();
		LogUtils.d(TAG,"<<< onStop");
	}

	private void getRootFromAPI() {
		LogUtils.d(TAG,"getRootFromAPI >>> " + mViewReference);
		// The call number and start time are captured for the callback, and both branches pass
		// them to requestCompleted, so the request is closed out whether it succeeds or fails.
		final int thisCallNumber = setUpCallNumber();
		LogUtils.d(TAG,"callnumber: " + thisCallNumber + " started (getRootFromAPI)");
		final long startTime = System.currentTimeMillis();
		OcterApplication.getRestAdapter(mViewReference,OcterApplication.CacheType.HIGH,getUserToken()).create(QueryAPI.class).getServiceDefinition(new retrofit.Callback<ServiceDefinition>() {
			public void success(ServiceDefinition serviceDefinition, Response response) {
				LogUtils.d(TAG,"-- getRootFromAPI success");
				requestCompleted("getRootFromAPI",thisCallNumber,startTime, "Get Service Definition");
				processAPIResponse(serviceDefinition);
			}
			public void failure(RetrofitError error) {
				LogUtils.d(TAG,"-- getRootFromAPI failure: " + error);
				// A failure is only logged and closed out. No links are loaded.
				requestCompleted("getRootFromAPI",thisCallNumber,startTime, "Get Service Definition");
			}
		});
		LogUtils.d(TAG,"<<< getRootFromAPI");
	}

	private void processAPIResponse(ServiceDefinition serviceDefinition) {
		LogUtils.d(TAG,"processAPIResponse >>> ");
		// Properties and version are checked for null, but the name is not. For example, a server
		// name of "1.3" against "1.2" shows the dialog, while "1.2" does not. The links below are
		// processed in either case.
		if (serviceDefinition.getProperties() != null && serviceDefinition.getProperties().getVersion() != null && !serviceDefinition.getProperties().getVersion().getName().equals(API_VERSION)) {
			displayPleaseUpdateDialog();
		}
		if (serviceDefinition.getLinks() != null) {
			// Only the first "browse" link is loaded
			for (Link link : serviceDefinition.getLinks()) {
				if (link.getTitle().equals(getString(R.string.browse))) {
					// The page is fetched with HIGH caching when the link's rel contains the
					// prefetch relationship, and with LOW caching otherwise.
					getPageFromApi(link.getHref(), Action.GET_EIGHT, null, DataUtils.hasRelationship(link.getRel(), OcterShopActivity.Relationship.PREFETCH_RELATIONSHIP) ? OcterApplication.CacheType.HIGH : OcterApplication.CacheType.LOW, null, null);
					break;
				}
			}
		}
		LogUtils.d(TAG,"<<< processAPIResponse");
	}
	
	private void displayPleaseUpdateDialog() {
		LogUtils.d(TAG,"displayPleaseUpdateDialog >>>");
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		        	reportAppInteractionEvent("Tap update app");
		        	try {
		        		// The market scheme opens the store app. If no app can handle it,
		        		// ActivityNotFoundException is thrown and the web store page is opened
		        		// instead.
		        		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.octer")));
		        	} catch (ActivityNotFoundException anfe) {
		        		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.octer")));
		        	}
		        	// Both buttons close this screen. The dialog cannot be cancelled, so the user
		        	// has to choose one of them.
		        	Main.this.finish();
		            break;

		        case DialogInterface.BUTTON_NEGATIVE:
		        	reportAppInteractionEvent("Tap cancel update app");
		        	Main.this.finish();
		            break;
		        }
		    }
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setMessage(getString(R.string.please_update_message))
				.setPositiveButton(getString(R.string.yes), dialogClickListener)
				.setNegativeButton(getString(R.string.no), dialogClickListener).show();
		LogUtils.d(TAG,"<<< displayPleaseUpdateDialog");
	}

	private void setUpActionBar() {
		if (getActionBar() != null) {
			getActionBar().setTitle(getString(R.string.octer));
		}
	}

	public NavigationLevel getNavigationLevel() {
		return NavigationLevel.TOP;
	}

	public int getRoot() {
		// The root value for the top-level screen; AboutUs returns -1.
		return 0;
	}

	public boolean hasMoreThanOneEight() {
		return false;
	}

	public String getViewReference() {
		return mViewReference;
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// When the location client fails to connect, the screen is reported active with the
		// location still "Unknown".
		reportActiveEvent();
	}

	public void onConnected(Bundle bundle) {
		LogUtils.d(TAG,"onConnected >>>");
		// getLastLocation can return null when no fix is known. In that case nothing below runs,
		// so no location is stored and no active event is reported from here.
		Location currentLocation = LocationServices.FusedLocationApi.getLastLocation(mLocationClient);
		Geocoder gcd = new Geocoder(this, Locale.getDefault());
		List<Address> addresses;
		try {
			if (currentLocation != null) {
				// Asks for at most one address, so the list holds zero or one entry.
				addresses = gcd.getFromLocation(currentLocation.getLatitude(), currentLocation.getLongitude(), 1);
				if (addresses.size() > 0) {
					// getLocality() can be null for some addresses, and that value is stored as it
					// is.
					SharedPrefs.getInstance(getApplicationContext()).setUserLocation(addresses.get(0).getLocality());
				} else {
					SharedPrefs.getInstance(getApplicationContext()).setUserLocation("Unknown");
				}
				reportActiveEvent();
			}
		} catch (IOException e) {
			e.printStackTrace();
			SharedPrefs.getInstance(getApplicationContext()).setUserLocation("Unknown");
			reportActiveEvent();
		}
	}

	@Override
	public void onConnectionSuspended(int i) {

	}

	@Override
	public void onDisconnected() {

	}
}
