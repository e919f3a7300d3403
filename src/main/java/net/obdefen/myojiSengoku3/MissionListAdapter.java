/*
 * Supplies mission rows to a list view from one of two lists held by missions.activity: kind 0
 * uses matchHistory and any other kind uses matchHistoryDates. getCount, getItem and getView all
 * switch on the same kind, so the count and the rows stay in step. Each row is a map; getView
 * shows the mission name with its reward, which is either an ine amount with the chara drawable or
 * a database item with its image loaded from app storage by Picasso. A nonzero clear_date marks a
 * cleared mission, shown with its date and a full 200 dp bar; otherwise the deadline is shown and
 * the bar is scaled by progress over target.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;

import java.io.File;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class MissionListAdapter extends BaseAdapter {
    /**
     * Screen density that turns the 200 by 20 dp bar sizes into pixels.
     */
    public final float density;
    /**
     * Its activity owns both row lists and the mainDbHelper used to look up item rewards.
     */
    public final ActionClickListener missions;
    public final LayoutInflater inflater;
    /**
     * 0 selects matchHistory; every other value selects matchHistoryDates and the slightly
     * different row rendering in getView's default branch.
     */
    public final int kind;
    public MissionListAdapter(ActionClickListener missions, LayoutInflater inflater, float density, int kind) {
        super();
        this.kind = kind;
        this.missions = missions;
        this.inflater = inflater;
        this.density = density;
    }


    @Override
    public final int getCount() {
        switch(kind) {
            case 0:
                return missions.activity.matchHistory.size();
            default:
                return missions.activity.matchHistoryDates.size();
        }
    }

    @Override
    public final Object getItem(int position)
    {
        switch(kind) {
            case 0:
                return missions.activity.matchHistory.get(position);
            default:
                return missions.activity.matchHistoryDates.get(position);
        }
    }

    @Override
    public final long getItemId(int position)
    {
        // Ids are just positions, so an id names a row slot rather than a mission, and it shifts
        // when the list changes.
        switch(kind) {
            case 0:
                return position;
            default:
                return position;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // convertView is not reused: every call inflates a new content_mission_history row with a
        // null parent.
        switch(kind) {
            case 0: {
                long target_long;
                View progressBar;
                String rewardText;
                double targetDouble;
                int progressWidth;
                int resId;

                int layoutId = R.layout.content_mission_history;
                View view = inflater.inflate(layoutId, null);

                ImageView classImageView = view.findViewById(R.id.missionHistory_imageView);
                TextView name = view.findViewById(R.id.missionName);
                TextView date = view.findViewById(R.id.missionDate);
                TextView progress = view.findViewById(R.id.missionProgress);
                progressBar = view.findViewById(R.id.missionSub);

                // Row values are looked up by the keys mission_name, ine, item_id, clear_date,
                // limit_date, progress and target.
                Map<String, Object> hMap = (Map) missions.activity.matchHistory.get(position);
                // clear_date is later passed to new Date as epoch milliseconds; zero means the
                // mission is not cleared.
                long clearDate = (long) x1_2.b("clear_date", hMap);
                String text = hMap.get("mission_name").toString() + "　報酬:";
                int ineId = x1_2.e("ine", hMap);
                int itemId = x1_2.e("item_id", hMap);

                // A nonzero ine takes priority over item_id. The reward text gets the ine amount
                // with locale grouping plus 稲; for example, 1500 becomes 報酬:1,500稲 in a locale
                // that groups with commas. The image is the fixed chara drawable.
                if (ineId != 0) {
                    NumberFormat formatter = NumberFormat.getNumberInstance();
                    StringBuilder sb = StringUtil.newBuilder(text);
                    sb.append(formatter.format(ineId));
                    sb.append("稲");
                    rewardText = sb.toString();
                    target_long = clearDate;
                    resId = R.drawable.chara;
                    classImageView.setImageResource(resId);
                } else {
                    String pathString = "";
                    // When itemId is zero too, the else below leaves the reward text ending at 報酬:
                    // and sets no image.
                    if (itemId != 0) {
                        SeasonBaseActivity activity = missions.activity;
                        // The item's row supplies item_name for the text, and item_kind and
                        // item_image for the picture path.
                        HashMap<String, Object> resultMap = activity.mainDbHelper.getItem(itemId);
                        StringBuilder sb2 = StringUtil.newBuilder(text);
                        String rewardText2 = sb2.append(resultMap.get("item_name")).toString();
                        // The tests below on item_kind pick the subfolder under getFilesDir(): the
                        // "1" test gives /item/1/, "2" or "3" share /item/2/, and "4" and "5" have
                        // their own folders. If none passes, pathString stays empty and the image
                        // name is joined directly onto the files directory.
                        if (x1_2.w(resultMap, "item_kind", "1")) {
                            pathString = "/item/1/";
                        } else if (x1_2.w(resultMap, "item_kind", "2") || x1_2.w(resultMap, "item_kind", "3")) {
                            pathString = "/item/2/";
                        } else if (x1_2.w(resultMap, "item_kind", "4")) {
                            pathString = "/item/4/";
                        } else if (x1_2.w(resultMap, "item_kind", "5")) {
                            pathString = "/item/5/";
                        }
                        target_long = clearDate;
                        File pathFile = new File(new StringBuilder().append(activity.getFilesDir()).append(pathString).append(resultMap.get("item_image").toString()).toString());
                        File itemFile = pathFile;
                        // For the item_kind "4" test, .png in the image name is replaced by
                        // _1.png, so sword.png loads sword_1.png from /item/4/.
                        if (x1_2.w(resultMap, "item_kind", "4")) {
                            itemFile = new File(new StringBuilder().append(activity.getFilesDir()).append(pathString).append(resultMap.get("item_image").toString().replace(".png", "_1.png")).toString());
                        }
                        // fit() scales the image to the ImageView's measured size and
                        // centerInside() keeps the whole picture visible; into() loads it
                        // asynchronously and binds it to this row's view.
                        RequestCreator imageRequest = Picasso.get().load(itemFile);
                        imageRequest.fit();
                        imageRequest.centerInside();
                        imageRequest.into(classImageView);

                        rewardText = rewardText2;
                    } else {
                        target_long = clearDate;
                        rewardText = text;
                    }
                }
                name.setText(rewardText);

                // SimpleDateFormat uses the default locale and time zone, so shown times follow
                // the device settings.
                DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                float dens = density;
                // target_long holds clear_date on every path, so this test separates cleared rows
                // from uncleared ones. Cleared rows show the clear time with 達成 and a bar at the
                // full 200 dp.
                if (target_long != 0L) {
                    date.setText(formatter.format(new Date(target_long)) + "達成");
                    progress.setText(NumberFormat.getNumberInstance().format(x1_2.e("progress", hMap)) + "/" + NumberFormat.getNumberInstance().format(x1_2.e("target", hMap)));

                    // At density 2.0 the full bar is 400 by 40 pixels.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (200 * dens), (int) (20 * dens));
                    layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                    layoutParams.setMargins(0, 0, 0, 0);
                    progressBar.setLayoutParams(layoutParams);
                } else {
                    // Uncleared rows show the deadline with まで, or empty text when limit_date is
                    // zero.
                    if (x1_2.b("limit_date", hMap) != 0) {
                        date.setText(formatter.format(new Date((long) x1_2.b("limit_date", hMap))) + "まで");
                    } else {
                        date.setText("");
                    }
                    StringBuilder progressText = new StringBuilder().append(NumberFormat.getNumberInstance().format(x1_2.e("progress", hMap))).append("/");
                    NumberFormat formatter2 = NumberFormat.getNumberInstance();
                    x1_2.r(formatter2, x1_2.e("target", hMap), progressText, progress);

                    targetDouble = Double.parseDouble(hMap.get("target").toString());
                    // The bar width is 200 dp scaled by progress over target. Progress 3 of target
                    // 4 gives 150 dp, which is 300 pixels at density 2.0; the int casts drop any
                    // fraction.
                    progressWidth = (int) ((200 * Double.parseDouble(hMap.get("progress").toString())) / targetDouble);

                    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams((int) (progressWidth * dens), (int) (20 * dens));
                    layoutParams2.gravity = Gravity.LEFT | Gravity.TOP;
                    layoutParams2.setMargins(0, 0, 0, 0);
                    progressBar.setLayoutParams(layoutParams2);
                    // The completion label is shown only when the stored progress equals the
                    // target value from hMap.
                    if (Double.parseDouble(hMap.get("progress").toString()) == x1_2.b("target", hMap)) {
                        view.findViewById(R.id.progressCompleteLabel).setVisibility(View.VISIBLE);
                    }
                    // Only kind 0 hides newPlayerMissionLabel on uncleared rows; the default
                    // branch leaves it as inflated.
                    view.findViewById(R.id.newPlayerMissionLabel).setVisibility(View.GONE);
                }
                return view;
            }
            // Renders rows the same way as kind 0 but reads matchHistoryDates. It differs only in
            // the cleared-row progress text and in leaving newPlayerMissionLabel untouched.
            default: {
                long target_long;
                View progressBar;
                String rewardText;
                double targetDouble;
                int progressWidth;
                int resId;

                int layoutId = R.layout.content_mission_history;
                View view = inflater.inflate(layoutId, null);

                ImageView classImageView = view.findViewById(R.id.missionHistory_imageView);
                TextView name = view.findViewById(R.id.missionName);
                TextView date = view.findViewById(R.id.missionDate);
                TextView progress = view.findViewById(R.id.missionProgress);
                progressBar = view.findViewById(R.id.missionSub);

                Map<String, Object> hMap = (Map) missions.activity.matchHistoryDates.get(position);
                long clearDate = (long) x1_2.b("clear_date", hMap);
                String text = hMap.get("mission_name").toString() + "　報酬:";
                int ineId = x1_2.e("ine", hMap);
                int itemId = x1_2.e("item_id", hMap);

                if (ineId != 0) {
                    NumberFormat formatter = NumberFormat.getNumberInstance();
                    StringBuilder sb = StringUtil.newBuilder(text);
                    sb.append(formatter.format(ineId));
                    sb.append("稲");
                    rewardText = sb.toString();
                    target_long = clearDate;
                    resId = R.drawable.chara;
                    classImageView.setImageResource(resId);
                } else {
                    String pathString = "";
                    if (itemId != 0) {
                        SeasonBaseActivity activity = missions.activity;
                        HashMap<String, Object> resultMap = activity.mainDbHelper.getItem(itemId);
                        StringBuilder sb2 = StringUtil.newBuilder(text);
                        String rewardText2 = sb2.append(resultMap.get("item_name")).toString();
                        if (x1_2.w(resultMap, "item_kind", "1")) {
                            pathString = "/item/1/";
                        } else if (x1_2.w(resultMap, "item_kind", "2") || x1_2.w(resultMap, "item_kind", "3")) {
                            pathString = "/item/2/";
                        } else if (x1_2.w(resultMap, "item_kind", "4")) {
                            pathString = "/item/4/";
                        } else if (x1_2.w(resultMap, "item_kind", "5")) {
                            pathString = "/item/5/";
                        }
                        target_long = clearDate;
                        File pathFile = new File(new StringBuilder().append(activity.getFilesDir()).append(pathString).append(resultMap.get("item_image").toString()).toString());
                        File itemFile = pathFile;
                        if (x1_2.w(resultMap, "item_kind", "4")) {
                            itemFile = new File(new StringBuilder().append(activity.getFilesDir()).append(pathString).append(resultMap.get("item_image").toString().replace(".png", "_1.png")).toString());
                        }
                        RequestCreator imageRequest = Picasso.get().load(itemFile);
                        imageRequest.fit();
                        imageRequest.centerInside();
                        imageRequest.into(classImageView);

                        rewardText = rewardText2;
                    } else {
                        target_long = clearDate;
                        rewardText = text;
                    }
                }
                name.setText(rewardText);

                DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                float dens = density;
                if (target_long != 0L) {
                    date.setText(formatter.format(new Date(target_long)) + "達成");
                    // Cleared rows here show target/target, for example 10/10, instead of the
                    // stored progress that kind 0 shows.
                    progress.setText(NumberFormat.getNumberInstance().format(x1_2.e("target", hMap)) + "/" + NumberFormat.getNumberInstance().format(x1_2.e("target", hMap)));

                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (200 * dens), (int) (20 * dens));
                    layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                    layoutParams.setMargins(0, 0, 0, 0);
                    progressBar.setLayoutParams(layoutParams);
                } else {
                    if (x1_2.b("limit_date", hMap) != 0) {
                        date.setText(formatter.format(new Date((long) x1_2.b("limit_date", hMap))) + "まで");
                    } else {
                        date.setText("");
                    }
                    StringBuilder progressText = new StringBuilder().append(NumberFormat.getNumberInstance().format(x1_2.e("progress", hMap))).append("/");
                    NumberFormat formatter2 = NumberFormat.getNumberInstance();
                    x1_2.r(formatter2, x1_2.e("target", hMap), progressText, progress);

                    targetDouble = Double.parseDouble(hMap.get("target").toString());
                    progressWidth = (int) ((200 * Double.parseDouble(hMap.get("progress").toString())) / targetDouble);

                    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams((int) (progressWidth * dens), (int) (20 * dens));
                    layoutParams2.gravity = Gravity.LEFT | Gravity.TOP;
                    layoutParams2.setMargins(0, 0, 0, 0);
                    progressBar.setLayoutParams(layoutParams2);
                    if (Double.parseDouble(hMap.get("progress").toString()) == x1_2.b("target", hMap)) {
                        view.findViewById(R.id.progressCompleteLabel).setVisibility(View.VISIBLE);
                    }
                }

                return view;
            }
        }
    }
}
