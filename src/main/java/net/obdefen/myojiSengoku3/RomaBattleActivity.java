/*
 * Sets up a battle screen against an enemy arriving from abroad. onCreate shows up to four
 * equipped item images and works out the player's two star values from item effects, spouse kind
 * and famous-power totals. It also derives the enemy's two star rewards from the village
 * population, each with its own random factor. It adds two fixed-size bars to their frames, wires
 * the start, status and field buttons to RomaBattleButtonListener instances, and loads an
 * interstitial ad when the application's ad state is "0". Lifecycle methods drive the shared
 * MusicPlayer and release three sound effects; onResult handles request code 101 by saving the
 * event time, opening VillageActivity, finishing this screen and showing the ad if one is held.
 */
package net.obdefen.myojiSengoku3;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.Gravity;


import app.click.DialogResultListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;

public class RomaBattleActivity extends AdActivity implements DialogResultListener {
	/**
	 * rewardBaseA and rewardBaseB hold the player's star values from fitted items; rewardA and
	 * rewardB hold the enemy's, all set in onCreate.
	 */
	public double rewardBaseB;
	public double rewardBaseA;
	public double rewardA;
	public double rewardB;
	public GameDatabase gameDatabase;
	public Sengoku3Database sengokuDatabase;
	public MediaPlayer soundA;
	public MediaPlayer soundB;
	public MediaPlayer soundC;
	public InterstitialAd interstitialAd;
	public AttackTimerTask attackTask = null;
	public Timer timer = null;
	public final Handler handler = new Handler();
	public int tick = 0;
	public boolean running = false;
	public int slot;
	public View redBar;
	public View blueBar;
	public float density;
	public TextView titleView;

	/**
	 * onCreate wires mode 0 to the status button, 1 to the start button and 5 to the three field
	 * buttons; modes 2 to 4 are not attached there.
	 */
	public final RomaBattleButtonListener retreatListener = new RomaBattleButtonListener(this, 0);
	public final RomaBattleButtonListener attackListener = new RomaBattleButtonListener(this, 1);
	public final RomaBattleButtonListener listener2 = new RomaBattleButtonListener(this, 2);
	public final RomaBattleButtonListener listener3 = new RomaBattleButtonListener(this, 3);
	public final RomaBattleButtonListener listener4 = new RomaBattleButtonListener(this, 4);
	public final RomaBattleButtonListener fieldListener = new RomaBattleButtonListener(this, 5);

	@Override
	public final void onResult(int requestCode, int itemNo, Bundle result) {
		if (requestCode == 101) {
			SharedPreferences preferences = this.getSharedPreferences(this.getText(R.string.package_base).toString(), MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// lastEventTime is stored in epoch milliseconds and written synchronously with commit
			// before the screen is left.
			editor.putLong("lastEventTime", System.currentTimeMillis());
			editor.commit();
			Intent intent = new Intent(this, VillageActivity.class);
			this.startActivity(intent);
			this.finish();
			// The ad is shown after finish and only if the field holds one; with no loaded ad the
			// switch to the village happens alone.
			InterstitialAd interstitialAd = this.interstitialAd;
			if (interstitialAd != null) {
				interstitialAd.show(this);
			}
		}
	}

	@Override
	public final void onCancelled(int requestCode) {
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.activity_roma_battle);
		if (bundle != null) {
			bundle.isEmpty();
		}

		this.getResources().getAssets();
		this.gameDatabase = GameDatabase.getInstance(this);
		this.gameDatabase.getReadableDatabase();
		this.getResources().getAssets();
		this.sengokuDatabase = Sengoku3Database.getInstance(this);
		this.sengokuDatabase.getReadableDatabase();
		MediaPlayer unusedPlayer = MediaPlayer.create(this, R.raw.kessen1);
		if (unusedPlayer != null) {
			unusedPlayer.release();
		}
		this.soundA = MediaPlayer.create(this, R.raw.toutatsu);
		this.soundC = MediaPlayer.create(this, R.raw.laugh1);
		this.soundB = MediaPlayer.create(this, R.raw.tatakare_orosu);
		SharedPreferences preferences = this.getSharedPreferences(this.getText(R.string.package_base).toString(), MODE_PRIVATE);
		TextView titleText = (TextView) this.findViewById(R.id.textview_title);
		titleText.setText("南蛮から敵がやってきました");
		ArrayList fittedItems = this.sengokuDatabase.getFittedItems();
		// Only the first four fitted items get an image slot; later entries are looped over but
		// skipped.
		if (fittedItems.size() != 0) {
			for (int index = 0; index < fittedItems.size(); ++index) {
				if (index < 4) {
					Map item = (Map) fittedItems.get(index);
					try {
						String prefixPath = "";
						// The kind picks the folder: 1 goes to /item/1/, 2 or 3 to /item/2/, 4 to
						// /item/4/, 5 to /item/5/, and any other kind gets an empty prefix.
						if (item.get("item_kind").toString().equals("1")) {
							prefixPath = "/item/1/";
						} else if (!item.get("item_kind").toString().equals("2") && !item.get("item_kind").toString().equals("3")) {
							if (item.get("item_kind").toString().equals("4")) {
								prefixPath = "/item/4/";
							} else if (item.get("item_kind").toString().equals("5")) {
								prefixPath = "/item/5/";
							}
						} else {
							prefixPath = "/item/2/";
						}

						File itemFile = new File(this.getFilesDir() + prefixPath + item.get("item_image").toString());
						// Kind 4 loads the _1 variant of its image, so a.png becomes a_1.png.
						if (item.get("item_kind").toString().equals("4")) {
							itemFile = new File(this.getFilesDir() + prefixPath + item.get("item_image").toString().replace(".png", "_1.png"));
						}

						ImageView imageView = null;
						RequestCreator request = null;
						if (index == 0) {
							imageView = (ImageView) this.findViewById(R.id.image_roma_it1);
							request = Picasso.get().load(itemFile);
							request.fit();
							request.centerInside();
						} else if (index == 1) {
							imageView = (ImageView) this.findViewById(R.id.image_roma_it2);
							request = Picasso.get().load(itemFile);
							request.fit();
							request.centerInside();
						} else if (index == 2) {
							imageView = (ImageView) this.findViewById(R.id.image_roma_it3);
							request = Picasso.get().load(itemFile);
							request.fit();
							request.centerInside();
						} else if (index == 3) {
							imageView = (ImageView) this.findViewById(R.id.image_roma_it4);
							request = Picasso.get().load(itemFile);
							request.fit();
							request.centerInside();
						}

						if (request != null) {
							request.into(imageView);
						}
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}
			}
		}

		this.slot = 0;
		// In half of the launches, the enemy picture is swapped for the florence drawable.
		if (Math.random() * 2 < 1.0D) {
			ImageView enemyImage = (ImageView) this.findViewById(R.id.wall);
			enemyImage.setImageResource(R.drawable.florence);
		}

		this.rewardBaseA = this.sengokuDatabase.getFitEffectKind3();
		double fitEffectKind4 = this.sengokuDatabase.getFitEffectKind4();
		this.rewardBaseB = this.sengokuDatabase.getFitEffectTotal() + fitEffectKind4;
		TextView familyText = (TextView) this.findViewById(R.id.textview_field4);
		StringBuilder familyInfo = new StringBuilder();
		familyInfo.append(preferences.getString("myoji", ""));
		familyInfo.append("家の情報");
		familyText.setText(familyInfo.toString());
		((TextView) this.findViewById(R.id.textview_roma_point1)).setText("★x" + Integer.toString((int) Math.ceil(this.rewardBaseA)));
		((TextView) this.findViewById(R.id.textview_roma_point2)).setText("★x" + Integer.toString((int) Math.ceil(this.rewardBaseB)));
		// The two labels above show the values before this step; spouse kind "5" and the
		// famous-power bonus only raise rewardBaseA afterwards, e.g. 100 becomes 105, then with
		// famous power 500 it becomes 105 × 0.1 + 105 = 115.5.
		if (this.sengokuDatabase.getDefaultValue("spouseKind").equals("5")) {
			this.rewardBaseA *= 1.05D;
		}

		double baseA = this.rewardBaseA;
		this.rewardBaseA = this.sengokuDatabase.sumFamousPowerByKind("2") * 2.0D / 10000.0D * baseA + baseA;
		this.rewardA = 0.0D;
		this.rewardB = 0.0D;
		int population = this.sengokuDatabase.getTotalPopulation();
		// Strength derived from the village population, scaled per population band
		double strength;
		// Examples: 50 gives 10, 200 gives 200 / 2.5 = 80, 800 gives 800, 2000 about 2222, 60000
		// gives 120000; the 100–499 band equals population squared over 500, so 499 gives about
		// 498, close to the next band.
		if (population < 100) {
			strength = population / 5.0D;
		} else if (population < 500) {
			strength = population / (500.0D / population);
		} else if (population < 1000) {
			strength = population;
		} else if (population < 3000) {
			strength = population / 0.9D;
		} else if (population < 5000) {
			strength = population / 0.8D;
		} else if (population < 10000) {
			strength = population / 0.7D;
		} else if (population < 50000) {
			strength = population / 0.6D;
		} else {
			strength = population / 0.5D;
		}

		// Each reward has its own random factor in [1, 2); with bonusPercent 0, rewardA is
		// strength × factor × 30, so strength 80 gives 2400 up to under 4800, and rewardB uses 0.8
		// × strength, giving 1920 up to under 3840.
		double randomA = Math.random() + 1.0D;
		double bonusPercent = 0;
		this.rewardA = (strength * bonusPercent / 100.0D + strength) * randomA * 50.0D * 0.6D;
		double randomB = Math.random() + 1.0D;
		double strengthB = strength * 0.8D;
		this.rewardB = (bonusPercent * strengthB / 100.0D + strengthB) * randomB * 50.0D * 0.6D;
		((TextView) this.findViewById(R.id.textview_item1_name)).setText("★x" + Integer.toString((int) Math.ceil(this.rewardA)));
		((TextView) this.findViewById(R.id.textview_item1_info)).setText("★x" + Integer.toString((int) Math.ceil(this.rewardB)));
		((Button) this.findViewById(R.id.startButton)).setOnClickListener(this.attackListener);
		((Button) this.findViewById(R.id.button_busyo_status)).setOnClickListener(this.retreatListener);
		View fieldButton = this.findViewById(R.id.button_roma1);
		RomaBattleButtonListener fieldListener = this.fieldListener;
		fieldButton.setOnClickListener(fieldListener);
		this.findViewById(R.id.button_roma2).setOnClickListener(fieldListener);
		this.findViewById(R.id.button_roma3).setOnClickListener(fieldListener);
		// Both bars are 200 × 20 dp converted to pixels, e.g. 600 × 60 at density 3, pinned to the
		// top left of their frames.
		this.density = this.getResources().getDisplayMetrics().density;
		this.redBar = new View(this);
		this.redBar.setBackgroundColor(-65536);
		FrameLayout.LayoutParams redParams = new FrameLayout.LayoutParams((int) (this.density * 200.0F), (int) (this.density * 20.0F));
		redParams.gravity = Gravity.TOP | Gravity.LEFT;
		redParams.setMargins(0, 0, 0, 0);
		this.redBar.setLayoutParams(redParams);
		this.blueBar = new View(this);
		this.blueBar.setBackgroundColor(-16776961);
		FrameLayout.LayoutParams blueParams = new FrameLayout.LayoutParams((int) (200.0F * this.density), (int) (this.density * 20.0F));
		blueParams.gravity = Gravity.TOP | Gravity.LEFT;
		blueParams.setMargins(0, 0, 0, 0);
		this.blueBar.setLayoutParams(blueParams);
		ViewGroup redFrame = (FrameLayout) this.findViewById(R.id.fragment_roma_b1);
		ViewGroup blueFrame = (FrameLayout) this.findViewById(R.id.fragment_roma_b2);
		redFrame.addView(this.redBar);
		blueFrame.addView(this.blueBar);
		// The interstitial is requested only when the application's ad state is "0"; its outcome
		// is delivered through CallbackBinder.
		if (((MyojiSengoku3Application) this.getApplication()).adState.equals("0")) {
			AdRequest.Builder requestBuilder = new AdRequest.Builder();
			com.google.ads.mediation.d_2 adCallback = new com.google.ads.mediation.d_2(this, 9);
			InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", requestBuilder.build(), new CallbackBinder(this, adCallback, 5));
		}
	}

	@Override
	public final void onDestroy() {
		// Each player is released and its field cleared, so a later pass cannot release it twice.
		if (this.soundA != null) {
			this.soundA.release();
			this.soundA = null;
		}
		if (this.soundB != null) {
			this.soundB.release();
			this.soundB = null;
		}
		if (this.soundC != null) {
			this.soundC.release();
			this.soundC = null;
		}
		super.onDestroy();
	}

	@Override
	public final void onStop() {
		super.onStop();
		if (MusicPlayer.getInstance(this).state == 2) {
			MusicPlayer.getInstance(this).play(-1);
		}
	}

	@Override
	public final void onBackPressed() {
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Music pauses with the screen, and onResume restarts the kessen1 battle track.
		MusicPlayer.getInstance(this).pause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		MusicPlayer.getInstance(this).play(R.raw.kessen1);
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		View background = (ImageView) this.findViewById(R.id.backgroud_roma);
		// The width is read when focus changes, after layout has run; the height uses integer
		// math, e.g. width 1080 gives 1080 × 2436 / 1125 = 2338.
		int width = background.getWidth();
		// Keep the background at a 1125x2436 aspect ratio
		int height = width * 2436 / 1125;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.setMargins(0, 0, 0, 0);
		background.setLayoutParams(params);
		background.invalidate();
	}
}
