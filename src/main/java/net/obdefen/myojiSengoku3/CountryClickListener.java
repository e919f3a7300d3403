/*
 * Responds to a tap on a castle button on one of four conquest maps. It stores the tapped country
 * as the host's selection and shows its name and portrait. It then enables or disables the attack
 * menu buttons, redraws the icon on every castle button, and marks the tapped button as selected.
 * The action code picks the host type: 0 is an AsiaActivity, 1 a EuropeActivity, 2 a CastleMapTask
 * whose activity is a JapanActivity, and any other value a SekigaharaActivity. Each branch runs
 * only while the host's busy flag is false, sets it for the update, and clears it at the end. It
 * reads per-country records, keyed by country_id, from that host's own database.
 */
package net.obdefen.myojiSengoku3;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * All four fields are fixed at construction, and the tapped view must be a Button.
 */
public final class CountryClickListener implements View.OnClickListener {
    public final int action;
    /**
     * host must be the type that action expects, or the cast in onClick throws ClassCastException.
     */
    public final Object host;
    /**
     * Row for the tapped country, read for country_id, head_name and country_name.
     */
    public final Map country;
    /**
     * Rows for every castle on the map, each with a castleButton and a numeric country_id; each
     * tap redraws all of their icons.
     */
    public final List castles;

    public CountryClickListener(Object host, Map country, ArrayList castles, int action) {
        this.action = action;
        this.host = host;
        this.country = country;
        this.castles = castles;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // Action 0 runs the Asia map flow, guarded by awaitingResult.
                AsiaActivity activity1 = (AsiaActivity) host;
                // When awaitingResult is already true, for example after the attack check has set
                // it, the tap does nothing.
                if (!activity1.awaitingResult) {
                    activity1.awaitingResult = true;
                    Map map2 = country;
                    // The id is kept as a string, and later steps parse it with Integer.parseInt,
                    // so country_id must be numeric.
                    activity1.selectedCountryId = map2.get("country_id").toString();
                    TextView textView2 = activity1.findViewById(R.id.conquest_country_name);
                    ImageView imageView2 = activity1.findViewById(R.id.wall);
                    activity1.getSharedPreferences(activity1.getText(R.string.PrefName).toString(), 0).getInt("country", 1);
                    textView2.setText(map2.get("head_name").toString() + "\n" + map2.get("country_name").toString());


                    // The portrait asset is named from the id, for example id 12 opens
                    // country/enemy_country12.png. If opening fails, the exception is logged and
                    // the image view keeps its previous picture.
                    try {
                        InputStream inputstream2 = activity1.getResources().getAssets().open("country/enemy_country" + activity1.selectedCountryId + ".png");
                        Bitmap bitmap2 = BitmapFactory.decodeStream(inputstream2);
                        imageView2.setImageBitmap(new SoftReference<>(bitmap2).get());
                        inputstream2.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    HashMap hashMap3 = activity1.stateDb.getCountry(Integer.parseInt(activity1.selectedCountryId));
                    // Kind 2 in stateDb disables the info button and shows the portrait without a
                    // filter. Any other state, including no stored record, tints the portrait.
                    if (!hashMap3.isEmpty() && x1_2.w(hashMap3, "kind", "2")) {
                        activity1.findViewById(R.id.japan_card_menu_info).setEnabled(false);
                        imageView2.clearColorFilter();
                    } else {
                        // Here the info button is enabled only when attackableCountryIds holds the
                        // id.
                        if (!activity1.attackableCountryIds.contains(Integer.parseInt(activity1.selectedCountryId))) {
                            activity1.findViewById(R.id.japan_card_menu_info).setEnabled(false);
                        } else {
                            activity1.findViewById(R.id.japan_card_menu_info).setEnabled(true);
                        }
                        imageView2.setColorFilter(-872415232, PorterDuff.Mode.SRC_IN);
                    }

                    // Each castle's icon follows its stored kind: kind 2 shows the king, kind 3
                    // the broken castle, and anything else or no record clears the icon. The
                    // tapped button's selected marker is set after this loop, so the loop cannot
                    // overwrite it, and the loop clears the marker from the previously tapped
                    // castle.
                    Iterator iterator2 = castles.iterator();
                    int drawableId;

                    while (iterator2.hasNext()) {
                        Map map4 = (Map) iterator2.next();
                        Button button = (Button) map4.get("castleButton");

                        Map map5 = activity1.stateDb.getCountry(Integer.parseInt(map4.get("country_id").toString()));
                        if (map5.size() == 0 || !x1_2.w(map5, "kind", "2")) {
                            if (map5.size() == 0 || !x1_2.w(map5, "kind", "3")) {
                                button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                                continue;
                            }

                            drawableId = R.drawable.broken_castle;

                        } else {
                            drawableId = R.drawable.king;
                        }

                        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
                    }
                    ((Button) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.castle_selected, 0);
                    activity1.awaitingResult = false;
                }
                break;
            }
            case 1: {
                EuropeActivity activity2 = (EuropeActivity) host;
                // The Europe flow matches the Asia one, using resultPending, countryId, playerDb
                // and attackCountryIds.
                if (!activity2.resultPending) {
                    activity2.resultPending = true;
                    Map map6 = country;
                    activity2.countryId = map6.get("country_id").toString();
                    TextView textView3 = activity2.findViewById(R.id.conquest_country_name);
                    ImageView imageView3 = activity2.findViewById(R.id.wall);
                    activity2.getSharedPreferences(activity2.getText(R.string.PrefName).toString(), 0).getInt("country", 1);
                    textView3.setText(map6.get("head_name").toString() + "\n" + map6.get("country_name").toString());
                    try {
                        InputStream inputstream3 = activity2.getResources().getAssets().open("country/enemy_country" + activity2.countryId + ".png");
                        Bitmap bitmap3 = BitmapFactory.decodeStream(inputstream3);
                        imageView3.setImageBitmap(new SoftReference<>(bitmap3).get());
                        inputstream3.close();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }

                    // Only kind 2 shows the portrait without a filter; all other states are
                    // tinted.
                    HashMap hashMap8 = activity2.playerDb.getCountry(Integer.parseInt(activity2.countryId));
                    if (!hashMap8.isEmpty() && x1_2.w(hashMap8, "kind",
                            "2")) {

                        activity2.findViewById(R.id.japan_card_menu_info).setEnabled(false);
                        imageView3.clearColorFilter();
                    } else {
                        if (!activity2.attackCountryIds.contains(Integer.parseInt(activity2.countryId))) {
                            activity2.findViewById(R.id.japan_card_menu_info).setEnabled(false);
                        } else {
                            activity2.findViewById(R.id.japan_card_menu_info).setEnabled(true);
                        }

                        imageView3.setColorFilter(-872415232, PorterDuff.Mode.SRC_IN);
                    }

                    Iterator iterator4 = castles.iterator();
                    int drawableId;

                    while (iterator4.hasNext()) {
                        Map map10 = (Map) iterator4.next();
                        Button button = (Button) map10.get("castleButton");
                        // Every icon is cleared first and then set again below from the record.
                        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                        Map map11 = activity2.playerDb.getCountry(Integer.parseInt(map10.get("country_id").toString()));

                        if (map11.size() == 0 || !x1_2.w(map11, "kind", "2")) {
                            if (map11.size() == 0 || !x1_2.w(map11, "kind", "3")) {
                                button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                                continue;
                            }

                            drawableId = R.drawable.broken_castle;
                        } else {
                            drawableId = R.drawable.king;
                        }

                        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
                    }

                    ((Button) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.castle_selected, 0);
                    activity2.resultPending = false;
                }
                break;
            }
            case 2: {
                // host is the map task, and the screen state it changes belongs to the task's
                // JapanActivity.
                CastleMapTask asyncTask = (CastleMapTask) host;
                JapanActivity activity3 = asyncTask.activity;
                // is_dialog_showing is the busy flag for the Japan map.
                if (!activity3.is_dialog_showing) {
                    activity3.is_dialog_showing = true;
                    Map map13 = country;
                    activity3.country_id = map13.get("country_id").toString();
                    TextView textView4 = activity3.findViewById(R.id.conquest_country_name);
                    ImageView imageView4 = activity3.findViewById(R.id.wall);
                    SharedPreferences sharedPreferences = activity3.getSharedPreferences(activity3.getText(R.string.PrefName).toString(), 0);
                    // The player's own country, as stored in the "country" preference (default 1),
                    // shows the stored myoji and an own portrait instead of an enemy image, and
                    // both attack buttons are disabled.
                    if (Integer.parseInt(activity3.country_id) == sharedPreferences.getInt("country", 1)) {
                        textView4.setText(sharedPreferences.getString("myoji", "") + "\n" + map13.get("country_name").toString());
                        String whereId = activity3.sengoku3_db.getDefaultValue("ownKind");
                        String whereId2 = activity3.sengoku3_db.getDefaultValue("ownSex");
                        // The drawable name is own_man or own_woman, chosen by whether ownSex is
                        // "0", followed by the ownKind default. For example, ownSex "0" and
                        // ownKind "2" resolve own_man2. getIdentifier returns 0 when no such
                        // drawable exists.
                        imageView4.setImageResource(whereId2.equals("0") ? activity3.getResources().getIdentifier(StringUtil.concat("own_man", whereId), "drawable", activity3.getPackageName()) : activity3.getResources().getIdentifier(StringUtil.concat("own_woman", whereId), "drawable", activity3.getPackageName()));
                        activity3.findViewById(R.id.japan_card_menu_info).setEnabled(false);
                        activity3.findViewById(R.id.japan_card_menu_r_info).setEnabled(false);
                        imageView4.clearColorFilter();
                    } else {
                        textView4.setText(map13.get("head_name").toString() + "\n" + map13.get("country_name").toString());
                        try {
                            InputStream inputstream4 = activity3.getResources().getAssets().open("country/enemy_country" + activity3.country_id + ".png");
                            Bitmap bitmap4 = BitmapFactory.decodeStream(inputstream4);
                            imageView4.setImageBitmap(new SoftReference<>(bitmap4).get());
                            inputstream4.close();
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }

                        // For enemies, kind 2 disables both attack buttons, kind 3 or 4 is handled
                        // below, and otherwise the attackable list decides. Only kinds 2 to 4 show
                        // the portrait without a filter.
                        HashMap hashMap13 = activity3.sengoku3_db.getCountry(Integer.parseInt(activity3.country_id));
                        if (!hashMap13.isEmpty() && x1_2.w(hashMap13, "kind", "2")) {
                            activity3.findViewById(R.id.japan_card_menu_info).setEnabled(false);
                            activity3.findViewById(R.id.japan_card_menu_r_info).setEnabled(false);
                            imageView4.clearColorFilter();
                        } else if (!hashMap13.isEmpty() && (x1_2.w(hashMap13, "kind", "3") || x1_2.w(hashMap13, "kind", "4"))) {
                            // The number of kind 2 plus kind 3 countries in area 1 decides the
                            // info button: 45 + 15 = 60 disables it, while 44 + 15 = 59 enables
                            // it. The r_info button stays disabled for kinds 3 and 4.
                            int rankPoint = activity3.sengoku3_db.countKind2CountriesInArea(1) + activity3.sengoku3_db.countKind3CountriesInArea(1);
                            if (rankPoint == 60) {
                                activity3.findViewById(R.id.japan_card_menu_info).setEnabled(false);
                            } else {
                                activity3.findViewById(R.id.japan_card_menu_info).setEnabled(true);
                            }

                            activity3.findViewById(R.id.japan_card_menu_r_info).setEnabled(false);
                            imageView4.clearColorFilter();
                        } else if (!activity3.attackable_country_ids.contains(Integer.parseInt(activity3.country_id))) {
                            activity3.findViewById(R.id.japan_card_menu_info).setEnabled(false);
                            activity3.findViewById(R.id.japan_card_menu_r_info).setEnabled(false);
                            imageView4.setColorFilter(-872415232, PorterDuff.Mode.SRC_IN);
                        } else {
                            activity3.findViewById(R.id.japan_card_menu_info).setEnabled(true);
                            activity3.findViewById(R.id.japan_card_menu_r_info).setEnabled(true);
                            imageView4.setColorFilter(-872415232, PorterDuff.Mode.SRC_IN);
                        }
                    }

                    // The map button is enabled on every tap in this branch, whichever country was
                    // chosen.
                    activity3.findViewById(R.id.japan_card_menu_map).setEnabled(true);

                    Iterator iterator5 = castles.iterator();
                    Drawable drawable;

                    // In this branch the king and star icons are set as Drawable objects, with
                    // background_map on the left. The broken castle uses resource ids, which leave
                    // the left drawable empty.
                    while (iterator5.hasNext()) {
                        Map map17 = (Map) iterator5.next();
                        Button button = (Button) map17.get("castleButton");
                        Map map18 = activity3.sengoku3_db.getCountry(Integer.parseInt(map17.get("country_id").toString()));

                        // The kind checks come first, so the player's own castle with a kind 2 or
                        // 3 record shows that icon rather than the star.
                        if (map18.size() != 0 && x1_2.w(map18, "kind", "2")) {
                            drawable = activity3.getDrawable(R.drawable.king);
                            button.setCompoundDrawablesWithIntrinsicBounds(activity3.background_map, null, drawable, null);

                            continue;
                        }

                        if (map18.size() != 0 && x1_2.w(map18, "kind", "3")) {
                            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.broken_castle, 0);

                            continue;
                        }

                        // The player's own castle gets the star, and any other castle without a
                        // kind 2 or 3 record is cleared.
                        if (x1_2.e("country_id", map17) == sharedPreferences.getInt("country", 0)) {
                            drawable = activity3.getDrawable(R.drawable.star);
                            button.setCompoundDrawablesWithIntrinsicBounds(activity3.background_map, null, drawable, null);
                        } else {
                            button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                    }

                    ((Button) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.castle_selected, 0);
                    activity3.is_dialog_showing = false;
                }
                break;
            }
            default: {
                // The default branch matches the Asia flow, using actionPending, countryId,
                // villageStore and matrixArray as the list of attackable ids.
                SekigaharaActivity activity4 = (SekigaharaActivity) host;
                if (!activity4.actionPending) {
                    activity4.actionPending = true;
                    Map map2 = country;
                    activity4.countryId = map2.get("country_id").toString();
                    TextView textView2 = activity4.findViewById(R.id.conquest_country_name);
                    ImageView imageView2 = activity4.findViewById(R.id.wall);
                    activity4.getSharedPreferences(activity4.getText(R.string.PrefName).toString(), 0).getInt("country", 1);
                    textView2.setText(map2.get("head_name").toString() + "\n" + map2.get("country_name").toString());


                    try {
                        InputStream inputstream2 = activity4.getResources().getAssets().open("country/enemy_country" + activity4.countryId + ".png");
                        Bitmap bitmap2 = BitmapFactory.decodeStream(inputstream2);
                        imageView2.setImageBitmap(new SoftReference<>(bitmap2).get());
                        inputstream2.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    HashMap hashMap3 = activity4.villageStore.getCountry(Integer.parseInt(activity4.countryId));
                    if (!hashMap3.isEmpty() && x1_2.w(hashMap3, "kind", "2")) {
                        activity4.findViewById(R.id.japan_card_menu_info).setEnabled(false);
                        imageView2.clearColorFilter();
                    } else {
                        // The info button is enabled only when matrixArray holds the selected id.
                        if (!activity4.matrixArray.contains(Integer.parseInt(activity4.countryId))) {
                            activity4.findViewById(R.id.japan_card_menu_info).setEnabled(false);
                        } else {
                            activity4.findViewById(R.id.japan_card_menu_info).setEnabled(true);
                        }
                        imageView2.setColorFilter(-872415232, PorterDuff.Mode.SRC_IN);
                    }

                    Iterator iterator2 = castles.iterator();
                    int drawableId;

                    while (iterator2.hasNext()) {
                        Map map4 = (Map) iterator2.next();
                        Button button = (Button) map4.get("castleButton");
                        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                        Map map5 = activity4.villageStore.getCountry(Integer.parseInt(map4.get("country_id").toString()));
                        if (map5.size() == 0 || !x1_2.w(map5, "kind", "2")) {
                            if (map5.size() == 0 || !x1_2.w(map5, "kind", "3")) {
                                button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                                continue;
                            }

                            drawableId = R.drawable.broken_castle;

                        } else {
                            drawableId = R.drawable.king;
                        }

                        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
                    }
                    ((Button) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.castle_selected, 0);
                    activity4.actionPending = false;
                }
                break;
            }
        }
    }
}
