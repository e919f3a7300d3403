/*
 * Runs the village screen. It loads player state from two databases and SharedPreferences, grows
 * and saves the map size from the population, and lays out an isometric grid of mound, road and
 * building tiles with animated villagers. It also shows the rice, population and office-rank
 * counters. The lifecycle methods work in pairs: onCreate and onResume start a five-second
 * AttackTimerTask that onPause and onDestroy cancel, and onResume registers fused location updates
 * that onPause unregisters. MessageDialog answers come back to onResult by request code, and many
 * codes chain: 102 can lead to 103, then to 104 or to a relaunch of this activity with the pending
 * building and resident in extras that onCreate reads back.
 */
package net.obdefen.myojiSengoku3;

import nativebridge.NativeWebViewClient;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import com.google.android.gms.internal.ads.Jk;
import com.google.android.gms.internal.ads.ek;
import com.google.android.gms.internal.play_billing.x1_2;
import com.google.android.gms.location.LocationRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

import net.obdefen.util.widget.BothScrollView;

import org.json.JSONArray;
import org.json.JSONException;

import gmsapi.ClientFactory;
import gmsapi.ClientOptions;
import gmsapi.ConnectionCallbacksFactory;
import gmsapi.ServiceApi;
import checks.Checks;
import continuations.Continuations;
import dialog.MessageDialog;
import executors.TaskRunners;
import fused.LocationUpdateCall;
import net.obdefen.myojiSengoku3.CapacityCalculator;
import listeners.ApiManager;
import listeners.CallbackHolder;
import listeners.ListenerKey;
import listeners.QueuedRequest;
import listeners.RegisterCall;
import listeners.RegisterRequest;
import listeners.RegistrationPair;
import locationapi.LocationServicesApi;
import locationapi.PriorityCheck;
import locationrequest.LocationRequestBuilder;
import androidx.core.content.ContextCompat;
import playservices.FusedLocationClient;
import registration.RegistrationBuilder;
import taskqueue.TaskSource;
import unregister.UnregisterCall;

public class VillageActivity extends SeasonBaseActivity
{

  public static final int NONE=0;
  /**
   * Fixed at NONE+1, so every test against NONE+1 in onCreate holds and the map-size ladder and
   * building load both run.
   */
  public final int loadMode = NONE+1;
  /**
   * The same instance is handed to CallbackHolder when onResume registers updates and to
   * ListenerKey when onPause unregisters them, so both calls refer to one listener.
   */
  public VillageLocationCallback locationCallback;
  /**
   * Configured once in onCreate. Each onResume builds a fresh LocationRequest from it.
   */
  public LocationRequestBuilder locationRequestBuilder;
  public FusedLocationClient locationClient;
  public View overlayView;
  /**
   * Set true in onCreate when the permission is already held, otherwise from the permission
   * answer. onResume also rechecks the live permission, so both must hold before updates are
   * registered.
   */
  public boolean locationPermitted =false;
  /**
   * A VillageClickListener in mode 2, shared as the move button's listener.
   */
  public final VillageClickListener clickListener=new VillageClickListener(this, 2);
  /**
   * Registered in a field initializer, so registration happens while the activity is being
   * constructed. AndroidX requires registerForActivityResult to be called before the activity
   * reaches STARTED, and onCreate only launches it.
   */
  public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
      new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(),new LocationPermissionCallback(this));
  /**
   * Both branches leave locationPermitted equal to isGranted.
   */
  private void onPermissionResult (boolean isGranted){
    if(isGranted){
      locationPermitted =isGranted;
    }else{
      locationPermitted=false;
    }

  }
  /**
   * dataRepository is read for item, mission, office-rank and surname records. database is read
   * and written for buildings, residents, missions, history and string defaults stored by key.
   */
  public GameDatabase dataRepository;
  public Sengoku3Database database;
  /**
   * Side length of the square grid; buildVillageMap visits mapSize*mapSize tiles. It is loaded
   * from the "mapSize" default, or 5, and onCreate only ever raises it.
   */
  public int mapSize;
  /**
   * A building waiting to be placed, taken from the launch extras. A non-empty map triggers the
   * placement toast in onCreate, and case 135 clears it on a neutral answer.
   */
  public Map purchaseBuilding=null;
  /**
   * Resident details carried through the extras alongside purchaseBuilding. onCreate sets each one
   * only when its extra is present.
   */
  public String insertResidentMyoji;
  public String insertResidentKind;
  public int insertResidentNum;
  public String insertOldCountry="";
  public Map extraData=null;
  /**
   * Buildings from database.getBuildings. buildVillageMap uses its size as the range of the random
   * roll that places villagers.
   */
  public ArrayList<Map<String, Object>> itemList;
  public int counter = 0;
  public boolean loading = false;
  /**
   * True from onResume until onPause or onStop.
   */
  public boolean resumed = false;
  /**
   * refreshTimer and miliTimerTask are set and cleared together. Both being null means no timer is
   * running, and onResume tests exactly that before creating a new one.
   */
  public Timer refreshTimer=null;
  public final Handler handler = new Handler();
  public MediaPlayer bgmPlayer;
  public Dialog dialog;
  public long currentRice;
  /**
   * Rice balance read just before a paid deduction in cases 138 and 140 to 142. Case 138 then
   * lowers it by the price.
   */
  public boolean changed = false;
  public boolean presentRequested = false;
  public boolean locationRequesting = false;

  public AttackTimerTask miliTimerTask = null;
  public ScaleGestureDetector scaleDetector;
  /**
   * onWindowFocusChanged recentres the scroll view only while this is strictly between 0.5 and
   * 2.0.
   */
  public float mapScale = 1.0f;

  /**
   * Builds the whole screen in a fixed order. Extras and missions are read first, location is
   * prepared, then the WebView, timed buttons, boot-time growth, map size, building list,
   * counters, map and tutorial follow. The refresh timer and the second JsonFetchTask come last,
   * so the early tutorial return skips both.
   */
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.wrapper_activity);

    // The village layout is inflated with a null parent and then added to the wrapper frame, so
    // findViewById on the activity and v.findViewById reach the same views.
    FrameLayout content = (FrameLayout)findViewById(R.id.wrapper_view);
    LayoutInflater layoutInflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View v = layoutInflater.inflate(R.layout.village, null);
    applyFont(v);
    content.addView(v);

    AssetManager asset = getResources().getAssets();
    dataRepository = GameDatabase.getInstance(VillageActivity.this);
    asset = getResources().getAssets();
    database = Sengoku3Database.getInstance(VillageActivity.this);

    // Extras are read only on a fresh launch. When the activity is restored from saved state, the
    // pending building and resident fields keep their defaults.
    if(savedInstanceState==null||savedInstanceState.isEmpty()){
      if(getIntent().getExtras()!=null) {
        // Each key is probed with get() before the typed getter. An absent insertResidentNum
        // therefore stays 0, and absent strings keep their field defaults.
        if(getIntent().getExtras().get("purchaseBuilding")!=null){
          purchaseBuilding = (Map)getIntent().getExtras().getSerializable("purchaseBuilding");
        }
        if(getIntent().getExtras().get("insertResidentMyoji")!=null){
          insertResidentMyoji = getIntent().getExtras().getString("insertResidentMyoji");
        }
        if(getIntent().getExtras().get("insertResidentKind")!=null){
          insertResidentKind = getIntent().getExtras().getString("insertResidentKind");
        }
        if(getIntent().getExtras().get("insertResidentNum")!=null){
          insertResidentNum = getIntent().getExtras().getInt("insertResidentNum");
        }
        if(getIntent().getExtras().get("insertOldCountry")!=null){
          insertOldCountry = getIntent().getExtras().getString("insertOldCountry");
        }
      }
    }

    // Copies each non-daily mission into the player database only when no row exists yet for its
    // mission_id, so repeated launches add nothing twice. Each mission_id must parse as an
    // integer.
    ArrayList<Map> missions=dataRepository.getNonDailyMissions();
    for(Map temp : missions){
      if (database.getMission(Integer.parseInt(temp.get("mission_id").toString())).isEmpty()) {
        database.insertMission(x1_2.e("mission_id", temp), x1_2.e("target", temp), x1_2.e("kind", temp), 0);
      }
    }

    // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of queuing
    // behind them on the default serial executor.
    new JsonFetchTask(VillageActivity.this, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    try{
      // MediaPlayer.create returns null when the resource can't be prepared. onDestroy checks for
      // null before calling release.
      bgmPlayer = MediaPlayer.create(this, R.raw.village);
    }catch(Exception e){
      e.printStackTrace();
    }

    try {

      // The permission result sets locationPermitted and starts the refresh timer again if the
      // request's pause stopped it. Location updates are registered in onResume, not here.
      if (ContextCompat.checkSelfPermission(VillageActivity.this,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
      }else{
        locationPermitted =true;
      }

      // Only the builder's fields are set here. The LocationRequest itself is built in each
      // onResume.
      LocationRequestBuilder builder = new LocationRequestBuilder(1000L);
      locationRequestBuilder = builder;
      builder.waitForAccurateLocation = true;
      PriorityCheck.validate(100);
      builder.priority = 100;
      locationCallback = new VillageLocationCallback(this);
      ServiceApi locationApi = LocationServicesApi.API;
      Object clientApi = FusedLocationClient.API;
      ClientFactory options = ConnectionCallbacksFactory.DEFAULT;
      ClientOptions apiSettings = ClientOptions.DEFAULT;
      ServiceApi api = FusedLocationClient.API;
      locationClient = new FusedLocationClient(this, this, api, options, apiSettings);
    }catch(Exception e){
      // An exception anywhere in the location setup is only printed. onCreate carries on with the
      // WebView, buttons and map.
      e.printStackTrace();
    }

    WebView webView = (WebView)v.findViewById(R.id.htmlView2);
    // A colour of 0 is fully transparent, so the village layout shows through behind the page.
    webView.setBackgroundColor(0);//transparent
    // The page address is the site_url and url_root strings followed by the information path.
    // LOAD_NO_CACHE makes each launch fetch it again from the network.
    webView.loadUrl(getText(R.string.site_url).toString()+getText(R.string.url_root).toString()+"/myojiSengoku3Web/information.htm");
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    webView.setWebViewClient(new NativeWebViewClient(this, 17));

    v.findViewById(R.id.log).setOnClickListener(menuClickListener2);
    v.findViewById(R.id.seller).setOnClickListener(menuClickListener3);
    v.findViewById(R.id.setting).setOnClickListener(menuClickListener4);
    // The setting button gets its alternate icon only while hasClearableMissions returns true.
    if(hasClearableMissions()){
      ((ImageButton)v.findViewById(R.id.setting)).setImageResource(R.drawable.photo5665481912873203631);
    }
    v.findViewById(R.id.present).setOnClickListener(new VillageClickListener(VillageActivity.this, 4));

    // Hawk, yabusame and card each compare a stored millisecond time, or the value
    // Utils.touchTimestamp returns when none is stored, with now. A button is shown once four
    // hours (3600*1000*4 = 14,400,000 ms) have passed. For example, a time stored at 10:00 shows
    // the button at 14:01 but not at 13:59. Cases 140 to 142 store now minus four hours, so the
    // button appears again on the next onCreate.
    long lastTime = (database.getDefaultValue("hawkTime") != null)?Long.parseLong(database.getDefaultValue("hawkTime")):Utils.touchTimestamp(database, "hawkTime");
    if((lastTime + (3600 * 1000 *4)) < System.currentTimeMillis()){
      ((ImageButton)findViewById(R.id.hawk)).setImageResource(R.drawable.hawk);
      v.findViewById(R.id.hawk).setVisibility(View.VISIBLE);
    }
    // The listener is attached whether or not the button was made visible above.
    v.findViewById(R.id.hawk).setOnClickListener(new VillageClickListener(VillageActivity.this, 5));

    lastTime = (database.getDefaultValue("yabusameTime") != null)?Long.parseLong(database.getDefaultValue("yabusameTime")):Utils.touchTimestamp(database, "yabusameTime");
    if((lastTime + (3600 * 1000 *4)) < System.currentTimeMillis()){
      ((ImageButton)findViewById(R.id.yabusame)).setImageResource(R.drawable.yabusame);
      v.findViewById(R.id.yabusame).setVisibility(View.VISIBLE);
    }
    v.findViewById(R.id.yabusame).setOnClickListener(new VillageClickListener(VillageActivity.this, 6));

    lastTime = (database.getDefaultValue("cardTime") != null)?Long.parseLong(database.getDefaultValue("cardTime")):Utils.touchTimestamp(database, "cardTime");
    if((lastTime + (3600 * 1000 *4)) < System.currentTimeMillis()){
      ((ImageButton)findViewById(R.id.card)).setImageResource(R.drawable.card);
      v.findViewById(R.id.card).setVisibility(View.VISIBLE);
    }
    v.findViewById(R.id.card).setOnClickListener(new VillageClickListener(VillageActivity.this, 7));

    v.findViewById(R.id.move).setOnClickListener(clickListener);
    findViewById(R.id.toriatukai2).setOnClickListener(menuClickListener7);
    findViewById(R.id.shiharaihouhou).setOnClickListener(menuClickListener8);
    findViewById(R.id.seiyakBtn).setOnClickListener(menuClickListener5);
    findViewById(R.id.tokushou).setOnClickListener(menuClickListener6);
    findViewById(R.id.kiyaku).setOnClickListener(menuClickListener1);
    // Fed from dispatchTouchEvent, so pinch gestures anywhere on the screen reach it.
    PinchZoomListener zoomListener=new PinchZoomListener(VillageActivity.this, 3);
    scaleDetector = new ScaleGestureDetector(this, zoomListener);

    // A stored value of 0 means no boot has been recorded. That first launch only records the time
    // and runs no growth check.
    if(prefs.getLong("lastBootTime", 0)!=0L){
      long temp=prefs.getLong("lastBootTime", 0);
      int maxPop=database.getMaxPopulation();
      double spouseTime=0;
      // spouseKind must be stored, because equals is called on the returned value. Three days is
      // 3*24*3600*1000 = 259,200,000 ms. For example, a boot recorded 6 days ago passes the 5-day
      // window, and one recorded 3 days ago passes only when spouseKind is "1".
      if(database.getDefaultValue("spouseKind").equals("1")){
        spouseTime=3 * (24 * 3600 * 1000);
      }
      // Population growth via GameScreen is due five days after the last recorded boot, or two
      // days when spouseKind is "1". The stored time is only reset when that window has passed, so
      // shorter gaps keep counting from the old boot time.
      if(temp + (5 * (24 * 3600 * 1000)) -spouseTime < System.currentTimeMillis()){
        // Growth runs only while the total population is below getMaxPopulation. The boot time
        // below is reset in either case.
        if(database.getTotalPopulation()<maxPop){
          // Held true while GameScreen runs; the OK answer of a code-100 dialog clears it.
          confirmingExit = true;
          new GameScreen(VillageActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // commit writes the preference synchronously before onCreate continues.
        prefsEditor.putLong("lastBootTime", System.currentTimeMillis());
        prefsEditor.commit();
      }
    }else{
      prefsEditor.putLong("lastBootTime", System.currentTimeMillis());
      prefsEditor.commit();
    }
    // With no stored value the grid starts at 5 by 5.
    if(database.getDefaultValue("mapSize")!=null)
    {
      mapSize=Integer.parseInt(database.getDefaultValue("mapSize"));
    }else{
      mapSize=5;
    }

    //マップサイズ
    int population = database.getTotalPopulation();
    // The chain stops at the first tier whose population threshold is met and whose size is still
    // below the target, so mapSize jumps straight to the highest earned size and never shrinks.
    // For example, population 1,250 with mapSize 5 fails every higher tier and matches 1200 with
    // mapSize<=15, giving 16. A later launch with mapSize 16 matches nothing and stays at 16. The
    // largest size set here is 47.
    if(loadMode==NONE+1){
      if(population>=120000&&mapSize<=46){
        mapSize=47;
      }else if(population>=110000&&mapSize<=45){
        mapSize=46;
      }else if(population>=100000&&mapSize<=44){
        mapSize=45;
      }else if(population>=90000&&mapSize<=43){
        mapSize=44;
      }else if(population>=80000&&mapSize<=42){
        mapSize=43;
      }else if(population>=70000&&mapSize<=41){
        mapSize=42;
      }else if(population>=60000&&mapSize<=40){
        mapSize=41;
      }else if(population>=50000&&mapSize<=39){
        mapSize=40;
      }else if(population>=40000&&mapSize<=38){
        mapSize=39;
      }else if(population>=35000&&mapSize<=37){
        mapSize=38;
      }else if(population>=30000&&mapSize<=36){
        mapSize=37;
      }else if(population>=25000&&mapSize<=35){
        mapSize=36;
      }else if(population>=20000&&mapSize<=34){
        mapSize=35;
      }else if(population>=17500&&mapSize<=33){
        mapSize=34;
      }else if(population>=15000&&mapSize<=32){
        mapSize=33;
      }else if(population>=12000&&mapSize<=31){
        mapSize=32;
      }else if(population>=10000&&mapSize<=30){
        mapSize=31;
      }else if(population>=9000&&mapSize<=29){
        mapSize=30;
      }else if(population>=8000&&mapSize<=28){
        mapSize=29;
      }else if(population>=7000&&mapSize<=27){
        mapSize=28;
      }else if(population>=6000&&mapSize<=26){
        mapSize=27;
      }else if(population>=5000&&mapSize<=25){
        mapSize=26;
      }else if(population>=4500&&mapSize<=24){
        mapSize=25;
      }else if(population>=4000&&mapSize<=23){
        mapSize=24;
      }else if(population>=3500&&mapSize<=22){
        mapSize=23;
      }else if(population>=3100&&mapSize<=21){
        mapSize=22;
      }else if(population>=2700&&mapSize<=20){
        mapSize=21;
      }else if(population>=2300&&mapSize<=19){
        mapSize=20;
      }else if(population>=2000&&mapSize<=18){
        mapSize=19;
      }else if(population>=1700&&mapSize<=17){
        mapSize=18;
      }else if(population>=1400&&mapSize<=16){
        mapSize=17;
      }else if(population>=1200&&mapSize<=15){
        mapSize=16;
      }else if(population>=1000&&mapSize<=14){
        mapSize=15;
      }else if(population>=800&&mapSize<=13){
        mapSize=14;
      }else if(population>=650&&mapSize<=12){
        mapSize=13;
      }else if(population>=500&&mapSize<=11){
        mapSize=12;
      }else if(population>=400&&mapSize<=10){
        mapSize=11;
      }else if(population>=300&&mapSize<=9){
        mapSize=10;
      }else if(population>=200&&mapSize<=8){
        mapSize=9;
      }else if(population>=150&&mapSize<=7){
        mapSize=8;
      }else if(population>=100&&mapSize<=6){
        mapSize=7;
      }else if(population>=50&&mapSize<=5){
        mapSize=6;
      }
      // Saved on every launch, even when the ladder left mapSize unchanged.
      database.saveDefault("mapSize",Integer.toString(mapSize));
    }

    if(loadMode==NONE+1){
      // Placed buildings. When there are none, the block below checks whether the player at least
      // owns a building item.
      itemList= database.getBuildings();

      if(itemList.size()==0){
        // 所持している建物(item_kind=4)を確認する
        List<Map> itemlist=new ArrayList<Map>();
        // The attached file is the data database's path in the same context. The join below
        // reaches its item table through the sengoku3_db alias.
        SQLiteDatabase db = database.getReadableDatabase();
        String[] attachArgs = new String[1];
        attachArgs[0] = database.context.getDatabasePath(database.dataDbName).getPath();
        // The file at database.dataDbName is attached under the alias sengoku3_db and detached
        // again below. The query exception is caught, so the detach still runs after a failed
        // query.
        db.execSQL("attach database ? as sengoku3_db", attachArgs);
        Cursor cursor = null;
        try{
          // The parameter "4" binds mi.item_kind, so only building items are returned. The column
          // order of the SELECT fixes the indices 0 to 10 read in the loop.
          cursor = db.rawQuery("SELECT i.item_id,mi.item_name,i.item_count,mi.item_kind,mi.item_text,mi.item_image,mi.item_effect,mi.item_effect_time,mi.item_effect_percent,mi.item_rare,i.item_fit FROM item i INNER JOIN sengoku3_db.item mi ON mi.item_id=i.item_id AND mi.item_kind=?",
              new String[] {"4"});
          while(cursor.moveToNext()){
            HashMap<String,Object> item = new HashMap<String,Object>();
            item.put("item_id", cursor.getInt(0));
            item.put("item_name", cursor.getString(1));
            item.put("item_count", cursor.getInt(2));
            item.put("item_kind", cursor.getString(3));
            item.put("item_text", cursor.getString(4));
            item.put("item_image", cursor.getString(5));
            item.put("item_effect", cursor.getString(6));
            item.put("item_effect_time", cursor.getInt(7));
            item.put("item_effect_percent", cursor.getDouble(8));
            item.put("item_rare", cursor.getString(9));
            item.put("item_fit", cursor.getString(10));
            itemlist.add(item);
          }
        }catch (Exception e){
          e.printStackTrace();
        }finally{
          if(cursor != null){
            cursor.close();
          }
        }
        db.execSQL("detach database sengoku3_db");
        // Only when the player neither has a placed building nor owns one is item 600 inserted and
        // the list reloaded. Item 600 is the same record case 103 offers for 2000 rice. If owned
        // building items exist, itemList stays empty.
        if(itemlist.size()==0){
          HashMap temp = dataRepository.getItem(600);
          database.insertBuilding(temp, 1, 2, 2);
          itemList= database.getBuildings();
        }
      }
    }else{
      itemList=null;
    }

    // A rank of 0 is shown as "官位なし" (no office rank). Any other value is looked up by name in
    // dataRepository.
    int officeRank = 0;
    if(prefs.getInt("officeRank", 0) != 0){
      officeRank=prefs.getInt("officeRank", 0);
    }
    ((TextView)v.findViewById(R.id.money)).setText(CapacityCalculator.calculate(VillageActivity.this)+"稲");
    ((TextView)v.findViewById(R.id.population)).setText(population+"人");
    ((TextView)v.findViewById(R.id.office)).setText((officeRank==0)?"官位なし":dataRepository.getOfficeRankName(officeRank));

    ((LinearLayout)v.findViewById(R.id.money_box)).setOnClickListener(new VillageClickListener(VillageActivity.this, 8));
    ((LinearLayout)v.findViewById(R.id.office_box)).setOnClickListener(new VillageClickListener(VillageActivity.this, 0));
    ((LinearLayout)v.findViewById(R.id.population_box)).setOnClickListener(new VillageClickListener(VillageActivity.this, 1));

    // The seller button switches to its seller image while the "seller" preference is true.
    if(prefs.getBoolean("seller",false)){
      ((ImageButton)v.findViewById(R.id.seller)).setImageResource(R.drawable.seller);
    }

    // Runs during onCreate, before the first layout pass, when the map frame's getWidth and
    // getHeight still return 0. The size derived from mapSize therefore decides the frame size.
    buildVillageMap();

    // Asks the player to choose where to build the pending building.
    if(purchaseBuilding!=null&&purchaseBuilding.size()!=0){
      Toast.makeText(VillageActivity.this, "建てる場所を選んでください", Toast.LENGTH_LONG).show();
    }

    if(prefs.getBoolean("isTutorial",false)){
      // Owning item 605 ends the tutorial. The early return also skips the refresh timer and the
      // JsonFetchTask below; onResume then creates the timer because both timer fields are still
      // null.
      if(database.hasItem(605)){
        prefsEditor.remove("isTutorial");
        prefsEditor.remove("tutorialScene");
        prefsEditor.commit();
        return;
      }else{
        confirmingExit = true;
        // Scene 1 shows the welcome dialog (request code 99), advances the stored scene to 2, and
        // starts the tutorial overlay's frame animation. The overlay's background must be an
        // AnimationDrawable for the cast to succeed.
        if(prefs.getInt("tutorialScene",0)==1){
          MessageDialog dialog = new MessageDialog(VillageActivity.this);
          dialog.title = "チュートリアル1";
          dialog.message = "戦国村を作ろう3へようこそ！\nあなたはこの村の長になりました。\n\nかんたんに遊び方を説明していきます。\nこの「村画面」では村の外観である建物を建てたりしていきます。\n\nはじめのうちは一度建てた建物は移動したり壊したりできませんが、村に「穴太衆」を呼ぶとできるようになります。\n村が大きくなってきたら、穴太衆を手に入れて自分好みの村を作っていきましょう。\n\n次に水田の画面の説明をいたします。メニューの「行動」を選び、水田のアイコンをタップしてください。\n";
          dialog.requestCode = 99;
          dialog.positiveText = "OK";
          dialog.show();
          prefsEditor.putInt("tutorialScene",2);
          prefsEditor.commit();

          View tuto=findViewById(R.id.tutorial);
          tuto.setVisibility(View.VISIBLE);
          final AnimationDrawable anim=(AnimationDrawable)tuto.getBackground();
          anim.start();

        }else if(prefs.getInt("tutorialScene",0)==5){
          // In scene 5 without a pending building, the scene is set back to 4 and the tutorial
          // overlay is shown. With a building pending, the modal overlay is animated instead and
          // the scene is left at 5.
          if(purchaseBuilding==null||purchaseBuilding.isEmpty()){
            prefsEditor.putInt("tutorialScene",4);
            prefsEditor.commit();
            View tuto=findViewById(R.id.tutorial);
            tuto.setVisibility(View.VISIBLE);
            final AnimationDrawable anim=(AnimationDrawable)tuto.getBackground();
            anim.start();
          }else{
            View modal=findViewById(R.id.modal);
            modal.setVisibility(View.VISIBLE);
            final AnimationDrawable anim=(AnimationDrawable)modal.getBackground();
            anim.start();
          }
        }else if(prefs.getInt("tutorialScene",0)==4){
          // Scene 4 only restarts the overlay animation and stores nothing.
          View tuto=findViewById(R.id.tutorial);
          tuto.setVisibility(View.VISIBLE);
          final AnimationDrawable anim=(AnimationDrawable)tuto.getBackground();
          anim.start();
        }
      }
    }

    // A daemon timer runs AttackTimerTask every 5 s after a 5 s delay. It is created here, in
    // onResume when missing and, after the location permission's answer, in
    // LocationPermissionCallback; onPause and onDestroy cancel it and clear both fields.
    miliTimerTask = new AttackTimerTask(this, 11);
    refreshTimer = new Timer(true);
    refreshTimer.schedule(miliTimerTask, 5 * 1000, 5 * 1000);
    // The second JsonFetchTask, in mode 0, runs only outside the tutorial. A failure to start it
    // is printed and ignored.
    if(!prefs.getBoolean("isTutorial",false)){
      try {
        new JsonFetchTask(VillageActivity.this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      }catch(Exception e){
        e.printStackTrace();
      }
    }
  }

  /**
   * Stops the refresh timer, then removes the location listener that onResume registered.
   */
  @Override
  public final void onPause() {
    // Cancels only when both fields are set, then nulls both so that onResume can tell no timer is
    // running.
    if (miliTimerTask != null && refreshTimer != null) {
      miliTimerTask.cancel();
      refreshTimer.cancel();
      miliTimerTask = null;
      refreshTimer = null;
    }
    // resumed is cleared after the superclass pause.
    super.onPause();
    resumed = false;
    // 位置情報の受信を解除する
    FusedLocationClient client = locationClient;
    VillageLocationCallback callback = locationCallback;
    String simpleName = VillageLocationCallback.class.getSimpleName();
    // The key is made from the same callback and class simple name that onResume passes to
    // CallbackHolder, so it names the listener registered there.
    Checks.notNull(callback, "Listener must not be null");
    Checks.notEmpty(simpleName, "Listener type must not be empty");
    // The unregister task's result is continued on TaskRunners.MAIN with Continuations.IGNORE, so
    // its outcome doesn't change anything here.
    client.unregisterListener(new ListenerKey(callback, simpleName), 2418).continueWith(TaskRunners.MAIN, Continuations.IGNORE);
  }

  /**
   * Restarts the refresh timer if onPause stopped it, and registers location updates when
   * permission allows.
   */
  @Override
  public final void onResume() {
    super.onResume();
    resumed = true;
    // A new timer is created only when both fields are null, so a timer that survived is never
    // doubled.
    if (miliTimerTask == null && refreshTimer == null) {
      miliTimerTask = new AttackTimerTask(this, 11);
      refreshTimer = new Timer(true);
      refreshTimer.schedule(miliTimerTask, 5 * 1000, 5 * 1000);
    }
    // Needs both the flag and the live permission. Without them, resuming registers nothing and
    // onPause still sends its unregister call.
    if (locationPermitted && (ContextCompat.checkSelfPermission(VillageActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
      // 位置情報の受信を登録する
      FusedLocationClient client = locationClient;
      // A fresh request is built from the builder on each resume, so builder changes take effect
      // at the next resume.
      LocationRequest request = locationRequestBuilder.build();
      VillageLocationCallback callback = locationCallback;
      // Updates are delivered on the main looper. The current thread's looper is used only when
      // getMainLooper returns null.
      Looper mainLooper = Looper.getMainLooper();
      if (mainLooper == null) {
        mainLooper = Looper.myLooper();
        Checks.notNull(mainLooper, "invalid null looper");
      }
      String simpleName = VillageLocationCallback.class.getSimpleName();
      Checks.notNull(callback, "Listener must not be null");
      // The holder ties the callback to the looper and to a key. The RegistrationBuilder below
      // pairs registerTask with updateCall as its unregister call and carries that holder.
      CallbackHolder holder = new CallbackHolder(mainLooper, callback, simpleName);
      LocationUpdateCall updateCall = new LocationUpdateCall(client, holder);
      ek registerTask = new ek(updateCall, 10, request);
      RegistrationBuilder registration = new RegistrationBuilder();
      registration.registerCall = registerTask;
      registration.unregisterCall = updateCall;
      registration.holder = holder;
      registration.methodKey = 2436;
      ListenerKey key = holder.key;
      Checks.notNull(key, "Key must not be null");
      CallbackHolder registeredHolder = (CallbackHolder) registration.holder;
      int methodKey = registration.methodKey;
      // RegisterCall uses the builder, holder and method key. UnregisterCall uses the builder and
      // holder.key.
      RegisterCall registerCall = new RegisterCall(registration, registeredHolder, methodKey);
      UnregisterCall unregisterCall = new UnregisterCall(registration, key);
      Checks.notNull(registeredHolder.key, "Listener has already been released.");
      ApiManager manager = client.apiManager;
      TaskSource source = new TaskSource();
      // The call is prepared on the TaskSource before the request that carries that source is
      // queued.
      manager.prepareCall(source, methodKey, client);
      RegisterRequest registerRequest = new RegisterRequest(new RegistrationPair(registerCall, unregisterCall), source);
      AtomicInteger requestCounter = manager.requestCounter;
      // The request carries the counter's value as read at this moment.
      QueuedRequest queued = new QueuedRequest(registerRequest, requestCounter.get(), client);
      Handler managerHandler = manager.handler;
      // Posts the request as a message to the manager's handler, so the registration itself runs
      // on that handler's thread, not in onResume.
      managerHandler.sendMessage(managerHandler.obtainMessage(8, queued));
    }
  }

  /**
   * resumed is also cleared here, so it stays false whether onPause or onStop ran last.
   */
  @Override
  public final void onStop(){
    super.onStop();
    resumed = false;
  }

  /**
   * Cancels a timer still running and releases the music player before the superclass teardown.
   */
  @Override
  public final void onDestroy()
  {
    // Same guard and clearing as onPause, so a timer that is already stopped is not cancelled
    // twice.
    if (miliTimerTask != null && refreshTimer != null) {
      miliTimerTask.cancel();
      refreshTimer.cancel();
      miliTimerTask = null;
      refreshTimer = null;
    }
    // Nulling after release keeps any later check from releasing the player again.
    if (bgmPlayer != null) {
      bgmPlayer.release();
      bgmPlayer = null;
    }
    super.onDestroy();
  }


  /*
   * タッチイベント
   */
  @Override
  public final boolean dispatchTouchEvent(MotionEvent event)
  {
    // The superclass dispatches first, so views receive the event before the scale detector sees
    // it. The method returns false whatever super returned.
    super.dispatchTouchEvent(event);
    scaleDetector.onTouchEvent(event);
    return false;
  }

  /**
   * Runs on both gaining and losing focus, because hasFocus is not checked. Exceptions from any
   * step are printed and the rest of the block is skipped.
   */
  @Override
  public final void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    try{
      ImageView img = (ImageView) findViewById(R.id.village_day);
      int width = img.getWidth();
      // Sets the height from the width in the ratio 2436:1125. Multiplying before dividing keeps
      // the precision: a width of 1080 gives 2,630,880/1125 = 2338 after integer division.
      int height = width * 2436/1125;
      android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(width, height);
      params.gravity = Gravity.TOP|Gravity.LEFT;
      params.setMargins(0,0,0,0);
      img.setLayoutParams(params);
      img.invalidate();

      FrameLayout frame=(FrameLayout)findViewById(R.id.village_map);

      // A snapshot of the map frame in ARGB_4444. Bitmap.createBitmap throws
      // IllegalArgumentException when either dimension is 0, and the catch below prints it.
      Bitmap b=Bitmap.createBitmap(frame.getMeasuredWidth(),frame.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
      Canvas c=new Canvas(b);
      frame.draw(c);
      if(b!=null){
        // The snapshot is handed to a new thread, so the UI thread doesn't wait on whatever Jk
        // does with it.
        new Thread(new Jk(this, b, 15, false)).start();
      }

      // Centres the scroll view on the map both ways, but only at moderate zoom.
      if(mapScale<2.0f&&mapScale>0.5){
        BothScrollView scroll=(BothScrollView)findViewById(R.id.scroll_y);
        scroll.scrollTo((frame.getWidth() - scroll.getWidth())/2, (frame.getHeight() - scroll.getHeight())/2);
      }
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  /**
   * 村マップ
   */
  public final void buildVillageMap(){
    // The frame is 64dp per column wide and 32dp per row plus one tall, before the 250dp
    // allowance. For example, mapSize 5 at density 2 gives 640 by 384 pixels. The width grows to
    // the frame's current width if that is larger.
    float density = getResources().getDisplayMetrics().density;
    final FrameLayout frame = (FrameLayout)findViewById(R.id.village_map);
    int width=(int)(64 * mapSize * density);
    int height=(int)((32 * (mapSize+1))* density);
    int frameWidth = frame.getWidth();
    int height2 = frame.getHeight();
    if(width<=frameWidth){
      width=frameWidth;
    }
    // Adds 250dp of room when the grid plus that margin exceeds the frame's current height.
    // Otherwise the current height is kept.
    if(height + (250 * density) > height2){
      height=height + ((int)(250 * density));
    }else{
      height=height2;
    }
    frame.setLayoutParams(new FrameLayout.LayoutParams(width, height));
    // A 1dp strip across the full width, pinned to the top-left of the map frame.
    FrameLayout baseLine=new FrameLayout(VillageActivity.this);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)width, (int)(1*density));
    params.gravity = Gravity.TOP|Gravity.LEFT;
    baseLine.setLayoutParams(params);
    frame.addView(baseLine);

    // The number of villagers shown grows with the population. For example, 1,250 people falls in
    // the "< 1500" band, so at most 8 villagers are placed.
    int population = database.getTotalPopulation();
    // 人口に応じて表示する村人の上限
    int maxResidents = population < 50 ? 1
        : population < 100 ? 2
        : population < 200 ? 3
        : population < 300 ? 4
        : population < 500 ? 5
        : population < 750 ? 6
        : population < 1000 ? 7
        : population < 1500 ? 8
        : population < 2000 ? 9
        : population < 2500 ? 10
        : population < 3000 ? 11
        : population < 4000 ? 12
        : population < 5000 ? 13
        : population < 6500 ? 14
        : population < 8000 ? 15
        : population < 10000 ? 16 : 17;
    // x and y start at the back corner. The stepping at the loop's end walks them diagonal by
    // diagonal.
    int resident_num = 0;
    int x = 0;
    int y = 0;

    //斜め方向に奥から手前へ建物を置いていく
    for(int i=0;i<mapSize*mapSize;i++){
      float dens = getResources().getDisplayMetrics().density;
      FrameLayout frameLayout=(FrameLayout)findViewById(R.id.village_map);
      // Looks up three layers per tile by kind: "1" for the mound (wall), "2" for the road and "3"
      // for the building. The code treats an empty map as nothing there, so getBuildingAt must not
      // return null.
      HashMap<String,Object> wall = database.getBuildingAt(x,y,"1");
      HashMap<String,Object> road = database.getBuildingAt(x,y,"2");
      HashMap<String,Object> building = database.getBuildingAt(x,y,"3");

      // The screen position is isometric: left = (mapSize-1)*32dp + 32(x-y)dp + 16dp, and top =
      // 200dp + 16(x+y)dp + 32dp. For mapSize 3 at density 1, tile (1,0) sits at 112,248 and tile
      // (0,1) at 48,248, on the same row.
      int baseX=(int)((mapSize-1)*32*dens);
      int offsetX=(int)(y*32*dens);
      int baseY=(int)(dens*200)+(int)(x*16*dens);

      FrameLayout itemFrame=new FrameLayout(VillageActivity.this);
      int cellSize=(int)(dens*32);
      FrameLayout.LayoutParams params6 = new FrameLayout.LayoutParams(cellSize,cellSize);
      params6.gravity = Gravity.TOP|Gravity.LEFT;
      int base2x3=baseX-offsetX+(int)(((32*x)+16) * dens);
      int base2y=(int)(((16*y)+32) * dens)+baseY;
      params6.setMargins(base2x3,base2y, 0, 0);
      itemFrame.setLayoutParams(params6);
      // Each tile gets three frames, tagged "c" for the mound, "s" for the road and "b" for the
      // building, each followed by the tile's coordinates.
      itemFrame.setTag("c,"+x+","+y);
      frameLayout.addView(itemFrame);

      //盛り土
      ImageView srcInternalImage2 = new ImageView(VillageActivity.this);
      int imageSize=(int)(dens*64);
      FrameLayout.LayoutParams lparamsh2 = new FrameLayout.LayoutParams(imageSize,imageSize);
      // How far the mound lifts the road and building frames on this tile. It stays 0 when there
      // is no mound or the mound isn't one of the ids below.
      int valueY3=0;
      if(!wall.isEmpty()){
        // Mounds 664 to 668 lift the tile by 15, 30, 45, 60 and 75dp in turn. A taller mound
        // therefore lifts its road and building higher.
        if(x1_2.w(wall, "item_id", "664")){
          valueY3=(int)(dens*15);
        }else if(x1_2.w(wall,"item_id", "665")){
          valueY3=(int)(dens*30);
        }else if(x1_2.w(wall,"item_id", "666")){
          // The three tallest mounds make the mound frame 64dp high and move it up 32dp, then give
          // the image 128dp of height so it reaches down behind the lifted layers.
          params6.height=imageSize;
          valueY3=(int)(45 * dens);
          params6.setMargins(base2x3,(int)(16*y * dens)+baseY, 0, 0);
          lparamsh2 = new FrameLayout.LayoutParams(imageSize,(int)(dens*128));
        }else if(x1_2.w(wall,"item_id", "667")){
          params6.height=imageSize;
          valueY3=(int)(60 * dens);
          params6.setMargins(base2x3,(int)(16*y * dens)+baseY, 0, 0);
          lparamsh2 = new FrameLayout.LayoutParams(imageSize,(int)(dens*128));
        }else if(x1_2.w(wall,"item_id", "668")){
          params6.height=imageSize;
          valueY3=(int)(75 * dens);
          params6.setMargins(base2x3,(int)(16*y * dens)+baseY, 0, 0);
          lparamsh2 = new FrameLayout.LayoutParams(imageSize,(int)(dens*128));
        }
        // The mound image file is named from the item id and direction and read from the
        // files/item/4 folder. Picasso fits and centres it inside the 64dp view.
        File file = new File(Utils.appendFilesPath(this, new StringBuilder(), "/item/4"), wall.get("item_id").toString()+"_"+wall.get("direction").toString()+".png");
        RequestCreator req2 = Picasso.get().load(file);
        req2.fit();
        req2.centerInside();
        req2.into(srcInternalImage2);
      }

      lparamsh2.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
      srcInternalImage2.setLayoutParams(lparamsh2);
      itemFrame.addView(srcInternalImage2);

      FrameLayout itemFrame2=new FrameLayout(VillageActivity.this);
      FrameLayout.LayoutParams params7 = new FrameLayout.LayoutParams(cellSize,cellSize);
      params7.gravity = Gravity.TOP|Gravity.LEFT;
      // The road and building frames share this top, which is the tile's top minus the mound lift.
      int base2z1=base2y-valueY3;
      params7.setMargins(base2x3,base2z1, 0, 0);
      itemFrame2.setLayoutParams(params7);
      frameLayout.addView(itemFrame2);

      itemFrame2.setTag("s,"+x+","+y);

      ImageView srcInternalImage = new ImageView(VillageActivity.this);
      FrameLayout.LayoutParams lparamsh = new FrameLayout.LayoutParams(imageSize,imageSize);
      lparamsh.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
      srcInternalImage.setLayoutParams(lparamsh);

      // Tiles without a road load 0.png from the same folder.
      File file = new File(Utils.appendFilesPath(this, new StringBuilder(), "/item/4"), "0.png");
      if(!road.isEmpty()){
        String newPath=road.get("item_image").toString();
        file = new File(Utils.appendFilesPath(this, new StringBuilder(), "/item/4"), newPath.replace(".png", x1_2.i(road, "direction", new StringBuilder("_"), ".png")));
      }
      RequestCreator req = Picasso.get().load(file);
      req.fit();
      req.centerInside();
      req.into(srcInternalImage);
      itemFrame2.addView(srcInternalImage);

      FrameLayout itemFrame3=new FrameLayout(VillageActivity.this);
      FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(cellSize,cellSize);
      params4.gravity = Gravity.TOP|Gravity.LEFT;
      params4.setMargins(base2x3,base2z1, 0, 0);
      itemFrame3.setLayoutParams(params4);
      frameLayout.addView(itemFrame3);
      itemFrame3.setTag("b,"+x+","+y);

      ImageView srcInternalImage3 = new ImageView(VillageActivity.this);
      FrameLayout.LayoutParams lparamsh3 = new FrameLayout.LayoutParams((int)(64*dens),(int)(64*dens));
      lparamsh3.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
      srcInternalImage3.setLayoutParams(lparamsh3);
      itemFrame3.addView(srcInternalImage3);

      //建物の貼り付け
      if(!building.isEmpty()){
        // building_size scales the image square: a size of 2 is 128dp per side, bottom-centred on
        // the tile, so larger buildings rise above their cell.
        int buildingSize=x1_2.f(building, "building_size");
        FrameLayout.LayoutParams bparams = new FrameLayout.LayoutParams((int)(buildingSize * 64 * dens),(int)(buildingSize * 64 * dens));
        bparams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        srcInternalImage3.setLayoutParams(bparams);

        int buildingId=Integer.parseInt(building.get("item_id").toString());
        // Items 674, 675 and 676 keep their own timestamps under orangeTime, peachTime and
        // apricotTime, the same keys that case 134 saves before it starts the matching activity.
        if(buildingId==674||buildingId==675||buildingId==676){
          File file2;
          long lastIngameTime = 0;
          switch(buildingId){
            case 674:
              if(database.getDefaultValue("orangeTime")==null){
                lastIngameTime = Utils.touchTimestamp(database, "orangeTime");
              }else{
                lastIngameTime = Long.parseLong(database.getDefaultValue("orangeTime"));
              }
              break;
            case 675:
              if(database.getDefaultValue("peachTime")==null){
                lastIngameTime = Utils.touchTimestamp(database, "peachTime");
              }else{
                lastIngameTime = Long.parseLong(database.getDefaultValue("peachTime"));
              }
              break;
            case 676:
              if(database.getDefaultValue("apricotTime")==null){
                lastIngameTime = Utils.touchTimestamp(database, "apricotTime");
              }else{
                lastIngameTime = Long.parseLong(database.getDefaultValue("apricotTime"));
              }
              break;
          }
          // Seven days is 3600*1000*24*7 = 604,800,000 ms. Once that much time has passed since
          // the stored time, the tree shows its normal image and gets an OmamoriClickListener.
          // Before that, a different file is loaded.
          if((lastIngameTime + (3600 * 1000 *24*7)) < System.currentTimeMillis()){
            file = new File(Utils.appendFilesPath(this, new StringBuilder(), "/item/4"), building.get("item_id").toString()+"_"+building.get("direction").toString()+".png");
            RequestCreator req3 = Picasso.get().load(file);
            req3.fit();
            req3.centerInside();
            req3.into(srcInternalImage3);
            itemFrame3.setOnClickListener(new OmamoriClickListener(buildingId, VillageActivity.this, 3));
          }else{
            file2 = new File(Utils.appendFilesPath(this, new StringBuilder(), "/item/4"), x1_2.i(building, "item_id", new StringBuilder(), "_99.png"));
            RequestCreator req3 = Picasso.get().load(file2);
            req3.fit();
            req3.centerInside();
            req3.into(srcInternalImage3);
          }
        }else{
          file = new File(Utils.appendFilesPath(this, new StringBuilder(), "/item/4"), building.get("item_id").toString()+"_"+building.get("direction").toString()+".png");
          RequestCreator req3 = Picasso.get().load(file);
          req3.fit();
          req3.centerInside();
          req3.into(srcInternalImage3);
        }
      }

      // Both listeners receive the tile's coordinates, the map frame, the building image view and
      // the three layer maps looked up above.
      itemFrame3.setOnLongClickListener(new BuildingRemover(dens, x, y, frameLayout, srcInternalImage3, wall, road, building, this));

      itemFrame3.setOnClickListener(new VillageTileClickListener(dens, x, y, frameLayout, srcInternalImage3, wall, road, building, this));

      // The roll falls in 0 to itemList.size()-1, so a villager's chance is 2 in n when there are
      // n buildings. With 10 buildings that is 20%, and with 2 or fewer it is certain.
      int random=(int)(Math.random()*itemList.size());

      // Villagers appear only on tiles that hold a building and only until maxResidents have been
      // placed.
      if(resident_num < maxResidents&&random<=1&&building.size()!=0){
        // imgKind is 1 to 5. The drawable is found by name at runtime with getIdentifier, and it
        // must be an AnimationDrawable for the cast to succeed.
        int imgKind=(int)(Math.random()*5)+1;
        int base3x = 0;
        int base3y = 0;

        FrameLayout.LayoutParams params8;
        // The villager is placed 30dp below the tile row's top and is lifted by the same mound
        // offset as the building.
        base3x  = baseX - offsetX + (int)(32*x * dens);
        base3y = baseY+(int)(16*y * dens)+(int)(30 * dens)-valueY3;
        ImageView person = new ImageView(VillageActivity.this);
        params8 = new FrameLayout.LayoutParams((int)(15*dens),(int)(21*dens));
        params8.gravity = Gravity.TOP|Gravity.LEFT;
        params8.setMargins(base3x,base3y, 0, 0);

        person.setLayoutParams(params8);
        frameLayout.addView(person);
        person.setBackgroundResource(getResources().getIdentifier(StringUtil.buildImageName(imgKind,"villager"), "drawable", getPackageName()));
        final AnimationDrawable anim=(AnimationDrawable)person.getBackground();
        anim.start();
        person.setOnClickListener(new VillageClickListener(VillageActivity.this, 3));

        resident_num++;
      }

      // Steps along each anti-diagonal with x rising and y falling, then jumps to the next one, so
      // tiles nearer the front are added later and drawn on top. For mapSize 3 the order is (0,0),
      // (0,1), (1,0), (0,2), (1,1), (2,0), (1,2), (2,1), (2,2), which covers all 9 tiles.
      int next=mapSize-1;
      if(x==next){
        x=y+1;
      }else{
        x++;
        if(y==0){
          next=x;
          x=0;
        }else{
          next=y-1;
        }
      }
      y=next;
    }
    ((BothScrollView)findViewById(R.id.scroll_y)).scrollTo(width/2 - frameWidth/2, 0);
  }

  /**
   * Turns each array element into a map holding informationId, title and validFrom. The list is
   * filled element by element, so a JSONException returns the entries parsed before the failure,
   * and input that isn't a valid array returns an empty list.
   */
  public final ArrayList parseInformation(String json) {
    ArrayList list = new ArrayList();
    try {
      JSONArray array = new JSONArray(json);
      for (int i = 0; i < array.length(); i++) {
        HashMap map = new HashMap();
        map.put("informationId", array.getJSONObject(i).getInt("informationId"));
        map.put("title", array.getJSONObject(i).getString("title"));
        map.put("validFrom", array.getJSONObject(i).getString("validFrom"));
        list.add(map);
      }
    } catch (JSONException e) {
    }
    return list;
  }

  /**
   * Picks a random qualifying family and shows the rebellion dialog. The penalty itself is applied
   * in onResult case 105 after OK is pressed.
   */
  public final void triggerRebellion(){
    getSharedPreferences(getText(R.string.preference_tag).toString(), MODE_PRIVATE).edit();
    SQLiteDatabase db = database.getReadableDatabase();
    String myoji="";

    Cursor cursor = null;

    try{
      // Residents are grouped by myoji, resident_kind and own_flg with their population summed.
      // One group is drawn at random from those whose kind isn't 0, whose total is over 5 and
      // whose myoji is set.
      cursor = db.rawQuery("SELECT myoji, population, resident_kind, own_flg FROM ("+
              "SELECT myoji, SUM(population) as population, resident_kind, own_flg FROM resident GROUP BY myoji, resident_kind, own_flg) WHERE resident_kind<>0 AND population>5 "+
              "AND myoji IS NOT NULL"
              +" ORDER BY RANDOM() LIMIT 1", new String[] {});
      if(cursor.moveToNext()){
        myoji = cursor.getString(0);
      }
    }catch (Exception e){
      e.printStackTrace();
      myoji = "";
    }finally{
      if(cursor != null){
        cursor.close();
      }
    }

    // When no group qualifies, or the query fails, nothing is shown and no time is saved.
    if(myoji==null||myoji.length()==0) {
      return;
    }

    Bundle bundle = new Bundle();
    bundle.putString("myoji", myoji);

    MessageDialog rebellionDialog=new MessageDialog(VillageActivity.this);
    rebellionDialog.title = "";
    rebellionDialog.message = StringUtil.concat("村で", myoji, "家が反乱を起こしました");
    rebellionDialog.requestCode = 105;
    rebellionDialog.params = bundle;
    rebellionDialog.positiveText = "OK";

    rebellionDialog.show();
    // lastCommingUpTime is stored as the current time minus a fixed 155,520,000 ms.
    database.saveDefault("lastCommingUpTime",Long.toString(System.currentTimeMillis()-155520000L));

  }

  /**
   * Runs MyojiLookupTask in mode 0 with the given position and the last search values.
   */
  public final void visitNearby(double latitude, double longitude, String lastQuery,
      String lastSearchTarget) {
    new MyojiLookupTask(VillageActivity.this, latitude, longitude, lastQuery, lastSearchTarget, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * Offers a new resident. Without a stored location a random family comes from the rank table;
   * with one, the lookup task in mode 1 runs on that position.
   */
  public final void requestVisitor() {
    try{
      if(((MyojiSengoku3Application) getApplication()).location==null){
        // The rank is 1 to 1000 inclusive, because Math.random()*1000 is below 1000.
        int id = (int)(Math.random() * 1000)+1;
        String myoji = dataRepository.getMyojiKanjiByRank(id);
        long lastKaitenTime = 0;
        if(database.getDefaultValue("visitTime") != null){
          lastKaitenTime = Long.parseLong(database.getDefaultValue("visitTime"));
        }
        Bundle bundle = new Bundle();
        bundle.putString("myoji", myoji);
        bundle.putInt("num", 1);
        bundle.putString("oldCountry", "");

        MessageDialog visitDialog=new MessageDialog(VillageActivity.this);
        visitDialog.title="";
        visitDialog.message="隣村から大家の"+myoji+"家1人が村に住みたいとやってきました。どうしますか？";
        // Answered in onResult case 102 with the offered myoji, a num of 1 and an empty oldCountry
        // in the bundle.
        visitDialog.requestCode=102;
        visitDialog.params = bundle;
        visitDialog.positiveText="村人にする";
        visitDialog.negativeText="断る";

        visitDialog.show();
      }else{
        double latitude=((MyojiSengoku3Application) getApplication()).location.getLatitude();
        double longitude=((MyojiSengoku3Application) getApplication()).location.getLongitude();
        String lastQuery=((MyojiSengoku3Application) getApplication()).lastQuery;
        String lastSearchTarget=((MyojiSengoku3Application) getApplication()).lastSearchTarget;
        new MyojiLookupTask(VillageActivity.this, latitude, longitude, lastQuery, lastSearchTarget, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      }
    }catch (Exception e){
      e.printStackTrace();
    }
  }


  /**
   * Dispatches each MessageDialog answer by request code after the superclass handles it. Cases
   * that start another activity also finish this one, and most dialogs shown here chain back into
   * this switch by their own request code.
   */
  @Override
  public final void onResult(int requestCode,int resultCode,Bundle bundle) {
    super.onResult(requestCode, resultCode, bundle);
    switch(requestCode){

      // Code 100 is the plain OK dialog. Answering it ends the confirmingExit state set by earlier
      // steps.
      case 100:
        confirmingExit = false;
        break;

      // A positive answer returns to TopActivity and closes the village screen.
      case 101:
        if(resultCode==Dialog.BUTTON_POSITIVE) {
          Intent intent = new Intent(VillageActivity.this, TopActivity.class);
          startActivity(intent);
          finish();
        }
        break;

      case 102:
        final String myoji102=bundle.getString("myoji");
        final int num102=bundle.getInt("num");
        final String oldCountry102=bundle.getString("oldCountry");

        // Accepts the family only if the total stays within getMaxPopulation. For example, a
        // maximum of 100 with 99 residents admits a family of 1, because 99+1 <= 100.
        if(resultCode==Dialog.BUTTON_POSITIVE)
        {
          int capacity102=database.getMaxPopulation();
          if(database.getTotalPopulation()+num102 <= capacity102){

            for(int i=0;i<num102;i++){
              database.advanceMission(11, 0);
            }

            // Counting distinct families before and after the save shows whether this family is
            // new. Only a new family advances mission 12, while mission 11 advances once per
            // person.
            int beforeKindCount = database.countDistinctMyoji();
            database.saveResident(myoji102,"4",num102,"4","0",oldCountry102);
            if(oldCountry102.length()!=0){
              database.updateResidentOldCountry(myoji102, oldCountry102);//旧居などの場合
            }
            //家種追加
            if(beforeKindCount!=database.countDistinctMyoji()){
              database.advanceMission(12, 0);
            }

            MessageDialog messageDialog2 = new MessageDialog(VillageActivity.this);
            messageDialog2.title = "";
            messageDialog2.message = Utils.concat(myoji102,"家が村に加わりました!");
            messageDialog2.requestCode = 100;
            messageDialog2.positiveText = "OK";

            messageDialog2.show();
            int cityPopulation = database.getTotalPopulation();
            ((TextView)findViewById(R.id.population)).setText(cityPopulation+"人");

            database.insertVillageHistory(myoji102+"家が村に加わりました!", "18");
          }else{

            // Passes the same bundle on, so case 103 still has myoji, num and oldCountry.
            MessageDialog messageDialog2 = new MessageDialog(VillageActivity.this);
            messageDialog2.title = "";
            messageDialog2.message = "住居が足りないため、村人にできません。商人が来ていますが、住居(2000稲)を建てますか？";
            messageDialog2.requestCode = 103;
            messageDialog2.params = bundle;
            messageDialog2.positiveText = "建てる";
            messageDialog2.negativeText = "諦める";
            messageDialog2.show();

          }
        }else{
          MessageDialog messageDialog2 = new MessageDialog(VillageActivity.this);
          messageDialog2.title = "";
          messageDialog2.message = Utils.concat(myoji102,"家はトボトボ帰っていきました");
          messageDialog2.requestCode = 100;
          messageDialog2.positiveText = "OK";

          messageDialog2.show();
        }

        break;

      case 103:
        final String myoji103=bundle.getString("myoji");
        final int num103=bundle.getInt("num");
        final String oldCountry103=bundle.getString("oldCountry");

        if(resultCode==Dialog.BUTTON_POSITIVE)
        {
          // With at least 2000 rice, this activity is relaunched with item 600 as the pending
          // building and the resident in the extras. onCreate reads them back because the new
          // instance starts without saved state.
          if(CapacityCalculator.calculate(VillageActivity.this)>=2000){
            Map buildingMap = new HashMap(dataRepository.getItem(600));
            Intent intent103 = new Intent(VillageActivity.this, VillageActivity.class);
            intent103.putExtra("purchaseBuilding", (HashMap)buildingMap);
            intent103.putExtra("insertResidentMyoji", myoji103);
            intent103.putExtra("insertResidentNum", num103);
            intent103.putExtra("insertResidentKind", "4");
            if(oldCountry103!=null){
              intent103.putExtra("insertOldCountry", oldCountry103);
            }
            startActivity(intent103);
            finish();
          }else{
            // Without enough rice, the pending building and the resident kind are added to the
            // bundle so that case 104 can forward them to ChargeActivity.
            Map buildingMap = new HashMap(dataRepository.getItem(600));
            bundle.putSerializable("purchaseBuilding", (HashMap)buildingMap);
            bundle.putString("insertResidentKind", "4");

            MessageDialog messageDialog2 = new MessageDialog(VillageActivity.this);
            messageDialog2.title = "稲が足りません";
            messageDialog2.message = StringUtil.concat("稲チャージをして村画面で住居を建てると、村人を受け入れることができます。稲チャージしますか？\n※稲チャージをしても稲が足りない場合や途中で別の操作をした場合、", myoji103, "家はいなくなります");
            messageDialog2.requestCode = 104;
            messageDialog2.params = bundle;
            messageDialog2.positiveText = "稲チャージ";
            messageDialog2.negativeText = "キャンセル";
            messageDialog2.show();
          }
        }else{
          MessageDialog messageDialog2 = new MessageDialog(VillageActivity.this);
          messageDialog2.title = "";
          messageDialog2.message = Utils.concat(myoji103,"家はトボトボ帰っていきました");
          messageDialog2.requestCode = 100;
          messageDialog2.positiveText = "OK";

          messageDialog2.show();
        }

        break;


      // Renames the bundle keys for ChargeActivity: myoji becomes insertResidentMyoji, num becomes
      // insertResidentNum, and oldCountry becomes insertOldCountry only when present.
      case 104:
        if(resultCode==Dialog.BUTTON_POSITIVE){
          Intent intent2 = new Intent(VillageActivity.this, ChargeActivity.class);
          intent2.putExtra("purchaseBuilding",bundle.getSerializable("purchaseBuilding"));

          intent2.putExtra("insertResidentMyoji", bundle.getString("myoji"));
          intent2.putExtra("insertResidentNum", bundle.getInt("num"));
          intent2.putExtra("insertResidentKind", bundle.getString("insertResidentKind"));
          if(bundle.getString("oldCountry")!=null){
            intent2.putExtra("insertOldCountry", bundle.getString("oldCountry"));
          }
          startActivity(intent2);
          finish();
        }else{
          MessageDialog messageDialog2 = new MessageDialog(VillageActivity.this);
          messageDialog2.title = "";
          messageDialog2.message = Utils.concat(bundle.getString("myoji"),"家はトボトボ帰っていきました");
          messageDialog2.requestCode = 100;
          messageDialog2.positiveText = "OK";

          messageDialog2.show();

        }

        break;

      // Applies the rebellion drawn by triggerRebellion. The dialog's bundle must carry the
      // family's myoji.
      case 105:
        final String myoji105 = bundle.getString("myoji");
        database.insertVillageHistory(myoji105+"家が反乱を起こしました", "24");

        // The rice loss is 10 to 99, capped at the current rice. For example, 50 rice and a roll
        // of 73 lose 50 and leave a balance of 0.
        long yuryo = (int)(Math.random()*90)+10;
        final long castleGold = CapacityCalculator.calculate(VillageActivity.this);
        if(yuryo>castleGold){
          yuryo = castleGold;
        }

        // The population loss is 1 to 4, capped at the family's size. If the loss equals the whole
        // family, its residents are deleted; otherwise a negative count is saved.
        int deadPopulation = (int)(Math.random()*4)+1;
        int familyPopulation=database.getPopulationByMyoji(myoji105);
        if(deadPopulation>familyPopulation){
          deadPopulation=familyPopulation;
        }
        // The history row is written with the balance after the loss, before the points are
        // deducted below.
        long diff = castleGold-yuryo;
        database.insertIneUseHistory("6", "反乱", "", "ine1.png", -yuryo, diff);


        MessageDialog rebellionResultDialog = new MessageDialog(VillageActivity.this);
        rebellionResultDialog.title = "";
        rebellionResultDialog.message = "反乱によって、"+yuryo+"稲、人口"+deadPopulation+"人減りました";
        rebellionResultDialog.requestCode = 100;
        rebellionResultDialog.positiveText = "OK";

        rebellionResultDialog.show();

        if(deadPopulation==familyPopulation){
          database.deleteResidentsByMyoji(myoji105);
        }else{
          database.saveResident(myoji105,"6",-deadPopulation,"1","0","");

        }

        database.addInePoints(false, -yuryo);

        TextView cityGoldText=((TextView)findViewById(R.id.money));
        cityGoldText.setText(diff+"稲");

        int cityPopulation = database.getTotalPopulation();
        ((TextView)findViewById(R.id.population)).setText(cityPopulation+"人");

        break;

      // Without a stored location, a random family from ranks 1 to 1000 becomes the opponent,
      // battleTime is set to now and BattleActivity starts. With a location, visitNearby looks up
      // a nearby family instead.
      case 110:
        try{
          if(((MyojiSengoku3Application) getApplication()).location==null){
            int id = (int)(Math.random() * 1000)+1;
            Map<String, Object> returnMap = dataRepository.getMyojiByRank(id);
            returnMap.put("oldCountry", "");
            returnMap.put("myoji", returnMap.get("myoji_kanji"));
            database.saveDefault("battleTime", Long.toString(System.currentTimeMillis()));
            Intent intent110 = new Intent(VillageActivity.this, BattleActivity.class);
            intent110.putExtra("myojiMap", ((HashMap)returnMap));
            startActivity(intent110);
            finish();
          }else{
            double latitude=((MyojiSengoku3Application) getApplication()).location.getLatitude();
            double longitude=((MyojiSengoku3Application) getApplication()).location.getLongitude();
            String lastQuery=((MyojiSengoku3Application) getApplication()).lastQuery;
            String lastSearchTarget=((MyojiSengoku3Application) getApplication()).lastSearchTarget;

            visitNearby(latitude, longitude, lastQuery, lastSearchTarget);
          }
        }catch (Exception e){
          e.printStackTrace();
        }
        break;

      // Each case from 111 to 133 hands Utils.saveTimeAndStart a default key and an activity
      // class. Codes 111 and 132 share the battleTime key.
      case 111:
        Utils.saveTimeAndStart(database,"battleTime",VillageActivity.this, ChinaBattleActivity.class);
        break;

      case 112:
        Utils.saveTimeAndStart(database,"imperialTime",VillageActivity.this, ImperialActivity.class);
        break;

      case 113:
        Utils.saveTimeAndStart(database,"godTime",VillageActivity.this, GodActivity.class);
        break;

      case 114:
        Utils.saveTimeAndStart(database,"comeOverTime",VillageActivity.this, ComeOverActivity.class);
        break;

      case 115:
        Utils.saveTimeAndStart(database,"southSeaTime",VillageActivity.this, SouthSeaActivity.class);
        break;

      case 116:
        Utils.saveTimeAndStart(database,"missionaryTime",VillageActivity.this, MissionaryActivity.class);
        break;

      case 117:
        Utils.saveTimeAndStart(database,"noTime",VillageActivity.this, NoActivity.class);
        break;

      case 118:
        Utils.saveTimeAndStart(database,"teaTime",VillageActivity.this, TeaActivity.class);
        break;

      case 119:
        Utils.saveTimeAndStart(database,"festivalTime",VillageActivity.this, FestivalActivity.class);
        break;

      case 120:
        Utils.saveTimeAndStart(database,"dangoTime",VillageActivity.this, DangoActivity.class);
        break;

      case 121:
        Utils.saveTimeAndStart(database,"vegetableTime",VillageActivity.this, VegetableActivity.class);
        break;
      case 128:
        Utils.saveTimeAndStart(database,"sumoTime",VillageActivity.this, SumoActivity.class);
        break;
      case 129:
        Utils.saveTimeAndStart(database,"fishTime",VillageActivity.this, FishActivity.class);
        break;
      case 130:
        Utils.saveTimeAndStart(database,"utaTime",VillageActivity.this, UtaActivity.class);
        break;
      case 131:
        Utils.saveTimeAndStart(database,"sunnyDayTime",VillageActivity.this, SunnyDayActivity.class);
        break;
      case 132:
        Utils.saveTimeAndStart(database,"battleTime",VillageActivity.this, RomaBattleActivity.class);
        break;
      case 133:
        Utils.saveTimeAndStart(database,"wellTime",VillageActivity.this, WellActivity.class);
        break;

      // Chooses the fruit-tree activity by item_id. An absent or different id does nothing.
      case 134:
        int itemId=bundle.getInt("item_id");
        if(itemId==674){
          Utils.saveTimeAndStart(database,"orangeTime",VillageActivity.this, OrangeActivity.class);
        }else if(itemId==675){
          Utils.saveTimeAndStart(database,"peachTime",VillageActivity.this, PeachActivity.class);
        }else if(itemId==676){
          Utils.saveTimeAndStart(database,"apricotTime",VillageActivity.this, ApricotActivity.class);
        }
        break;

      // A neutral answer drops the pending building; other answers keep it.
      case 135:
        if(resultCode==Dialog.BUTTON_NEUTRAL){
          purchaseBuilding=null;
        }
        break;

      // Opens a list of child names. ItemPurchaseListener handles the pick, and
      // DialogDismissListener closes the dialog.
      case 137:
        if(resultCode==Dialog.BUTTON_POSITIVE){
          DisplayMetrics metrics = getResources().getDisplayMetrics();
          float density = metrics.density;
          TextView text;
          ListView list;

          ArrayList list2=dataRepository.getChildNames();
          final Dialog dialog = new Dialog(VillageActivity.this);
          dialog.setContentView(R.layout.dialog_rank_list);
          text=(TextView)dialog.findViewById(R.id.tvListTitle);
          text.setText("名前を選択");
          list = (ListView)dialog.findViewById(R.id.list);
          Resources resources = getResources();
          list.setDividerHeight((int)x1_2.c(resources, R.drawable.list_divider, null, list, density, 2.0F));
          LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          AutographAdapter la = new AutographAdapter(inflater, list2,4);
          list.setAdapter(la);
          list.setOnItemClickListener(new ItemPurchaseListener(VillageActivity.this, list2, dialog, 2));
          dialog.findViewById(R.id.closeButton).setOnClickListener(new DialogDismissListener(VillageActivity.this, dialog, 1));
          x1_2.k(0, dialog.getWindow(), dialog);
        }
        break;

      // Only a positive answer goes further. The field this.dialog, not a local, must already hold
      // a dialog here, or dismiss throws.
      case 138:
        if(resultCode!=Dialog.BUTTON_POSITIVE){
          break;
        }
        this.dialog.dismiss();
        String namae138=bundle.get("namae").toString();
        int price138=Integer.parseInt(bundle.get("price").toString());
        database.insertChildName(System.currentTimeMillis(), namae138);
        // A paid name deducts its price from paid rice and records the new balance. For example,
        // 500 rice and a price of 120 leave 380, which is shown and kept in currentRice.
        if(price138>0){
          currentRice = CapacityCalculator.calculate(VillageActivity.this);
          database.addPaidInePoints(false, -price138);
          database.insertIneUseHistory("14", "名付け", "", "ine1.png", -price138, currentRice - price138);
          ((TextView)findViewById(R.id.money)).setText(currentRice - price138 + "稲");
          currentRice -= price138;
        }
        MessageDialog nameDialog = new MessageDialog(VillageActivity.this);
        nameDialog.title = "名前";
        nameDialog.message = StringUtil.concat("「", namae138, "」と名付けました！");
        nameDialog.requestCode = 100;
        nameDialog.positiveText = "OK";
        nameDialog.show();
        break;

      // Forwards the chosen name and its price to ChargeActivity.
      case 139:
        if(resultCode==Dialog.BUTTON_POSITIVE){
          Intent intent139 = new Intent(VillageActivity.this, ChargeActivity.class);
          intent139.putExtra("namae", bundle.get("namae").toString());
          intent139.putExtra("price", Integer.parseInt(bundle.get("price").toString()));
          startActivity(intent139);
          finish();
        }
        break;

      // Cases 140, 141 and 142 share one shape: with at least 100 paid rice, take 100, log it,
      // store now minus four hours under the game's key and start the game. Otherwise offer a
      // charge through code 143.
      case 140:
        if (resultCode == Dialog.BUTTON_POSITIVE) {
          long netWorth = CapacityCalculator.getPaidIne(VillageActivity.this);
          if (netWorth - 100L >= 0) {
            currentRice = CapacityCalculator.calculate(VillageActivity.this);
            database.addPaidInePoints(false, -100L);
            database.insertIneUseHistory("15", "絵合わせ", "", "ine1.png", -100L, currentRice-100L);
            database.saveDefault("cardTime", Long.toString((long)(System.currentTimeMillis() - 4 * 3600 * 1000)));
            Intent intent1 = new Intent(VillageActivity.this, CardActivity.class);
            startActivity(intent1);
            finish();
            confirmingExit = false;
          } else {
            MessageDialog messageDialog2 = new MessageDialog(VillageActivity.this);
            messageDialog2.title = "有償稲が足りません";
            messageDialog2.message = "稲チャージしますか？";
            messageDialog2.requestCode = 143;
            messageDialog2.positiveText = "稲チャージ";
            messageDialog2.negativeText = "キャンセル";
            messageDialog2.show();
          }
        }
        // The button is re-enabled whatever the answer was.
        findViewById(R.id.card).setEnabled(true);
        break;

      case 141:
        if (resultCode == Dialog.BUTTON_POSITIVE) {
          long netWorth = CapacityCalculator.getPaidIne(VillageActivity.this);
          if (netWorth - 100L >= 0) {
            currentRice = CapacityCalculator.calculate(VillageActivity.this);
            database.addPaidInePoints(false, -100L);
            database.insertIneUseHistory("15", "鷹狩", "", "ine1.png", -100L, currentRice-100L);
            database.saveDefault("hawkTime", Long.toString((long)(System.currentTimeMillis() - 4 * 3600 * 1000)));
            Intent intent1 = new Intent(VillageActivity.this, HawkActivity.class);
            startActivity(intent1);
            finish();
            confirmingExit = false;
          } else {
            MessageDialog messageDialog2 = new MessageDialog(VillageActivity.this);
            messageDialog2.title = "有償稲が足りません";
            messageDialog2.message = "稲チャージしますか？";
            messageDialog2.requestCode = 143;
            messageDialog2.positiveText = "稲チャージ";
            messageDialog2.negativeText = "キャンセル";
            messageDialog2.show();
          }
        }
        findViewById(R.id.hawk).setEnabled(true);
        break;

      case 142:
        if (resultCode == Dialog.BUTTON_POSITIVE) {
          long netWorth = CapacityCalculator.getPaidIne(VillageActivity.this);
          if (netWorth - 100L >= 0) {
            currentRice = CapacityCalculator.calculate(VillageActivity.this);
            database.addPaidInePoints(false, -100L);
            database.insertIneUseHistory("15", "流鏑馬", "", "ine1.png", -100L, currentRice-100L);
            database.saveDefault("yabusameTime", Long.toString((long)(System.currentTimeMillis() - 4 * 3600 * 1000)));
            Intent intent1 = new Intent(VillageActivity.this, YabusameActivity.class);
            startActivity(intent1);
            finish();
            confirmingExit = false;
          } else {
            MessageDialog messageDialog2 = new MessageDialog(VillageActivity.this);
            messageDialog2.title = "有償稲が足りません";
            messageDialog2.message = "稲チャージしますか？";
            messageDialog2.requestCode = 143;
            messageDialog2.positiveText = "稲チャージ";
            messageDialog2.negativeText = "キャンセル";
            messageDialog2.show();
          }
        }
        findViewById(R.id.yabusame).setEnabled(true);
        break;

      // A positive answer opens ChargeActivity with no extras.
      case 143:
        if (resultCode == Dialog.BUTTON_POSITIVE) {
          Intent intent2 = new Intent(VillageActivity.this, ChargeActivity.class);
          startActivity(intent2);
          finish();
        }
        break;

      case 123:
        int visitorPopulation=bundle.getInt("population");
        final int today=bundle.getInt("today");
        // A visit happens only when the bundle's population is over 5 and today is a multiple of
        // 3. For example, today 9 qualifies and 10 does not.
        if(visitorPopulation>5&&(today % 3)==0){
          MessageDialog messageDialog2 = new MessageDialog(VillageActivity.this);
          messageDialog2.title = "";
          messageDialog2.message = "村人が訪ねてきました";
          messageDialog2.requestCode = 124;
          messageDialog2.positiveText = "OK";

          messageDialog2.show();
        }else{
          confirmingExit = false;
        }

        break;

      // Opens the villager screen and finishes this one.
      case 124:
        //村人画面へ
        Intent intent5 = new Intent(VillageActivity.this, VillagerActivity.class);
        startActivity(intent5);
        finish();

        break;

      case 125:
        final String myoji1001=bundle.getString("myoji");
        final String namae1001=bundle.getString("namae");
        // item_id is read into price1001 and forwarded unchanged under the item_id key.
        // comeFamousTime is saved before ComeFamousActivity starts.
        final int price1001=bundle.getInt("item_id");
        final int comeFamousId=bundle.getInt("comeFamousId");
        database.saveDefault("comeFamousTime", Long.toString(System.currentTimeMillis()));
        Intent intent1001 = new Intent(VillageActivity.this, ComeFamousActivity.class);
        intent1001.putExtra("myoji", myoji1001);
        intent1001.putExtra("namae", namae1001);
        intent1001.putExtra("item_id", price1001);
        intent1001.putExtra("comeFamousId", comeFamousId);
        startActivity(intent1001);
        finish();
        break;

      // Compares satisfaction levels, each a block of 100 points. The earlier value comes from the
      // bundle, and the current one is buildings plus used-item effects.
      case 126:
        int randomSatisfaction=bundle.getInt("satisfaction");
        int baseSatisfaction=database.countSatisfactionBuildings();
        int dressSatisfaction=database.getUsedItemEffectSum();
        int satisfaction = baseSatisfaction + dressSatisfaction;

        // For example, 250 in the bundle is level 2, and 180 from buildings plus 140 from items is
        // 320, level 3.
        int beforePreference=randomSatisfaction/100;
        int afterPreference=satisfaction/100;

        if(beforePreference==afterPreference){
          confirmingExit = false;
          break;
        }

        String value = getText(R.string.preference_tag).toString();
        SharedPreferences sharedPreferences = getSharedPreferences(value, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Mission 10 advances once per level crossed. No advance happens when the current level is
        // not higher.
        for(int i=beforePreference;i<afterPreference;i++){
          database.advanceMission(10, 0);
        }

        // && binds tighter than ||, so an item is given when the level reaches a new multiple of 3
        // above the stored satisfactionLevel, or when the jump spans at least three levels. From
        // the example above, level 3 with a stored 2 qualifies.
        if((afterPreference%3)==0&&afterPreference>sharedPreferences.getInt("satisfactionLevel", 0) || beforePreference<=(afterPreference-3)){

          // The reward is a random item with id 17 to 22 inclusive.
          Map<String, Object> item = dataRepository.getItem((int)(Math.random() * 6)+17);
          database.incrementItemCount((HashMap)item);

          final Dialog dialog = new Dialog(VillageActivity.this);
          dialog.setContentView(R.layout.dialog_item_get);
          dialog.setTitle("満足度");
          TextView t = (TextView)dialog.findViewById(R.id.title_txt);
          t.setText("");
          TextView text = (TextView)dialog.findViewById(R.id.message_txt);
          x1_2.s((HashMap)item, "item_name", StringUtil.wrapNumber(afterPreference, "村人の満足度レベルが", "に上がり、"), "を手に入れました！", text);
          try{
            ImageView photo = (ImageView)dialog.findViewById(R.id.item_image);
            // The image folder follows item_kind: 1 uses /item/1/, 2 and 3 use /item/2/, 4 uses
            // /item/4/ and 5 uses /item/5/. Kind 4 loads the "_1.png" variant. Any failure here
            // only leaves the image empty.
            String pass="";
            if(item.get("item_kind").toString().equals("1")){
              pass="/item/1/";
            }else if(item.get("item_kind").toString().equals("2")||item.get("item_kind").toString().equals("3")){
              pass="/item/2/";
            }else if(item.get("item_kind").toString().equals("4")){
              pass="/item/4/";
            }else if(item.get("item_kind").toString().equals("5")){
              pass="/item/5/";
            }
            File file=new File(new StringBuilder().append(getFilesDir()).append(pass).append(item.get("item_image").toString()).toString());
            if(item.get("item_kind").toString().equals("4")){
              file=new File(new StringBuilder().append(getFilesDir()).append(pass).append(item.get("item_image").toString().replace(".png", "_1.png")).toString());
            }

            RequestCreator req = Picasso.get().load(file);
            req.fit();
            req.centerInside();
            req.into(photo);
          }catch (Exception e){
          }
          dialog.findViewById(R.id.complete_btn).setOnClickListener(new DialogDismissListener(VillageActivity.this, dialog, 0));
          x1_2.k(0, dialog.getWindow(), dialog);
          // Both branches store the new level, so a later multiple of 3 is compared against it.
          editor.putInt("satisfactionLevel", afterPreference);
          editor.commit();

          database.insertVillageHistory(StringUtil.wrapNumber(afterPreference, "村人の満足度レベルが", "に上がり、").append(item.get("item_name")).append("を手に入れました！").toString(), "20");
        }else{
          MessageDialog messageDialog2 = new MessageDialog(VillageActivity.this);
          messageDialog2.title = "満足度";
          messageDialog2.message = StringUtil.wrapNumber(afterPreference, "村人の満足度レベルが", "に上がりました！").toString();

          messageDialog2.requestCode = 100;
          messageDialog2.positiveText = "OK";
          messageDialog2.show();
          editor.putInt("satisfactionLevel", afterPreference);
          editor.commit();
          database.insertVillageHistory("村人の満足度レベルが"+afterPreference+"に上がりました！", "20");
        }
        break;
    }
  }

  @Override
  public final void onDialogShown() {
  }

  @Override
  public final void onCancelled(int cancelCode){

  }

  /**
   * Handles list selections from other dialogs by caller id after the superclass does.
   */
  @Override
  public final void onDialogItemSelected(int callerId,int selectItem,Bundle bundle){
    super.onDialogItemSelected(callerId, selectItem, bundle);
    switch(callerId){

      // Choice 0 lists the player's office-rank history, and choice 1 lists every office rank.
      // Both use the rank-list layout and close through DialogDismissListener.
      case 111:
        switch(selectItem){
          case 0:
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            float density = metrics.density;
            TextView text;
            ListView list;

            ArrayList list2=database.getOfficeRankHistory();
            final Dialog dialog = new Dialog(VillageActivity.this);
            dialog.setContentView(R.layout.dialog_rank_list);
            text=(TextView)dialog.findViewById(R.id.tvListTitle);
            text.setText("官位の記録");
            list = (ListView)dialog.findViewById(R.id.list);
            Resources resources = getResources();
            list.setDividerHeight((int)x1_2.c(resources, R.drawable.list_divider, null, list, density, 2.0F));
            LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            OfficeRankAdapter la = new OfficeRankAdapter(VillageActivity.this, inflater, list2,0);
            list.setAdapter(la);
            dialog.findViewById(R.id.closeButton).setOnClickListener(new DialogDismissListener(VillageActivity.this, dialog, 3));
            x1_2.k(0, dialog.getWindow(), dialog);
            break;
          case 1:
            DisplayMetrics metrics2 = getResources().getDisplayMetrics();
            float density2 = metrics2.density;
            TextView text2;
            ListView list3;

            ArrayList list4=dataRepository.getOfficeRanks();
            final Dialog dialog2 = new Dialog(VillageActivity.this);
            dialog2.setContentView(R.layout.dialog_rank_list);
            text2=(TextView)dialog2.findViewById(R.id.tvListTitle);
            text2.setText("官位一覧");
            list3 = (ListView)dialog2.findViewById(R.id.list);
            Resources resources2 = getResources();
            list3.setDividerHeight((int)x1_2.c(resources2, R.drawable.list_divider, null, list3, density2, 2.0F));
            LayoutInflater inflater2 = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            OfficeRankAdapter la2 = new OfficeRankAdapter(VillageActivity.this, inflater2, list4,1);
            list3.setAdapter(la2);
            dialog2.findViewById(R.id.closeButton).setOnClickListener(new DialogDismissListener(VillageActivity.this, dialog2, 4));
            x1_2.k(0, dialog2.getWindow(), dialog2);
            break;
        }
        break;

      // Choice 0 opens the resident list and 1 the famous-resident list, and either one finishes
      // this screen.
      case 112:
        Intent intent;
        switch(selectItem){
          case 0:
            intent = new Intent(VillageActivity.this, ResidentListActivity.class);
            break;
          case 1:
            intent = new Intent(VillageActivity.this, FamousResidentListActivity.class);
            break;
          // Any other choice returns before startActivity, so the screen stays open.
          default:
            return;
        }
        startActivity(intent);
        finish();

        break;

      default:
        break;
    }
  }
}
