/*
 * Builds the area-2 map screen: it inflates the asia layout into mainRight, places a 32dp castle
 * button for each country, fills the header with capacity, population and office rank, and works
 * out which countries may be attacked. On window focus it scrolls once to country 62 and renders
 * the map frame into a bitmap for BackgroundTask. Confirmation and list dialogs report back
 * through onResult and onDialogItemSelected; an attack spends 50000 ine before opening
 * AsiaBattleActivity, and every touch also feeds the pinch detector.
 */
package net.obdefen.myojiSengoku3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import dialog.MessageDialog;
import net.obdefen.myojiSengoku3.CapacityCalculator;
import net.obdefen.util.widget.BothScrollView;

public class AsiaActivity extends SeasonBaseActivity {
	/**
	 * Request codes are matched in onResult, and the dialog ids below are matched in
	 * onDialogItemSelected.
	 */
	private static final int CONFIRM_TO_ASIA = 101;
	private static final int CONFIRM_TO_CHARGE_FROM_ASIA = 102;
	private static final int DIALOG_OFFICE_RANK = 111;
	private static final int DIALOG_RESIDENTS = 112;

	public float zoom = 1.0f;	//拡大率
	public ScaleGestureDetector scaleDetector;
	public String selectedCountryId = "";	//仕掛けようと選択した国ID
	/**
	 * Holds Integer country ids, filled once in onCreate.
	 */
	public ArrayList attackableCountryIds;	//攻撃可能国IDリスト
	/**
	 * Cleared after the first scroll so later focus changes do not jump the map back.
	 */
	public boolean needsInitialScroll = true;	//初期スクロール必要フラグ
	/**
	 * Reset to false at the end of onResult, whatever request code arrives.
	 */
	public boolean awaitingResult = false;
	public GameDatabase gameDb;
	public Sengoku3Database stateDb;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_right);

		ViewGroup mainRight = findViewById(R.id.mainRight);
		LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View asia = inflater.inflate(R.layout.asia, null);
		// Fonts are applied before the view is attached to mainRight.
		applyFont(asia);
		mainRight.addView(asia);
		getResources().getAssets();
		gameDb = GameDatabase.getInstance(this);
		
		getResources().getAssets();
		stateDb = Sengoku3Database.getInstance(this);

		findViewById(R.id.menu3).setOnClickListener(menuClickListener5);
		findViewById(R.id.menu5).setOnClickListener(menuClickListener9);
		findViewById(R.id.menu6).setOnClickListener(menuClickListener6);
		findViewById(R.id.menu4).setOnClickListener(menuClickListener7);
		findViewById(R.id.menu2).setOnClickListener(menuClickListener8);
		findViewById(R.id.menu1).setOnClickListener(menuClickListener1);

		scaleDetector = new ScaleGestureDetector(this, new PinchZoomListener2(this, asia, 0));

		attackableCountryIds = new ArrayList<Integer>();
		// Only countries whose state record is non-empty and passes the x1_2.w test for kind "1",
		// "2" or "3" contribute targets.
		ArrayList<Map<String, Object>> c = gameDb.getAllCountries();
	    //攻撃可能国IDを取得
		for(int i = 0; i < c.size(); i ++) {
    		Map<String, Object> map1 = (Map<String, Object>)c.get(i);
        	HashMap country1 = stateDb.getCountry(Integer.parseInt(map1.get("country_id").toString()));
        	if(country1.size() != 0 && (x1_2.w(country1, "kind", "1") || x1_2.w(country1, "kind", "2") || x1_2.w(country1, "kind", "3"))) {
        		// The comma list is split into entries. For example, ",5,7" gives "", "5" and "7";
        		// the empty entry is skipped, and 5 and 7 are added only if stateDb has no record
        		// for them. The same id can be added twice when two qualifying countries both list
        		// it.
        		String[] attackCountryIds = map1.get("attack_country_id").toString().split(",");
    		    for(int i2 = 0; i2 < attackCountryIds.length; i2++) {
    		    	if(attackCountryIds[i2].length() != 0) {
    		        	int attackCountryId = Integer.parseInt(attackCountryIds[i2]);
    	        		HashMap country2 = stateDb.getCountry(attackCountryId);
    	        		if(country2.size() == 0) {
    	        			attackableCountryIds.add(attackCountryId);
    	        		}
    		    	}
    		    }
    		}
    	}
		

		final int totalPopulation = stateDb.getTotalPopulation();
		final int officeRank;
		// A stored 0 and a missing key both give 0, which is displayed as 官位なし instead of being
		// looked up.
		if(prefs.getInt("officeRank", 0) != 0) {
       		officeRank = prefs.getInt("officeRank", 0);
    	} else {
    		officeRank = 0;
    	}
	
		((TextView) asia.findViewById(R.id.textViewMoney)).setText("" + CapacityCalculator.calculate(this) + "稲");
		((TextView) asia.findViewById(R.id.textViewPop)).setText("" + totalPopulation + "人");
		String officeRankStr;
		if(officeRank == 0) {
			officeRankStr = "官位なし";
		} else {
			// A nonzero rank is turned into its display name through gameDb's office rank record.
			Map map = gameDb.getOfficeRankColor(officeRank);
			officeRankStr = map.get("name").toString();
		}
		((TextView) asia.findViewById(R.id.textViewOfficeRank)).setText(officeRankStr);

		((LinearLayout) asia.findViewById(R.id.layoutOfficeRank)).setOnClickListener(new AsiaMenuListener(this, 0));
    	((LinearLayout) asia.findViewById(R.id.layoutInventory)).setOnClickListener(new AsiaMenuListener(this, 1));
    	((LinearLayout) asia.findViewById(R.id.layoutWeapon)).setOnClickListener(new AsiaMenuListener(this, 2));

		//国リスト取得
		FrameLayout frame = asia.findViewById(R.id.frameLayout1);
		Resources r = getResources();
		float dp = r.getDisplayMetrics().density;

		// For each area-2 country, the map stores its own button under castleButton, and the same
		// map and the full list are handed to that button's CountryClickListener.
		ArrayList list = gameDb.getCountriesByArea(2);
		for(int i = 0; i < list.size(); i ++) {
			Map map = (Map)list.get(i);
			Button castle = new Button(this);
			castle.setBackgroundResource(R.drawable.castle_kuroshiro_ryo_x32);
			map.put("castleButton", castle);

			//配置
			int buttonSize = (int)(dp * 32);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);
			layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			// The values x1_2.e gives for castle_x and castle_y are multiplied by the density to
			// give pixel margins from the top-left of frameLayout1.
			layoutParams.setMargins((int)(x1_2.e("castle_x", map) * dp), (int)(x1_2.e("castle_y", map) * dp), 0, 0);
			castle.setLayoutParams(layoutParams);
			castle.setOnClickListener(new CountryClickListener(this, map, list, 0));
			HashMap country1 = stateDb.getCountry(Integer.parseInt(map.get("country_id").toString()));
	    	// Countries whose state record passes the kind "2" test get the king drawable to the
	    	// right of their castle.
	    	if(country1.size() != 0 && x1_2.w(country1, "kind", "2")) {
				castle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.king, 0);
	    	}

			frame.addView(castle);
		}

		ImageView imageViewFamousResidents = ((ImageView) asia.findViewById(R.id.wall));
		imageViewFamousResidents.setOnClickListener(new AsiaMenuListener(this, 3));

		View root = asia.findViewById(R.id.japan_card_menu_info);
		root.setOnClickListener(new AsiaMenuListener(this, 4));
	
	}
	
	//画面の表示が完了したら初期スクロール位置に移動
	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		try {
			// Centres the view on country 62's castle. For example, castle_x 400 at density 2 with
			// a 1000 px wide view scrolls to 800 - 500 = 300 px; the half width uses integer
			// division.
			if(needsInitialScroll == true) {
		    	SharedPreferences sp = getSharedPreferences( getText(R.string.pref_key_flags).toString(), MODE_PRIVATE );
		    	String myKingdomId = "62";
				
				HashMap country = gameDb.getCountry((Integer.parseInt(myKingdomId)));
				int scrollX = Integer.parseInt(country.get("castle_x").toString());
				int scrollY = Integer.parseInt(country.get("castle_y").toString());
				Resources r = getResources();
				float dp = r.getDisplayMetrics().density;

		    	BothScrollView bvs = (BothScrollView) findViewById(R.id.bvs);
		    	bvs.scrollTo((int)(scrollX * dp - bvs.getWidth() / 2), (int)(scrollY * dp - bvs.getHeight() / 2));
		    	needsInitialScroll = false;
			}

            Bitmap backGround;
			FrameLayout frame1 = findViewById(R.id.frameLayout1);
			// This runs on every focus change, gained or lost. If the frame has not been measured,
			// its size is 0 and createBitmap throws, which the catch below absorbs.
			backGround = Bitmap.createBitmap(frame1.getMeasuredWidth(), frame1.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
	        Canvas canvas = new Canvas(backGround);
	        frame1.draw(canvas);

	        if(backGround != null) {
	            // The snapshot is handed to BackgroundTask on the shared thread pool, so tasks
	            // from repeated focus changes can overlap.
	            new BackgroundTask(this, backGround).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	        }
	    		
		} catch (Exception e) {
			// Any failure during scrolling or the snapshot is only printed, and the screen stays
			// as it is.
			e.printStackTrace();
		}
		
	}

	@Override
	public final void onResult(int requestCode,
			int resultCode, Bundle extras) {
		super.onResult(requestCode, resultCode, extras);
		switch(requestCode) {
			case CONFIRM_TO_ASIA:
				if (resultCode == Activity.RESULT_OK) {
					SharedPreferences sp = getSharedPreferences( getText(R.string.pref_key_flags).toString(), MODE_PRIVATE );
					SharedPreferences.Editor e = sp.edit();
					long myKingdomInePoints = CapacityCalculator.calculate(this);
					// The attack costs 50000. Exactly 50000 is enough and leaves 0, while anything
					// less opens the charge offer and breaks out without spending.
					if(myKingdomInePoints < 50000) {
						MessageDialog dialog = new MessageDialog(this);
						dialog.title = "お知らせ";
						dialog.message = "稲が足りません。稲チャージしますか？";
						dialog.requestCode = CONFIRM_TO_CHARGE_FROM_ASIA;
						dialog.positiveText = "稲チャージする";
						dialog.negativeText = "キャンセル";
						dialog.show();

						break;
					} else {
						stateDb.addInePoints(false, -50000);
						e.commit();
					}
					// The remaining balance is derived from the value read before the deduction,
					// for example 80000 - 50000 = 30000. This figure goes both to
					// loadCompatibility and to the usage history.
					long kingdomInePoints = myKingdomInePoints - 50000;
					loadCompatibility(kingdomInePoints, -50000, "20", 0);
					stateDb.insertIneUseHistory("9","制圧", "", "ine1.png", -50000, kingdomInePoints);
		        	// The country record is copied into a HashMap so it can be passed as a
		        	// Serializable extra; selectedCountryId must hold a numeric id by this point,
		        	// or parseInt throws.
		        	Map<String,Object> countryMap = new HashMap<String,Object>(gameDb.getCountry(Integer.parseInt(selectedCountryId)));
					Intent i = new Intent(AsiaActivity.this, AsiaBattleActivity.class);
					i.putExtra("countryMap", (HashMap)countryMap);
					startActivity(i);
					// Finishing here prevents returning to the map with the points already spent.
					finish();
				}
				break;
			case CONFIRM_TO_CHARGE_FROM_ASIA:
				if (resultCode == Activity.RESULT_OK) {
					// Accepting the charge offer replaces this screen with ChargeActivity.
					Intent i = new Intent(this, ChargeActivity.class);
					startActivity(i);
					finish();
				}
			break;
		}
		awaitingResult = false;
		return;
	}

	@Override
	public final void onDialogShown() {

	}

	@Override
	public final void onDialogItemSelected(int dialogId, int which,
			Bundle extras) {
		super.onDialogItemSelected(dialogId, which, extras);
		switch(dialogId) {
		case DIALOG_OFFICE_RANK:
			// Choice 0 lists the player's own rank history from stateDb (adapter mode 1), and
			// choice 1 lists every rank from gameDb (mode 0); both use the same dialog layout.
			if(which == 0) {
				Resources r = getResources();
				float dp = r.getDisplayMetrics().density;
				ArrayList responseList = stateDb.getOfficeRankHistory();

			    Dialog dialog = new Dialog(this);
			    dialog.setContentView(R.layout.dialog_rank_list);

			    TextView textViewTitle = (TextView)dialog.findViewById(R.id.tvListTitle);
				textViewTitle.setText("官位の記録");

			    ListView listRank = (ListView)dialog.findViewById(R.id.list);
				listRank.setDividerHeight((int)x1_2.c(r, R.drawable.list_divider, null, listRank, dp, 2.0f));

				listRank.setAdapter(new RankListAdapter4(this, (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE), responseList, 1));

			    View buttonOk = dialog.findViewById(R.id.closeButton);
		        buttonOk.setOnClickListener(new DialogDismissListener2(dialog, 4));

			    x1_2.k(0, dialog.getWindow(), dialog);

			}
			if(which == 1) {
				Resources r = getResources();
				float dp = r.getDisplayMetrics().density;
				ArrayList responseList = gameDb.getOfficeRanks();

			    Dialog dialog = new Dialog(this);
			    dialog.setContentView(R.layout.dialog_rank_list);

			    TextView textViewTitle = (TextView)dialog.findViewById(R.id.tvListTitle);
				textViewTitle.setText("官位一覧");

			    ListView listRank = (ListView)dialog.findViewById(R.id.list);
				listRank.setDividerHeight((int)x1_2.c(r, R.drawable.list_divider, null, listRank, dp, 2.0f));

				listRank.setAdapter(new RankListAdapter4(this, (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE), responseList, 0));

			    View buttonOk = dialog.findViewById(R.id.closeButton);
		        buttonOk.setOnClickListener(new DialogDismissListener2(dialog, 1));

			    x1_2.k(0, dialog.getWindow(), dialog);

			}
			break;
		case DIALOG_RESIDENTS:
	    	Intent i;
			// Choice 0 opens the resident list and choice 1 the famous resident list, each
			// replacing this screen; any other choice does nothing.
			if(which == 0) {
		        i = new Intent(this, ResidentListActivity.class);
		        startActivity(i);
		        finish();
		        break;
			}
			if(which == 1) {
			    i = new Intent(this, FamousResidentListActivity.class);
			    startActivity(i);
			    finish();
				break;
			}
		}
	}

	@Override
	public final void onCancelled(int requestCode) {

	}

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The superclass dispatches first so child views still receive the event, then every event
        // reaches the scale detector; false is returned whatever the superclass returned.
        super.dispatchTouchEvent(motionEvent);
  	  	// ピンチ判定
	  	scaleDetector.onTouchEvent(motionEvent);
	  	return false;
    }
}
