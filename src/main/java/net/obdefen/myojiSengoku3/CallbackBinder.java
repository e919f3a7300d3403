/*
 * Receives the result of an interstitial ad load and passes the ad to the activity that asked for
 * it. The kind chosen at construction decides which activity class owner is cast to and which
 * field receives the ad. Kinds 0 to 11 map to BattleActivity through VillagerActivity, and any
 * other value is treated as WellActivity. Once stored, the activity can show the ad later, as the
 * Uta and Vegetable click listeners do after a null check.
 */
package net.obdefen.myojiSengoku3;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

// 読み込まれたインタースティシャル広告を各Activityに設定するコールバック
public final class CallbackBinder extends InterstitialAdLoadCallback {

	/**
	 * Must match owner's real class, because a mismatched kind makes the cast in onAdLoaded throw
	 * ClassCastException.
	 */
	public final int kind;
	public final AdActivity owner;
	/**
	 * Attached to the ad as its full-screen callback only after the ad has loaded.
	 */
	public final FullScreenContentCallback target;

	public CallbackBinder(AdActivity owner, FullScreenContentCallback target, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.target = target;
	}

	/**
	 * A failed load does nothing, so the owner's ad field keeps its earlier value, and callers
	 * that check it for null simply skip showing an ad.
	 */
	@Override
	public final void onAdFailedToLoad(LoadAdError loadError) {

	}

	@Override
	public final void onAdLoaded(InterstitialAd interstitialAd) {
		// Every case stores the loaded ad on its activity and sets target as its full-screen callback.
		switch(this.kind) {

			case 0:
				BattleActivity b = (BattleActivity)this.owner;
				b.mInterstitialAd = interstitialAd;
				interstitialAd.setFullScreenContentCallback(target);
				break;

			case 1:
				ChinaBattleActivity c = (ChinaBattleActivity)this.owner;
				c.interstitialAd = interstitialAd;
				interstitialAd.setFullScreenContentCallback(target);
				break;

			case 2:
				DangoActivity d = (DangoActivity)this.owner;
				d.interstitialAd = interstitialAd;
				interstitialAd.setFullScreenContentCallback(target);
				break;

			case 3:
				FestivalActivity f = (FestivalActivity)this.owner;
				f.interstitialAd = interstitialAd;
				interstitialAd.setFullScreenContentCallback(target);
				break;

			case 4:
				FishActivity fishActivity = (FishActivity)this.owner;
				fishActivity.interstitialAd = interstitialAd;
				interstitialAd.setFullScreenContentCallback(target);
				break;

			case 5:
				RomaBattleActivity r = (RomaBattleActivity)this.owner;
				r.interstitialAd = interstitialAd;
				interstitialAd.setFullScreenContentCallback(target);
				break;

			case 6:
				SumoActivity s = (SumoActivity)this.owner;
				s.interstitialAd = interstitialAd;
				interstitialAd.setFullScreenContentCallback(target);
				break;

			case 7:
				SunnyDayActivity sunnyDayActivity = (SunnyDayActivity)this.owner;
				sunnyDayActivity.interstitialAd = interstitialAd;
				interstitialAd.setFullScreenContentCallback(target);
				break;

			case 8:
				TeaActivity t = (TeaActivity)this.owner;
				t.interstitialAd = interstitialAd;
				interstitialAd.setFullScreenContentCallback(target);
				break;

			case 9:
				UtaActivity u = (UtaActivity)this.owner;
				u.interstitialAd = interstitialAd;
				interstitialAd.setFullScreenContentCallback(target);
				break;

			case 10:
				VegetableActivity v = (VegetableActivity)this.owner;
				v.interstitialAd = interstitialAd;
				interstitialAd.setFullScreenContentCallback(target);
				break;

			case 11:
				VillagerActivity villagerActivity = (VillagerActivity)this.owner;
				villagerActivity.interstitialAd = interstitialAd;
				interstitialAd.setFullScreenContentCallback(target);
				break;

			// Every kind outside 0 to 11, negative numbers included, lands here.
			default:
				WellActivity w = (WellActivity)this.owner;
				w.interstitialAd = interstitialAd;
				interstitialAd.setFullScreenContentCallback(target);
				break;

		}
	}
}
