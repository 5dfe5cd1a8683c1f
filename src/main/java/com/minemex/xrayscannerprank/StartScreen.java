/*
 * Runs the app's start screen, which also fetches, caches and shows cross-promotion ads alongside
 * a StartApp splash and interstitial. On create it lists installed packages and, when online,
 * posts to the ad server. The reply's config_id decides whether cached rows are reused or the
 * "adds" arrays are parsed again into AdsTable. From those rows it picks at most one startup ad
 * and several exit ads, skipping this app and anything already installed, and fills a set of
 * parallel lists. DownloadImagesAsyncTask then fetches the icons, stores them in SavedAds, and
 * builds the full-screen startup dialog or alert, the exit-grid dialog and the in-page grid. Every
 * ad click posts the ad's slno to the clicks endpoint, and the back key opens the exit grid once
 * it exists.
 */
package com.minemex.xrayscannerprank;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.InterstitialAd;
import com.minemex.xrayscannerprank.ads.AdBean;
import com.minemex.xrayscannerprank.ads.AdsApi;
import com.minemex.xrayscannerprank.ads.AdsTable;
import com.minemex.xrayscannerprank.ads.ConnectionDetector;
import com.minemex.xrayscannerprank.ads.DatabaseHelper;
import com.minemex.xrayscannerprank.ads.DownloadReceiver;
import com.minemex.xrayscannerprank.ads.ExitBean;
import com.minemex.xrayscannerprank.ads.GridAdapter;
import com.minemex.xrayscannerprank.ads.InAppSingleGridAdapter;
import com.minemex.xrayscannerprank.ads.SaveConfigId;
import com.minemex.xrayscannerprank.ads.SavedAds;
import com.minemex.xrayscannerprank.ads.SavedAdsBean;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly all state lives in fields shared by the response handler, the async task and the click
 * listeners. Callbacks read these fields when they run, not when they are created.
 */
public class StartScreen extends Activity {

	static final int CAMERA_REQUEST = 1888;

	int count = 0;

	/**
	 * Icon of the startup ad being shown. Its width/height ratio picks between the full-screen
	 * dialog and the alert.
	 */
	Bitmap startupIcon;
	String startupslno;
	/**
	 * Full-screen startup dialog built in onPostExecute from freshly downloaded icons. It is
	 * dismissed by its own click-report callbacks.
	 */
	Dialog d1;
	/**
	 * Full-screen startup dialog built from already saved ads when the server's config id is
	 * unchanged.
	 */
	Dialog d;
	/**
	 * Exit-ad grid dialog. It is built either from saved ads or in onPostExecute, and
	 * onBackPressed shows it once exitupdialog is set.
	 */
	Dialog exitAd;
	ImageView close;
	String startuppkgname;
	String CurrentmPackageName;
	InterstitialAd mInterstitialAd;
	StartAppAd startAppAd;
	Handler handler;
	Timer timer;
	ProgressBar pbar;

	PackageManager packageManager;
	List<ApplicationInfo> Apps_Installed_list;
	/**
	 * Set when the startup icon is not square, which selects the full-screen dialog. Nothing shown
	 * resets it.
	 */
	boolean startupdialog;
	/**
	 * Set when the startup icon is square, which selects the AlertDialog with the icon. Nothing
	 * shown resets it.
	 */
	boolean showStartupAlert;
	ArrayList<Bitmap> AdsImages;
	String startupapppname;
	String startupdownloadtype;
	Context context;
	RequestQueue queue;
	ConnectionDetector detect_connection;
	ArrayList<String> InstalledAppsList;
	AdsTable AdTable;
	SaveConfigId saveId;
	/**
	 * Parallel lists holding one entry per selected ad, in selection order, so index i in each
	 * list describes the same ad. AdIcon_List feeds the image download, and onPostExecute reads
	 * the other lists at the same index as the downloaded bitmap.
	 */
	ArrayList<String> AdType_List,Slno_List,AppName_List,Url_List,AdIcon_List,Package_List,DownloadType_List;
	DatabaseHelper mDbHelper;
	ArrayList<AdBean> StoreAllAds;
	AdBean ads_bean;
	/**
	 * Set when a saved startup or exit ad's package is now installed, so that type must be picked
	 * again from AdsTable.
	 */
	boolean erasestartupad,eraseexitad;
	String startupurl;
	ProgressDialog dialog;
	SavedAds saveAds,ads_saved;
	SavedAdsBean saved_bean;
	String selectedgridslno,selectedgridurl,selectedgridappname,selectedgridpkgname;
	/**
	 * startupexist and exitupexist record that a startup or exit ad was chosen and needs its icon
	 * downloaded. exitupdialog records that the exit dialog has a grid and may be shown on back.
	 */
	boolean startupexist,exitupexist,exitupdialog;
	/**
	 * Parallel lists indexed by grid position. They are filled in the same loop and order as
	 * exitAdList and InAppExitAdList, so a clicked position reads the matching slno, url, name,
	 * package and download type.
	 */
	ArrayList<String> GridUrl,GridSlno,GridAppName,GridPackageName,GridDownloadType;
	ExitBean exitBean;
	/**
	 * Holds the same ExitBean objects as exitAdList, in the same order, but backs the grid on the
	 * main layout instead of the exit dialog.
	 */
	ArrayList<ExitBean> InAppExitAdList;
	/**
	 * Separate queue used only for click reports, so they do not wait behind the ad config
	 * request.
	 */
	RequestQueue clicksQueue;
	GridView InAppgridView;
	RelativeLayout show_ads;
	/**
	 * Backs the exit dialog's grid. An empty list means no exit dialog is built and back falls
	 * through to the normal behaviour.
	 */
	ArrayList<ExitBean> exitAdList;
	AlertDialog alert,alert1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. The SDK is initialised before the splash and the StartAppAd, the
		// layout is set before InitializeWidgets looks views up by id, and the interstitial is
		// loaded and shown straight away.
		super.onCreate(savedInstanceState);
		// This ConnectionDetector is replaced by a new one inside CallingAds before it is ever
		// queried.
		detect_connection=new ConnectionDetector(this);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		StartAppAd.showSplash(this, savedInstanceState);
		setContentView(R.layout.start_screen);
	
		startAppAd = new StartAppAd(this);
		startAppAd.loadAd();
		startAppAd.showAd();
	
		InitializeWidgets();
	}
	/**
	 * Looks up the two ad containers before CallingAds runs, because the response handler later
	 * fills InAppgridView and reveals show_ads. It also records this app's package name, which the
	 * ad filter needs to skip self-promotion.
	 */
	private void InitializeWidgets() {
		show_ads=(RelativeLayout) findViewById(R.id.relative);
		InAppgridView=(GridView) findViewById(R.id.gridView1);
		
		// Must be set before CallingAds. Every candidate ad is compared against it, and it is
		// appended as the referrer on store links.
		CurrentmPackageName=getApplicationContext().getPackageName();
		CallingAds();
		LinearLayout layout = (LinearLayout)findViewById(R.id.AdContainer1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        
        // getPreferences is private to this activity. The "shortcut" flag is written and committed
        // before the report thread starts, so the first-launch report is attempted at most once,
        // even if the request then fails.
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
		if (!preferences.getBoolean("shortcut", false)) {
			SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
			editor.putBoolean("shortcut", true);
			editor.commit();

			// report the first launch once
			new Thread(new Runnable() {
				public void run() {
					String version = "";
					try {
						// On NameNotFoundException the version stays the empty string, and the
						// report is still sent.
						PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
						version = pInfo.versionName;
					} catch (NameNotFoundException e1) {
						e1.printStackTrace();
					}
					try {
						// Runs on its own thread because it does network I/O. A CustomException is
						// only printed, and the flag stays set, so the report is not retried.
						ConnectionUtil.getData("http://appstats.example/saveappcount.php?name=Xray_Scanner_Prank&package="
								+ getPackageName() + "&imei=123456&version=" + version + "&sort=22");
					} catch (CustomException e) {
						e.printStackTrace();
					}
				}
			}).start();

		}
        ImageView start = (ImageView) findViewById(R.id.imageView1);
        // Tapping the start image opens SelectImage. The ad flow carries on independently in the
        // background.
        start.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(StartScreen.this,SelectImage.class);
				startActivity(i);
			}
		});
        
	}
	
	/**
	 * Prepares the ad machinery and, only when a connection is detected, sends one POST for the ad
	 * config. Without a connection nothing else happens, and even cached ads are not shown,
	 * because every display path runs inside the response listener.
	 */
	private void CallingAds() {
		
		context=this;
		queue = Volley.newRequestQueue(context);
		clicksQueue=Volley.newRequestQueue(context);
		
		detect_connection=new ConnectionDetector(context);
		mDbHelper=new DatabaseHelper(context);
		packageManager = getPackageManager();
		// Snapshot of installed apps taken once per launch. An app installed while this screen is
		// open is not seen until the next onCreate.
		Apps_Installed_list = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
		InstalledAppsList = new ArrayList<String>();
		saveId=new SaveConfigId();
		AdTable = new AdsTable();
		ads_saved=new SavedAds();
	
		// Flattened to package names so the filters below can use a simple contains() check.
		for (ApplicationInfo packageInfo : Apps_Installed_list) {///list of applications installed 
			InstalledAppsList.add(packageInfo.packageName);
		}
	
		if(detect_connection.isConnectingToInternet()){
	
			// POST with a null JSON body. Volley delivers both listeners on the main thread, which
			// is why the handler builds dialogs and adapters directly.
			JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST,
					AdsApi.Api_server, (JSONObject) null,
					new Response.Listener<JSONObject>() {
	
						@Override
						public void onResponse(JSONObject response) {
							try {
								if(response!=null){
									// getString throws JSONException when "config_id" is missing.
									// The catch at the end of this handler then prints it, and no
									// ads are processed.
									String configId=response.getString("config_id");
	
									// A non-zero count means a config id was stored on an earlier
									// launch. Zero takes the first-run branch at the bottom.
									if(saveId.Count(context)!=0){
										String DbConfigId=saveId.RetreiveConfig(context);
	
										if(configId!=null){
											// Same id as stored: the server's ad set has not
											// changed, so the saved tables are reused and the
											// "adds" arrays are not parsed.
											if(DbConfigId.equals(configId)){
												Log.d("test", " Db values to Fetch");
												ads_saved=new SavedAds();
												AdTable = new AdsTable();
												AdType_List=new ArrayList<String>();
												DownloadType_List = new ArrayList<String>();
	
												Slno_List=new ArrayList<String>();
												AppName_List=new ArrayList<String>();
												AdIcon_List=new ArrayList<String>();
												Url_List=new ArrayList<String>();
												Package_List=new ArrayList<String>();
												exitAdList = new ArrayList<ExitBean>();
												InAppExitAdList = new ArrayList<ExitBean>();
												GridUrl=new ArrayList<String>();
												GridSlno=new ArrayList<String>();
												GridDownloadType=new ArrayList<String>();
												GridPackageName=new ArrayList<String>();
												GridAppName=new ArrayList<String>();
	
	
												// GotAds are the rows saved after icons were
												// downloaded, and they carry bitmaps. totalAds are
												// every ad parsed from the last changed config, and
												// they only carry image URLs.
												ArrayList<SavedAdsBean> GotAds = ads_saved.GetAllAds(context);
												ArrayList<AdBean> totalAds=AdTable.GetAllAds(context);
												Log.i("test", "total ads size is "+totalAds.size());
												// If the saved startup ad's package is now
												// installed, all saved startup rows are deleted and
												// a replacement is picked below. GotAds was already
												// read, so the loop keeps walking the in-memory
												// copy.
												for(int i=0;i<GotAds.size();i++){
													String type=GotAds.get(i).getType();
													if(type.equals("startup")){
														String SavedPackagaeName=GotAds.get(i).getPackagename();
														if(InstalledAppsList.contains(SavedPackagaeName)){
	
															ads_saved.DeleteStartAdTable(context, "startup");
															erasestartupad=true;
	
														}
													}
												}
												// Same check for exit ads. One installed exit app is
												// enough to delete every saved exit row and rebuild
												// the whole exit set.
												for(int i=0;i<GotAds.size();i++){
													String type=GotAds.get(i).getType();
													if(type.equals("exit")){
														String SavedPackagaeName=GotAds.get(i).getPackagename();
														if(InstalledAppsList.contains(SavedPackagaeName)){
	
															ads_saved.DeleteExitAdTable(context, "exit");
	
															eraseexitad=true;
														}
													}
	
												}
												// Replacement startup ad. The first row in totalAds
												// that is not this app, not installed and of type
												// "startup" wins. For example, [exit A, startup B
												// (installed), startup C] picks C. If none
												// qualifies, startupexist stays false.
												if(erasestartupad){
													if(totalAds.size()!=0){
	
														for (int i = 0; i<totalAds.size(); i++) {
															String webAppPackage = totalAds.get(i).getPackagename();
															if(CurrentmPackageName.equals(webAppPackage)){
	
															} else if(InstalledAppsList.contains(webAppPackage)) {
	
															} else{
																String Adtype=totalAds.get(i).getAdtype();
																if(Adtype.equals("startup")){
	
																	String startupappname=totalAds.get(i).getAppname();
																	String startupslno=totalAds.get(i).getSlno();
																	String startuppkgname=totalAds.get(i).getPackagename();
																	String startupgoogleplayurl=totalAds.get(i).getGurl();
																	String startupimageurl=totalAds.get(i).getImageUrl();
																	String DownloadType=totalAds.get(i).getDownloadType();
	
																	String adtype = "startup";
	
																	AdType_List.add(adtype);
																	AppName_List.add(startupappname);
																	DownloadType_List.add(DownloadType);
	
																	Slno_List.add(startupslno);
																	Package_List.add(startuppkgname);
																	AdIcon_List.add(startupimageurl);
																	Url_List.add(startupgoogleplayurl);
																	Log.e("test", "How many times iterated");
																	startupexist=true;
																	break;
																}
															}
	
														}
	
													}
												}
												else if(!erasestartupad){  // Inflate the startupad if the app is not installed
	
													// Only the first saved startup row is used, because
													// of the break.
													for(int i=0;i<GotAds.size();i++){
														String Adtype=GotAds.get(i).getType();
														if(Adtype.equals("startup")){
															startupIcon=GotAds.get(i).getAppIcon();
															startupslno=GotAds.get(i).getSlno();
															startupdownloadtype=GotAds.get(i).getDownloadType();
															startupurl=GotAds.get(i).getGoogleplayurl();
															startupapppname=GotAds.get(i).getAppname();
															startuppkgname=GotAds.get(i).getPackagename();
															// Square icons such as 512x512 get the compact alert
															// with the icon. Any other shape, such as 480x800,
															// is treated as a banner and gets the full-screen
															// dialog.
															if(startupIcon.getWidth()==startupIcon.getHeight()){
																showStartupAlert = true;
															} else {
																startupdialog=true;
															}
	
															Log.i("test", "startupicon height and width is "+startupIcon.getHeight()+" "+startupIcon.getWidth());
															break;
														}
													}
													if(startupIcon!=null){
														if(startupdialog){
															// Full-screen and not cancelable, so only the close
															// image, the back-key handler or a click-report
															// callback removes it.
															d = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
															d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
															d.setCancelable(false);
															d.setContentView(R.layout.startupad);
															d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
															ImageView iv = (ImageView) d.findViewById(R.id.imageView1);
															close=(ImageView) d.findViewById(R.id.imageView2);
															iv.setImageBitmap(startupIcon);
															// Runs for every motion event the image receives,
															// not only a completed tap. Returning false lets the
															// ImageView keep processing the gesture.
															iv.setOnTouchListener(new OnTouchListener() {
	
																@Override
																public boolean onTouch(View v, MotionEvent event) {
	
																	// APK ads are handed to DownloadReceiver by
																	// broadcast. receiver_path is the URL's last path
																	// segment, so a URL ending in /apps/game.apk sends
																	// "game.apk".
																	if(startupdownloadtype.equals("APK")){
	
																		Uri selectedUri = Uri.parse(startupurl);
																		String receiverpath=selectedUri.getLastPathSegment();
																		CallingClicks();
																		Intent i = new Intent(StartScreen.this,
																				DownloadReceiver.class);
																		i.putExtra("receiver_path", receiverpath);
																		i.putExtra("url", startupurl);
																		i.putExtra("appname", startupapppname);
																		i.putExtra("apppkg", startuppkgname);
	
																		sendBroadcast(i);
	
																	} else if(startupdownloadtype.equals("GOOGLE PLAY")){
	
																		// Builds a local copy of the link with
																		// "&referrer=<this package>". The "&" join expects
																		// the stored URL to already have a query string.
																		String referrerurl=startupurl+"&"+"referrer="+CurrentmPackageName;
																		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(referrerurl));
																		startActivity(browserIntent);
	
																		CallingClicks();
																	}
	
																	return false;
																}
	
																// Posts this ad's slno as a form field. The dialog
																// is dismissed whether the report succeeds or fails,
																// so it stays up until the request finishes.
																private void CallingClicks() {
	
																	StringRequest stringRequest = new StringRequest(Method.POST,AdsApi.Api_server_clicks,
																			new Response.Listener<String>() {
																		@Override
																		public void onResponse(String response) {
																		
																			d.dismiss();
																		}
																	}, new Response.ErrorListener() {
																		@Override
																		public void onErrorResponse(VolleyError error) {
																		
																			d.dismiss();
																		}
																	}) {
																		@Override
																		protected Map<String, String> getParams() {
																			Map<String, String> params = new HashMap<String, String>();
																			params.put("slno", startupslno);
																
																			return params;
																		}
																	};
	
																	clicksQueue.add(stringRequest);
	
																}
															});
															close.setOnClickListener(new OnClickListener() {
																@Override
																public void onClick(View v) {
																	d.dismiss();
	
																}
															});
	
															// Back is consumed for every key event. Only
															// KEYCODE_BACK dismisses, after pausing the calling
															// thread for 300 ms, and all other keys are
															// swallowed because true is returned.
															d.setOnKeyListener(new Dialog.OnKeyListener() {
																@Override
																public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
																	if (keyCode == KeyEvent.KEYCODE_BACK) {
																		try {
	
																			Thread.sleep(300);
																			d.dismiss();
																		} catch (InterruptedException e) {
																			e.printStackTrace();
																		}
																	}
																	return true;
																}
															});
	
														}
														else if(showStartupAlert){

															// Volley already delivers on the main thread, so
															// this runs the block at once. The isFinishing()
															// check avoids attaching an alert to an activity
															// that is closing.
															runOnUiThread(new Runnable() {
																@Override
																public void run() {
																	if(!isFinishing()){
																		alert1 = new AlertDialog.Builder(StartScreen.this).setTitle(startupapppname).setMessage("Install and Enjoy the Best app which is top Rated").setPositiveButton("Install", new DialogInterface.OnClickListener() {
															
															public void onClick(DialogInterface dialog, int which) {
																try{
																	if(startupdownloadtype.equals("GOOGLE PLAY"))
																	{
																		// Overwrites the field itself, so anything reading
																		// startupurl afterwards sees the referrer already
																		// appended.
																		startupurl=startupurl+"&"+"referrer="+CurrentmPackageName;															
																		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(startupurl));
																		startActivity(browserIntent);
																		CallingAlertClicks();

																	} else if(startupdownloadtype.equals("APK")){
															

																		Uri selectedUri = Uri.parse(startupurl);
																		String receiverpath=selectedUri.getLastPathSegment();
																		CallingAlertClicks();
																		Intent i = new Intent(StartScreen.this, DownloadReceiver.class);
																		i.putExtra("receiver_path", receiverpath);
																		i.putExtra("url",startupurl);
																		i.putExtra("appname", startupapppname);
																		i.putExtra("apppkg", startuppkgname);	
																		sendBroadcast(i);

																	}
																}catch (Exception e) {
																
																	e.printStackTrace();
																}
																// The alert closes right after the button press. The
																// report callbacks below dismiss alert1 again when
																// the request completes.
																dialog.dismiss();
															}
	
	
															// Same slno report as CallingClicks, but it ends by
															// dismissing the alert instead of the full-screen
															// dialog.
															private void CallingAlertClicks() {
																StringRequest stringRequest = new StringRequest(Method.POST,AdsApi.Api_server_clicks,
																		new Response.Listener<String>() {
																	@Override
																	public void onResponse(String response) {
																		alert1.dismiss();
																	}
																}, new Response.ErrorListener() {
																	@Override
																	public void onErrorResponse(VolleyError error) {
																		alert1.dismiss();
																	}
																}){
																	@Override
																	protected Map<String, String> getParams() {
																		Map<String, String> params = new HashMap<String, String>();
																		params.put("slno", startupslno);
							
																		return params;
																	}
																};
	
																clicksQueue.add(stringRequest);
	
															}
														}).setNegativeButton("Close", new DialogInterface.OnClickListener() {
	
														public void onClick(DialogInterface dialog, int which) {
															// Close only dismisses. No click is reported.
															dialog.dismiss();
	
														}
													}).setIcon(new BitmapDrawable(getResources(), startupIcon)).show();
																	}
																}
															});
	
															
														}
														
														
													}
	
												}
												// d was built above whenever this flag is set,
												// because the flag is only set after the icon's size
												// has been read.
												if (startupdialog) {
	
													d.show();
													close.setOnClickListener(new OnClickListener() {
														@Override
														public void onClick(View v) {
															d.dismiss();
	
														}
													});
												}
												// Rebuilds the exit candidates from totalAds after
												// the saved ones were erased. Eligibility is the
												// same as for startup ads: not this app and not
												// installed.
												if(eraseexitad){

													if(totalAds.size()!=0){
														for(int j=0;j<totalAds.size();j++){
															String webAppPackage=totalAds.get(j).getPackagename();
															if(CurrentmPackageName.equals(webAppPackage)){
	
															} else if(InstalledAppsList.contains(webAppPackage)){
	
															} else{
																String Adtype=totalAds.get(j).getAdtype();
																if(Adtype.equals("exit")){
																	String exitappname=totalAds.get(j).getAppname();
																	String exitslno=totalAds.get(j).getSlno();
																	String exitpkgname=totalAds.get(j).getPackagename();
																	String exitgoogleplayurl=totalAds.get(j).getGurl();
																	String exitimageurl=totalAds.get(j).getImageUrl();
																	String DownloadType=totalAds.get(j).getDownloadType();
																	String adtype = "exit";
																	AdType_List.add(adtype);
																	AppName_List.add(exitappname);
																	DownloadType_List.add(DownloadType);
																	Slno_List.add(exitslno);
																	Package_List.add(exitpkgname);
																	AdIcon_List.add(exitimageurl);
																	Url_List.add(exitgoogleplayurl);
																	// Caps the shared lists, so the icon download stays
																	// bounded. With a startup ad chosen, the lists start
																	// at size 1 and stop at 10, which gives 9 exits.
																	// Without one, they stop at 9, which also gives 9
																	// exits. The break fires before exitupexist is set
																	// on that iteration.
																	if(startupexist==true){
																		if(AdIcon_List.size()==10){
																			break;
																		}
																	} else if(!startupexist){
																		if(AdIcon_List.size()==9){
																			break;
																		}
																	}
																	
																	exitupexist=true;
																}
	
															}
														}
													}
												}
												else if(!eraseexitad){
													for(int i=0;i<GotAds.size();i++){
														String Adtype=GotAds.get(i).getType();
														if(Adtype.equals("exit")){
															String pname=GotAds.get(i).getPackagename();
															String nameapp=GotAds.get(i).getAppname();
															String googleurl=GotAds.get(i).getGoogleplayurl();
															String slno=GotAds.get(i).getSlno();

															Bitmap AppIcon = GotAds.get(i).getAppIcon();
															String DownloadType=GotAds.get(i).getDownloadType();
	

															GridSlno.add(slno);
															GridAppName.add(nameapp);
															GridPackageName.add(pname);
															GridUrl.add(googleurl);
															GridDownloadType.add(DownloadType);

															exitBean=new ExitBean(AppIcon, slno, pname, nameapp, googleurl,DownloadType);
															InAppExitAdList.add(exitBean);
															exitAdList.add(exitBean);

														}
													}
												}

												// In the erase branch exitAdList is still empty
												// here, so the exit dialog is only built later in
												// onPostExecute, after the icons download.
												if(exitAdList.size()!=0){
													exitAd = new Dialog(context);
													exitAd.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
													exitAd.setCancelable(false);
													exitAd.setContentView(R.layout.exitad);
													exitAd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
													GridView grid = (GridView) exitAd.findViewById(R.id.gridView1);
													Button moreApps=(Button) exitAd.findViewById(R.id.button1);
													Button exit = (Button) exitAd.findViewById(R.id.button2);
													TextView view1=(TextView) exitAd.findViewById(R.id.textView1);
													if(exitAdList.size()!=0){
														GridAdapter adapter = new GridAdapter(context, R.layout.single_grid, exitAdList);
														grid.setAdapter(adapter);
														exitupdialog=true;
														// "More apps" only hides the dialog, keeping it
														// alive so the next back press can show it again.
														moreApps.setOnClickListener(new OnClickListener() {
															@Override
															public void onClick(View v) {
																exitAd.hide();
	
															}
														});
														// Exit sends the user to the home screen and then
														// finishes this activity.
														exit.setOnClickListener(new OnClickListener() {
															@Override
															public void onClick(View v) {
																exitAd.dismiss();
	
																Intent i = new Intent();
																i.setAction(Intent.ACTION_MAIN);
																i.addCategory(Intent.CATEGORY_HOME);
																context.startActivity(i);
																finish();
	
															}
														});
	
														grid.setOnItemClickListener(new OnItemClickListener() {
	
															@Override
															public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
	
																// position indexes the Grid lists, which line up
																// with the adapter because they were filled in the
																// same loop as exitAdList.
																String getDownloadType = GridDownloadType.get(position);
																if(getDownloadType.equals("GOOGLE PLAY")){
																	selectedgridslno=GridSlno.get(position);
																	selectedgridurl=GridUrl.get(position);
																	// The selection is kept in fields because the
																	// report's getParams reads selectedgridslno when
																	// Volley builds the request body, not when the
																	// request is queued.
																	selectedgridurl=selectedgridurl+"&"+"referrer="+CurrentmPackageName;
																	
																	exitAd.dismiss();
																	CallingGridClicks();
																	Intent i = new Intent( Intent.ACTION_VIEW, Uri.parse(selectedgridurl));
																	startActivity(i);
																	
																} else if(getDownloadType.equals("APK")){
																
																	selectedgridslno=GridSlno.get(position);
																	selectedgridurl=GridUrl.get(position);
																	selectedgridappname=GridAppName.get(position);
																	selectedgridpkgname=GridPackageName.get(position);
																	Uri selectedUri = Uri.parse(selectedgridurl);
																	String receiverpath=selectedUri.getLastPathSegment();
																	Log.d("test", "Receiver Path is "+receiverpath);
																	exitAd.dismiss();
																	CallingGridClicks();
																	
																	Intent i = new Intent(StartScreen.this, DownloadReceiver.class);
																	i.putExtra("receiver_path", receiverpath);
																	i.putExtra("url",selectedgridurl);
																	i.putExtra("appname", selectedgridappname);
																	i.putExtra("apppkg", selectedgridpkgname);		
																	sendBroadcast(i);
																
																}
																
															}

															// Reports the grid click and dismisses the exit
															// dialog when the request ends, whether it succeeds
															// or fails.
															private void CallingGridClicks() {
																Log.i("test", "Calling Grid Clicks");
																StringRequest stringRequest = new StringRequest(Method.POST,AdsApi.Api_server_clicks,
																		new Response.Listener<String>() {
																	@Override
																	public void onResponse(String response) {
																		Log.d("test", "the response is "+response);
																		exitAd.dismiss();
																	}
																}, new Response.ErrorListener() {
																	@Override
																	public void onErrorResponse(VolleyError error) {
																		Log.d("test", "the error is "+error);
																		exitAd.dismiss();
																	}
																}){
																	@Override
																	protected Map<String, String> getParams() {
																		Map<String, String> params = new HashMap<String, String>();
																		Log.d("test", "slno of grid is "+selectedgridslno);
																		params.put("slno", selectedgridslno);
							
																		return params;
																	}
																};
																clicksQueue.add(stringRequest);
															}
														});
	
													}
												}
												// Shows the same exit ads inline on the start
												// screen. exitAd exists here, because exitAdList and
												// InAppExitAdList are filled together, so the
												// dismiss calls below have a dialog to act on.
												if(InAppExitAdList.size()!=0) {
													show_ads.setVisibility(View.VISIBLE);
													InAppSingleGridAdapter adapter = new InAppSingleGridAdapter(context, R.layout.inapp_single_grid, InAppExitAdList);
													InAppgridView.setAdapter(adapter);
													InAppgridView.setOnItemClickListener(new OnItemClickListener() {
														@Override
														public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
															String getDownloadType = GridDownloadType.get(position);
															if(getDownloadType.equals("GOOGLE PLAY")){
																selectedgridslno=GridSlno.get(position);
																selectedgridurl=GridUrl.get(position);
																selectedgridurl=selectedgridurl+"&"+"referrer="+CurrentmPackageName;

																// Dismisses the exit dialog even though this click
																// came from the inline grid.
																exitAd.dismiss();
																CallingInAppGridClicks();
																Intent i = new Intent( Intent.ACTION_VIEW, Uri.parse(selectedgridurl));
																startActivity(i);

															} else if(getDownloadType.equals("APK")){
																selectedgridslno=GridSlno.get(position);
																selectedgridurl=GridUrl.get(position);
																selectedgridappname=GridAppName.get(position);
																selectedgridpkgname=GridPackageName.get(position);
																Uri selectedUri = Uri.parse(selectedgridurl);
																String receiverpath=selectedUri.getLastPathSegment();
																Log.d("test", "Receiver Path is "+receiverpath);
																exitAd.dismiss();
																CallingInAppGridClicks();
																Intent i = new Intent(StartScreen.this, DownloadReceiver.class);
																i.putExtra("receiver_path", receiverpath);
																i.putExtra("url",selectedgridurl);
																i.putExtra("appname", selectedgridappname);
																i.putExtra("apppkg", selectedgridpkgname);
																sendBroadcast(i);
															}
														}
														private void CallingInAppGridClicks() {
															Log.i("test", "Calling In App Grid Clicks");
															StringRequest stringRequest = new StringRequest(Method.POST,AdsApi.Api_server_clicks, new Response.Listener<String>()
																	{
																@Override
																public void onResponse(String response) {
																Log.d("test", "the response is "+response);
																exitAd.dismiss();
																}
																}, new Response.ErrorListener() {
																@Override
																public void onErrorResponse(VolleyError error) {
																Log.d("test", "the error is "+error);
																exitAd.dismiss();
																}
																}){
																@Override
																protected Map<String, String> getParams() {
																Map<String, String> params = new HashMap<String, String>();
																Log.d("test", "slno of grid is "+selectedgridslno);
																params.put("slno", selectedgridslno);
																return params;
																}
																};
															clicksQueue.add(stringRequest);
														}
													});

												}

												// Together these three branches download icons
												// whenever at least one ad type was chosen. If
												// neither was, nothing is downloaded.
												if(startupexist==true && exitupexist==true){
	
													Log.e("test", "To download db cmg in download Images");
													DownloadingImages();
												}
												else if(startupexist==false && exitupexist==true){
	
	
													DownloadingImages();
												}else if(startupexist==true && exitupexist==false){
	
													DownloadingImages();
												}
											}
											else if(!DbConfigId.equals(configId)){
												// The server config changed. The stored id is
												// replaced first, then both ad tables are wiped and
												// refilled from this response.
												saveId.deleteConfig(context);
												saveId.insertConfig(configId, context);
												AdTable.deleteAllRecords(context);
												ads_saved.deleteAllRecords(context);
	
	
												AdType_List=new ArrayList<String>();
												DownloadType_List = new ArrayList<String>();
												Slno_List=new ArrayList<String>();
												AppName_List=new ArrayList<String>();
												AdIcon_List=new ArrayList<String>();
												Url_List=new ArrayList<String>();
												Package_List=new ArrayList<String>();
	
												StoreAllAds=new ArrayList<AdBean>();
	
												// Expected shape: "adds" holds "startup" and "exit"
												// arrays of objects with package, slno, appname,
												// gurl, addicon and dtype. Any missing key throws
												// JSONException, which leaves the new config id
												// stored and only the rows inserted so far.
												JSONObject jobj = response.getJSONObject("adds");
	
												JSONArray startuparray = jobj.getJSONArray("startup");
												JSONArray exitarray=jobj.getJSONArray("exit");
												if(startuparray.length()!=0){

													for (int i = 0; i<startuparray.length(); i++) {
														String packagename=startuparray.getJSONObject(i).getString("package");
														String slno=startuparray.getJSONObject(i).getString("slno");
														String appname=startuparray.getJSONObject(i).getString("appname");
														String googleplayurl=startuparray.getJSONObject(i).getString("gurl");
														String imageurl=startuparray.getJSONObject(i).getString("addicon");
														String DownloadType=startuparray.getJSONObject(i).getString("dtype");

														String adtype = "startup";
														// Every parsed ad is kept in AdsTable, installed or
														// not, so a later launch with the same config can
														// choose replacements from it.
														ads_bean=new AdBean(slno, appname, googleplayurl, imageurl, packagename, adtype,DownloadType);
														StoreAllAds.add(ads_bean);

														AdTable.Insert(context, ads_bean);
													}
												}
	
	
	
												if(exitarray.length()!=0){

													for(int j=0;j<exitarray.length();j++){
														String packagename=exitarray.getJSONObject(j).getString("package");
														String slno=exitarray.getJSONObject(j).getString("slno");
														String appname=exitarray.getJSONObject(j).getString("appname");
														String googleplayurl=exitarray.getJSONObject(j).getString("gurl");
														String imageurl=exitarray.getJSONObject(j).getString("addicon");
														String DownloadType=exitarray.getJSONObject(j).getString("dtype");
														String adtype = "exit";
														ads_bean=new AdBean(slno, appname, googleplayurl, imageurl, packagename, adtype,DownloadType);
														StoreAllAds.add(ads_bean);
														AdTable.Insert(context, ads_bean);
													}
												}

												// Selection from the fresh list. The first eligible
												// startup ad is taken, then exits in server order.
												if(StoreAllAds.size()!=0){
	
													for(int i=0; i<StoreAllAds.size();i++)
													{
														String webAppPackage = StoreAllAds.get(i).getPackagename();
														if(CurrentmPackageName.equals(webAppPackage)){
	
														} else if(InstalledAppsList.contains(webAppPackage)) {
	
														} else{
															String Adtype=StoreAllAds.get(i).getAdtype();
															if(Adtype.equals("startup")){
																String startupappname=StoreAllAds.get(i).getAppname();
																String startupslno=StoreAllAds.get(i).getSlno();
																String startuppkgname=StoreAllAds.get(i).getPackagename();
																String startupgoogleplayurl=StoreAllAds.get(i).getGurl();
																String startupimageurl=StoreAllAds.get(i).getImageUrl();
																String DownloadType=StoreAllAds.get(i).getDownloadType();
																String adtype = "startup";
																AdType_List.add(adtype);
																AppName_List.add(startupappname);
																DownloadType_List.add(DownloadType);
																Slno_List.add(startupslno);
																Package_List.add(startuppkgname);
																AdIcon_List.add(startupimageurl);
																Url_List.add(startupgoogleplayurl);
																startupexist=true;
																break;
															}
														}
													}

													for(int j=0;j<StoreAllAds.size();j++){
														String webAppPackage = StoreAllAds.get(j).getPackagename();
														if(CurrentmPackageName.equals(webAppPackage)){

														} else if(InstalledAppsList.contains(webAppPackage)) {

														} else{
															String Adtype=StoreAllAds.get(j).getAdtype();
															if(Adtype.equals("exit")){
																String exitappname=StoreAllAds.get(j).getAppname();
																String exitslno=StoreAllAds.get(j).getSlno();
																String exitpkgname=StoreAllAds.get(j).getPackagename();
																String exitgoogleplayurl=StoreAllAds.get(j).getGurl();
																String exitimageurl=StoreAllAds.get(j).getImageUrl();
																String DownloadType=StoreAllAds.get(j).getDownloadType();
																String adtype = "exit";
																AdType_List.add(adtype);
																AppName_List.add(exitappname);
																DownloadType_List.add(DownloadType);
																Slno_List.add(exitslno);
																Package_List.add(exitpkgname);
																AdIcon_List.add(exitimageurl);
																Url_List.add(exitgoogleplayurl);
																// Here the cap is on list size alone. With a startup
																// ad the lists stop at 10, giving 9 exits. Without
																// one they stop at 10, giving 10 exits. The capping
																// entry is added but does not set exitupexist.
																if(AdIcon_List.size()==10){
																	break;
																}
																exitupexist=true;
															}
														}
													}
												}
												// Starts the icon download only if something was
												// selected.
												if(startupexist==true && exitupexist==true){
													DownloadingImages();
												}
												else if(startupexist==false && exitupexist==true){
	
													DownloadingImages();
												}else if(startupexist==true && exitupexist==false){
	
													DownloadingImages();
												}
	
											}
										}
	
									}
									else {
										// First launch with no stored config. Same parsing and
										// selection as the changed-config branch, without any
										// deletes.
										if(configId!=null){
	
											AdType_List = new ArrayList<String>();
											DownloadType_List = new ArrayList<String>();
											Slno_List = new ArrayList<String>();
											AppName_List = new ArrayList<String>();
											AdIcon_List = new ArrayList<String>();
											Url_List = new ArrayList<String>();
											Package_List = new ArrayList<String>();
	
											StoreAllAds  = new ArrayList<AdBean>();
	
											// The config id is stored before parsing, so a
											// JSONException below still leaves it recorded.
											saveId.insertConfig(configId, context);
	
	
	
											JSONObject jobj = response.getJSONObject("adds");
	
											JSONArray startuparray = jobj.getJSONArray("startup");
											JSONArray exitarray=jobj.getJSONArray("exit");
	
	
											if(startuparray.length()!=0){
	
												for (int i = 0; i<startuparray.length(); i++) {
													String packagename=startuparray.getJSONObject(i).getString("package");
													String slno=startuparray.getJSONObject(i).getString("slno");
													String appname=startuparray.getJSONObject(i).getString("appname");
													String googleplayurl=startuparray.getJSONObject(i).getString("gurl");
													String imageurl=startuparray.getJSONObject(i).getString("addicon");
													String DownloadType=startuparray.getJSONObject(i).getString("dtype");
													String adtype = "startup";
													ads_bean=new AdBean(slno, appname, googleplayurl, imageurl, packagename, adtype,DownloadType);
													StoreAllAds.add(ads_bean);
	
													AdTable.Insert(context, ads_bean);
												}
											}
	
	
	
											if(exitarray.length()!=0){
	
												for(int j=0;j<exitarray.length();j++){
													String packagename=exitarray.getJSONObject(j).getString("package");
													String slno=exitarray.getJSONObject(j).getString("slno");
													String appname=exitarray.getJSONObject(j).getString("appname");
													String googleplayurl=exitarray.getJSONObject(j).getString("gurl");
													String imageurl=exitarray.getJSONObject(j).getString("addicon");
													String DownloadType=exitarray.getJSONObject(j).getString("dtype");
													String adtype = "exit";
													ads_bean=new AdBean(slno, appname, googleplayurl, imageurl, packagename, adtype,DownloadType);
													StoreAllAds.add(ads_bean);
													AdTable.Insert(context, ads_bean);
												}
											}
	
	
											if(StoreAllAds.size()!=0){
	
												for(int i=0; i<StoreAllAds.size();i++)
												{
													String webAppPackage = StoreAllAds.get(i).getPackagename();
													if(CurrentmPackageName.equals(webAppPackage)){
	
													} else if(InstalledAppsList.contains(webAppPackage)) {
	
													} else{
														String Adtype=StoreAllAds.get(i).getAdtype();
														if(Adtype.equals("startup")){
															String startupappname=StoreAllAds.get(i).getAppname();
															String startupslno=StoreAllAds.get(i).getSlno();
															String startuppkgname=StoreAllAds.get(i).getPackagename();
															String startupgoogleplayurl=StoreAllAds.get(i).getGurl();
															String startupimageurl=StoreAllAds.get(i).getImageUrl();
															String DownloadType=StoreAllAds.get(i).getDownloadType();
															String adtype = "startup";
															AdType_List.add(adtype);
															AppName_List.add(startupappname);
															DownloadType_List.add(DownloadType);
															Slno_List.add(startupslno);
															Package_List.add(startuppkgname);
															AdIcon_List.add(startupimageurl);
															Url_List.add(startupgoogleplayurl);
															startupexist=true;
															break;
														}
													}
												}
	
												for(int j=0;j<StoreAllAds.size();j++){
													String webAppPackage = StoreAllAds.get(j).getPackagename();
													if(CurrentmPackageName.equals(webAppPackage)){
	
													} else if(InstalledAppsList.contains(webAppPackage)) {
	
													} else{
														String Adtype=StoreAllAds.get(j).getAdtype();
														if(Adtype.equals("exit")){
															String exitappname=StoreAllAds.get(j).getAppname();
															String exitslno=StoreAllAds.get(j).getSlno();
															String exitpkgname=StoreAllAds.get(j).getPackagename();
															String exitgoogleplayurl=StoreAllAds.get(j).getGurl();
															String exitimageurl=StoreAllAds.get(j).getImageUrl();
															String DownloadType=StoreAllAds.get(j).getDownloadType();
															String adtype = "exit";
															AdType_List.add(adtype);
															AppName_List.add(exitappname);
															DownloadType_List.add(DownloadType);
															Slno_List.add(exitslno);
															Package_List.add(exitpkgname);
															AdIcon_List.add(exitimageurl);
															Url_List.add(exitgoogleplayurl);
															if(AdIcon_List.size()==10){
																break;
															}
															exitupexist=true;
														}
													}
												}
											}
	
											// Same rule as above: download when at least one ad
											// type was chosen.
											if(startupexist==true && exitupexist==true){
	
												DownloadingImages();
											}
											else if(startupexist==false && exitupexist==true){
	
	
												DownloadingImages();
											}else if(startupexist==true && exitupexist==false){
	
												DownloadingImages();
											}
	
	
	
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
	
						}
					}, new Response.ErrorListener() {
	
						// Network or server errors are ignored, so no ads appear for this launch.
						@Override
						public void onErrorResponse(VolleyError error) {
	
						}
					});
			queue.add(jsonObjReq);
	
		}
	
	}
	/**
	 * Hands the current AdIcon_List to the task. The other parallel lists are read later in
	 * onPostExecute, by the same index.
	 */
	protected void DownloadingImages() {

		new DownloadImagesAsyncTask(AdIcon_List).execute();
	}

	/**
	 * Downloads the selected icons off the main thread, then in onPostExecute saves them and
	 * builds all ad UI from the saved table.
	 */
	class DownloadImagesAsyncTask extends AsyncTask<Void, Void, ArrayList<Bitmap>>{

		downloadImage imageDownlaod = new downloadImage();

		ArrayList<String> adIcon_List;
		public DownloadImagesAsyncTask(ArrayList<String> adIcon_List2) {
			adIcon_List=adIcon_List2;
		}
		@Override
		protected ArrayList<Bitmap> doInBackground(Void... params) {

			// One bitmap per URL, in list order, so result index i matches index i of the other
			// parallel lists.
			AdsImages = new ArrayList<Bitmap>();
			for(int i=0;i<adIcon_List.size();i++){
				Bitmap bmp = imageDownlaod.downloadingImage(adIcon_List.get(i));
				AdsImages.add(bmp);
			}
			return AdsImages;
		}

		@Override
		protected void onPostExecute(ArrayList<Bitmap> result) {
			super.onPostExecute(result);

			// The grid lists are recreated so they contain only what is about to be read back from
			// SavedAds.
			exitAdList = new ArrayList<ExitBean>();
			InAppExitAdList = new ArrayList<ExitBean>();
			GridUrl=new ArrayList<String>();
			GridSlno=new ArrayList<String>();
			GridAppName=new ArrayList<String>();
			GridPackageName=new ArrayList<String>();
			GridDownloadType=new ArrayList<String>();
			// The loop bound is the result size, which equals the size of every parallel list
			// because all of them grew together.
			for(int i=0;i<result.size();i++){
				String appname=AppName_List.get(i);
				String slno=Slno_List.get(i);
				String googleplayurl=Url_List.get(i);
				String pkgname =Package_List.get(i);
				String Adtype=AdType_List.get(i);
				Bitmap AdIcon=result.get(i);
				
				String DownloadType = DownloadType_List.get(i);

				saved_bean=new SavedAdsBean(appname, googleplayurl, slno, pkgname, Adtype, AdIcon,DownloadType);

				// In the cached path only the erased type's rows were deleted, so the saved table
				// can end up with old rows of one type next to these new rows.
				ads_saved.Insert(context, saved_bean);
			}
			
			// Always built, but only shown when startupdialog is set. Otherwise it is dismissed
			// unshown at the end.
			d1 = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			d1.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			d1.setCancelable(false);
			d1.setContentView(R.layout.startupad);
			d1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			ImageView iv = (ImageView) d1.findViewById(R.id.imageView1);
			ImageView close=(ImageView) d1.findViewById(R.id.imageView2);



			exitAd = new Dialog(context);
			exitAd.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			exitAd.setCancelable(false);
			exitAd.setContentView(R.layout.exitad);
			exitAd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			GridView grid = (GridView) exitAd.findViewById(R.id.gridView1);
			Button moreApps=(Button) exitAd.findViewById(R.id.button1);
			Button exit = (Button) exitAd.findViewById(R.id.button2);
			TextView view1=(TextView) exitAd.findViewById(R.id.textView1);
			// Everything is rebuilt from the saved table, not from the in-memory lists. For
			// startup rows there is no break, so the last startup row read wins.
			ArrayList<SavedAdsBean> getAds = ads_saved.GetAllAds(context);
			for(int i=0;i<getAds.size();i++){
				String AdType=getAds.get(i).getType();
				if(AdType.equals("startup")){
					startupIcon=getAds.get(i).getAppIcon();
					startupurl=getAds.get(i).getGoogleplayurl();
					startupslno=getAds.get(i).getSlno();
					startupdownloadtype=getAds.get(i).getDownloadType();
					startupapppname=getAds.get(i).getAppname();
					startuppkgname=getAds.get(i).getPackagename();
					if(startupIcon.getWidth()==startupIcon.getHeight()){
						showStartupAlert = true;
					} else {
						startupdialog=true;
					}
					Log.i("test", "startup Icon Height and width is "+startupIcon.getWidth()+"  "+startupIcon.getHeight());
				}
			}
			// Exit rows fill the Grid lists and both bean lists in the same order, keeping click
			// positions aligned.
			for(int j=0;j<getAds.size();j++){
				String AdType=getAds.get(j).getType();

				if(AdType.equals("exit")){

					String packagename=getAds.get(j).getPackagename();
					Bitmap ExitAdIcon=getAds.get(j).getAppIcon();
					String url=getAds.get(j).getGoogleplayurl();
					String slno=getAds.get(j).getSlno();
					String appname=getAds.get(j).getAppname();
					String DownloadType=getAds.get(j).getDownloadType();

					GridSlno.add(slno);
					GridAppName.add(appname);
					GridPackageName.add(packagename);
					GridUrl.add(url);
					GridDownloadType.add(DownloadType);

					exitBean=new ExitBean(ExitAdIcon, slno, packagename, appname, url,DownloadType);

					exitAdList.add(exitBean);
					InAppExitAdList.add(exitBean);

				}
			}
			// Once this grid exists, exitupdialog is set, which makes onBackPressed show the
			// dialog.
			if(exitAdList.size()!=0){
				GridAdapter adapter = new GridAdapter(context, R.layout.single_grid, exitAdList);
				grid.setAdapter(adapter);
				exitupdialog=true;
				moreApps.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						exitAd.hide();

					}
				});
				exit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						exitAd.dismiss();

						Intent i = new Intent();
						i.setAction(Intent.ACTION_MAIN);
						i.addCategory(Intent.CATEGORY_HOME);
						context.startActivity(i);
						finish();

					}
				});

				// Same per-position click handling as the cached path, but reports go through this
				// task's CallingGridClicks.
				grid.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

						String getDownloadType = GridDownloadType.get(position);
						if(getDownloadType.equals("GOOGLE PLAY")){

							selectedgridslno=GridSlno.get(position);
							selectedgridurl=GridUrl.get(position);
							selectedgridurl=selectedgridurl+"&"+"referrer="+CurrentmPackageName;

							exitAd.dismiss();
							CallingGridClicks();
							Intent i = new Intent( Intent.ACTION_VIEW, Uri.parse(selectedgridurl));
							startActivity(i);


						} else if(getDownloadType.equals("APK")){

							selectedgridslno=GridSlno.get(position);
							selectedgridurl=GridUrl.get(position);
							selectedgridappname=GridAppName.get(position);
							selectedgridpkgname=GridPackageName.get(position);
							Uri selectedUri = Uri.parse(selectedgridurl);
							String receiverpath=selectedUri.getLastPathSegment();
							Log.i("test", "Receiver Path is "+receiverpath);
							exitAd.dismiss();
							CallingGridClicks();

							Intent i = new Intent(StartScreen.this, DownloadReceiver.class);
							i.putExtra("receiver_path", receiverpath);
							i.putExtra("url",selectedgridurl);
							i.putExtra("appname", selectedgridappname);
							i.putExtra("apppkg", selectedgridpkgname);
							
							
							sendBroadcast(i);

						}
						
					}
					

				});

			}
			
			// The inline grid also reports through CallingGridClicks, so a click there dismisses
			// the exit dialog when the report finishes.
			if(InAppExitAdList.size()!=0) {
				show_ads.setVisibility(View.VISIBLE);
				InAppSingleGridAdapter adapter = new InAppSingleGridAdapter(context, R.layout.inapp_single_grid, InAppExitAdList);
				InAppgridView.setAdapter(adapter);
				InAppgridView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						String getDownloadType = GridDownloadType.get(position);
						if(getDownloadType.equals("GOOGLE PLAY")){
							selectedgridslno=GridSlno.get(position);
							selectedgridurl=GridUrl.get(position);
							selectedgridurl=selectedgridurl+"&"+"referrer="+CurrentmPackageName;

							exitAd.dismiss();
							CallingGridClicks();
							Intent i = new Intent( Intent.ACTION_VIEW, Uri.parse(selectedgridurl));
							startActivity(i);

						} else if(getDownloadType.equals("APK")){
							selectedgridslno=GridSlno.get(position);
							selectedgridurl=GridUrl.get(position);
							selectedgridappname=GridAppName.get(position);
							selectedgridpkgname=GridPackageName.get(position);
							Uri selectedUri = Uri.parse(selectedgridurl);
							String receiverpath=selectedUri.getLastPathSegment();
							Log.i("test", "Receiver Path is "+receiverpath);
							exitAd.dismiss();
							CallingGridClicks();
							Intent i = new Intent(StartScreen.this, DownloadReceiver.class);
							i.putExtra("receiver_path", receiverpath);
							i.putExtra("url",selectedgridurl);
							i.putExtra("appname", selectedgridappname);
							i.putExtra("apppkg", selectedgridpkgname);
							sendBroadcast(i);
						}
					}
				});

			}


			// startupIcon is null only when no startup row was saved, and then neither startup UI
			// is shown.
			if(startupIcon!=null){

				if(startupdialog){
					iv.setImageBitmap(startupIcon);
					// As in the cached path, this runs for every motion event and returns false.
					// The link copy with the referrer is local, so startupurl is not changed here.
					iv.setOnTouchListener(new OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {


							// "GOOGLE PLAY" opens the link in a viewer activity. "APK" broadcasts
							// to DownloadReceiver. Any other dtype does nothing except let the
							// touch pass through.
							if(startupdownloadtype.equals("GOOGLE PLAY"))
							{
								String referrerurl=startupurl+"&"+"referrer="+CurrentmPackageName;
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(referrerurl));
								startActivity(browserIntent);			
								CallingClicks();

							} else if(startupdownloadtype.equals("APK")){

								Uri selectedUri = Uri.parse(startupurl);
								String receiverpath=selectedUri.getLastPathSegment();
								CallingClicks();
								Intent i = new Intent(StartScreen.this, DownloadReceiver.class);
								i.putExtra("receiver_path", receiverpath);
								i.putExtra("url",startupurl);
								i.putExtra("appname", startupapppname);
								i.putExtra("apppkg", startuppkgname);	
								sendBroadcast(i);
							} 

							return false;
						}

						// Reports through the enclosing task's request shape, dismissing d1 when
						// the post ends.
						private void CallingClicks() {

							StringRequest stringRequest = new StringRequest(Method.POST,AdsApi.Api_server_clicks,
									new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {

									d1.dismiss();
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {

									d1.dismiss();
								}
							}) {
								@Override
								protected Map<String, String> getParams() {
									Map<String, String> params = new HashMap<String, String>();
									params.put("slno", startupslno);
		
									return params;
								}
							};

							clicksQueue.add(stringRequest);

						}
					});
					close.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							d1.dismiss();

						}
					});

				} else if(showStartupAlert){
					// Runs immediately on the main thread. The isFinishing() check keeps the alert
					// off an activity that is closing.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(!isFinishing()){
								alert=new AlertDialog.Builder(StartScreen.this).setTitle(startupapppname)
										.setMessage("Install and Enjoy the Best app which is top Rated").setPositiveButton("Install", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {

												try{
													if(startupdownloadtype.equals("GOOGLE PLAY"))
													{
														// Overwrites startupurl with the referrer appended,
														// and the field keeps that value afterwards.
														startupurl=startupurl+"&"+"referrer="+CurrentmPackageName;

														Intent browserIntent = new Intent( Intent.ACTION_VIEW, Uri.parse(startupurl));
														startActivity(browserIntent);
														// Report failures are caught separately so the store
														// link still opens.
														try{
															CallingAlertClicks();
														} catch (Exception e) {
														
															e.printStackTrace();
														}

													} else if(startupdownloadtype.equals("APK")){
														
														Uri selectedUri = Uri.parse(startupurl);
														String receiverpath=selectedUri.getLastPathSegment();
														try{
															CallingAlertClicks();
														} catch (Exception e) {
														
															e.printStackTrace();
														}
														Intent i = new Intent(StartScreen.this, DownloadReceiver.class);
														i.putExtra("receiver_path", receiverpath);
														i.putExtra("url",startupurl);
														i.putExtra("appname", startupapppname);
														i.putExtra("apppkg", startuppkgname);	
														sendBroadcast(i);

													}
												}catch (Exception e) {
												
													e.printStackTrace();
												}
												dialog.dismiss();
											}


											// Ends by dismissing the alert. The button handler has
											// usually dismissed it already.
											private void CallingAlertClicks() {
												StringRequest stringRequest = new StringRequest(Method.POST,AdsApi.Api_server_clicks,
														new Response.Listener<String>() {
													@Override
													public void onResponse(String response) {
														alert.dismiss();
													}
												}, new Response.ErrorListener() {
													@Override
													public void onErrorResponse(VolleyError error) {
														alert.dismiss();
													}
												}){
													@Override
													protected Map<String, String> getParams() {
														Map<String, String> params = new HashMap<String, String>();
														params.put("slno", startupslno);
			
														return params;
													}
												};

												clicksQueue.add(stringRequest);

											}
										}).
										setNegativeButton("Close", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();

											}
										}).
										setIcon(new BitmapDrawable(getResources(), startupIcon)).show();
							}
						}
					});


				}
				
			}
			// The key listener is attached after show. It consumes every key and dismisses only on
			// back, after a 300 ms pause on the calling thread.
			if (startupdialog) {

				try {
					d1.show();
					d1.setOnKeyListener(new Dialog.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								try {

									Thread.sleep(300);
									d1.dismiss();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							return true;
						}
					});
					// The dialog is not cancelable, so this runs only if cancel() is called on it
					// directly.
					d1.setOnCancelListener(new Dialog.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							d1.dismiss();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else {
				// No full-screen startup ad, so the never-shown dialog is dismissed.
				d1.dismiss();
			}
		}
		/**
		 * Posts the slno of the most recent grid selection and dismisses the exit dialog once the
		 * request completes, whether it succeeds or fails.
		 */
		protected void CallingGridClicks() {

			StringRequest stringRequest = new StringRequest(Method.POST,AdsApi.Api_server_clicks,
					new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					exitAd.dismiss();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					exitAd.dismiss();
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("slno", selectedgridslno);
					
					return params;
				}
			};

			clicksQueue.add(stringRequest);
		}
		/**
		 * Posts the current startupslno and dismisses d1 once the request completes, whether it
		 * succeeds or fails.
		 */
		protected void CallingClicks() {
			StringRequest stringRequest = new StringRequest(Method.POST,AdsApi.Api_server_clicks,
					new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					d1.dismiss();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					d1.dismiss();
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("slno", startupslno);
		
					return params;
				}
			};

			clicksQueue.add(stringRequest);
		}

	}

	/**
	 * Forwards lifecycle events to StartAppAd before the activity's own handling.
	 */
	@Override
    protected void onPause() {
        startAppAd.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        startAppAd.onResume();
        super.onResume();
    }

    /**
     * Both queues are created in CallingAds, which onCreate always reaches. Stopping them halts
     * their dispatchers, so queued requests are no longer processed after destroy.
     */
    @Override
    protected void onDestroy() {
        queue.stop();
        clicksQueue.stop();
        super.onDestroy();
    }

	/**
	 * Once an exit grid was built, back only shows it and never leaves the activity directly.
	 * Leaving then requires the dialog's Exit button. Without an exit grid, StartApp handles back
	 * first and then the default behaviour runs.
	 */
	@Override
	public void onBackPressed() {
		if (exitupdialog) {
			exitAd.show();
			return;
		}
		startAppAd.onBackPressed();
		super.onBackPressed();
	}

}
