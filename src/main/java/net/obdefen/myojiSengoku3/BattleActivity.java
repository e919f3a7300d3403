/*
 * Runs one skirmish screen against a family of a given surname, then settles what happens to that
 * family through a chain of dialogs. onCreate takes the family from the launching intent or picks
 * one at random, and derives the resident count, enemy count and star rewards from the village
 * population. It also shows up to four equipped items, adds the red and blue bars and, when ads
 * are on, loads an interstitial. The buttons pass this activity to BattleButtonListener2 or
 * AttackTimerTask, and its battle state sits in public fields. Each dialog carries a request code,
 * and onResult moves the flow on by that code until the screen returns to the village or opens the
 * charge screen.
 */
package net.obdefen.myojiSengoku3;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;


import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import app.click.DialogResultListener;
import dialog.MessageDialog;
import net.obdefen.myojiSengoku3.CapacityCalculator;

/**
 * Implements DialogResultListener so that each MessageDialog built with this activity reports its
 * button back to onResult along with the request code set on it.
 */
public class BattleActivity extends AdActivity implements DialogResultListener {
	public Sengoku3Database villageDatabase;
	public GameDatabase databaseHelper;
	/**
	 * A null timer means no attack loop is running: light_attack_listener creates one only in that
	 * case, and retreat_listener cancels it and sets it back to null.
	 */
	public Timer timer = null;
	/**
	 * Holds at least the keys "myoji" and "oldCountry" once onCreate finishes, because later code
	 * calls toString on both.
	 */
	public Map myojiInfo;
	public String myojiName;
	public View redBar;
	public View blueBar;
	public MediaPlayer battleSound2;
	public MediaPlayer loseSound;
	public MediaPlayer winSound;
	public TextView textFieldView;
	public float density;
	public final Handler handler = new Handler();
	public InterstitialAd mInterstitialAd;
	public AttackTimerTask currentTask = null;
	/**
	 * Stops the retreat dialog from opening twice; onResult clears it only when the retreat is
	 * cancelled.
	 */
	public boolean isDialogActive = false;
	public boolean isFinished = false;
	public int battleRound;
	/**
	 * starCount, bonusCount, killStarCount and value2 are all set in onCreate; the labels show
	 * them rounded up with Math.ceil.
	 */
	public double starCount;
	public double bonusCount;
	public double killStarCount;
	public double value2;
	/**
	 * Always 1 to 3, set once in onCreate; the same count is used for the joining family and for
	 * the capacity check.
	 */
	public int residentNum;
	public int enemyNum;
	public int cnt=0;
	// The result panel's buttons: share (mode 2) and settle (mode 3).
	public final BattleButtonListener2 recruitListener = new BattleButtonListener2(this, 2);
	public final BattleButtonListener2 reinforceListener = new BattleButtonListener2(this, 3);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		setContentView(R.layout.activity_battle_layout);
		// The family map is read from the extras only on a fresh start; after recreation with
		// saved state myojiInfo stays null and the random pick below replaces it.
		if ((savedInstanceState==null||savedInstanceState.isEmpty()) && this.getIntent().getExtras()!=null && this.getIntent().getExtras().get("myojiMap")!=null) {
			myojiInfo = (Map)this.getIntent().getExtras().getSerializable("myojiMap");
		}

		Resources res = getResources();
		AssetManager assets = res.getAssets();
		databaseHelper = GameDatabase.getInstance(this);
		SQLiteDatabase db = databaseHelper.getReadableDatabase();

		Resources res2 = getResources();
		AssetManager assets2 = res2.getAssets();
		villageDatabase = Sengoku3Database.getInstance(this);
		SQLiteDatabase db2 = villageDatabase.getReadableDatabase();

		MediaPlayer unusedSound = MediaPlayer.create(this, R.raw.sound);
		if (unusedSound!=null) {
			unusedSound.release();
		}
		battleSound2 = MediaPlayer.create(this, R.raw.warkoe);

		loseSound = MediaPlayer.create(this, R.raw.band);
		winSound = MediaPlayer.create(this, R.raw.wakamono);

		// (int)(Math.random()*1000) gives 0..999, so the rank is 1..1000; copying myoji_kanji into
		// "myoji" and setting "oldCountry" to empty makes the map look like one from the intent.
		if (myojiInfo==null || myojiInfo.get("myoji")==null || myojiInfo.get("myoji").toString().length()==0) {
			int min = 1;
			int max = 1000;
			int num = (int) (Math.random() * max) + min;

			myojiInfo = databaseHelper.getMyojiByRank(num);
			myojiInfo.put("oldCountry","");
			myojiInfo.put("myoji",myojiInfo.get("myoji_kanji"));
		}
		myojiName = myojiInfo.get("myoji").toString();

		int min = 1;
		int max = 3;
		// (int)(Math.random()*3) is 0..2, so residentNum is 1, 2 or 3.
		int num = (int) (Math.random() * max) + min;
		residentNum = num;

		SharedPreferences data2 = getSharedPreferences(getText(R.string.preference_filename).toString(), Context.MODE_PRIVATE);
		int totalPeople = villageDatabase.getTotalPopulation();
		enemyNum = residentNum;
		// Enemy count by population, for example residentNum 2 and 200 people gives
		// 20+200-(0..99), so 121..220; 51 to 100 people add 0..totalPeople-1 to residentNum*10; 6
		// to 50 gives residentNum+2; 5 or fewer leaves it at residentNum.
		if (totalPeople>100) {
			enemyNum = residentNum*10+totalPeople-(int) (Math.random()*100);
		}else if (totalPeople>50) {
			enemyNum = residentNum*10+(int) (Math.random()*(float) totalPeople);
		}else if (totalPeople>5) {
			enemyNum = residentNum+2;
		}
		TextView ourInfoText = (TextView) findViewById(R.id.enemy_info_text);
		ourInfoText.setText("敵の情報:"+myojiName+"家 " + enemyNum + "人");

		// Only the first four fitted items get an image slot, and later entries are skipped; each
		// item sits in its own try so a bad entry, such as one with no item_kind, does not stop
		// the rest.
		ArrayList itemList = villageDatabase.getFittedItems();
		int itemNum = itemList.size();
		if (itemNum!=0) {
			for (int j=0;j<itemNum;j++) {
				if (j>=4) {
					continue;
				}
				Map map = (Map)itemList.get(j);
				try {
					String imagePath = "";
					// Kinds 2 and 3 share the /item/2/ folder; any other kind leaves the path
					// empty, so the file is looked up directly under the files directory.
					if (map.get("item_kind").toString().equals("1")) {
						imagePath = "/item/1/";
					}else if (map.get("item_kind").toString().equals("2")
							|| map.get("item_kind").toString().equals("3")) {
						imagePath = "/item/2/";
					}else if (map.get("item_kind").toString().equals("4")) {
						imagePath = "/item/4/";
					}else if (map.get("item_kind").toString().equals("5")) {
						imagePath = "/item/5/";
					}
					File outputFile = new File(this.getFilesDir() + imagePath + map.get("item_image").toString());

					// Kind 4 loads the "_1" variant of its image, for example a.png becomes
					// a_1.png.
					if (map.get("item_kind").toString().equals("4")) {
						String filename = map.get("item_image").toString().replace(".png", "_1.png");
						outputFile = new File(this.getFilesDir() + imagePath + filename);
					}
					if (j==0) {
						ImageView itemImageView = (ImageView) findViewById(R.id.item1view);
						RequestCreator request = Picasso.get().load(outputFile);
						request.fit();
						request.centerCrop();
						request.into(itemImageView);
					}else if (j==1){
						ImageView itemImageView = (ImageView) findViewById(R.id.item2view);
						RequestCreator request = Picasso.get().load(outputFile);
						request.fit();
						request.centerCrop();
						request.into(itemImageView);
					}else if (j==2){
						ImageView itemImageView = (ImageView) findViewById(R.id.item3view);
						RequestCreator request = Picasso.get().load(outputFile);
						request.fit();
						request.centerCrop();
						request.into(itemImageView);
					}else if (j==3){
						ImageView itemImageView = (ImageView) findViewById(R.id.item4view);
						RequestCreator request = Picasso.get().load(outputFile);
						request.fit();
						request.centerCrop();
						request.into(itemImageView);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		battleRound = 0;
		// Picks a value from 0 to 9: 0 gives sekigahara (10%), 1–3 mountain (30%), 4–7 oil (40%)
		// and 8–9 plain (20%).
		int landImageNum = (int) (Math.random() * 10);
		ImageView battleFieldImageView = (ImageView) findViewById(R.id.enemy_land_image);
		if (landImageNum<1) {
			battleFieldImageView.setImageResource(R.drawable.h_sekigahara);
		}else if(landImageNum<4){
			battleFieldImageView.setImageResource(R.drawable.h_mountain);
		}else if(landImageNum<8){
			battleFieldImageView.setImageResource(R.drawable.h_oil);
		}else if(landImageNum<10){
			battleFieldImageView.setImageResource(R.drawable.h_plain);
		}
		starCount = villageDatabase.getFitEffectKind3();
		bonusCount = villageDatabase.getFitEffectKind4();
		bonusCount = villageDatabase.getFitEffectTotal() + bonusCount;

		TextView ourPowerText = (TextView) findViewById(R.id.our_power_text);
		ourPowerText.setText(data2.getString("myoji", "") + "家の情報");

		TextView ourStarCountText = (TextView) findViewById(R.id.our_star_count_text);
		// These labels show the star count before the spouse and famous-power boosts below.
		ourStarCountText.setText("★x" + Integer.toString((int) Math.ceil(starCount)));
		TextView adoptedStarCountText = (TextView) findViewById(R.id.adopted_star_count_text);
		adoptedStarCountText.setText("★x" + Integer.toString((int) Math.ceil(bonusCount)));

		if (villageDatabase.getDefaultValue("spouseKind").equals("5")) {
			starCount = starCount*1.05;
		}
		// Scales starCount by 1 + famousPower*2/10000, so a kind-2 sum of 500 adds 10%: a
		// starCount of 10 becomes 11.
		starCount = villageDatabase.sumFamousPowerByKind("2")*2.0/10000.0*starCount+starCount;

		killStarCount = 0;
		value2 = 0;

		// Base reward by population band, where 100 to 499 people gives totalPeople²/500: 50
		// people give 10, 300 give 180, 2000 give about 2222.
		double value = 0;
		if (totalPeople<100) {
			value = totalPeople/5.0;
		}else if (totalPeople<500) {
			double a = 500.0/totalPeople;
			value = totalPeople/a;
		}else if (totalPeople<1000) {
			value = totalPeople;
		}else if (totalPeople<3000) {
			value = totalPeople/0.9;
		}else if (totalPeople<5000) {
			value = totalPeople/0.8;
		}else if (totalPeople<10000) {
			value = totalPeople/0.7;
		}else if (totalPeople<50000) {
			value = totalPeople/0.6;
		}else {
			value = totalPeople/0.5;
		}
		// The kill reward is the base times a random factor in [1,2), so a base of 180 gives 180
		// to just under 360; value2 starts at 80% of the base with its own factor, so 144 to just
		// under 288.
		killStarCount = value;
		double plus1 = 1+Math.random();
		double bonus1 = 0;

		killStarCount = killStarCount+killStarCount*bonus1/100;
		killStarCount = killStarCount*plus1;

		value2 = value*0.8;
		double plus2 = 1+Math.random();
		double bonus2 = 0;

		value2 = value2+value2*bonus2/100;
		value2 = value2*plus2;
		TextView killStarCountText = (TextView)findViewById(R.id.kill_memory_text1);
		killStarCountText.setText("★x" + Integer.toString((int) Math.ceil(killStarCount)));
		TextView killStarCountText2 = (TextView)findViewById(R.id.kill_memory_text2);
		killStarCountText2.setText("★x" + Integer.toString((int) Math.ceil(value2)));

		// The attack starts the battle through BattleButtonListener2 (mode 1), and the item views
		// list the equipped items (mode 4).
		Button attack_button = (Button)findViewById(R.id.startButton);
		attack_button.setOnClickListener(new BattleButtonListener2(this, 1));

		Button setsuyaku_button = (Button)findViewById(R.id.button_busyo_status);
		setsuyaku_button.setOnClickListener(retreat_listener);

		BattleButtonListener2 itemListListener = new BattleButtonListener2(this, 4);
		this.findViewById(R.id.item1_layout).setOnClickListener(itemListListener);
		this.findViewById(R.id.setsuyaku_layout).setOnClickListener(itemListListener);

		this.findViewById(R.id.item2_layout).setOnClickListener(itemListListener);

		// Both bars start 200dp wide and 20dp high, converted to pixels with the display density,
		// which is also kept in the field.
		float width = getResources().getDisplayMetrics().density * 200;
		float height = getResources().getDisplayMetrics().density * 20;
		density = getResources().getDisplayMetrics().density;

		redBar = new View(this);
		redBar.setBackgroundColor(Color.RED);
		FrameLayout.LayoutParams params1333 = new FrameLayout.LayoutParams((int) width,(int) height);
		params1333.gravity = Gravity.TOP | Gravity.LEFT;
		params1333.setMargins(0, 0, 0, 0);
		redBar.setLayoutParams(params1333);

		blueBar = new View(this);
		blueBar.setBackgroundColor(Color.BLUE);
		FrameLayout.LayoutParams params5555 = new FrameLayout.LayoutParams((int) width,(int) height);
		params5555.gravity = Gravity.TOP | Gravity.LEFT;
		params5555.setMargins(0, 0, 0, 0);
		blueBar.setLayoutParams(params5555);

		FrameLayout layout = (FrameLayout) findViewById(R.id.red_bar_frame_layout);
		FrameLayout layout2 = (FrameLayout) findViewById(R.id.blue_bar_frame_layout);
		layout.addView(redBar);
		layout2.addView(blueBar);
		MyojiSengoku3Application application = (MyojiSengoku3Application) getApplication();
		// The interstitial is requested only while the application's adState is "0"; otherwise
		// mInterstitialAd stays null and the return to the village shows no ad.
		if (application.adState.equals("0")) {
			AdRequest adRequest = new AdRequest.Builder().build();
			com.google.ads.mediation.d_2 adRequestInfo =
					new com.google.ads.mediation.d_2(BattleActivity.this,2);
			// CallbackBinder kind 0 keeps the loaded ad in mInterstitialAd.
			InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
					new CallbackBinder(this, adRequestInfo, 0));
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (MusicPlayer.getInstance(this).state== 2) {
			MusicPlayer.getInstance(this).play(-1);
		}
	}

	@Override
	public void onBackPressed() {
		//戻るボタン無効化
	}
	@Override
	public void onPause() {

		super.onPause();
		// The shared MusicPlayer is paused on every pause and restarted with R.raw.sound on every
		// resume.
		MusicPlayer.getInstance(this).pause();

	}

	@Override
	public void onResume() {
		super.onResume();
		MusicPlayer.getInstance(this).play(R.raw.sound);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		ImageView imageview = (ImageView) findViewById(R.id.battle_background_image);
		int x = imageview.getWidth();
		// Sets the height to keep a 1125:2436 ratio to the current width; multiplying before
		// dividing keeps integer precision, so 540 wide gives 540*2436/1125 = 1169. This runs on
		// both gaining and losing focus.
		int y = x*2436/1125;

		FrameLayout.LayoutParams params5 = new FrameLayout.LayoutParams(x,y);
		params5.gravity = Gravity.TOP | Gravity.LEFT;
		params5.setMargins(0, 0, 0, 0);
		imageview.setLayoutParams(params5);
		imageview.invalidate();
	}
	/**
	 * Stops the attack loop before asking, so the battle does not go on while the dialog is open.
	 * A cancel answer only clears isDialogActive and leaves timer null, so a later attack click
	 * schedules a new task.
	 */
	public final OnClickListener retreat_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isDialogActive==false) {
				isDialogActive = true;
				if (timer!=null) {
					timer.cancel();
				}
				timer = null;
				currentTask = null;
				MessageDialog messageDialog = new MessageDialog(BattleActivity.this);
				messageDialog.title = "";
				messageDialog.message = "撤退しますか？\n伊賀者が"+enemyNum+"人はん返しよるで。";
				messageDialog.requestCode = 105;
				messageDialog.positiveText = "撤退";
				messageDialog.negativeText = "キャンセル";
				messageDialog.show();
			}
		}
	};
	/**
	 * Starts one repeating AttackTimerTask (mode 3) with no delay and a 200 ms period, and only
	 * when no timer exists. If scheduling throws, it returns before the sound plays and leaves the
	 * new timer in the field.
	 */
	public final OnClickListener light_attack_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			if (timer==null) {
				timer = new Timer();
				currentTask = new AttackTimerTask(BattleActivity.this, 3);
				try{
					timer.schedule(currentTask, 0,200);
				}catch(IllegalStateException e){
					return;
				}catch(Exception e){
					return;
				}

				battleSound2.seekTo(0);
				battleSound2.start();
			}

			// Refreshes the star labels on every click, even when the loop is already running;
			// they now show starCount after the spouse and famous-power boosts.
			TextView ourInfoText = (TextView) findViewById(R.id.our_star_count_text);
			ourInfoText.setText("★x" + Integer.toString((int) Math.ceil(starCount)));
			TextView bonusStarCountText = (TextView) findViewById(R.id.adopted_star_count_text);
			bonusStarCountText.setText("★x" + Integer.toString((int) Math.ceil(bonusCount)));
		}
	};
	public final OnClickListener item_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Sets no request code, so this notice leads to no next step in onResult.
			MessageDialog dialogHelper = new MessageDialog(BattleActivity.this);
			dialogHelper.title = "";
			dialogHelper.message = "この項目はございません。";
			dialogHelper.show();				}
	};
	@Override
	public void onResult(int requestCode, int resultCode, Bundle values) {
		// Codes: 101 closes and returns to the village, 102 asks whether the family joins, 103
		// offers to build a house, 104 offers a rice charge, 105 confirms the retreat.
		if (requestCode==105) {
			// Retreating costs rice or residents (BattleButtonListener2 mode 0); cancelling lets
			// the retreat button open its dialog again.
			if (resultCode==DialogInterface.BUTTON_POSITIVE) {
				new BattleButtonListener2(this, 0).onClick(null);
			}else {
				isDialogActive = false;
			}
			return;
		}
		// Stores the return time in milliseconds, opens the village and finishes this screen; the
		// interstitial is shown only if one has loaded by then.
		if (requestCode==101) {
			SharedPreferences data5 = getSharedPreferences(getText(R.string.preference_filename).toString(), Context.MODE_PRIVATE);
			SharedPreferences.Editor data6 = data5.edit();
			data6.putLong("lastEventTime", System.currentTimeMillis());
			data6.commit();
			Intent intent = new Intent(BattleActivity.this, VillageActivity.class);
			startActivity(intent);
			this.finish();
			if (mInterstitialAd!=null) {
				mInterstitialAd.show(BattleActivity.this);
			}
			return;
		}else if (requestCode==102) {
			if (resultCode==DialogInterface.BUTTON_POSITIVE) {
				// The family joins only if it fits, for example max 50 with 48 people and 3
				// residents gives 51, so the house offer (103) appears instead.
				int max = villageDatabase.getMaxPopulation();
				if (villageDatabase.getTotalPopulation()+residentNum<=max) {
					// Advances mission 11 once for each arriving resident.
					for (int i=0;i<residentNum;i++) {
						villageDatabase.advanceMission(11, 0);
					}
					// Counting distinct surnames before and after the save shows whether this
					// surname is new to the village; only then is mission 12 advanced.
					int myojiNum = villageDatabase.countDistinctMyoji();

					villageDatabase.saveResident(myojiName, "5", residentNum, "0", "0", myojiInfo.get("oldCountry").toString());

					if (myojiInfo.get("oldCountry").toString().length()!=0) {
						villageDatabase.updateResidentOldCountry(myojiName, myojiInfo.get("oldCountry").toString());
					}

					if (myojiNum!=villageDatabase.countDistinctMyoji()) {
						villageDatabase.advanceMission(12, 0);
					}
					MessageDialog dialogHelper = new MessageDialog(BattleActivity.this);
					dialogHelper.title = "";
					dialogHelper.message = myojiName + "家が村に加わりました!";
					dialogHelper.requestCode = 101;
					dialogHelper.positiveText = "OK";
					dialogHelper.show();
					villageDatabase.insertVillageHistory(myojiName + "家が村に加わりました!", "18");
					return;
				}else {
					MessageDialog dialogHelper = new MessageDialog(BattleActivity.this);
					dialogHelper.title = "";
					dialogHelper.message = "住居が足りないため、村人にできません。商人が来ていますが、住居(2000稲)を建てますか？";
					dialogHelper.requestCode = 103;
					dialogHelper.positiveText = "建てる";
					dialogHelper.negativeText = "諦める";
					dialogHelper.show();
				}
			}else {
				// Declining the family leads to the 101 message, which returns to the village.
				MessageDialog dialogHelper = new MessageDialog(BattleActivity.this);
				dialogHelper.title = "";
				dialogHelper.message = myojiName+"家はトボトボ帰っていきました";
				dialogHelper.requestCode = 101;
				dialogHelper.positiveText = "OK";
				dialogHelper.show();
			}
		}else if (requestCode==103) {
			if (resultCode==DialogInterface.BUTTON_POSITIVE){
				// The capacity value is compared with the 2000 price named in the house offer;
				// with enough, the house item and the family details go to VillageActivity to be
				// built and added there.
				long totalPrice = CapacityCalculator.calculate(this);
				if (totalPrice>=2000) {
					Map mapKind = databaseHelper.getItem(600);
					// Copying into a HashMap gives putExtra a Serializable value, whatever Map
					// type getItem returned.
					mapKind = new HashMap(mapKind);

					Intent intent = new Intent(BattleActivity.this, VillageActivity.class);
					intent.putExtra("purchaseBuilding",(HashMap)mapKind);
					intent.putExtra("insertResidentMyoji",myojiName);
					intent.putExtra("insertResidentNum",residentNum);
					intent.putExtra("insertResidentKind","2");
					// The old-country extra is added only when the key holds a value, so the
					// receiving screen may not get it.
					if (myojiInfo!=null && myojiInfo.get("oldCountry")!=null) {
						intent.putExtra("insertOldCountry",myojiInfo.get("oldCountry").toString());
					}
					startActivity(intent);
					this.finish();
				}else {
					MessageDialog dialogHelper = new MessageDialog(BattleActivity.this);
					dialogHelper.title = "稲が足りません";
					dialogHelper.message = "稲チャージをして村画面で住居を建てると、村人を受け入れることができます。稲チャージしますか？\n※稲チャージをしても稲が足りない場合や途中で別の操作をした場合、"+myojiName+"家はいなくなります";
					dialogHelper.requestCode = 104;
					dialogHelper.positiveText = "稲チャージ";
					dialogHelper.negativeText = "キャンセル";
					dialogHelper.show();
				}
			}else {
				MessageDialog dialogHelper = new MessageDialog(BattleActivity.this);
				dialogHelper.title = "";
				dialogHelper.message = myojiName+"家はトボトボ帰っていきました";
				dialogHelper.requestCode = 101;
				dialogHelper.positiveText = "OK";
				dialogHelper.show();
			}
		}else if (requestCode==104) {
			if (resultCode==DialogInterface.BUTTON_POSITIVE) {
				// Sends the same house item and family extras as the 103 path, but to
				// ChargeActivity.
				Map mapKind = databaseHelper.getItem(600);
				mapKind = new HashMap(mapKind);
				Intent intent = new Intent(BattleActivity.this, ChargeActivity.class);
				intent.putExtra("purchaseBuilding",(HashMap)mapKind);
				intent.putExtra("insertResidentMyoji",myojiName);
				intent.putExtra("insertResidentNum",residentNum);
				intent.putExtra("insertResidentKind","2");
				if (myojiInfo!=null && myojiInfo.get("oldCountry")!=null) {
					intent.putExtra("insertOldCountry",myojiInfo.get("oldCountry").toString());
				}
				startActivity(intent);
				this.finish();
			}else {
				MessageDialog dialogHelper = new MessageDialog(BattleActivity.this);
				dialogHelper.title = "";
				dialogHelper.message = myojiName+"家はトボトボ帰っていきました";
				dialogHelper.requestCode = 101;
				dialogHelper.positiveText = "OK";
				dialogHelper.show();
			}
		}
	}
	@Override
	public void onCancelled(int requestCode) {
	}
}
