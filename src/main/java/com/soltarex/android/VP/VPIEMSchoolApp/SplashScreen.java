/*
 * Splash screen that validates the school with a server, registers for push notifications, checks
 * permissions and the published app version, and collects device details before loading the linked
 * user accounts and opening the first screen. The steps run strictly in sequence: onCreate calls
 * makeJsonObjReq, whose "Active" result calls init, which leads to checkPermission or
 * GetVersionCode, then start, then MobileDetails, then BitmapImage, whose onPostExecute picks the
 * next activity. All results are passed on through static fields of Util and Const, which the
 * later screens read. A lost connection at any point switches to SplashScreen_Offline, and most
 * error dialogs end the process with System.exit.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.anuja.chkinternet.CheckInternet;
import com.pushwoosh.Pushwoosh;
import com.pushwoosh.notification.PushwooshNotificationSettings;
import com.soltarex.android.VP.VPIEMSchoolApp.app.AppController;
import com.soltarex.android.VP.VPIEMSchoolApp.database.DatabaseHandler;
import com.soltarex.android.VP.VPIEMSchoolApp.utils.Const;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class SplashScreen extends FragmentActivity {
	private String TAG = SplashScreen.class.getSimpleName();
	private Thread t;
	/**
	 * Progress dialog shown by the start() thread while the push token is still missing; it is
	 * never dismissed in this class.
	 */
	ProgressDialog pd;
	URL url=null;
	Handler handler;
	/**
	 * Set to true in the start() thread just before MobileDetails is scheduled; nothing in this
	 * class reads it.
	 */
	Boolean splash = false;
	Runnable r;
	boolean connected;
	boolean connectivitystate;
	String IPaddress;
	private AlertDialog alt_Dialog;
	/**
	 * Permissions still ungranted at the last checkPermission() call; it is rebuilt on every call.
	 */
	private List<String> Permissions = new ArrayList<>();
	int permisioncount=0;
	Boolean flag=false;
	/**
	 * One "Permission Granted:" or "Permission Denied:" entry per requested permission, filled in
	 * onRequestPermissionsResult at the same index the permission has in the result arrays.
	 */
	List<String>permissionslist=new ArrayList<>();
	ConnectivityManager connectivitymanager;
	CheckInternet checkinternet;


	/**
	 * Parallel per-account lists rebuilt on each MobileDetails response; index i in every list
	 * belongs to the same account, so all of them must keep the same length and order.
	 */
	ArrayList<String> Responcelist = null;
	ArrayList<String> STUserId = null;
	ArrayList<String> UserID = null;
	ArrayList<String> LoginIdArray = null;
	ArrayList<String> UserName = null;
	ArrayList<String> UserTypeConst = null;
	ArrayList<String> ClassName = null;
	ArrayList<String> DivisionName = null;
	ArrayList<String> Designation = null;
	ArrayList<String> Path = null;
	ArrayList<String> AcademicYear = null;
	ArrayList<String> ClassDivMappedID = null;
	ArrayList<String> Code = null;
	ArrayList<String> Changpassword = null;
	/**
	 * Request code for the combined READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE request, despite
	 * its name; onRequestPermissionsResult only acts on this code.
	 */
	public static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;
	/**
	 * Static, so it belongs to the class rather than one instance; it is created in MobileDetails
	 * and dismissed in onPause, onResume, onDestroy and by BitmapImage.
	 */
	private static ProgressDialog pDialog;
	private AlertDialog al_dialog;
	private DatabaseHandler db;
	/**
	 * Tag under which both POST requests are queued on the AppController queue.
	 */
	private String tag_json_obj = "ljson_string";
	String sdkversion;
	String osversion;
	String currentVersion;
	/**
	 * Page to open after loading, taken from the deep link's "id" parameter; the empty default
	 * makes BitmapImage fall back to routing by user type.
	 */
	String Pagename = "";

	/**
	 * Last school status from makeJsonObjReq; "Inactive" removes the Retry button in
	 * showErrorDialog.
	 */
	private String isActiveStatus = "";
	/**
	 * Registered in onResume and unregistered in onPause, so it only reacts while the activity is
	 * in the foreground. Each CONNECTIVITY_ACTION broadcast carries a "networkInfo" extra, and a
	 * missing or not-CONNECTED state sends the user to the offline splash.
	 */
	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (null != intent.getExtras()) {
				NetworkInfo ni = (NetworkInfo) intent.getExtras().get("networkInfo");
				if (ni == null || ni.getState() != NetworkInfo.State.CONNECTED) {
					Toast.makeText(context, "Internet Connection Lost. Switching to Offline Mode.", Toast.LENGTH_LONG).show();
					startActivity(new Intent(SplashScreen.this,SplashScreen_Offline.class));
					finish();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splashscreen);
		Util.profile_url.clear();
		// Created up front so the start() thread can use it later without a null check.
		pd = new ProgressDialog(SplashScreen.this);
		///////Version check///////////
		PackageManager pm;
		// currentVersion is compared with the store version in GetVersionCode and sent as
		// MobileAppVersion; if the lookup fails it stays null.
		try {
			pm = this.getPackageManager();
			PackageInfo pInfo = pm.getPackageInfo(this.getPackageName(), 0);
			currentVersion = pInfo.versionName;
			Log.v("Current version",currentVersion);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// Allowing every operation on the main thread is needed here because Volley delivers
		// responses on the main thread, and MobileDetails downloads profile images inside its
		// response listener. Without this, those downloads would throw
		// NetworkOnMainThreadException.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		db = new DatabaseHandler(this);
		Util.offline = false;
		osversion = String.valueOf(Build.VERSION.RELEASE);
		Log.v("osversion",osversion);
		sdkversion = String.valueOf(Build.VERSION.SDK_INT);
		Log.v("sdkversion",sdkversion);
		// Connection state is read once here and read again by start(); init() relies on this
		// stored value.
		checkinternet = new CheckInternet(getApplicationContext());
		connectivitymanager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		connectivitystate = checkinternet.isConnected(connectivitymanager);
		// Shared error dialog used for every "no connection" case; it can't be cancelled, and OK
		// ends the whole process, not only this activity.
		alt_Dialog = new AlertDialog.Builder(SplashScreen.this).create();
		alt_Dialog.setCancelable(false);
		alt_Dialog.setTitle("Error Message");
		alt_Dialog.setIcon(R.drawable.error);
		alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				SplashScreen.this.finish();
				System.exit(0);
			}
		});

		// clearData must run before the chain starts so that accounts from an earlier run don't
		// mix with the new server response.
		if (connectivitystate) {
			clearData();
			makeJsonObjReq();
		} else {
			alt_Dialog.setMessage("Internet Connection not Available..");
			alt_Dialog.show();
		}
	}
	/**
	 * Called only after makeJsonObjReq reports the school as "Active", because
	 * Const.APPLICATION_HOST_URL is set by that response. It registers for push, then continues to
	 * the permission check or the version check.
	 */
	private void init() {
		handler = new Handler();
		// Retry task posted 10000 ms later by the start() thread when the push token wasn't ready;
		// it reads the token again and calls MobileDetails only once the token is non-null.
		r = new Runnable() {
			public void run() {
				Log.e("inhandlerstart", "same");
				Util.RegistrationId = Pushwoosh.getInstance().getPushToken();
				if (Util.RegistrationId != null) {
					Log.e("Util.RegistrationId", "" + Util.RegistrationId);
					if (connectivitystate) {
						MobileDetails();
					} else {
						alt_Dialog.setMessage("Internet Connection not Available..");
						alt_Dialog.show();
						Log.e("pooshwoosherr3", "same");
					}
				}
			}
		};
		// Push registration runs only above API 20; on older devices the RegistrationId stays as
		// it was.
		if (Build.VERSION.SDK_INT > 20) {
			try {
				Pushwoosh.getInstance().registerForPushNotifications();
				PushwooshNotificationSettings.setMultiNotificationMode(true);
				Util.RegistrationId = Pushwoosh.getInstance().getPushToken();
			} catch (Exception e) {
				alt_Dialog.setMessage("Internet Connection Not Available.");
				alt_Dialog.show();
			}
		}
		// Both branches end in GetVersionCode: directly below API 23, or through checkPermission
		// and onRequestPermissionsResult.
		if (connectivitystate) {
			// Runtime permissions are checked on API 23 and above
			if (Build.VERSION.SDK_INT >= 23) {
				checkPermission();
			} else {
				new GetVersionCode().execute();
			}
		} else {
			alt_Dialog.setMessage("Internet Connection not Available..");
			alt_Dialog.show();
		}
	}

	/**
	 * Back ends the whole process, so no activity below the splash is ever shown again.
	 */
	@Override
	public void onBackPressed() {
		System.exit(0);
	}
	@Override
	protected void onRestart() {
		super.onRestart();


	}

	@Override
	protected void onStop() {
		super.onStop();

	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	/**
	 * The static pDialog is dismissed here so its window doesn't outlive the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}

	/**
	 * Shows only an existing, hidden dialog on an activity that isn't finishing; it never creates
	 * the dialog.
	 */
	public void showProgressDialog() {
		if (!isFinishing()) {
			if (pDialog != null && !pDialog.isShowing()) {
				{
					pDialog.show();
				}
			}
		}
	}

	private void hideProgressDialog() {
		if (!isFinishing()) {
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}
	}
	////////// Permissions check //////////////////////////////////
	private void checkPermission() {
		// Each permission that isn't granted yet is collected so the system asks for all of them
		// in a single request.
		final int readPhonesStatePermissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
				Manifest.permission.READ_PHONE_STATE);
		final int writeExternalStoragePermissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE);

		Permissions = new ArrayList<>();

		if (readPhonesStatePermissionCheck != PackageManager.PERMISSION_GRANTED)
			Permissions.add(Manifest.permission.READ_PHONE_STATE);
		if (writeExternalStoragePermissionCheck != PackageManager.PERMISSION_GRANTED)
			Permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);


		// If nothing is missing, the version check starts at once; otherwise it waits for
		// onRequestPermissionsResult.
		if (!Permissions.isEmpty()) {
			ActivityCompat.requestPermissions(this, Permissions.toArray(new String[Permissions.size()]), MY_PERMISSIONS_REQUEST_READ_CONTACTS);
		} else {
			new GetVersionCode().execute();
		}
	}
	/**
	 * Runs after the version check: it fills Util.MobileIMEI, network type and IP address, loads
	 * the saved login from shared preferences, then waits about 500 ms and starts MobileDetails on
	 * the UI thread.
	 */
	private void start()
	{
		try {
			// The whole device-ID block is wrapped in a try, so a SecurityException or null
			// manager only leaves MobileIMEI unchanged and the method goes on.
			TelephonyManager telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(getApplicationContext().TELEPHONY_SERVICE);
			// From API 26 the ID source depends on the phone type: MEID for CDMA, IMEI for GSM up
			// to API 28, and ANDROID_ID otherwise.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

				if( telephonyManager != null) {
					// Returning here without READ_PHONE_STATE leaves start() completely, so the
					// network check and the MobileDetails request are skipped too.
					if(telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
					{
						if (ActivityCompat.checkSelfPermission(SplashScreen.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
							return;
						}
						Util.MobileIMEI = telephonyManager.getMeid();


					}
					else if(telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM)
					{  // for imei
						// Above API 28 the GSM branch uses ANDROID_ID instead of getImei.
						if (android.os.Build.VERSION.SDK_INT > 28) {
							Util.MobileIMEI = android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(),
									android.provider.Settings.Secure.ANDROID_ID);
							Log.v("MobileIMEI10", Util.MobileIMEI);

						} else {
							Util.MobileIMEI = telephonyManager.getImei();
							Log.v("MobileIMEIelse", Util.MobileIMEI);
						}


					}   else {
						// For other phone types ANDROID_ID is used, with the Wi-Fi MAC address as
						// a fallback when it is null.
						Util.MobileIMEI = android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(),
								android.provider.Settings.Secure.ANDROID_ID);
                                /* if Mobile Id is null then we will get wifi mac address**/
						if (Util.MobileIMEI == null) {

							Util.MobileIMEI
									= ((WifiManager) getApplicationContext().getSystemService(
									getApplicationContext().WIFI_SERVICE)).getConnectionInfo()
									.getMacAddress();
						}
					}
				}

			}
			else {
				// Below API 26 a missing READ_PHONE_STATE also ends start() at once.
				if (ActivityCompat.checkSelfPermission(SplashScreen.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
					return ;
				}
				// getDeviceId is preferred; a null result falls back to ANDROID_ID and then to the
				// Wi-Fi MAC address, as in the branch above.
				if(telephonyManager.getDeviceId() != null) {
					if (ActivityCompat.checkSelfPermission(SplashScreen.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
						return;
					}
					Util.MobileIMEI = telephonyManager.getDeviceId();
				} else {
					Util.MobileIMEI = android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(),
							android.provider.Settings.Secure.ANDROID_ID);
					if (Util.MobileIMEI == null) {

						Util.MobileIMEI
								= ((WifiManager) getApplicationContext().getSystemService(
								getApplicationContext().WIFI_SERVICE)).getConnectionInfo()
								.getMacAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// NetworkType is only set when a network is connected; otherwise it keeps its earlier
		// value and is sent as is.
		connected = Util.isNetworkConnected(this);
		if (connected) {
			Util.NetworkType = Util.getNetworkType(this);
			Log.v("Network type",Util.NetworkType);
		}

		// Sets Util.IPaddress, which MobileDetails sends in its request body.
		NetwordDetect();

		// Values saved at login; Util.UserID is sent as "UserID" by MobileDetails, and each
		// missing key becomes null.
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		Util.UserID = sharedPrefs.getString("userId", null);
		Util.UserTypeConst = sharedPrefs.getString("usertype", null);
		Util.UserName = sharedPrefs.getString("username", null);
		Util.Password = sharedPrefs.getString("password", null);
		Util.SchoolID = sharedPrefs.getString("SchoolID", null);
		Util.SchoolLogo = sharedPrefs.getString("SchoolLogo", null);
		Util.SchoolName = sharedPrefs.getString("SchoolName", null);

		// ConnectionDetector is a second connectivity check; when it fails, the shared error
		// dialog is shown instead of starting the thread.
		try {
			ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
			if (cd.isConnectingToInternet()) {
				t = new Thread() {
					public void run() {
						try {
							super.run();
							// The loop sleeps 5 times 100 ms, so the splash stays visible for
							// about half a second before the finally block runs.
							int i = 0;
							while (i < 500) {
								sleep(100);
								i += 100;
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						} finally {
							// The check runs in finally, so it happens even if the sleep is
							// interrupted; connectivitystate is read again because the network may
							// have dropped during the wait.
							connectivitystate = checkinternet.isConnected(connectivitymanager);

							if (connectivitystate) {

								try {
									splash = true;
									new Thread() {
										public void run() {

											// The inner thread only posts back to the UI thread,
											// because the dialog and the Volley request have to be
											// started from there.
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													try {
														if (Util.RegistrationId == null && Util.RegistrationId.isEmpty() ) {
															pd.setMessage("Loading Data, Please Wait...");
															pd.show();
															pd.show();
															pd.setCancelable(false);
														} else {
															MobileDetails();
														}
													} catch (NullPointerException NullEx) {
														// This path registers for push again and schedules r
														// after 10000 ms, which fetches the token and calls
														// MobileDetails; the progress dialog covers the
														// wait.
														try {
															Pushwoosh.getInstance().registerForPushNotifications();
															PushwooshNotificationSettings.setMultiNotificationMode(true);
															handler.postDelayed(r, 10000);
															Log.e("handlerstart", "same");
															pd.setMessage("Loading Data, Please Wait...");
															pd.show();
															pd.setCancelable(false);
														} catch (NullPointerException baddEx) {
															pd.setMessage("Loading Data, Please Wait...");
															pd.show();
															pd.setCancelable(false);
														}
													}
												}
											});
										}
									}.start();


								} catch (Exception e) {
									Log.v("Exception", "" + e);
									try {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												al_dialog = new AlertDialog.Builder(SplashScreen.this).create();
												al_dialog.setTitle("Error Occurred");
												al_dialog.setIcon(R.drawable.error);
												al_dialog.setCanceledOnTouchOutside(false);
												al_dialog.setButton("OK", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														System.exit(0);
													}
												});
												al_dialog.show();
											}
										});
									} catch (Exception e1) {
										Log.e("Exce", "e " + e1.toString());
									}
								}

							} else {

								// With no connection the shared dialog is shown on the UI thread,
								// unless the activity is finishing or the dialog hasn't been
								// created.
								if (SplashScreen.this != null) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (!SplashScreen.this.isFinishing() && alt_Dialog != null) {
												alt_Dialog.setMessage("Internet Connection not Available..");
												alt_Dialog.show();

											}
										}
									});

								} else {
									Intent intent = new Intent(SplashScreen.this, SplashScreen.class);
									startActivity(intent);
									finish();
								}

							}
						}
					}
				};
				t.start();
			} else {
				alt_Dialog.setMessage("Internet Connection not Available..");
				alt_Dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only continues to the version check when every requested permission was granted; any denial
	 * shows a toast and closes the splash.
	 */
	@Override
	public void onRequestPermissionsResult( int requestCode,  String[] permissions, int[] grantResults) {

		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
				// permissions and grantResults are parallel arrays, so index i gives both the name
				// and the result of one permission.
				for (int i=0; i < permissions.length; i++) {

					switch (grantResults[i]) {

						case PackageManager.PERMISSION_GRANTED:

							permisioncount++;
							Log.d("Permissions", "Permission Granted: " + permissions[i]);
							permissionslist.add(i,"Permission Granted:" + permissions[i]);
							break;

						case PackageManager.PERMISSION_DENIED:
							Log.d("Permissions", "Permission Denied: " + permissions[i]);
							permissionslist.add(i,"Permission Denied:" + permissions[i]);

							break;

					}

				}
				// Each entry is compared with the permission at the same index; a "Denied" entry
				// sets flag.
				for (int i = 0; i <permissionslist.size(); i++){
					if (!permissionslist.get(i).equals("Permission Granted:" + permissions[i])) {
						if (permissionslist.get(i).equals("Permission Denied:" + permissions[i])){
							flag=true;
						}

					}
				}
				if (!flag) {
					new GetVersionCode().execute();
				}
				else {
					Toast.makeText(this, "Permission denied Please go in App Settings and enable all permissions. ", Toast.LENGTH_LONG).show();
					finish();
				}


			}


			break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}

	}
	//////////// Connectivity Check /////////////////////
	private void NetwordDetect() {

		// Checks every network the system reports and keeps two flags, one for a connected Wi-Fi
		// network and one for a connected mobile network.
		boolean WIFI = false;

		boolean MOBILE = false;

		ConnectivityManager CM = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo[] networkInfo = CM.getAllNetworkInfo();

		for (NetworkInfo netInfo : networkInfo) {

			if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))

				if (netInfo.isConnected())

					WIFI = true;

			if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))

				if (netInfo.isConnected())

					MOBILE = true;
		}

		if (WIFI == true) {

			IPaddress = GetDeviceipWiFiData();
			Util.IPaddress = IPaddress;

		}

		// When both are connected this check runs second, so the mobile-data address replaces the
		// Wi-Fi one.
		if (MOBILE == true) {

			IPaddress = GetDeviceipMobileData();
			Util.IPaddress = IPaddress;

		}
	}

	/**
	 * Returns the first non-loopback address of the first interface that has one, which may be an
	 * IPv6 address or belong to a different interface than the active network; it returns null if
	 * there is none or enumeration fails.
	 */
	public String GetDeviceipMobileData() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (Exception ex) {
			Log.e("Current IP", ex.toString());
		}
		return null;
	}

	public String GetDeviceipWiFiData() {
		WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);

		return Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
	}

	/**
	 * Posts the device and push details to the school's host, set earlier by makeJsonObjReq. The
	 * response lists every account linked to this device, which is stored in the local database
	 * and in Util's parallel lists before BitmapImage runs.
	 */
	private void MobileDetails() {
		StringRequest req = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL +"/MobileDetails/MobileDetails",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d(TAG, "Response length " + response.length());
						try {
							// The body is a JSON string wrapped in quotes with its inner quotes
							// escaped. For example, "{\"MobileDetails\":[]}" loses its outer
							// quotes here and then has its backslashes removed below, which leaves
							// {"MobileDetails":[]}.
							String subStr = response.substring(1, response.length() - 1);
							// Plain-text replies are checked before any JSON parsing; an invalid
							// code only shows a toast and leaves the splash where it is.
							if(subStr.equalsIgnoreCase("Invalid School Code")){
								Toast.makeText(getApplicationContext(),"Invalid School Code",Toast.LENGTH_LONG).show();
								return;
							} else if(subStr.equalsIgnoreCase("Mobile Details Insertion Failed.")){
								// An insertion failure clears the saved login (userId "0", empty
								// name, password and type, firstTime "yes") and sends the user to
								// LoginScreen.
								Intent intent=new Intent(SplashScreen.this,LoginScreen.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								Util.UserID = String.valueOf(0);
								Util.UserTypeConst ="";
								Util.bitmapimg = null;
								SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(SplashScreen.this);
								SharedPreferences.Editor edit = sharedPrefs.edit();
								edit.putString("userId", Util.UserID);
								edit.putString("firstTime", "yes");
								edit.putString("username","");
								edit.putString("password","");
								edit.putString("usertype", Util.UserTypeConst);
								edit.commit();
								SplashScreen.this.finish();
								Util.logoutflag=true;
								SplashScreen.this.startActivity(new Intent(SplashScreen.this, LoginScreen.class));
								SplashScreen.this.finish();
								return;
							}
							// replaceAll takes a regex, so "\\\\" in Java source matches one
							// literal backslash.
							String subStr1 = subStr.replaceAll("\\\\","");/*FOR json string remove bslash*/
							Log.v("Response", "Response length " + subStr1.length());
							// Parsing json object response
							try {
								// The local account table is cleared before the new list is
								// stored; a failure here is only logged.
								db.deleteChildrenList();
							} catch (Exception e) {
								Log.v("Exception", e.getMessage());
							}
							JSONObject obj = new JSONObject(subStr1);
							JSONArray JAat = obj.getJSONArray("MobileDetails");
							int sizeJA = JAat.length();
							// The class lists and the shared Util lists are reset first, so each
							// response replaces the old accounts instead of adding to them.
							Responcelist = new ArrayList<String>();
							STUserId = new ArrayList<String>();
							UserID = new ArrayList<String>();
							LoginIdArray = new ArrayList<String>();
							UserName = new ArrayList<String>();
							UserTypeConst = new ArrayList<String>();
							ClassName = new ArrayList<String>();
							DivisionName = new ArrayList<String>();
							Designation = new ArrayList<String>();
							Path = new ArrayList<String>();
							AcademicYear = new ArrayList<String>();
							ClassDivMappedID = new ArrayList<String>();
							Code = new ArrayList<String>();
							Changpassword = new ArrayList<String>();
							Util.uauserimages.clear();
							Util.uaResponcelist.clear();
							Util.uaSTUserId.clear();
							Util.uaUserID.clear();
							Util.uaUserName.clear();
							Util.LoginId.clear();
							Util.uaUserTypeConst.clear();
							Util.uaClassName.clear();
							Util.uaDivisionName.clear();
							Util.uaDesignation.clear();
							Util.uaPath.clear();
							Util.uaAcademicYear.clear();
							Util.uaClassDivMappedID.clear();
							Util.uaCoad.clear();
							Util.uaChangepassword.clear();
							Util.countuser = 0;
							// For each account, the fields are read, then the profile image is
							// downloaded, then the database row is written, all with the same
							// index i.
							for (int i = 0; i < sizeJA; i++) {
								try {
									JSONObject JOjects = JAat.getJSONObject(i);
									Responcelist.add(JOjects.getString("ACK"));
									STUserId.add(JOjects.getString("SUserId"));
									UserID.add(JOjects.getString("UserID"));
									UserName.add(JOjects.getString("UserName"));
									UserTypeConst.add(JOjects.getString("UserTypeConst"));
									ClassName.add(JOjects.getString("ClassName"));
									DivisionName.add(JOjects.getString("DivisionName"));
									Designation.add(JOjects.getString("Designation"));
									Path.add(JOjects.getString("Path"));
									AcademicYear.add(JOjects.getString("AcademicYear"));
									ClassDivMappedID.add(JOjects.getString("ClassDivMappedID"));
									Code.add(JOjects.getString("Code"));
									Changpassword.add(JOjects.getString("IsPasswordChanged"));
									LoginIdArray.add(JOjects.getString("LoginID"));
									Log.v("kUser",String.valueOf(i));
									// After the loop this is the index of the last parsed account,
									// not the count; three accounts leave 2.
									Util.countuser = i;
								}  catch (JSONException exx) {
									exx.printStackTrace();
									// If a record has missing fields, the first record's ACK is
									// checked and "USER NOT FOUND" sends the user to the login
									// screen.
									JSONObject JOjects1 = JAat.getJSONObject(0);
									String Ressponce = JOjects1.getString("ACK");
									if(Ressponce.equalsIgnoreCase("USER NOT FOUND")){
										startActivity(new Intent(SplashScreen.this,LoginScreen.class));
										finish();
									}
								}
								byte[] imageBytes;
								try
								{
									// The image is downloaded in chunks of 1024 bytes into memory,
									// with a User-Agent header; this runs on the main thread,
									// which is why the StrictMode change in onCreate is needed.
									URL url = new URL(Path.get(i));
									ByteArrayOutputStream out = new ByteArrayOutputStream();
									URLConnection con = url.openConnection();
									con.setRequestProperty("User-Agent",
											"Firefox");

									try (final InputStream is = con.getInputStream())
									{
										// Read bytes to the Buffer until there is nothing more to read(-1).
										final byte[] buffer = new byte[1024];
										for (int read; (read = is.read(buffer)) != -1;)
											out.write(buffer, 0, read);
									}

									imageBytes = out.toByteArray();
								}


								catch (Exception e)
								{
									// Fall back to the default image when the download fails
									Log.d("ImageManager", "Error: " + e.toString());
									// The default image is encoded as PNG at quality 100, so every
									// row gets image bytes in the same format even when the
									// download fails.
									Bitmap bmp1 = BitmapFactory.decodeResource(getResources(),
											R.drawable.bdefault_img);
									ByteArrayOutputStream out1 = new ByteArrayOutputStream();
									bmp1.compress(Bitmap.CompressFormat.PNG, 100, out1);
									imageBytes = out1.toByteArray();
								}

								try {
									// Rows are looked up by STUserId: a new ID is inserted, a
									// known ID is updated; a database error skips only this
									// account.
									boolean hasObject = db.hasObject(String.valueOf(STUserId.get(i)));
									Log.v("boolean", String.valueOf(hasObject));
									if (!hasObject) {
										db.addGetChildrenList( new GetChildrenList(STUserId.get(i), UserID.get(i), UserName.get(i), UserTypeConst.get(i), ClassName.get(i), DivisionName.get(i), Designation.get(i),
												imageBytes, AcademicYear.get(i), ClassDivMappedID.get(i), Code.get(i), Changpassword.get(i), LoginIdArray.get(i),""));
									} else {
										db.updateChildrenList( new GetChildrenList(STUserId.get(i), UserID.get(i), UserName.get(i), UserTypeConst.get(i), ClassName.get(i), DivisionName.get(i), Designation.get(i),
												imageBytes, AcademicYear.get(i), ClassDivMappedID.get(i), Code.get(i), Changpassword.get(i), LoginIdArray.get(i), ""));
									}
								} catch (Exception c) {
									Log.v("Exception", String.valueOf(c.getMessage()));
								}
							}
							// Util.profile_url now refers to the same list object as Path, not a
							// copy.
							Util.profile_url = Path;
							////////////Ftp Details////////
							JSONArray JAat1 = obj.getJSONArray("FTPDetails");
							// Entry j of FTPDetails fills slot j of the four parallel Util FTP
							// arrays.
							int size = JAat1.length();
							Log.e("FTP details", "size " + size);
							for (int j = 0; j < size; j++) {
								JSONObject JOjects = JAat1.getJSONObject(j);
								Util.FTPServerName[j] = JOjects.getString("ServerName");
								Util.FTPUserName[j] = JOjects.getString("UserName");
								Util.FTPPassword[j] = JOjects.getString("Password");
								Util.FTPURL[j] = JOjects.getString("URL");
								Log.e("FTP URL", "URL " + Util.FTPURL[j]);
							}
							// The shared Util lists are filled only after every account and the
							// FTP details have been processed, so the other screens see a complete
							// set.
							Util.uaResponcelist.addAll(Responcelist);
							Util.uaSTUserId.addAll(STUserId);
							Util.uaUserID.addAll(UserID);
							Util.uaUserName.addAll(UserName);
							Util.LoginId.addAll(LoginIdArray);
							Util.uaUserTypeConst.addAll(UserTypeConst);
							Util.uaClassName.addAll(ClassName);
							Util.uaDivisionName.addAll(DivisionName);
							Util.uaDesignation.addAll(Designation);
							Util.uaPath.addAll(Path);
							Util.uaAcademicYear.addAll(AcademicYear);
							Util.uaClassDivMappedID.addAll(ClassDivMappedID);
							Util.uaCoad.addAll(Code);
							Util.uauserimages.clear();
							Util.uaChangepassword.addAll(Changpassword);
							// This dialog stays up until BitmapImage finishes, or until onPause or
							// onResume dismisses it.
							pDialog = new ProgressDialog(SplashScreen.this);
							pDialog.setMessage("Loading Data, Please Wait...");
							pDialog.setCancelable(false);
							if (SplashScreen.this != null && !SplashScreen.this.isFinishing()
									&& pDialog != null) {
								pDialog.show();
							}
							try {
								// The launching intent may carry a deep link; without data,
								// getData returns null and the catch below just loads the images
								// with no reordering.
								Intent intent = getIntent();
								intent.getAction();
								Uri data = intent.getData();
								String promoId = data.getQueryParameter("id");
								Log.v("promoId", "" + promoId);
								/* "id" holds the user id and the page name separated by a space */
								String[] arr = promoId.split(" ");
								// For example, an id of "42 HomeworkStudent" gives User_id "42"
								// and Pagename "HomeworkStudent"; with no space, arr[1] throws and
								// the catch below runs.
								String User_id = arr[0];
								Pagename = arr[1];
								// A match moves that account to index 0; change_navParameter also
								// starts BitmapImage, so the image task is not started again
								// below.
								try {
									for (int i = 0; i < Util.uaUserID.size(); i++) {
										if (User_id.equalsIgnoreCase(String.valueOf(Util.uaUserID.get(i)))) {
											change_navParameter(i);
											break;
										}
									}
								} catch (Exception ex) {
									Log.v("promoId", "" + promoId);
									Log.v("ActivityName", "" + Pagename);
									for (int i = 0; i < Util.uaUserID.size(); i++) {
										if (User_id.equalsIgnoreCase(String.valueOf(Util.uaUserID.get(i)))) {
											change_navParameter(i);
											break;
										}
									}
								}
								// When no account has the linked ID, the list order is kept and
								// the images are loaded directly.
								if (!Util.uaUserID.contains(User_id)) {
									new BitmapImage(SplashScreen.this, Util.uaPath).execute();
								}

							} catch (Exception ex) {
								new BitmapImage(SplashScreen.this, Util.uaPath).execute();
							}
						} catch (JSONException ex) {
							ex.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			// A network or server error offers Retry, which starts again from school validation,
			// not from this request.
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d(TAG, "Error: " + error.getMessage());
				showErrorDialog("Error","Please try again");
			}
		}) {
			// Sent as a JSON object; ApplicationType and Command are fixed values, and every other
			// field comes from state set earlier by start(), init() and onCreate.
			@Override
			public byte[] getBody() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("UserID", Util.UserID);
				params.put("MobileIMEI", Util.MobileIMEI);
				params.put("MobileNo", null);
				params.put("ApplicationType", "ANDROID");
				params.put("MobileOSVersion", osversion);
				params.put("MobileSDKVersion", sdkversion);
				params.put("MobileAppVersion", currentVersion);
				params.put("IP",Util.IPaddress);
				params.put("NetworkType",Util.NetworkType);
				params.put("UserName", null);
				params.put("Password", null);
				params.put("Command", "MOBILEDETAILS");
				params.put("NotificationID",Util.RegistrationId );
				Log.v("Req_Par_GetMobileMenu: ",String.valueOf(params));
				return new JSONObject(params).toString().getBytes();
			}

			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}
		};
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(req, tag_json_obj);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A dialog left from an earlier pause is removed when the activity comes back.
		if(pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
		// create IntentFilter with specific action field
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// register receiver with intent filter
		registerReceiver(networkReceiver, filter);

	}
	@Override
	protected void onPause() {
		super.onPause();
		// Must pair with registerReceiver in onResume, or the receiver would be registered twice
		// or leak.
		unregisterReceiver(networkReceiver);
		if(pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}



	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		PreferenceManager.getDefaultSharedPreferences(this);
	}


	// Swaps the entries at position i with the first entry so that user becomes the active one
	private void change_navParameter(int i) {
		// The same swap of index 0 and i is done on each parallel Util list so every list keeps
		// index 0 pointing at one account. For example, with i = 2, the entries at 0 and 2 trade
		// places in all twelve lists; i = 0 changes nothing.
		String change_imgpath0;
		String change_uaUserName0;
		String change_uaSTUserId0;
		String change_uaUserID0;
		String change_LoginId0;
		String change_UserTypeConst0;
		String change_AcademicYear0;
		String change_ClassName0;
		String change_DivisionName0;
		String change_Designation0;
		String change_Changepassword0;
		String change_ClassDivMappedID0;
		String change_Code0;
		change_imgpath0 = Util.uaPath.get(0);
		Util.uaPath.set(0, Util.uaPath.get(i));
		Util.uaPath.set(i, change_imgpath0);

		change_uaUserName0 = Util.uaUserName.get(0);
		Util.uaUserName.set(0, Util.uaUserName.get(i));
		Util.uaUserName.set(i, change_uaUserName0);

		change_uaSTUserId0 = Util.uaSTUserId.get(0);
		Util.uaSTUserId.set(0, Util.uaSTUserId.get(i));
		Util.uaSTUserId.set(i, change_uaSTUserId0);
		Util.STID = Util.uaSTUserId.get(0);

		change_Code0 = Util.uaCoad.get(0);
		Util.uaCoad.set(0, Util.uaCoad.get(i));
		Util.uaCoad.set(i, change_Code0);

		change_uaUserID0 = Util.uaUserID.get(0);
		Util.uaUserID.set(0, Util.uaUserID.get(i));
		Util.uaUserID.set(i, change_uaUserID0);

		change_LoginId0 = Util.LoginId.get(0);
		Util.LoginId.set(0, Util.LoginId.get(i));
		Util.LoginId.set(i, change_LoginId0);

		change_UserTypeConst0 = Util.uaUserTypeConst.get(0);
		Util.uaUserTypeConst.set(0, Util.uaUserTypeConst.get(i));
		Util.uaUserTypeConst.set(i, change_UserTypeConst0);

		change_AcademicYear0 = Util.uaAcademicYear.get(0);
		Util.uaAcademicYear.set(0, Util.uaAcademicYear.get(i));
		Util.uaAcademicYear.set(i, change_AcademicYear0);

		change_ClassName0 = Util.uaClassName.get(0);
		Util.uaClassName.set(0, Util.uaClassName.get(i));
		Util.uaClassName.set(i, change_ClassName0);

		change_DivisionName0 = Util.uaDivisionName.get(0);
		Util.uaDivisionName.set(0, Util.uaDivisionName.get(i));
		Util.uaDivisionName.set(i, change_DivisionName0);

		change_Designation0 = Util.uaDesignation.get(0);
		Util.uaDesignation.set(0, Util.uaDesignation.get(i));
		Util.uaDesignation.set(i, change_Designation0);

		change_Changepassword0 = Util.uaChangepassword.get(0);
		Util.uaChangepassword.set(0, Util.uaChangepassword.get(i));
		Util.uaChangepassword.set(i, change_Changepassword0);

		change_ClassDivMappedID0 = Util.uaClassDivMappedID.get(0);
		Util.uaClassDivMappedID.set(0, Util.uaClassDivMappedID.get(i));
		Util.uaClassDivMappedID.set(i, change_ClassDivMappedID0);

		// The current-user fields are then taken from index 0, which now holds the selected
		// account.
		Util.name = Util.uaUserName.get(0);
		Util.LoginID = Util.LoginId.get(0);
		Util.STID = Util.uaSTUserId.get(0);
		String stid = Util.uaSTUserId.get(0);
		// StudentId is only parsed when the ID is neither empty nor the text "null", as the server
		// may send that for accounts without a student ID.
		if (stid != null && !(stid.isEmpty()) && !stid.equals("null")) {
			Util.StudentId = Integer.parseInt(stid);
		}
		Util.strUserID = Util.uaUserID.get(0);
		Util.UserTypeConst = Util.uaUserTypeConst.get(0);
		Util.strAcademicYear = Util.uaAcademicYear.get(0);
		Util.strClassDivMappedID = Util.uaClassDivMappedID.get(0);
		// Name of the second account, or empty when there is only one.
		Util.secandtxt = Util.uaUserName.size() > 1 ? Util.uaUserName.get(1) : "";
		Util.strCode = Util.uaCoad.get(0);
		// Images are loaded after the swap, so they follow the new order of Util.uaPath.
		new BitmapImage(SplashScreen.this, Util.uaPath).execute();
	}

	/**
	 * First step of the startup chain: it sends Util.mSchoolCode for validation and, for an active
	 * school, stores the school's API link, database name, server IP, logo and name before calling
	 * init().
	 */
	private void makeJsonObjReq() {
		Volley.newRequestQueue(this);
		StringRequest req = new StringRequest(Request.Method.POST, "https://mobile.schoolapp.example/api/SchoolDefault/ValidateSchool",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.e(TAG, response);
						try {
							// As in MobileDetails, the reply is a quoted string; both spellings of
							// the invalid-code message mark the school as inactive, which shows an
							// alert without Retry.
							String subStr = response.substring(1, response.length() - 1);
							if(subStr.equalsIgnoreCase("Invalid School Code") || subStr.equalsIgnoreCase("Invalide School Code")){
								isActiveStatus = "Inactive";
								showErrorDialog("Alert",Util.InActiveResonseMsg);
								return;
							}
							String subStr1 = subStr.replaceAll("\\\\","");/*FOR json string remove bslash*/
							Log.e("Response",""+subStr1);
							// This reply is a bare JSON array of school records, not an object.
							JSONArray JAat = new JSONArray(subStr1);
							int sizeJA =JAat.length();
							String status = "";
							String appLink = null;
							String DBName = null;
							String ServerIP = null;
							String SchoolLogo = null;
							String SchoolName = null;
							// Every record with a non-empty ApiLink overwrites the host URL and
							// school fields, so with several records the last one wins.
							for(int i = 0;i<sizeJA; i++){
								try {
									JSONObject JOjects = JAat.getJSONObject(i);
									JOjects.getString("SchoolID");
									appLink = JOjects.getString("ApiLink");
									DBName = JOjects.getString("DBName");
									ServerIP = JOjects.getString("ServerIP");
									SchoolLogo = JOjects.getString("SchoolLogo");
									SchoolName = JOjects.getString("SchoolName");
									status = JOjects.getString("Status");
								}catch(JSONException e){
									e.printStackTrace();
								}
								if(appLink.length() != 0) {
									Log.e("Host URL", "" + appLink);
									Const.APPLICATION_HOST_URL = appLink;
									Util.SchoolID = "1";
									Util.ApiLink = appLink;
									Util.DBName = DBName;
									Util.ServerIP = ServerIP;
									Util.SchoolLogo = SchoolLogo;
									Util.SchoolName = SchoolName;
								}
							}

							// Only the Status of the last record decides the outcome: "Active"
							// continues, "Inactive" shows an alert with no Retry, and anything
							// else shows an error with Retry.
							isActiveStatus = status;
							Log.e("App status",""+isActiveStatus);
							if(isActiveStatus.equalsIgnoreCase("Active")){
								init();
							}else if (isActiveStatus.equalsIgnoreCase("Inactive")) {
								showErrorDialog("Alert",Util.InActiveResonseMsg);
							}else{
								showErrorDialog("Error","Please try again");
							}

						}catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

			// BadTokenException is caught in case the dialog is shown after the activity's window
			// is gone.
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				try {
					VolleyLog.d(TAG, "Error: " + volleyError.getMessage());
					showErrorDialog("Error","Please try again");
				} catch (WindowManager.BadTokenException e) {
					e.printStackTrace();
				}
			}
		}) {
			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}

			// The body holds only the school code, as a JSON object.
			@Override
			public byte[] getBody() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("SchoolCode",Util.mSchoolCode);
				Log.v("requestpar",String.valueOf(params));
				return new JSONObject(params).toString().getBytes();
			}

		};
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(req,tag_json_obj);
	}
	/**
	 * Builds a dialog that can't be cancelled; an "Alert" title gets the warning icon and any
	 * other title gets the error icon.
	 */
	private void showErrorDialog(String subject,String message) {
		AlertDialog.Builder mAlertDialogCriteria = new AlertDialog.Builder(SplashScreen.this);
		mAlertDialogCriteria.setMessage(message);
		mAlertDialogCriteria.setTitle(subject);
		if(subject.equalsIgnoreCase("Alert")){
			mAlertDialogCriteria.setIcon(R.drawable.warning_icon);
		}else {
			mAlertDialogCriteria.setIcon(R.drawable.error);
		}
		mAlertDialogCriteria.setCancelable(false);
		// Retry is left out for an inactive school, so Close, which ends the process, is the only
		// way out.
		if(!isActiveStatus.equalsIgnoreCase("Inactive")) {
			mAlertDialogCriteria.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					makeJsonObjReq();
				}
			});
		}
		 mAlertDialogCriteria.setNegativeButton("Close", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				System.exit(0);
			}
		}) ;

		// Skipped while finishing, because showing a dialog on a finishing activity can fail with
		// a bad window token.
		if (!SplashScreen.this.isFinishing()) {
			mAlertDialogCriteria.create().show();
		}
	}
	/**
	 * Empties the shared account lists and image caches and drops the shared bitmap before a fresh
	 * load.
	 */
	private void clearData() {
		Util.uaResponcelist.clear();
		Util.uaSTUserId.clear();
		Util.uaUserID.clear();
		Util.uaUserName.clear();
		Util.uaUserTypeConst.clear();
		Util.uaClassName.clear();
		Util.uaDivisionName.clear();
		Util.uaDesignation.clear();
		Util.uaPath.clear();
		Util.uaAcademicYear.clear();
		Util.uaClassDivMappedID.clear();
		Util.uauserimages.clear();
		Util.uaPath.clear();
		Util.arrayimage.clear();
		Util.arrayimagenew.clear();
		Util.arrayimagenew1.clear();
		Util.bitmapimg = null;

	}

	/**
	 * Downloads one bitmap per entry of Util.uaPath into Util.uauserimages, in the same order,
	 * then opens the next screen on the UI thread.
	 */
	public class BitmapImage extends AsyncTask<Void, Void, Void> {

		Context context;
		ArrayList<String> path;
		public BitmapImage(SplashScreen splashScreen, ArrayList<String> path) {
			this.context = splashScreen;
			this.path = path;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		/**
		 * Adds exactly one bitmap per path, either the download or the default image, so
		 * uauserimages index i matches uaPath index i.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			for(int i = 0; i< Util.uaPath.size(); i++){
				// Entries holding the text "null" or a non-network URL skip the download and get
				// the default image.
				if(!Util.uaPath.get(i).equalsIgnoreCase("null") && URLUtil.isNetworkUrl(Util.uaPath.get(i))) {
					URL url = null;
					try {
						url = new URL(Util.uaPath.get(i));
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
					HttpURLConnection connection = null;
					try {
						connection = (HttpURLConnection) url.openConnection();
					} catch (IOException e) {
						e.printStackTrace();
					}
					connection.setDoInput(true);
					try {
						connection.connect();
					} catch (IOException e) {
						e.printStackTrace();
					}
					Bitmap mimg = null;
					try {
						mimg = BitmapFactory.decodeStream(connection.getInputStream());
						Util.uauserimages.add(mimg);
						Log.v("Util.uauserimages", "added");
					} catch (IOException e) {
						e.printStackTrace();
						Bitmap bm1 = BitmapFactory.decodeResource(getResources(),
								R.drawable.bdefault_img);
						Util.uauserimages.add(bm1);
					}
				} else{
					Bitmap bm1 = BitmapFactory.decodeResource(getResources(),
							R.drawable.bdefault_img);
					Util.uauserimages.add(bm1);
				}
			}
			return null;
		}

		/**
		 * Closes the loading dialog and routes by Pagename from the deep link; if Pagename is
		 * empty or unknown, it routes by the type of the account at index 0.
		 */
		@Override
		protected void onPostExecute(Void next) {
			super.onPostExecute(next);
			if(pDialog != null && pDialog.isShowing()){
				pDialog.dismiss();
			}
			if(Util.uauserimages != null) {
				new Thread() {
					public void run() {

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Each page name sets the toolbar title the target screen shows,
								// then opens that screen and closes the splash.
								if (Pagename.equalsIgnoreCase("PrincipalDesk")) {
									Util.toolbarName = "Principal's Desk";
									startActivity(new Intent(SplashScreen.this, PrincipalDesk.class));
									finish();

								} else if (Pagename.equalsIgnoreCase("DigitalDairyStudent")) {
									Util.toolbarName = "Digital Diary";
									startActivity(new Intent(SplashScreen.this, DigitalDairyStudent.class));
									finish();
								} else if (Pagename.equalsIgnoreCase("eZComLiveStudent")) {
									Util.toolbarName = "eZCom Live";
									startActivity(new Intent(SplashScreen.this, eZComLiveStudent.class));
									finish();
								} else if (Pagename.equalsIgnoreCase("HomeworkStudent")) {
									Util.toolbarName = "Homework";
									startActivity(new Intent(SplashScreen.this, HomeworkStudent.class));
									finish();
								} else if (Pagename.equalsIgnoreCase("DigitalDiaryStaff")) {
									Util.toolbarName = "Digital Diary";
									startActivity(new Intent(SplashScreen.this, DigitalDiaryStaff.class));
									finish();
								} else if (Pagename.equalsIgnoreCase("HomeworkStaff")) {
									Util.toolbarName = "Home Work";
									startActivity(new Intent(SplashScreen.this, HomeworkStaff.class));
									finish();
								} else if (Pagename.equalsIgnoreCase("InAppUrlActivity")) {
									Util.toolbarName = "eZCom Online";
									startActivity(new Intent(SplashScreen.this, InAppUrlActivity.class));
									finish();
								}else{
									try {
										// STF and STUD both open PrincipalDesk and PRN opens
										// DashBoard; any other type keeps the splash open.
										if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
											startActivity(new Intent(SplashScreen.this, PrincipalDesk.class));
											finish();
										} else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
											startActivity(new Intent(SplashScreen.this, PrincipalDesk.class));
											finish();
										} else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {
											startActivity(new Intent(SplashScreen.this, DashBoard.class));
											finish();
										}
									} catch (NullPointerException NullEx) {
										pDialog.setMessage("Loading Data, Please Wait...");
										pDialog.show();
										pDialog.setCancelable(false);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						});
					}
				}.start();
			}
		}
	}
	/**
	 * Reads the published version from the Play Store page in the background and compares it with
	 * currentVersion. On a match, or when the lookup fails, it continues to start(); on a mismatch
	 * it shows the update dialog instead.
	 */
	private class GetVersionCode extends AsyncTask<Void, String, String> {


		@Override
		protected String doInBackground(Void... voids) {
			try {
				// Fetched with Jsoup using a desktop browser user agent and a 30-second timeout;
				// any failure returns null.
				Document doc = Jsoup
						.connect(AppController.serverUrl("https://play.google.com/store/apps/details?id=com.soltarex.android.VP.VPIEMSchoolApp&hl=it"))
						.timeout(30000)
						.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
						.referrer("http://www.google.com")
						.get();

				Elements playStoreVersion = doc.select(".hAyfc .htlgb");
				// If fewer than eight elements match the selector, get throws, the catch logs it,
				// and null is returned.
				return playStoreVersion.get(7).ownText();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String latestVersion) {
			super.onPostExecute(latestVersion);
			if(android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				Log.v("OnlineVersion version",""+latestVersion);
			}
			// Null or empty means the version couldn't be read, and the chain goes on to start()
			// without a comparison.
			if (latestVersion != null && !latestVersion.isEmpty()) {
				// Versions are compared as plain strings, so any difference at all, older or
				// newer, shows the dialog.
				if (!SplashScreen.this.currentVersion.equals(latestVersion)) {
					new AlertDialog.Builder(SplashScreen.this)
							.setIcon(R.drawable.logo_vp)
							.setTitle("Update available")
							.setCancelable(false)
							.setMessage("An update for Application is available on Play Store.")
							.setNegativeButton("Update now",new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										try {
											// The market: link opens the store app; if no activity
											// handles it, the same page opens in a browser through
											// the https link. This dialog has no button that calls
											// start(), so the startup chain stops here.
											startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
										} catch (ActivityNotFoundException anfe) {
											startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
										}
									}
							})
							.show();
				} else {
					start();
				}
				Log.d("update", "Current version " + currentVersion + " playstore version " + latestVersion);
			} else {
				start();
				Log.e("Online_Version_Error", "App not available on playstore");
			}
		}
	}

}
