/*
 * Builds the rows of RankingActivity's ranking list from the activity's items, reached through
 * holder.target, which must be a RankingActivity. In mode 0 each position maps straight to items
 * and each row is a freshly inflated, unfilled ranking_box_frag. In any other mode ad rows are
 * spliced in at positions 5, 31 and 52 once the list is long enough, and getCount, getItem and
 * getView share one index shift so a non-ad position always reaches the same item. A filled row
 * shows rank, surname and nickname, an icon, a statistic chosen by currentPage and a map thumbnail
 * loaded with Picasso.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;

import java.text.NumberFormat;
import java.util.Map;

public final class RankingListAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    /**
     * 0 gives a plain list; any other value turns on the ad rows.
     */
    public final int mode;
    /**
     * Only its target is used, cast to RankingActivity on every access.
     */
    public final BackgroundTask holder;

    public RankingListAdapter(BackgroundTask holder, LayoutInflater inflater, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.inflater = inflater;
    }

    @Override
    public final int getCount() {
        switch (this.mode) {
            case 0:
                // Mode 0 counts the items alone, with no ad rows.
                return ((RankingActivity)this.holder.target).items.size();

            // Adds one row per ad slot the list reaches: more than 5 items adds the row at 5, more
            // than 30 the row at 31 and more than 50 the row at 52. For example 31 items give 33
            // rows, with item 30 at position 32.
            default:
                BackgroundTask holder = this.holder;

                int res = 0;

                if (((RankingActivity)holder.target).items.size() <= 5)  {
                    res = ((RankingActivity)holder.target).items.size();
                } else if (((RankingActivity)holder.target).items.size() <= 30)  {
                    res = ((RankingActivity)holder.target).items.size() + 1;
                } else if (((RankingActivity)holder.target).items.size() <= 50)  {
                    res = ((RankingActivity)holder.target).items.size() + 2;
                } else if (((RankingActivity)holder.target).items.size() > 50) {
                    res = ((RankingActivity)holder.target).items.size() + 3;
                }

                return res;
        }
    }

    @Override
    public final Object getItem(int position) {
        switch (this.mode) {
            case 0:
                return ((RankingActivity)this.holder.target).items.get(position);

            default:
                BackgroundTask holder = this.holder;
                Object res;

                if (position != 5 && position != 31 && position != 52) {
                    // Rows 5, 31 and 52 hold ad views; shift the rest back to list indices
                    int tmpPosition = position;
                    // The first test uses the raw position, the later ones the already shifted
                    // value, so >= 31 means a position above 31 and >= 51 a position above 52.
                    // Trace for 53: 52, then 51, then 50, giving items[50]; positions 0 to 4 pass
                    // through unchanged.
                    if (position > 5) {
                        tmpPosition -= 1;
                    }
                    if (tmpPosition >= 31) {
                        tmpPosition -= 1;
                    }
                    if (tmpPosition >= 51) {
                        tmpPosition -= 1;
                    }

                    res = ((RankingActivity)holder.target).items.get(tmpPosition);
                } else {
                    // Returns the ad view field itself, which is null if the activity has not set
                    // it.
                    res = position == 5 ? ((RankingActivity)holder.target).topAdView : position == 31 ? ((RankingActivity)holder.target).middleAdView : ((RankingActivity)holder.target).bottomAdView;
                }

                return res;
        }
    }

    @Override
    public final long getItemId(int position) {
        // Both modes use the position as the id, ad rows included.
        switch (this.mode) {
            case 0:
                return position;

            default:
                return position;
        }
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        switch (this.mode) {
            case 0:
                // The recycled view is ignored; this branch returns a new layout without binding
                // any data.
                return this.inflater.inflate(R.layout.ranking_box_frag, null);

            default:
                BackgroundTask holder = this.holder;
                View res;

                // A blank View stands in when the ad view is null, so the row still exists and the
                // item shift used below stays in step with getCount.
                if (position == 5) {
                    if (((RankingActivity)holder.target).topAdView != null) {
                        res = ((RankingActivity)holder.target).topAdView;
                    } else {
                        res = new View((RankingActivity)holder.target);
                    }
                } else if (position == 31) {
                    if (((RankingActivity)holder.target).middleAdView != null) {
                        res = ((RankingActivity)holder.target).middleAdView;
                    } else {
                        res = new View((RankingActivity)holder.target);
                    }
                } else if (position == 52) {
                    if (((RankingActivity)holder.target).bottomAdView != null) {
                        res = ((RankingActivity)holder.target).bottomAdView;
                    } else {
                        res = new View((RankingActivity)holder.target);
                    }
                } else {
                    // Rows 5, 31 and 52 hold ad views; shift the rest back to list indices
                    int resId = position;

                    if (position > 5) {
                        resId -= 1;
                    }
                    if (resId >= 31) {
                        resId -= 1;
                    }
                    if (resId >= 51) {
                        resId -= 1;
                    }

                    // A new row is inflated on every call, with no parent, so recycled views are
                    // never reused.
                    res = this.inflater.inflate(R.layout.ranking_box_frag, null);

                    TextView rankNumber = res.findViewById(R.id.ranking_number_text);
                    TextView myojiYomi = res.findViewById(R.id.ranking_myoji_yomi_text);
                    TextView situationText = res.findViewById(R.id.ranking_situation_text);
                    ImageView userMapImage = res.findViewById(R.id.ranking_user_map);
                    ImageView mainImage = res.findViewById(R.id.ranking_main_image);

                    // Each item must be a Map with ownSex, ownKind, myojiKanji, nickname and
                    // userId, plus the key the current page reads; a missing key makes toString
                    // throw.
                    Map data = (Map) ((RankingActivity)holder.target).items.get(resId);
                    String iconSexNum = data.get("ownSex").toString();
                    String iconNum = data.get("ownKind").toString();

                    // ownSex "0" selects the own_man drawable family and any other value
                    // own_woman, combined with ownKind through Utils.concatPair and resolved by
                    // name in this package.
                    int ownIconRes = iconSexNum.equals("0") ?
                            ((RankingActivity)holder.target).getResources().getIdentifier(Utils.concatPair("own_man", iconNum), "drawable", ((RankingActivity)holder.target).getPackageName()) :
                            ((RankingActivity)holder.target).getResources().getIdentifier(Utils.concatPair("own_woman", iconNum), "drawable", ((RankingActivity)holder.target).getPackageName());

                    mainImage.setImageResource(ownIconRes);
                    // Rank counts on from the current tab in blocks of 100: with currentTab 2 and
                    // resId 4 it is (2 - 1) * 100 + 4 + 1 = 105, shown as 105位 with locale digit
                    // grouping.
                    int rankPrefix = ((((RankingActivity)holder.target).currentTab - 1) * 100 + resId) + 1;
                    rankNumber.setText(NumberFormat.getNumberInstance().format((long)rankPrefix) + "位");
                    myojiYomi.setText(data.get("myojiKanji").toString() + "村 (" + data.get("nickname").toString() + "さん)");

                    // currentPage picks the statistic shown; a value outside 1 to 17 leaves the
                    // layout's own text.
                    if (((RankingActivity)holder.target).currentPage == 1) {
                        situationText.setText("村人数" + NumberFormat.getNumberInstance().format(x1_2.e("population", data)) + "人");
                    } else if (((RankingActivity)holder.target).currentPage ==2) {
                        situationText.setText("村人" + NumberFormat.getNumberInstance().format(x1_2.e("myojiKinds", data)) + "家");
                    } else if (((RankingActivity)holder.target).currentPage == 3) {
                        String rankName;
                        // A missing officeRank is tested first, so the name lookup in dbHelper
                        // only runs when the key is present.
                        if (data.get("officeRank") == null || x1_2.e("officeRank", data) == 0) {
                            rankName = "なし";
                        } else {
                            rankName = ((RankingActivity)holder.target).dbHelper.getOfficeRankName(Integer.parseInt(data.get("officeRank").toString()));
                        }

                        situationText.setText("官位 " + rankName);
                    } else if (((RankingActivity)holder.target).currentPage == 4) {
                        x1_2.r(NumberFormat.getNumberInstance(), x1_2.e("itemCounts", data), new StringBuilder("レアアイテム"), situationText);
                    } else if (((RankingActivity)holder.target).currentPage == 5) {
                        // points is parsed as a long, so values beyond int range still format; a
                        // non-numeric value throws NumberFormatException.
                        situationText.setText(NumberFormat.getNumberInstance().format(Long.parseLong(data.get("points").toString())) + "稲");
                    } else if (((RankingActivity)holder.target).currentPage == 6) {
                        int satVal = x1_2.e("satisfaction", data);
                        // satVal / 100 is the level and satVal % 100 the percent, so 1234 shows
                        // レベル12 : 34%.
                        situationText.setText("村人の満足度 レベル" + Integer.toString(satVal / 100) + " : " + Integer.toString(satVal % 100) + "%");
                    } else if (((RankingActivity)holder.target).currentPage == 7) {
                        situationText.setText("制圧数" + data.get("underControl").toString());
                    } else if (((RankingActivity)holder.target).currentPage == 8) {
                        situationText.setText("同盟数" + data.get("alliance").toString());
                    } else if (((RankingActivity)holder.target).currentPage == 9) {
                        x1_2.r(NumberFormat.getNumberInstance(), x1_2.e("likeCount", data), new StringBuilder("いいね数"), situationText);
                    } else if (((RankingActivity)holder.target).currentPage == 10) {
                        situationText.setText("村人数 先週から" + NumberFormat.getNumberInstance().format(x1_2.e("populationRise", data)) + "人UP");
                    } else if (((RankingActivity)holder.target).currentPage == 11) {
                        situationText.setText("先週から" + NumberFormat.getNumberInstance().format(Long.parseLong(data.get("pointsRise").toString())) + "稲UP");
                    } else if (((RankingActivity)holder.target).currentPage == 12) {
                        int satVal = x1_2.e("satisfactionRise", data);
                        situationText.setText("満足度 先週から" + Integer.toString(satVal / 100) + " : " + Integer.toString(satVal % 100) + "%UP");
                    }  else if (((RankingActivity)holder.target).currentPage == 13) {
                        x1_2.r(NumberFormat.getNumberInstance(), x1_2.e("offense", data), new StringBuilder("攻撃力 "), situationText);
                    } else if (((RankingActivity)holder.target).currentPage == 14) {
                        x1_2.r(NumberFormat.getNumberInstance(), x1_2.e("defense", data), new StringBuilder("防御力 "), situationText);
                    } else if (((RankingActivity)holder.target).currentPage == 15) {
                        situationText.setText("累計稲刈数 " + NumberFormat.getNumberInstance().format(Long.parseLong(data.get("pointsTotal").toString())));
                    } else if (((RankingActivity)holder.target).currentPage == 16) {
                        x1_2.r(NumberFormat.getNumberInstance(), x1_2.e("falconry", data), new StringBuilder("鷹狩最高得点 "), situationText);
                    } else if (((RankingActivity)holder.target).currentPage == 17) {
                        x1_2.r(NumberFormat.getNumberInstance(), x1_2.e("yabusame", data), new StringBuilder("流鏑馬最高得点 "), situationText);
                    }

                    String mapUrl;

                    // Pages 7 and 8 use a country map whose file suffix rises with underControl
                    // plus alliance: 73 or more gives _3, 61 to 72 gives _2, less gives _1; for
                    // example 40 plus 25 = 65 picks _2. Other pages use the user map.
                    if (((RankingActivity)holder.target).currentPage == 7 || ((RankingActivity)holder.target).currentPage == 8) {
                        int underControlCount = x1_2.e("underControl", data);
                        int alliance = Integer.parseInt(data.get("alliance").toString());
                        if (underControlCount + alliance >= 73) {
                            // q is the current time in whole minutes, so the URL, and with it
                            // Picasso's cache key, changes once a minute and a rebuilt row
                            // refetches at most that often.
                            mapUrl = ((RankingActivity)holder.target).getText(R.string.https).toString() + ((RankingActivity)holder.target).getText(R.string.server_name) + "/sengoku3Web/images/countryMaps/" + data.get("userId").toString() + "_3.jpg?q=" + Long.toString(System.currentTimeMillis() / (long)(60 * 1000));
                        } else if (underControlCount + alliance >= 61) {
                            mapUrl = ((RankingActivity)holder.target).getText(R.string.https).toString() + ((RankingActivity)holder.target).getText(R.string.server_name) + "/sengoku3Web/images/countryMaps/" + data.get("userId").toString() + "_2.jpg?q=" + Long.toString(System.currentTimeMillis() / (long)(60 * 1000));
                        } else {
                            mapUrl = ((RankingActivity)holder.target).getText(R.string.https).toString() + ((RankingActivity)holder.target).getText(R.string.server_name) + "/sengoku3Web/images/countryMaps/" + data.get("userId").toString() + "_1.jpg?q=" + Long.toString(System.currentTimeMillis() / (long)(60 * 1000));
                        }
                    } else {
                        // User maps use ten-minute buckets instead: every call within the same
                        // 600000 ms window yields one q value.
                        mapUrl = ((RankingActivity)holder.target).getText(R.string.https).toString() + ((RankingActivity)holder.target).getText(R.string.server_name) + "/sengoku3Web/images/userMaps/" + data.get("userId").toString() + ".jpg?q=" + Long.toString(System.currentTimeMillis() / (long)(10 * 60 * 1000));
                    }

                    RequestCreator mapLoader = Picasso.get().load(mapUrl);

                    // Scales to 80 by 80 pixels and center-crops, so a map of any aspect fills the
                    // thumbnail.
                    mapLoader.resize(80, 80);
                    mapLoader.centerCrop();

                    mapLoader.into(userMapImage);
                }

                return res;
        }
    }
}
