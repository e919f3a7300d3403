/*
 * Registration screen that collects the player's family name, nickname, country, crest and avatar
 * choices, and also drives a location flow through Play services. onCreate wires the controls,
 * opens both databases, builds the API client and location request, checks Play services and
 * creates settingsClient. Each onResume checks the fine-location permission. With it,
 * checkLocationSettings asks whether settings meet the request, and onLocationSettingsResult then
 * either requests the location through onConnected or launches the system fix-up. Without it, the
 * user is asked. run posts the registration fields on a worker thread, stores the reply and
 * signals handler; onResult for code 101 sets tutorial flags and moves to VillageActivity.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;

import android.Manifest;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.location.LocationRequest;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import app.click.DialogResultListener;
import gmsapi.ApiClientBuilder;
import gmsapi.ApiResult;
import gmsapi.ClientFactory;
import gmsapi.ClientOptions;
import gmsapi.ConnectionCallbacksFactory;
import gmsapi.ConnectionFailureListener;
import gmsapi.ConnectionListener;
import gmsapi.ResultListener;
import gmsapi.ServiceApi;
import gmscommon.ConnectionConstants;
import gmscommon.ConnectionOutcome;
import gmscommon.PlayServicesChecker;
import gmsfeatures.FeatureSets;
import app.client.ClientManager;
import gmsinternal.LocationRequestBuilder;
import checks.Checks;
import callback.ContextHolder;
import locationapi.LocationServicesApi;
import locationapi.LocationUpdateListener;
import locationapi.PriorityCheck;
import locationapi.SettingsRequest;
import locationapi.SettingsResult;
import playservices.FusedLocationClient;
import playservices.SettingsCallRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserRegistActivity extends AdActivity implements Runnable, DialogResultListener, ConnectionListener, ConnectionFailureListener, LocationUpdateListener, ResultListener {

    public static final int INITIAL_VALUE;

    public ScaleGestureDetector scaleDetector;

    /**
     * Registration fields sent by run. The default avatar codes (own kind "1", sex "0"; spouse
     * kind "1", sex "1") match the own_man1 and spouse_woman1 images set in onCreate.
     */
    public String uuid = "";

    public String myoji = "";

    public String nickname = "";

    public String familyName = "";

    public String country = "";

    public String ownKind = "1";

    public String ownSex = "0";

    public String spouseKind = "1";

    public String spouseSex = "1";

    /**
     * Set from the crest picker result for request code 2; it stays 0 until a crest is chosen.
     */
    public int kamonId = 0;

    public float scale= 1.5f;

    public double latitude = 0;

    public double longitude = 0;

    public String ownName = "";

    public String spouseName = "";

    public String spouseNickname = "";

    public GameDatabase dbHelper;

    public Sengoku3Database settingsStore;

    /**
     * Gets message 0 from run after responseText is written.
     */
    public final MessageHandler handler = new MessageHandler(this, 12);

    /**
     * Listener codes 5, 6, 7 and 0 serve confirm, next, skip and back; codes 1 to 4 are created in
     * onCreate for the other controls.
     */
    public final UserRegistClickListener confirmListener = new UserRegistClickListener(this, 5);

    public final UserRegistClickListener nextListener = new UserRegistClickListener(this, 6);

    public final UserRegistClickListener skipListener = new UserRegistClickListener(this, 7);

    public final UserRegistClickListener backListener = new UserRegistClickListener(this, 0);

    public String responseText;

    /**
     * Built in buildApiClient and used by checkLocationSettings to enqueue the settings check.
     */
    public ClientManager mGoogleApiClient;
    public LocationRequest mLocationRequest;

    /**
     * Guards the settingsClient creation in onCreate so it happens at most once per instance.
     */
    public boolean apiStarted = false;

    /**
     * Makes onResume call requestPermissions at most once per instance, because the system dialog
     * itself pauses and resumes the activity.
     */
    private boolean permissionRequested = false;

    /**
     * Created in onCreate only after the Play services check passes; while it is null,
     * onConnected's call throws into its catch.
     */
    public FusedLocationClient settingsClient;

    /**
     * Once this holds a value, onConnected returns at once.
     */
    public Location lastLocation;

    static {
        INITIAL_VALUE = 0;
    }

    /**
     * Requests the location through settingsClient only when none is held and fine location is
     * granted; success goes to a ContextHolder with code 22. Any exception, including a null
     * settingsClient, is printed and dropped.
     */
    @Override
    public final void onConnected(Bundle connectionHint) {

        try {
            if (lastLocation != null) return;

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                FusedLocationClient c = settingsClient;

                LocationRequestBuilder locationRequestBuilder = new LocationRequestBuilder();

                locationRequestBuilder.autoResolve = true;

                locationRequestBuilder.features = FeatureSets.LOCATION;

                locationRequestBuilder.methodKey = 2414;

                c.runCall(0, locationRequestBuilder.build()).addOnSuccessListener(this, new ContextHolder(this, 22));

            }

        }
        catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * Suspension and connection failure are ignored; no retry is made.
     */
    @Override
    public final void onConnectionSuspended(int cause) { }

    @Override
    public final void onConnectionFailed(ConnectionOutcome result) { }

    @Override
    public final void onLocationSettingsResult ( final ApiResult result)
    {
        // result must be a SettingsResult, or the cast throws ClassCastException.
        final Status status = ((SettingsResult) result).status;
        // Code 0 requests the location. Code 6 starts the system resolution with request code 1.
        // All other codes are ignored.
        switch (status.a) {
            case 0:
                // settings are satisfied
                onConnected(null);
                break;
            case 6:
                // settings can be fixed by the user
                try {
                    // A missing resolution means nothing happens. The result for request code 1
                    // reaches onActivityResult, which acts only on code 2.
                    PendingIntent resolution = status.c;
                    if (resolution != null) {
                        startIntentSenderForResult(resolution.getIntentSender(), 1, null, 0, 0, 0);
                    }
                } catch (IntentSender.SendIntentException e) {
                    // Ignore the error.
                }
                break;
        }
    }

    public ProgressDialogFragment listener;

    @Override
    public final void onResult (int requestCode,
                                int resultCode,
                                Bundle obj)
    {
        // Only code 101 is handled: it saves isTutorial true and tutorialScene 1, then starts
        // VillageActivity with extra tutorial 0 and closes this screen.
        if (requestCode == 101) {

            SharedPreferences prefs = this.getSharedPreferences(this.getText(R.string.settingFileName).toString(), MODE_PRIVATE);

            SharedPreferences.Editor e = prefs.edit();

            e.putBoolean("isTutorial", true);

            e.putInt("tutorialScene", 1);

            // commit writes synchronously, so the flags are stored before VillageActivity starts.
            e.commit();

            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

            Intent mainScreenIntent = new Intent(UserRegistActivity.this, VillageActivity.class);

            mainScreenIntent.putExtra("tutorial", 0);

            startActivity(mainScreenIntent);

            this.finish();

        }
    }

    @Override
    public final void onCancelled (int requestCode)
    {
        // Cancelling request 101 closes the screen without saving the tutorial flags.
        if (requestCode == 101) {
            this.finish();
        }
    }

    /**
     * Builds the API client with the location services API, then the location request.
     */
    public final synchronized void buildApiClient() {

        // This activity receives both the connection and the failure callbacks; the location API
        // is added with no options and no scopes.
        ApiClientBuilder builder = new ApiClientBuilder(this);

        builder.connectionListeners.add(this);

        builder.failureListeners.add(this);

        ServiceApi api = LocationServicesApi.API;

        // The null checks fail before build if the API or its client builder is missing.
        Checks.notNull(api, "Api must not be null");

        builder.apis.put( api, null );

        Checks.notNull(api.clientBuilder, "Base client builder must not be null");

        List scopes = Collections.emptyList();

        builder.requiredScopes.addAll(scopes);

        builder.scopes.addAll(scopes);

        mGoogleApiClient = builder.build();

        // The request is made after the client, so both are set when onResume calls
        // checkLocationSettings, unless buildApiClient threw.
        this.createLocationRequest();

    }

    /**
     * Configures a request with a 10000 ms interval, a 1000 ms fastest interval and priority 104,
     * keeping the request's dependent fields in step as the interval changes.
     */
    public final void createLocationRequest() {

        LocationRequest request = new LocationRequest();

        mLocationRequest = request;

        // update interval of 10000 ms; the dependent values follow it while they still hold their defaults
        long fastestInterval = request.c;

        long interval = request.b;

        // A fastest interval still at one-sixth of the old interval is rescaled to 1666, which is
        // 10000 / 6 rounded down; the line below then overwrites it with 1000.
        if (fastestInterval == interval / 6L) {
            request.c = 1666L;
        }

        // Field i follows the interval only when it still equals the old value.
        if (request.i == interval) {
            request.i = 10000L;
        }

        request.b = 10000L;

        // fastest interval of 1000 ms
        request.c = 1000L;

        // The priority is validated before it is written, so a rejected value never reaches the
        // request.
        PriorityCheck.validate(104);

        mLocationRequest.a = 104;

    }

    /**
     * Enqueues a settings check on mGoogleApiClient for mLocationRequest, or for an empty list if
     * that is null, and hands the outcome to a LocationResultHandler. mGoogleApiClient must
     * already be built.
     */
    public final void checkLocationSettings() {

        ArrayList<LocationRequest> requests = new ArrayList<LocationRequest>();

        if (mLocationRequest != null) {

            requests.add(mLocationRequest);

        }

        ClientManager c = mGoogleApiClient;

        SettingsRequest settingsRequest = new SettingsRequest(requests, false, false);

        BasePendingResult result = c.enqueue(new SettingsCallRequest(FusedLocationClient.API, c, settingsRequest));

        LocationResultHandler resultHandler = new LocationResultHandler(this);

        // deliver the result at once when it is ready, else keep the callback for later
        synchronized (result.b) {

            // Attaching a callback is refused once the result's j flag is set.
            Checks.checkState("Result has already been consumed.", !result.j);

            boolean canceled;

            // Java locks are reentrant, so taking result.b again while holding it cannot deadlock.
            synchronized (result.b) {
                canceled = result.k;
            }

            // A cancelled result gets no callback at all.
            if (!canceled) {

                if (result.G()) {

                    Handler callbackHandler = result.c;

                    ApiResult apiResult = result.I();

                    // A ready result is posted as message 1 carrying the handler and result pair,
                    // so the callback runs later on that Handler's thread rather than inside this
                    // call.
                    callbackHandler.sendMessage(callbackHandler.obtainMessage(1, new Pair(resultHandler, apiResult)));

                }
                else {

                    // A result that is not ready keeps the handler in g, for delivery when it
                    // completes.
                    result.g = resultHandler;

                }

            }

        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // Handles only the crest picker: request code 2 with RESULT_OK. In that case intent and
        // its extras must be non-null.
        if (requestCode == 2) {

            // Make sure the request was successful
            if (resultCode == RESULT_OK) {

                Bundle extras = intent.getExtras();

                // getInt returns 0 if kamonId is absent, which loads image 0.png.
                kamonId = extras.getInt("kamonId");

                EditText kamonEdit = (EditText) findViewById(R.id.kamon_name_text);

                kamonEdit.setText(extras.getString("kamonName"));

                ImageView kamonImage = (ImageView) findViewById(R.id.kamonImage);

                Picasso.get()

                        .load(getText(R.string.url).toString() + "names-site.example/images/kamon/" + kamonId + ".png")

                        .into(kamonImage);

            }
        }
    }



    @Override
    public final void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_regist);

        final Button confirmBtn = (Button)findViewById(R.id.alert_positive);

        confirmBtn.setOnClickListener(confirmListener);

        final Button backBtn = (Button)findViewById(R.id.alert_negative);

        backBtn.setOnClickListener(backListener);

        final Button nextBtn = (Button)findViewById(R.id.next);

        nextBtn.setOnClickListener(nextListener);

        final Button skipBtn = (Button)findViewById(R.id.skip);

        skipBtn.setOnClickListener(skipListener);

        final ImageButton ownBtn = (ImageButton)findViewById(R.id.own_image_btn);

        /*set initial image*/

        ownBtn.setImageResource(R.drawable.own_man1);

        // Click codes 1 to 4 go to the own avatar, spouse avatar, country field and crest field.
        ownBtn.setOnClickListener(new UserRegistClickListener(this, 1));

        final ImageButton spouseBtn = (ImageButton)findViewById(R.id.spouse_image_btn);

        spouseBtn.setImageResource(R.drawable.spouse_woman1);

        spouseBtn.setOnClickListener(new UserRegistClickListener(this, 2));

        final EditText countryText = (EditText)findViewById(R.id.country_name_text);

        countryText.setOnClickListener(new UserRegistClickListener(this, 3));

        final EditText kamonText = (EditText)findViewById(R.id.kamon_name_text);

        kamonText.setOnClickListener(new UserRegistClickListener(this, 4));

        /*Open database*/

        getResources().getAssets();

        dbHelper = net.obdefen.myojiSengoku3.GameDatabase.getInstance(this);

        dbHelper.getReadableDatabase();

        getResources().getAssets();

        settingsStore = Sengoku3Database.getInstance(this);

        settingsStore.getReadableDatabase();

        TapConsumingGestureListener gestureListener = new TapConsumingGestureListener();

        new GestureDetector(this, gestureListener);

        //check the availiability of Google services
        try {

            // The client is built before the availability check, so it exists even when onCreate
            // returns early below.
            buildApiClient();

            PlayServicesChecker api = PlayServicesChecker.INSTANCE;

            int result = api.checkAvailability(this, ConnectionConstants.REQUIRED_VERSION);

            // A non-zero result means Play services are unavailable: an error dialog is shown and
            // settingsClient stays null.
            if (result != 0) {

                api.createErrorDialog(this, result, null).show();

                return;

            }

            if (apiStarted) {

                return;

            }

            apiStarted = true;

            ServiceApi locationApi = FusedLocationClient.API;

            ClientFactory factory = ConnectionCallbacksFactory.DEFAULT;

            ClientOptions options = ClientOptions.DEFAULT;

            settingsClient = new FusedLocationClient(this, this, locationApi, factory, options);

        }
        catch (Exception e) {

            e.printStackTrace();

        }
    }


    /**
     * Blocking, so it runs on a worker thread. Only uuid, myoji, country, nickname, ownSex and
     * ownKind are sent to userRegist.htm.
     */
    @Override
    public final void run ()
    {
        String httpUrl = this.getText(R.string.url).toString() + this.getText(R.string.hikitsugiServerApiDns).toString() + "/myojiSengoku3Web/userRegist.htm?";

        String result = null;

        try {

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("uuid", uuid));

            params.add(new BasicNameValuePair("myoji", myoji));

            params.add(new BasicNameValuePair("country", country));

            params.add(new BasicNameValuePair("nickname", nickname));

            params.add(new BasicNameValuePair("ownSex", ownSex));

            params.add(new BasicNameValuePair("ownKind", ownKind));

            PushRegistrar registrar = new PushRegistrar();

            registrar.request(httpUrl, params);

            result = registrar.getResponse();

        }
        catch (Exception e) {

            // the response stays null on failure

        }

        // The reply is null on failure; handler gets message 0 in either case.
        responseText = result;

        handler.sendEmptyMessage(0);

    }

    @Override
    public final void onStop(){
        super.onStop();
    
        // play(-1) is called only when the shared player's state is 2.
        if (MusicPlayer.getInstance(this).state == 2) {
          
            MusicPlayer.getInstance(this).play(-1);
          
        }
        
    }


    @Override
    public final void onBackPressed() {
        // Back is ignored, so the user cannot leave registration with it.
        return;
    }

    @Override
    public final void onPause ()
    {
        super.onPause();

        MusicPlayer.getInstance(this).pause();
    }

    @Override
    public final void onResume ()
    {
        super.onResume();

        MusicPlayer.getInstance(this).play(R.raw.bgm_start);

        // Runs on every resume. With permission, the settings check is enqueued again. Without it,
        // the user is asked again unless the system request was already made.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED) {

            checkLocationSettings();

        }
        else {

            String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};

            // When a rationale is due, the dialog's buttons (LocationPermissionListener codes 1
            // and 0) decide the next step. This branch sets no flag, so the dialog can show again
            // on every resume.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                new AlertDialog.Builder(this)

                        .setPositiveButton("許可する", new LocationPermissionListener(this, 1))

                        .setNegativeButton("しない", new LocationPermissionListener(this, 0))

                        .setCancelable(false)

                        .setMessage("このアプリは位置情報の利用を許可する必要があります。")

                        .show();

            }
            else if (!permissionRequested) {

                // The flag is set before the request, because the resume that follows the system
                // dialog would otherwise ask again.
                permissionRequested = true;

                requestPermissions(permissions, 1);

            }

        }

    }

}
