package net.obdefen.myojiSengoku3;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

// 読み込まれたインタースティシャル広告を各Activityに設定するコールバック
public final class CallbackBinder extends d2.a_2 {

	public final int kind;
	public final AdActivity owner;
	public final FullScreenContentCallback target;

	/**
	 * kind must match the real class of owner; each case casts owner, so a mismatch throws
	 * ClassCastException.
	 */
	public CallbackBinder(AdActivity owner, FullScreenContentCallback target, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.target = target;
	}

	/**
	 * A load error is ignored and interstitialAd is left unset, which is why callers check it for
	 * null before use.
	 */
	@Override
	public final void b(LoadAdError loadError) {

	}

	@Override
	public final void d(Object object) {
		// Every case stores the loaded ad on its activity, then calls b with target.
		m2.a_2 interstitialAd = (m2.a_2)object;
		switch(this.kind) {

			case 0:
				BattleActivity b = (BattleActivity)this.owner;
				b.mInterstitialAd = interstitialAd;
				interstitialAd.b(target);
				break;

			case 1:
				ChinaBattleActivity c = (ChinaBattleActivity)this.owner;
				c.interstitialAd = interstitialAd;
				interstitialAd.b(target);
				break;

			case 2:
				DangoActivity d = (DangoActivity)this.owner;
				d.interstitialAd = interstitialAd;
				interstitialAd.b(target);
				break;

			case 3:
				FestivalActivity f = (FestivalActivity)this.owner;
				f.interstitialAd = interstitialAd;
				interstitialAd.b(target);
				break;

			case 4:
				FishActivity fishActivity = (FishActivity)this.owner;
				fishActivity.interstitialAd = interstitialAd;
				interstitialAd.b(target);
				break;

			case 5:
				RomaBattleActivity r = (RomaBattleActivity)this.owner;
				r.interstitialAd = interstitialAd;
				interstitialAd.b(target);
				break;

			case 6:
				SumoActivity s = (SumoActivity)this.owner;
				s.interstitialAd = interstitialAd;
				interstitialAd.b(target);
				break;

			case 7:
				SunnyDayActivity sunnyDayActivity = (SunnyDayActivity)this.owner;
				sunnyDayActivity.interstitialAd = interstitialAd;
				interstitialAd.b(target);
				break;

			case 8:
				TeaActivity t = (TeaActivity)this.owner;
				t.interstitialAd = interstitialAd;
				interstitialAd.b(target);
				break;

			case 9:
				UtaActivity u = (UtaActivity)this.owner;
				u.interstitialAd = interstitialAd;
				interstitialAd.b(target);
				break;

			case 10:
				VegetableActivity v = (VegetableActivity)this.owner;
				v.interstitialAd = interstitialAd;
				interstitialAd.b(target);
				break;

			case 11:
				VillagerActivity villagerActivity = (VillagerActivity)this.owner;
				villagerActivity.interstitialAd = interstitialAd;
				interstitialAd.b(target);
				break;

			// Any kind other than 0 to 11 is treated as WellActivity.
			default:
				WellActivity w = (WellActivity)this.owner;
				w.interstitialAd = interstitialAd;
				interstitialAd.b(target);
				break;

		}
	}
}
