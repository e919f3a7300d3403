/*
 * Finishes a harvest tap once the rice image's animation ends, for one numbered slot of a paddy
 * screen. mode 0 works on Harvest2Activity and its sengokuDatabase, and any other mode works on
 * HarvestActivity and its playerState; both branches run the same steps. Each branch resets the
 * slot to waiting, credits rice and mission progress by the slot's face, and refreshes the
 * on-screen total. It may then move the tutorial from scene 3 to 4, and it saves a
 * one-character-per-slot face string and the current time. listener must be a TouchDispatcher
 * whose target is the activity that matches mode, or the casts fail.
 */
package net.obdefen.myojiSengoku3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;

import app.tasks.TouchDispatcher;
import dialog.MessageDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * アニメーション終了リスナー
 */
public final class HarvestAnimEndListener extends AnimatorListenerAdapter {
    /** リスナー */
    public final View.OnTouchListener listener;
    /** 稲の位置 */
    public final int position;
    /**
     * Selects the branch: 0 for Harvest2Activity, anything else for HarvestActivity.
     */
    public final int mode;

    /**
     * count is stored as position, the index into the activity's faces list; it must be below that
     * list's size or every get(position) call throws.
     */
    public HarvestAnimEndListener(View.OnTouchListener listener, int count, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.position = count;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 0: {
                // 再度スタート
                TouchDispatcher coordinator = (TouchDispatcher) listener;
                ((Map) ((Harvest2Activity) coordinator.target).faces.get(position)).put("status", "waiting");
                // Status and commingUpTime are reset before any crediting, so the slot goes back
                // to waiting with a zero time whatever its face turns out to be.
                Harvest2Activity activity = (Harvest2Activity) coordinator.target;
                ((Map) activity.faces.get(position)).put("commingUpTime", 0);
                // アニメーションを元に戻す
                ImageView ineImageView = (ImageView) ((Map) activity.faces.get(position)).get("ineImageView");
                // The image is hidden first and then sent off with animate(); its x and y targets
                // come from x1_2.e applied to the keys x and y and this slot's map.
                ineImageView.setVisibility(View.INVISIBLE);
                ineImageView.animate().x(x1_2.e("x", (Map) activity.faces.get(position))).y(x1_2.e("y", (Map) activity.faces.get(position)));
                // It stays 0 when no face branch below is taken.
                long increasePoint = 0; // 増える稲の数

                // Rice is credited only while the total is under 1000, unless maxIne is
                // 1000 or more. The check runs before adding, so the total can pass 1000: 995 plus
                // an ine4 harvest gives 1095. At the cap, nothing is credited or logged, but the
                // slot is still cleared below.
                if (activity.maxIne >= 1000 || activity.lastUpdateTime < 1000) {
                    // Face values are ine1 1, ine2 10, ine3 20 and ine4 100. Only ine1, ine2 and
                    // ine3 write a harvest record. Any other face adds nothing but is still passed
                    // to incrementIneHistory.
                    if (x1_2.v("face", "ine2", (Map) activity.faces.get(position))) {
                        increasePoint = 10;
                        // lastUpdateTime is the running rice total shown on screen; each branch
                        // adds to it before recording, so the label set below already includes
                        // this harvest.
                        activity.lastUpdateTime += increasePoint;
                        // 統計記録
                        activity.sengokuDatabase.addInePoints(false, increasePoint);
                        // Mission 2 advances once per ine2 harvest, with 0 as its second argument.
                        activity.sengokuDatabase.advanceMission(2, 0);
                    } else if (x1_2.v("face", "ine3", (Map) activity.faces.get(position))) {
                        increasePoint = 20;
                        activity.lastUpdateTime += increasePoint;

                        activity.sengokuDatabase.addInePoints(false, increasePoint);
                        // Mission 3 advances for ine3 harvests in the same way.
                        activity.sengokuDatabase.advanceMission(3, 0);
                    } else if (x1_2.v("face", "ine4", (Map) activity.faces.get(position))) {
                        increasePoint = 100;
                        activity.lastUpdateTime += increasePoint;
                        // ine4 records its 100 points but advances no mission.
                        activity.sengokuDatabase.addInePoints(false, increasePoint);

                    } else if (x1_2.v("face", "ine1", (Map) activity.faces.get(position))) {
                        increasePoint = 1;
                        activity.lastUpdateTime += increasePoint;

                        activity.sengokuDatabase.addInePoints(false, increasePoint);

                        // ine1 advances mission 1 twice: once with 0 and once with the current day
                        // as an int.
                        activity.sengokuDatabase.advanceMission(1, 0);
                        // 当日収穫稲数
                        DateFormat df = new SimpleDateFormat("yyyyMMdd");
                        // A yyyyMMdd string is eight digits, so its parsed value fits in an int;
                        // SimpleDateFormat uses the default time zone, so the day key follows
                        // local time.
                        activity.sengokuDatabase.advanceMission(1, Integer.parseInt(df.format(new Date())));
                    }
                    // The order matters: the face is read here before it is overwritten with none
                    // a few lines down, and get("face") must not be null or toString throws.
                    activity.sengokuDatabase.incrementIneHistory(((Map) activity.faces.get(position)).get("face").toString());
                }


                ((Map) activity.faces.get(position)).put("face", "none");
                ((TextView)(activity.findViewById(R.id.getMoneyTextView))).setText(activity.lastUpdateTime + "\u7a32");
                // The dialog appears when tutorial mode is on, the scene is 3 and the total has
                // reached 1000. Scene 4 is then saved, so later harvests fail the scene check and
                // it shows only once. For example, a total going from 995 to 1005 on an ine2
                // harvest triggers it.
                if (activity.prefs.getBoolean("isTutorial", false) && 3 == activity.prefs.getInt("tutorialScene", 0) && activity.lastUpdateTime >= 1000) {
                    MessageDialog messageDialog = new MessageDialog(activity);
                    messageDialog.title = "\u30c1\u30e5\u30fc\u30c8\u30ea\u30a2\u30eb3";
                    messageDialog.message = "1000\u7a32\u8caf\u307e\u308a\u307e\u3057\u305f\u3002\n\n1000\u7a32\u4ee5\u4e0a\u306e\u7a32\u3092\u8caf\u3081\u308b\u306b\u306f\u3001\u6751\u306b\u300c\u7c73\u8535\u300d\u304c\u5fc5\u8981\u3067\u3059\u3002\n\u3067\u306f\u3055\u3063\u305d\u304f\u7c73\u8535\u3092\u5efa\u3066\u3066\u307f\u307e\u3057\u3087\u3046\u3002\n\n\u300c\u30a2\u30a4\u30c6\u30e0\u300d\u3092\u30bf\u30c3\u30d7\u3057\u3001\u300c\u5546\u4eba\u304b\u3089\u8cfc\u5165\u300d\u3092\u9078\u3093\u3067\u304f\u3060\u3055\u3044\u3002\n";
                    // Request code 100 tags this dialog.
                    messageDialog.requestCode = 100;
                    messageDialog.positiveText = "OK";
                    messageDialog.show();

                    activity.prefsEditor.putInt("tutorialScene", 4);
                    // commit writes synchronously, unlike the apply used for the face string, so
                    // scene 4 is stored before this method goes on.
                    activity.prefsEditor.commit();

                    // アロー表示
                    activity.findViewById(R.id.arrowImage).setVisibility(View.VISIBLE);
                    ((AnimationDrawable) activity.findViewById(R.id.arrowImage).getBackground()).start();
                    // The arrow drawable's animation starts, and the ineSwipe view is set to GONE,
                    // so it takes no layout space.
                    activity.findViewById(R.id.ineSwipe).setVisibility(View.GONE);
                }

                String faceStr = "";
                // Builds one character per slot: 0 to 4 from the first ine check that passes, n
                // otherwise. For example, ine2 passing in slot 0, none in slot 1 and ine4 in slot
                // 2 gives 2n4. The slot just harvested now has face none, so it yields n.
                for(int i = 0; i < activity.faceCount; i++) {
                    faceStr = Utils.concat(
                            faceStr,
                            x1_2.v("face", "ine0", (Map) activity.faces.get(i)) ? "0"
                                    : x1_2.v("face", "ine1", (Map) activity.faces.get(i)) ? "1"
                                    : x1_2.v("face", "ine2", (Map) activity.faces.get(i)) ? "2"
                                    : x1_2.v("face", "ine3", (Map) activity.faces.get(i)) ? "3"
                                    : x1_2.v("face", "ine4", (Map) activity.faces.get(i)) ? "4"
                                    : "n"
                    );
                }
                activity.lastCommingUpTime = System.currentTimeMillis();
                // The time is kept in the field and, as a decimal string, under lastCommingUpTime2
                // in the database defaults; the face string goes to the ineFace2 preference.
                activity.sengokuDatabase.saveDefault("lastCommingUpTime2", Long.toString(activity.lastCommingUpTime));
                activity.prefsEditor.putString("ineFace2", faceStr);
                // apply saves asynchronously; the earlier commit on the same editor has already
                // stored the tutorial scene.
                activity.prefsEditor.apply();
            }
                break;
            // Same steps as mode 0 but on HarvestActivity: stats go to playerState, the total
            // label is harvest_ine, the tutorial hides harvest_arrow1, and the keys are
            // lastCommingUpTime and ineFace.
            default: {// 再度スタート
                TouchDispatcher coordinator = (TouchDispatcher) listener;
                ((Map) ((HarvestActivity) coordinator.target).faces.get(position)).put("status", "waiting");
                HarvestActivity activity = (HarvestActivity) coordinator.target;
                ((Map) activity.faces.get(position)).put("commingUpTime", 0);
                // アニメーションを元に戻す
                ImageView ineImageView = (ImageView) ((Map) activity.faces.get(position)).get("ineImageView");
                ineImageView.setVisibility(View.INVISIBLE);
                ineImageView.animate().x(x1_2.e("x", (Map) activity.faces.get(position))).y(x1_2.e("y", (Map) activity.faces.get(position)));
                long increasePoint = 0; // 増える稲の数

                // Here riceMineLevel being 1000 or more lifts the cap in place of maxIne; the 1000
                // threshold and the face values match mode 0.
                if (activity.riceMineLevel >= 1000 || activity.lastUpdateTime < 1000) {
                    if (x1_2.v("face", "ine2", (Map) activity.faces.get(position))) {
                        increasePoint = 10;
                        activity.lastUpdateTime += increasePoint;
                        // 統計記録
                        activity.playerState.addInePoints(false, increasePoint);
                        activity.playerState.advanceMission(2, 0);
                    } else if (x1_2.v("face", "ine3", (Map) activity.faces.get(position))) {
                        increasePoint = 20;
                        activity.lastUpdateTime += increasePoint;

                        activity.playerState.addInePoints(false, increasePoint);
                        activity.playerState.advanceMission(3, 0);
                    } else if (x1_2.v("face", "ine4", (Map) activity.faces.get(position))) {
                        increasePoint = 100;
                        activity.lastUpdateTime += increasePoint;
                        activity.playerState.addInePoints(false, increasePoint);

                    } else if (x1_2.v("face", "ine1", (Map) activity.faces.get(position))) {
                        increasePoint = 1;
                        activity.lastUpdateTime += increasePoint;

                        activity.playerState.addInePoints(false, increasePoint);

                        activity.playerState.advanceMission(1, 0);
                        // 当日収穫稲数
                        DateFormat df = new SimpleDateFormat("yyyyMMdd");
                        // Same daily mission key as in mode 0.
                        activity.playerState.advanceMission(1, Integer.parseInt(df.format(new Date())));
                    }

                    activity.playerState.incrementIneHistory(((Map) activity.faces.get(position)).get("face").toString());
                }


                ((Map) activity.faces.get(position)).put("face", "none");
                ((TextView)(activity.findViewById(R.id.harvest_ine))).setText(activity.lastUpdateTime + "\u7a32");
                if (activity.prefs.getBoolean("isTutorial", false) && 3 == activity.prefs.getInt("tutorialScene", 0) && activity.lastUpdateTime >= 1000) {
                    MessageDialog messageDialog = new MessageDialog(activity);
                    messageDialog.title = "\u30c1\u30e5\u30fc\u30c8\u30ea\u30a2\u30eb3";
                    messageDialog.message = "1000\u7a32\u8caf\u307e\u308a\u307e\u3057\u305f\u3002\n\n1000\u7a32\u4ee5\u4e0a\u306e\u7a32\u3092\u8caf\u3081\u308b\u306b\u306f\u3001\u6751\u306b\u300c\u7c73\u8535\u300d\u304c\u5fc5\u8981\u3067\u3059\u3002\n\u3067\u306f\u3055\u3063\u305d\u304f\u7c73\u8535\u3092\u5efa\u3066\u3066\u307f\u307e\u3057\u3087\u3046\u3002\n\n\u300c\u884c\u52d5\u300d\u21d2\u300c\u30a2\u30a4\u30c6\u30e0\u300d\u3092\u30bf\u30c3\u30d7\u3057\u3001\u300c\u5546\u4eba\u304b\u3089\u8cfc\u5165\u300d\u3092\u9078\u3093\u3067\u304f\u3060\u3055\u3044\u3002\n";
                    messageDialog.requestCode = 100;
                    messageDialog.positiveText = "OK";
                    messageDialog.show();

                    activity.prefsEditor.putInt("tutorialScene", 4);
                    activity.prefsEditor.commit();

                    // アロー表示
                    activity.findViewById(R.id.arrowImage).setVisibility(View.VISIBLE);
                    ((AnimationDrawable) activity.findViewById(R.id.arrowImage).getBackground()).start();
                    activity.findViewById(R.id.harvest_arrow1).setVisibility(View.GONE);
                }

                String faceStr = "";
                for(int i = 0; i < activity.faceCount; i++) {
                    // Unlike mode 0, a slot counts only if its status/appear check passes; any
                    // other slot writes n whatever its face, so the string length still equals
                    // faceCount.
                    if (x1_2.v("status", "appear", (Map) activity.faces.get(i))) {
                        faceStr = Utils.concat(
                                faceStr,
                                x1_2.v("face", "ine0", (Map) activity.faces.get(i)) ? "0"
                                        : x1_2.v("face", "ine1", (Map) activity.faces.get(i)) ? "1"
                                        : x1_2.v("face", "ine2", (Map) activity.faces.get(i)) ? "2"
                                        : x1_2.v("face", "ine3", (Map) activity.faces.get(i)) ? "3"
                                        : x1_2.v("face", "ine4", (Map) activity.faces.get(i)) ? "4"
                                        : "n"
                        );
                    } else {
                        faceStr = Utils.concat(faceStr, "n");
                    }
                }
                activity.lastComeUpTime = System.currentTimeMillis();
                // Saved under lastCommingUpTime and ineFace without the 2 suffix, so the two paddy
                // screens keep separate times and face strings.
                activity.playerState.saveDefault("lastCommingUpTime", Long.toString(activity.lastComeUpTime));
                activity.prefsEditor.putString("ineFace", faceStr);
                activity.prefsEditor.apply();
            }
        }
    }
}
