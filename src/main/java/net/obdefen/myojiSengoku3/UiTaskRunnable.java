/*
 * Runs one UI step, chosen by taskId, for several game screens. The steps cover the harvest item
 * display, the hawk-hunting and yabusame rounds with their moving targets, collision checks and ad
 * countdowns, three turn-based battle screens, village event scheduling and a few screen switches.
 * Each branch casts owner to the timer task, listener, button holder or activity it expects, so
 * pairing an id with the wrong owner fails with a ClassCastException. Game state lives in public
 * fields of those activities, which the branches read and update in place. The spawning branches
 * build a per-target map holding a view and a Timer, the same shape the collision branches read
 * back from a DelayedPostTask payload. Round countdowns are derived from a stored start second,
 * and battle turns alternate sides by a counter.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import callbacks.ImageLoadCallback;
import com.google.android.gms.internal.play_billing.x1_2;
import dialog.MessageDialog;
import net.obdefen.myojiSengoku3.CapacityCalculator;
import handlers.ButtonHolder;
import imagerequest.ImageRequest;
import requestcontext.RequestContext;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * Runnable that runs one of several UI tasks of its owner, chosen by a task id.
 */
public final class UiTaskRunnable implements Runnable {
    /**
     * Its runtime class must match taskId. It is a HarvestFaceTimerTask for 0, a ButtonHolder for
     * 1 and 12, and an AttackTimerTask for 2, 5–7, 11 and 13. It is a DelayedPostTask for 3, 4, 14
     * and every id without its own case, a SplashActivity for 8, a SeasonBaseActivity for 9 and a
     * VillageClickListener for 10.
     */
    public final Object owner;
    /**
     * Selects the switch branch in run; it is fixed at construction, so one instance performs the
     * same task every time it runs.
     */
    public final int taskId;

    /**
     * Both values are stored without checks, so a mismatch between owner and taskId only surfaces
     * as a ClassCastException when run is called.
     */
    public UiTaskRunnable(Object owner, int taskId) {
        this.owner = owner;
        this.taskId = taskId;
    }

    /**
     * Every case ends in return or break and the switch is the whole body, so exactly one branch
     * runs per call. Ids 5–7, 11 and 13 delegate to the private helpers further down.
     */
    @Override
    public final void run() {
        switch (taskId) {
            // Harvest screen refresh. The seller check is skipped once the "seller" flag is true,
            // so the icon swap below happens at most once.
            case 0: { // HarvestFaceTimerTask
                final HarvestActivity h = ((HarvestFaceTimerTask) owner).harvestActivity;
                if (!h.prefs.getBoolean("seller", false)) {
                    final long bootMs = h.prefs.getLong("bootTime", 0);
                    // Math.random()*8+2 lies in [2,10) and the int cast gives 2 to 9, so the wait
                    // is 2–9 minutes, drawn afresh on every call. A boot 5 minutes ago passes only
                    // when the draw is 2, 3 or 4.
                    final long waitTime = (long)(60000 * (int)(Math.random() * 8.0 + 2.0));
                    if(bootMs+waitTime<System.currentTimeMillis()){
                        ((ImageButton)h.findViewById(R.id.imageButton4)).setImageResource(R.drawable.aki2);	//露天
                        // Committing the flag makes the seller icon swap a one-time change that
                        // later calls skip.
                        h.prefsEditor.putBoolean("seller",true);
                        h.prefsEditor.commit();
                    }
                }
                // The item list is reloaded every call and both percentage totals are zeroed
                // first, so they reflect only the current list instead of growing tick after tick.
                h.items = h.playerState.getActiveUsedItemsEffect1();
                final ImageView imageView = (ImageView)h.findViewById(R.id.overlayImageTop);
                final ImageView imageView2 = (ImageView)h.findViewById(R.id.itemIconImageView);
                h.effect2Percent = 0;
                h.effect30Percent = 0;
                final int n = h.items.size();
                try{
                    if (n != 0) {
                        // Only the first item's picture is shown, loaded from item/1/ under the
                        // app's files directory by its item_image value.
                        File file = new File(String.valueOf(h.getFilesDir()) + "/item/1/" + ((Map)h.items.get(0)).get("item_image").toString());
                        // fit() makes Picasso wait until the ImageView is measured and resize to
                        // it, and centerCrop() then fills the view while keeping the aspect ratio.
                        RequestCreator request = Picasso.get().load(file);
                        request.fit();
                        request.centerCrop();
                        request.into(imageView);
                        ((TextView)h.findViewById(R.id.itemText)).setText((CharSequence)("使用中アイテム数:" + Integer.toString(h.items.size())));
                        // Percentages of items with effect "2" are summed into effect2Percent and
                        // those with effect "30" into effect30Percent. Effect "1" only affects
                        // hasEffect1, and other codes are ignored.
                        for (int i = 0; i < h.items.size(); ++i) {
                            final Map map = (Map)h.items.get(i);
                            if (map.get("item_effect").toString().equals("2")) {
                                h.effect2Percent += Double.parseDouble(map.get("item_effect_percent").toString());
                            }
                            else if (map.get("item_effect").toString().equals("1")) {
                                // 39,600,000 ms is 11 hours, so hasEffect1 turns true only for an
                                // effect-1 item whose item_from is more than 11 hours old. This
                                // branch never sets it back to false.
                                if (Long.parseLong(map.get("item_from").toString()) + 39600000L < System.currentTimeMillis()) {
                                    h.hasEffect1 = true;
                                }
                            }
                            else if (map.get("item_effect").toString().equals("30")) {
                                h.effect30Percent += Double.parseDouble(map.get("item_effect_percent").toString());
                            }
                        }
                        // Icon tiers by total: 300 or more picks haya3, 150 up to 300 picks haya2,
                        // and anything lower picks haya1. Items of 100 and 60 percent sum to 160
                        // and pick haya2.
                        if (h.effect2Percent >= 300.0) {
                            imageView2.setImageResource(R.drawable.haya3);
                        }
                        else if (h.effect2Percent >= 150.0) {
                            imageView2.setImageResource(R.drawable.haya2);
                        }
                        else {
                            imageView2.setImageResource(R.drawable.haya1);
                        }
                    }
                    else {
                        // With no active items the overlay bitmap is cleared, the count text
                        // changes, and the icon falls back to gyou0.
                        imageView.setImageBitmap(null);
                        ((TextView)h.findViewById(R.id.itemText)).setText((CharSequence)"使用中アイテムなし");
                        imageView2.setImageResource(R.drawable.gyou0);
                    }
                }
                catch (Exception ex) {}
                h.effect2Percent = h.effect2Percent;
                h.effect30Percent = h.effect30Percent;
                return;
            }
            // Castle drag reset: the ButtonHolder's holder must be a CastleDragListener, through
            // which the HawkActivity is reached. The hawk image is shown again and the held button
            // gets the ruukei_sanzensine background.
            case 1: {
                final ButtonHolder elr = (ButtonHolder) owner;
                final HawkActivity activity = ((CastleDragListener)elr.holder).activity;

                activity.maxTargetText = "0";
                activity.img.setVisibility(View.VISIBLE);
                ((Button)elr.button).setBackgroundResource(R.drawable.ruukei_sanzensine);
                return;
            }
            case 2: { // 鷹狩の残り時間と獲物作成
                // Runs once per AttackTimerTask tick: first the 60-second countdown, then at most
                // one new target.
                final HawkActivity activity = (HawkActivity) ((AttackTimerTask) owner).activity;

                // hawkTimeSeconds is a start time in whole seconds; a round started 45 s ago gives
                // 60 − 45 = 15. A negative result is clamped to 0 further down.
                int remain = 60 - (int)((System.currentTimeMillis()/1000) - activity.hawkTimeSeconds);
                if(remain<=0){
                    // Cancelling and nulling attackTimer also ends scoring, because the collision
                    // branch awards points only while attackTimer is non-null.
                    if (activity.attackTimer != null) {
                        activity.attackTimer.cancel();
                        activity.attackTimer = null;
                    }
                    // Points are credited only for a nonzero score, but the result dialog below
                    // appears either way.
                    if(activity.startCount !=0){
                        // The capacity is read before addInePoints, so the history total defScore
                        // + startCount is the prior figure plus this round's award. For example,
                        // 5,000 + 700 records 5,700.
                        long defScore = CapacityCalculator.calculate(activity);
                        activity.itemDatabase.addInePoints(false, activity.startCount);
                        activity.itemDatabase.insertIneUseHistory("12","鷹狩","","ine1.png",activity.startCount,defScore+activity.startCount);

                        // Mission 14 advances only for a round that earned points.
                        activity.itemDatabase.advanceMission(14,0);
                        AudioManager audiMgr = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
                        int ringerMode = audiMgr.getRingerMode();
                        // The reaction sound plays only when the "music" preference is "1", which
                        // is also its value when unset.
                        if(activity.reactionSE!=null&&activity.prefs.getString("music", "1").equals("1")){
                            activity.reactionSE.start();
                        }
                    }
                    final MessageDialog dial = new MessageDialog(activity);
                    dial.title = "鷹狩の結果";
                    // The message uses resultCount and startCount, so startCount must be reset
                    // only after this line.
                    dial.message = StringUtil.appendAndBuild(new StringBuilder("獲物を").append(activity.resultCount).append("捕まえ、"), activity.startCount, "稲を獲得しました！");
                    dial.requestCode = 102;
                    dial.positiveText = "OK";
                    dial.show();

                    // Zeroing startCount keeps a later tick that still sees remain ≤ 0 from
                    // crediting the same points again.
                    activity.startCount = 0;
                    remain = 0;
                }
                TextView remainingTimeTextView = (TextView)activity.findViewById(R.id.txtRemainingTime);
                remainingTimeTextView.setText((CharSequence)("残り時間 " + remain + "秒"));

                //獲物作成
                int maxTarget = activity.gameDatabase.getSetting("maxTarget") != null ? Integer.parseInt(activity.gameDatabase.getSetting("maxTarget")) : 2;
                ArrayList<java.util.Map<java.lang.String, java.lang.Object>> targetList = activity.targets;
                // With no "maxTarget" setting the limit is 2, so up to 3 targets (size < 3) can be
                // listed; a setting of 4 allows 5. A stored setting must parse as an int.
                if (targetList.size() < maxTarget + 1)
                {
                    HashMap<String, Object> targetMap = new HashMap<String, Object>();
                    FrameLayout imagesLayout = (FrameLayout)activity.findViewById(R.id.base_frame_layout);
                    int layoutWidth = imagesLayout.getWidth();
                    FrameLayout.LayoutParams lp = null;
                    String targetStr = "";
                    int point = 0;
                    float duration = 1;
                    // Each side has even odds. For "right" the left margin becomes −100 px, just
                    // past the left edge, and the positive transX below carries the target across.
                    // For "left" the margin stays at the layout width, at the right edge, and
                    // transX is negative.
                    if(Math.random()*2<1){	//右から
                        layoutWidth = -100;
                        targetMap.put("direction", "right");
                    }
                    else{	//左から
                        targetMap.put("direction", "left");
                    }
                    ImageView imageView = new ImageView(activity);
                    int yohakuY = 20;
                    // 79 dp is the fallback size, kept by the raccoon, fox and deer cases because
                    // they set no params of their own.
                    lp = new FrameLayout.LayoutParams((int)(79*activity.density), (int)(79*activity.density));
                    // randInt is 0–12, so each of the 13 cases is equally likely. imageTypeRand
                    // (1–4) picks the image variant and also multiplies the base points.
                    final int randInt = (int)(Math.random() * 13.0);
                    int imageTypeRand = (int)(Math.random() * 4.0 )+1;	//獲物の画像の種類 1～4
                    // Cases 0–4 are 99 dp, worth 100 per type, cross in 1 s and use yohakuY 20.
                    // Cases 5–7 are 79 dp, worth 20 per type, take 2.2 s, yohakuY 150. Cases 8–11
                    // are 44 dp, worth 50 per type, take 1.5 s, yohakuY 80. Case 12 is 46 dp,
                    // worth 10 per type, takes 2 s, yohakuY 250. A type-3 swan is worth 300.
                    switch(randInt){
                        case 0:
                            targetStr = StringUtil.buildImageName(imageTypeRand, "pheasant");
                            point = 100*imageTypeRand;
                            duration = 1;
                            lp = new FrameLayout.LayoutParams((int)(99f*activity.density), (int)(99f*activity.density));
                            break;
                        case 1:
                            targetStr = StringUtil.buildImageName(imageTypeRand, "japanesecrane");
                            point = 100*imageTypeRand;
                            duration = 1;
                            lp = new FrameLayout.LayoutParams((int)(99f*activity.density), (int)(99f*activity.density));
                            break;
                        case 2:
                            targetStr = StringUtil.buildImageName(imageTypeRand, "egret");
                            point = 100*imageTypeRand;
                            duration = 1;
                            lp = new FrameLayout.LayoutParams((int)(99f*activity.density), (int)(99f*activity.density));
                            break;
                        case 3:
                            targetStr = StringUtil.buildImageName(imageTypeRand, "hoodedcrane");
                            point = 100*imageTypeRand;
                            duration = 1;
                            lp = new FrameLayout.LayoutParams((int)(99f*activity.density), (int)(99f*activity.density));
                            break;
                        case 4:
                            targetStr = StringUtil.buildImageName(imageTypeRand, "swan");
                            point = 100*imageTypeRand;
                            duration = 1;
                            lp = new FrameLayout.LayoutParams((int)(99f*activity.density), (int)(99f*activity.density));
                            break;
                        case 5:
                            targetStr = StringUtil.buildImageName(imageTypeRand, "raccoon");
                            point = 20*imageTypeRand;
                            duration = 2.2f;
                            yohakuY = 150;
                            break;
                        case 6:
                            targetStr = StringUtil.buildImageName(imageTypeRand, "fox");
                            point = 20*imageTypeRand;
                            duration = 2.2f;
                            yohakuY = 150;
                            break;
                        case 7:
                            targetStr = StringUtil.buildImageName(imageTypeRand, "deer");
                            point = 20*imageTypeRand;
                            duration = 2.2f;
                            yohakuY = 150;
                            break;
                        case 8:
                            targetStr = StringUtil.buildImageName(imageTypeRand, "moorhen");
                            point = 50*imageTypeRand;
                            duration = 1.5f;
                            yohakuY = 80;
                            lp = new FrameLayout.LayoutParams((int)(44f*activity.density), (int)(44f*activity.density));
                            break;
                        case 9:
                            targetStr = StringUtil.buildImageName(imageTypeRand, "duck");
                            point = 50*imageTypeRand;
                            duration = 1.5f;
                            yohakuY = 80;
                            lp = new FrameLayout.LayoutParams((int)(44f*activity.density), (int)(44f*activity.density));
                            break;
                        case 10:
                            targetStr = StringUtil.buildImageName(imageTypeRand, "quail");
                            point = 50*imageTypeRand;
                            duration = 1.5f;
                            yohakuY = 80;
                            lp = new FrameLayout.LayoutParams((int)(44f*activity.density), (int)(44f*activity.density));
                            break;
                        case 11:
                            targetStr = StringUtil.buildImageName(imageTypeRand, "skylark");
                            point = 50*imageTypeRand;
                            duration = 1.5f;
                            yohakuY = 80;
                            lp = new FrameLayout.LayoutParams((int)(44f*activity.density), (int)(44f*activity.density));
                            break;
                        case 12:
                            targetStr = StringUtil.buildImageName(imageTypeRand, "rabbit");
                            point = 10*imageTypeRand;
                            duration = 2f;
                            yohakuY = 250;
                            lp = new FrameLayout.LayoutParams((int)(46f*activity.density), (int)(46f*activity.density));
                            break;
                        default:
                            targetStr = "deer";
                            point = 0;
                            duration = 1;
                            yohakuY = 0;
                            break;
                    }
                    // This map is the target's whole state: direction, target and point now,
                    // imageView and timer further down. It is handed to the cleanup listener and
                    // the polling task.
                    targetMap.put("target", targetStr);
                    targetMap.put("point", point);
                    ImageView arrowImage = (ImageView)activity.findViewById(R.id.arrow);
                    lp.gravity = Gravity.TOP|Gravity.LEFT;
                    // The top margin is the arrow's top in pixels plus yohakuY dp. At density 2 a
                    // raccoon with yohakuY 150 sits 300 px below the arrow's top.
                    lp.setMargins(layoutWidth,(int)(arrowImage.getTop() + yohakuY*activity.density), 0, 0);
                    imageView.setLayoutParams(lp);
                    // The drawable is looked up by the name StringUtil.concat builds from "hawk_",
                    // targetStr, "_" and direction. It must exist for every variant and both
                    // directions, and be an AnimationDrawable, because it is cast and started on
                    // the next lines.
                    imageView.setBackgroundResource(activity.getResources().getIdentifier(StringUtil.concat("hawk_", targetStr, "_", (String)targetMap.get("direction")),"drawable",activity.getPackageName()));
                    imagesLayout.addView(imageView);
                    AnimationDrawable animation = (AnimationDrawable)imageView.getBackground();
                    animation.start();
                    // Bringing the hawk image to the front after each addView keeps the new target
                    // from drawing over it.
                    activity.img.bringToFront();
                    targetMap.put("imageView", imageView);

                    // transX has the magnitude of the full layout width, so the target travels one
                    // layout width from its starting margin.
                    float transX = layoutWidth == -100 ? imagesLayout.getWidth() : -imagesLayout.getWidth();
                    Animator translate = ObjectAnimator.ofFloat(imageView, "translationX", new float[]{transX});
                    // AccelerateInterpolator(0.5f) starts the motion slowly and speeds it up
                    // toward the end of the crossing.
                    translate.setInterpolator(new AccelerateInterpolator(0.5f));
                    final AnimatorSet set = new AnimatorSet();
                    set.playTogether(new Animator[]{translate});
                    // duration is in seconds, so 2.2 becomes 2,200 ms.
                    set.setDuration((int)(1000 * duration));
                    // The listener receives the layout, view and map with kind 0; the yabusame
                    // spawner passes kind 1 to the same listener type.
                    set.addListener(new AnimationCleanupListener(activity, imagesLayout, imageView, targetMap,0));
                    set.start();
                    // A DelayedPostTask carrying this map runs at once and then every 100 ms on a
                    // daemon Timer. Being daemon, that thread does not keep the process alive.
                    DelayedPostTask tt = new DelayedPostTask(activity,0);
                    tt.payload = targetMap;
                    Timer timer = new Timer(true);
                    timer.schedule(tt, 0, 100);
                    // Storing the Timer in the map lets the collision branch cancel this target's
                    // polling once it overlaps the hawk.
                    targetMap.put("timer", timer);
                    // Adding to targets is what the size check above counts, so the spawn limit
                    // depends on entries being listed here.
                    targetList.add(targetMap);
                }
                return;
            }

            case 3 : {  //獲物と鷹の衝突判定
                // Runs on each 100 ms poll of one target. The payload is a map shaped like the
                // hawk spawner's, and host must be the HawkActivity.
                final Map<String, Object> target = (Map<String, Object>)((DelayedPostTask)owner).payload;
                final HawkActivity activity = (HawkActivity)((DelayedPostTask)owner).host;
                final ImageView targetManIV = (ImageView)target.get("imageView");
                // The horizontal position is layout left plus translationX, because the
                // ObjectAnimator moves the view by translation, not layout. A view at left 1,000
                // with translationX −400 spans 600 to 600 + width.
                final int rect1l = targetManIV.getLeft()+(int)targetManIV.getTranslationX();
                final int rect1t = targetManIV.getTop();
                final int rect1r = targetManIV.getLeft()+(int)targetManIV.getTranslationX()+targetManIV.getWidth();
                final int rect1b = targetManIV.getBottom();
                final Rect rect1 = new Rect(rect1l, rect1t, rect1r,rect1b);
                //アイコンのRectを取得
                int rect2l = activity.img.getLeft();
                // The hawk image moves vertically, so translationY is added to its top and bottom
                // while its left and right come straight from layout.
                int rect2t = activity.img.getTop() + (int)activity.img.getTranslationY();
                int rect2r = activity.img.getRight();
                int rect2b = activity.img.getTop() + (int)activity.img.getTranslationY() + activity.img.getHeight();
                Rect rect2 = new Rect(rect2l, rect2t, rect2r, rect2b);

                if(Rect.intersects(rect1, rect2)){	//成功モーション 衝突
                    // Points count only while the round timer exists and the hawk is visible.
                    // After time is up an overlap only stops polling and plays the sound.
                    if(activity.attackTimer!=null && activity.img.getVisibility()==View.VISIBLE){
                        //ポイント換算
                        activity.startCount += (long)x1_2.e("point", target);
                        activity.resultCount++;
                        targetManIV.getTop();
                        // The view is only hidden here; it stays in the layout and in the map.
                        targetManIV.setVisibility(View.INVISIBLE);
                        // hits gathers the map of every target that scored.
                        activity.hits.add(target);
                        TextView kensyouText = (TextView)activity.findViewById(R.id.txtHawkScore);
                        kensyouText.setText(activity.startCount+"稲");
                        final TextView tv1 = new TextView(activity);
                        tv1.setText("+"+target.get("point").toString());
                        tv1.setTextColor(Color.RED);
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int)(45f*activity.density), (int)(20f*activity.density));
                        lp.gravity = Gravity.TOP|Gravity.LEFT;
                        // The "+points" label is placed at the hawk's left edge, 200 dp from the
                        // top of the frame.
                        lp.setMargins(activity.img.getLeft(), (int)(200 * activity.density), 0, 0);
                        tv1.setLayoutParams(lp);
                        final FrameLayout imagesLayout = (FrameLayout)activity.findViewById(R.id.base_frame_layout);
                        imagesLayout.addView(tv1);
                        // The label grows from 1× to 4× in both axes over 500 ms, pivoting at −10%
                        // of its width and 10% of its height.
                        final ScaleAnimation taL = new ScaleAnimation(1, 4, 1, 4, Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.1f);
                        taL.setDuration(500);
                        tv1.startAnimation(taL);
                        // The label and activity are handed to RemoveViewOnAnimationEnd with kind
                        // 4, attached as the animation's listener.
                        taL.setAnimationListener(new RemoveViewOnAnimationEnd(activity, tv1, 4));
                    }
                    // The polling timer is cancelled on any overlap, scored or not, so each target
                    // can register at most one hit.
                    Timer timer = (Timer)target.get("timer");
                    if(timer!=null)
                        timer.cancel();
                    // The music flag here comes from the preferences file named by
                    // R.string.shared, not from activity.prefs as in the spawner.
                    SharedPreferences sp = activity.getSharedPreferences(activity.getText(R.string.shared).toString(), Activity.MODE_PRIVATE);
                    if(activity.startSE!=null&& sp.getString("music", "1").equals("1")){
                        activity.startSE.start();
                    }
                }
                break;
            }
            case 4: {	//広告視聴カウントダウン用

                // Runs once per finalTimer tick; the payload is the TextView that shows the
                // countdown.
                final HawkActivity activity = (HawkActivity)((DelayedPostTask)owner).host;
                final TextView adMesecTv = (TextView)((DelayedPostTask)owner).payload;
                // finalTime is shown and then decremented, so a start value of 3 displays 3, 2, 1
                // and 0, and the fifth tick shows the ad.
                if(activity.finalTime<0){	//広告視聴
                    // The timer is cancelled and nulled before the ad is shown, so no further
                    // ticks show it again.
                    if (activity.finalTimer != null) {
                        activity.finalTimer.cancel();
                        activity.finalTimer = null;
                    }
                    //広告表示
                    activity.rewardedAd.show(activity, activity);
                }else{
                    adMesecTv.setText(new StringBuilder()
                            .append("動画広告を見ると、鷹狩がすぐにもう一度できるようになります。\nあと")
                            .append(activity.finalTime)
                            .append("秒で再生します。")
                            .toString());
                    activity.finalTime -= 1;
                }
                break;
            }
            // Cases 5, 6 and 7 each advance one turn of a different battle screen, driven by that
            // screen's AttackTimerTask.
            case 5:
                tickJapanBattle();
                return;

            case 6:
                tickRomaBattle();
                return;

            case 7:
                tickSekigaharaBattle();
                return;

            case 8:
                // Opens TopActivity, using the Application as the intent's context, and finishes
                // the splash activity so it leaves the back stack.
                final  net.obdefen.myojiSengoku3.SplashActivity splashActivity =  (net.obdefen.myojiSengoku3.SplashActivity)owner;
                splashActivity.startActivity(new Intent(splashActivity.getApplication(),net.obdefen.myojiSengoku3.TopActivity.class));
                splashActivity.finish();
                return;

            case 9:
                {
                    // Element 3 of combinedWindowScores must exist and be an Integer, because it
                    // is cast directly; it selects one of five message strings.
                    final SeasonBaseActivity sba = (SeasonBaseActivity)owner;
                    String message;

                    // Thresholds are strict: above 80, above 50, above 30, above 10, else the last
                    // string. A score of 45 takes the third branch, and exactly 80 takes the
                    // second.
                    if((Integer)sba.combinedWindowScores.get(3) > 80) {
                        message = "\u2b50\u2b50\u2b50\u2b50\u2b50\ufe0f";
                    } else if ((Integer)sba.combinedWindowScores.get(3) > 50) {
                        message = "\u2b50\ufe0f\u2b50\u2b50\u2b50";

                    } else if ((Integer)sba.combinedWindowScores.get(3) > 30) {
                        message = "\u2b50\ufe0f\u2b50\u2b50";

                    } else if ((Integer)sba.combinedWindowScores.get(3) > 10) {
                        message = "\u2b50\ufe0f\u2b50";

                    } else {
                        message = "\u2b50\ufe0f";
                    }
                    final MessageDialog dial2 = new MessageDialog(sba);
                    // The title embeds the spouseName value read from gameDbHelper.
                    dial2.title = sba.gameDbHelper.getDefaultValue("spouseName") + "さんとの今日の相性は？";
                    dial2.message = message;
                    dial2.requestCode = 100;
                    dial2.positiveText = "OK";
                    dial2.show();

                }
                return;
            case 10 : {
                // A new VillageActivity is started from the listener's activity and the current
                // one finishes, so a fresh instance replaces it.
                final net.obdefen.myojiSengoku3.VillageActivity activity = ((net.obdefen.myojiSengoku3.VillageClickListener)owner).activity;
                final Intent intent1 = new Intent((Context)activity, (Class)VillageActivity.class);
                ((net.obdefen.myojiSengoku3.VillageClickListener)owner).activity.startActivity(intent1);
                ((net.obdefen.myojiSengoku3.VillageClickListener)owner).activity.finish();
                return;
            }
            case 11: // village event check
                checkVillageEvents();
                return;
            case 13 : // 流鏑馬的作成
                // Yabusame counterpart of case 2: the countdown first, then at most one new
                // target.
                updateYabusameTargets();
                return;
            case 14 : {  //的とArrowの衝突判定
                // Yabusame counterpart of case 3: a target map polled every 100 ms is tested
                // against the arrow image instead of the hawk.
                final Map<String, Object> map = (Map<String, Object>)((DelayedPostTask)owner).payload;
                final YabusameActivity activity3 = (YabusameActivity)((DelayedPostTask)owner).host;
                final ImageView targetManIV = (ImageView)map.get("imageView");
                final int rect1l = targetManIV.getLeft()+(int)targetManIV.getTranslationX();
                final int rect1t = targetManIV.getTop();
                final int rect1r = targetManIV.getLeft()+(int)targetManIV.getTranslationX()+targetManIV.getWidth();
                final int rect1b = targetManIV.getBottom();
                final Rect rect1 = new Rect(rect1l, rect1t, rect1r,rect1b);
                //アイコンのRectを取得
                int rect2l = activity3.arrowImage.getLeft();
                int rect2t = activity3.arrowImage.getTop() + (int)activity3.arrowImage.getTranslationY();
                int rect2r = activity3.arrowImage.getRight();
                int rect2b = activity3.arrowImage.getTop() + (int)activity3.arrowImage.getTranslationY() + activity3.arrowImage.getHeight();
                Rect rect2 = new Rect(rect2l, rect2t, rect2r, rect2b);

                if(Rect.intersects(rect1, rect2)){	//成功モーション 衝突
                    // Scores only while YabusameActivity.timer is set and the arrow is visible;
                    // updateYabusameTargets nulls that timer when time runs out.
                    if(activity3.timer !=null && activity3.arrowImage.getVisibility()==View.VISIBLE){
                        //ポイント換算
                        activity3.points += (long)x1_2.e("point", map);
                        activity3.count++;
                        targetManIV.getTop();
                        targetManIV.setVisibility(View.INVISIBLE);
                        TextView kensyouText = (TextView)activity3.findViewById(R.id.pointsText);
                        kensyouText.setText(activity3.points +"稲");
                        final TextView tv1 = new TextView(activity3);
                        tv1.setText("+"+map.get("point").toString());
                        tv1.setTextColor(Color.RED);
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int)(45f*activity3.density), (int)(20f*activity3.density));
                        lp.gravity = Gravity.TOP|Gravity.LEFT;
                        lp.setMargins(activity3.arrowImage.getLeft(), (int)(200 * activity3.density), 0, 0);
                        tv1.setLayoutParams(lp);
                        final FrameLayout imagesLayout = (FrameLayout)activity3.findViewById(R.id.base_frame_layout);
                        imagesLayout.addView(tv1);
                        final ScaleAnimation taL = new ScaleAnimation(1, 4, 1, 4, Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.1f);
                        taL.setDuration(500);
                        tv1.startAnimation(taL);
                        // The label goes to RemoveViewOnAnimationEnd with kind 8, against kind 4
                        // in the hawk branch.
                        taL.setAnimationListener(new RemoveViewOnAnimationEnd(activity3, tv1, 8));
                    }
                    // As in the hawk branch, any overlap ends this target's polling.
                    Timer t1 = (Timer)map.get("timer");
                    if(t1!=null)
                        t1.cancel();
                    SharedPreferences sp = activity3.getSharedPreferences(activity3.getText(R.string.shared).toString(), Activity.MODE_PRIVATE);
                    // A hit here starts bgmPlayer, under the same music-preference check.
                    if(activity3.bgmPlayer!=null&&sp.getString("music", "1").equals("1")){
                        activity3.bgmPlayer.start();
                    }
                }
                break;
            }
            case 12: {
                // Yabusame version of case 1: through a YabusameClickListener it sets pointsText
                // to "0", shows the arrow and gives the button the yabusame0 background.
                final ButtonHolder elr =  (ButtonHolder)owner;
                final YabusameActivity activity = ((net.obdefen.myojiSengoku3.YabusameClickListener)elr.holder).activity;

                activity.pointsText = "0";
                activity.arrowImage.setVisibility(View.VISIBLE);
                ((Button)elr.button).setBackgroundResource(R.drawable.yabusame0);
                return;
            }

            default: {	//流鏑馬CountDown用
                // Every taskId without its own case lands here. owner must then be a
                // DelayedPostTask whose host is a YabusameActivity and whose payload is a
                // TextView.
                final YabusameActivity activity = (YabusameActivity)((DelayedPostTask)owner).host;
                TextView adMesecTv = (TextView)((DelayedPostTask)owner).payload;

                // Same countdown as case 4 but driven by delaySeconds: the value is shown and then
                // decremented. Once it drops below zero, countdownTimer is cancelled and nulled
                // and adView2 is shown.
                if(activity.delaySeconds<0){	//広告視聴
                    if (activity.countdownTimer != null) {
                        activity.countdownTimer.cancel();
                        activity.countdownTimer = null;
                    }
                    //広告表示
                    activity.adView2.show(activity, activity);
                }else{
                    adMesecTv.setText(new StringBuilder()
                            .append("動画広告を見ると、流鏑馬がすぐにもう一度できるようになります。\nあと")
                            .append(activity.delaySeconds)
                            .append("秒で再生します。")
                            .toString());
                    activity.delaySeconds -= 1;
                }
                return;
            }
        }
    }

    /** 村の各イベントの条件を判定する */
    private final void checkVillageEvents() {
        // Runs on each AttackTimerTask tick of the village screen. Everything is skipped while
        // confirmingExit is set or the tutorial flag is on. Every event branch below sets
        // confirmingExit, so one event blocks further ones until something clears the flag.
        final VillageActivity activity = (VillageActivity)((AttackTimerTask)owner).activity;
        if (!activity.confirmingExit && !activity.prefs.getBoolean("isTutorial", false)){
            long nowTime = System.currentTimeMillis();
            // Same one-time seller check as the harvest branch, with a fresh 2–9 minute draw per
            // tick, but it swaps the village's seller button.
            if(!activity.prefs.getBoolean("seller", false)){
                final long bootMs = activity.prefs.getLong("bootTime", 0);
                final long waitTime = (long)(60000 * (int)(Math.random() * 8.0 + 2.0));
                if(bootMs+waitTime<System.currentTimeMillis()){
                    ((ImageButton)activity.findViewById(R.id.seller)).setImageResource(R.drawable.seller);	//露天
                    activity.prefsEditor.putBoolean("seller",true);
                    activity.prefsEditor.commit();
                }
            }

            // cardTime, yabusameTime and hawkTime each gate an icon. A missing value starts its
            // 4-hour (14,400,000 ms) wait now. Once the stored time is older than that, the active
            // image is set; nothing here switches it back.
            long cardTimeLong = 0;
            if(activity.database.getDefaultValue("cardTime")!=null)
                cardTimeLong = Long.parseLong(activity.database.getDefaultValue("cardTime"));
            else{
                activity.database.saveDefault("cardTime", Long.toString(nowTime));
                cardTimeLong = nowTime;
            }
            // A card time stored 5 hours ago switches the icon; at exactly 4 hours the strict
            // comparison still waits.
            if(cardTimeLong+4*60*60*1000<nowTime){
                ((ImageButton)activity.findViewById(R.id.card)).setImageResource(R.drawable.card);
            }

            long yabusameTimeLong = 0;
            if(activity.database.getDefaultValue("yabusameTime")!=null)
                yabusameTimeLong = Long.parseLong(activity.database.getDefaultValue("yabusameTime"));
            else{
                activity.database.saveDefault("yabusameTime", Long.toString(nowTime));
                yabusameTimeLong = System.currentTimeMillis();
            }
            if(yabusameTimeLong+4*60*60*1000<nowTime){
                ((ImageButton)activity.findViewById(R.id.yabusame)).setImageResource(R.drawable.yabusame);
            }

            long hawkTimeLong = 0;
            if(activity.database.getDefaultValue("hawkTime")!=null)
                hawkTimeLong = Long.parseLong(activity.database.getDefaultValue("hawkTime"));
            else{
                // When hawkTime is missing, the value Utils.touchTimestamp returns becomes the
                // baseline. The same call seeds comeOverTime, southSeaTime, comeFamousTime and
                // sumoTime below.
                hawkTimeLong = Utils.touchTimestamp(activity.database, "hawkTime");
            }
            if(hawkTimeLong+4*60*60*1000<System.currentTimeMillis()){
                ((ImageButton)activity.findViewById(R.id.hawk)).setImageResource(R.drawable.hawk);
            }

            // The event scan runs only when lastEventTime (0 if never stored) is at least one
            // minute old; this method does not write lastEventTime.
            Long lastEventTime = activity.prefs.getLong("lastEventTime", 0);
            if(lastEventTime+1*60*1000<=nowTime){
                // Each effect cuts its event's interval by that many percent. The imperial effect
                // is scaled by 1.5 first, so 40 becomes 60. All four are capped at 90, so no
                // interval shrinks below a tenth of its base.
                int visitEffect = (int)activity.database.getVisitEffect();
                int imperialEffect = (int)(activity.database.getImperialEffect()*1.5);
                int godEffect = (int)activity.database.getGodEffect();
                int battleEffect = (int)activity.database.getBattleEffect();
                //最大90
                if(visitEffect>=90) visitEffect=90;
                if(imperialEffect>=90) imperialEffect=90;
                if(godEffect>=90) godEffect=90;
                if(battleEffect>=90) battleEffect=90;
                int population = activity.database.getTotalPopulation();
                long lastCommingUpTime = 0;
                if(activity.database.getDefaultValue("lastCommingUpTime")!=null)
                    lastCommingUpTime = Long.parseLong(activity.database.getDefaultValue("lastCommingUpTime"));

                // today is an eight-digit yyyyMMdd integer, so later days compare larger, and
                // today % 7 below is taken on that number rather than on a weekday.
                final SimpleDateFormat df2 = new SimpleDateFormat("yyyyMMdd");
                final Date now = new Date();
                int today = Integer.parseInt(df2.format(now));

                //　初回の場合は前日のログボ受け取り済みとする
                if(activity.prefs.getInt("loginBonusDate", 0)==0){
                    // Storing today − 1 makes today > loginBonusDate true, so the first scan can
                    // grant a bonus. On the first of a month today − 1 is not a calendar date but
                    // still compares lower.
                    activity.prefsEditor.putInt("loginBonusDate", today - 1);
                    activity.prefsEditor.commit();
                }

                // True when any building of item 695 exists, otherwise whatever hasItem(695)
                // reports; only the missionary event checks it.
                boolean hasGatlingGun = activity.database.getBuildingsOfItem695().size() == 0 ? activity.database.hasItem(695) : true;

                // sfRank is the officeRank preference, 0 when unset. It gates the two special
                // battle dialogs (297, 300), the imperial envoy (below 296) and the last event
                // (288 or above).
                int sfRank = 0;
                if(activity.prefs.getInt("officeRank", 0)!=0)
                    sfRank = activity.prefs.getInt("officeRank", 0);
                // som unlocks the special-seller flags at 5, 30 and 60.
                int som = activity.database.countKind2Countries();
                //初回の場合は現在時刻を保存
                if(activity.prefs.getLong("evalDialogTime", 0)==0){
                    activity.prefsEditor.putLong("evalDialogTime", nowTime);
                    activity.prefsEditor.commit();
                }
                // diffMsec2 is the time elapsed since the last evaluation dialog, compared against
                // 30 days below.
                final long diffMsec2 = nowTime - activity.prefs.getLong("evalDialogTime", 0);

                // Timestamps read without a fallback stay 0 when absent, so their intervals count
                // as already elapsed. A missing battleTime, for example, lets the battle event
                // fire as soon as its other conditions hold.
                long battleTimeLong = 0;
                if(activity.database.getDefaultValue("battleTime")!=null)
                    battleTimeLong = Long.parseLong(activity.database.getDefaultValue("battleTime"));

                long visitTimeLong = 0;
                if(activity.database.getDefaultValue("visitTime")!=null)
                    visitTimeLong = Long.parseLong(activity.database.getDefaultValue("visitTime"));

                long imperialTimeLong = 0;
                if(activity.database.getDefaultValue("imperialTime")!=null)
                    imperialTimeLong = Long.parseLong(activity.database.getDefaultValue("imperialTime"));
                else{
                    // A missing imperialTime is saved as 13 days ago, while this scan uses now, so
                    // the envoy cannot fire on this scan. With no imperial effect, the 14-day wait
                    // on the stored value ends about one day later.
                    activity.database.saveDefault("imperialTime", Long.toString(System.currentTimeMillis() - 13 * 24 * 60 * 60 * 1000L));
                    imperialTimeLong = System.currentTimeMillis();
                }

                long godTimeLong = 0;
                if(activity.database.getDefaultValue("godTime")!=null)
                    godTimeLong = Long.parseLong(activity.database.getDefaultValue("godTime"));
                long comeOverTimeLong = 0;
                if(activity.database.getDefaultValue("comeOverTime")!=null)
                    comeOverTimeLong = Long.parseLong(activity.database.getDefaultValue("comeOverTime"));
                else{
                    comeOverTimeLong = Utils.touchTimestamp(activity.database, "comeOverTime");
                }
                long southSeaTimeLong = 0;
                if(activity.database.getDefaultValue("southSeaTime")!=null)
                    southSeaTimeLong = Long.parseLong(activity.database.getDefaultValue("southSeaTime"));
                else{
                    southSeaTimeLong = Utils.touchTimestamp(activity.database, "southSeaTime");
                }
                long missonaryTimeLong = 0;
                if(activity.database.getDefaultValue("missionaryTime")!=null)
                    missonaryTimeLong = Long.parseLong(activity.database.getDefaultValue("missionaryTime"));

                long noTimeLong = 0;
                if(activity.database.getDefaultValue("noTime")!=null)
                    noTimeLong = Long.parseLong(activity.database.getDefaultValue("noTime"));

                long comeFamousTimeLong = 0;
                if(activity.database.getDefaultValue("comeFamousTime")!=null)
                    comeFamousTimeLong = Long.parseLong(activity.database.getDefaultValue("comeFamousTime"));
                else{
                    comeFamousTimeLong = Utils.touchTimestamp(activity.database, "comeFamousTime");
                }


                long teaTimeLong = 0;
                if(activity.database.getDefaultValue("teaTime")!=null)
                    teaTimeLong = Long.parseLong(activity.database.getDefaultValue("teaTime"));
                long dangoTimeLong = 0;
                if(activity.database.getDefaultValue("dangoTime")!=null)
                    dangoTimeLong = Long.parseLong(activity.database.getDefaultValue("dangoTime"));

                long vegetableTimeLong = 0;
                if(activity.database.getDefaultValue("vegetableTime")!=null)
                    vegetableTimeLong = Long.parseLong(activity.database.getDefaultValue("vegetableTime"));

                long festivalTimeLong = 0;
                if(activity.database.getDefaultValue("festivalTime")!=null)
                    festivalTimeLong = Long.parseLong(activity.database.getDefaultValue("festivalTime"));

                if(activity.database.getDefaultValue("shirabyoshiTime")!=null)
                    Long.parseLong(activity.database.getDefaultValue("shirabyoshiTime"));

                long sumoTimeLong = 0;
                if(activity.database.getDefaultValue("sumoTime")!=null)
                    sumoTimeLong = Long.parseLong(activity.database.getDefaultValue("sumoTime"));
                else{
                    sumoTimeLong = Utils.touchTimestamp(activity.database, "sumoTime");
                }

                long fishTimeLong = 0;
                if(activity.database.getDefaultValue("fishTime")!=null)
                    fishTimeLong = Long.parseLong(activity.database.getDefaultValue("fishTime"));

                long utaTimeLong = 0;
                if(activity.database.getDefaultValue("utaTime")!=null)
                    utaTimeLong = Long.parseLong(activity.database.getDefaultValue("utaTime"));

                long sunnyDayTimeLong = 0;
                if(activity.database.getDefaultValue("sunnyDayTime")!=null)
                    sunnyDayTimeLong = Long.parseLong(activity.database.getDefaultValue("sunnyDayTime"));

                long wellTimeLong = 0;
                if(activity.database.getDefaultValue("wellTime")!=null)
                    wellTimeLong = Long.parseLong(activity.database.getDefaultValue("wellTime"));

                // Events also need the village resumed. Each special-seller flag is written only
                // while its key is absent, so it is set once and not cleared here.
                if((activity.confirmingExit == false)&&activity.resumed){
                    if (population >= 100) {
                        if(activity.database.getDefaultValue("specialSellerPopulation100")==null){
                            activity.database.saveDefault("specialSellerPopulation100", "true");
                        }
                    }
                    if (population >= 500) {
                        if(activity.database.getDefaultValue("specialSellerPopulation500")==null){
                            activity.database.saveDefault("specialSellerPopulation500", "true");
                        }
                    }
                    if (population >= 900) {
                        if(activity.database.getDefaultValue("specialSellerPopulation900")==null){
                            activity.database.saveDefault("specialSellerPopulation900", "true");
                        }
                    }
                    // The som flags follow the population pattern: reaching a threshold sets its
                    // flag, and a larger som sets every lower flag in the same scan.
                    if (som >= 5) {
                        if(activity.database.getDefaultValue("specialSellerUnderControl5")==null){
                            activity.database.saveDefault("specialSellerUnderControl5", "true");
                        }
                    }
                    if (som >= 30) {
                        if(activity.database.getDefaultValue("specialSellerUnderControl30")==null){
                            activity.database.saveDefault("specialSellerUnderControl30", "true");
                        }
                    }
                    if (som >= 60) {
                        if(activity.database.getDefaultValue("specialSellerUnderControl60")==null){
                            activity.database.saveDefault("specialSellerUnderControl60", "true");
                        }
                    }


                    //総評の周期は30日、
                    if (diffMsec2 > 30L * 24 * 60 * 60 * 1000 && activity.purchaseBuilding == null && !activity.loading) {
                        // Branch order is priority: a due evaluation wins, and no later check runs
                        // in the same scan. Every branch also requires no pending building
                        // purchase and nothing loading.
                        activity.confirmingExit = true;

                        Context context = activity.getApplicationContext();
                        if (context == null) context = activity;
                        // The request prefers the application context and falls back to the
                        // activity. ImageLoadCallback (kind 11) gets the result, and
                        // evalDialogTime is reset to now right after the request is issued.
                        ImageRequest req = new ImageRequest(new RequestContext(context));
                        req.buildRequest().b(new ImageLoadCallback(activity, 11, req));
                        activity.prefsEditor.putLong("evalDialogTime", nowTime);
                        activity.prefsEditor.commit();

                    } else if (population > 3 && battleTimeLong + 15 * 60 * 1000 - 15L * 60 * 1000 * battleEffect / 100 < nowTime && activity.purchaseBuilding == null && !activity.loading) {
                        // The battle interval is 15 minutes reduced by battleEffect percent, so at
                        // 40 it is 15 − 6 = 9 minutes; population must also exceed 3.
                        activity.confirmingExit = true;

                        // Active effect-1 items are scanned for ids 26 and 27, each of which
                        // blocks one of the two special battle dialogs.
                        ArrayList<Map<String, Object>> activeUsedItems1 = activity.database.getActiveUsedItemsEffect1();
                        boolean hasRiseShield = false;
                        boolean hasJapanShield = false;
                        for(int i=0;i<activeUsedItems1.size();i++){
                            Map<String, Object> item = activeUsedItems1.get(i);
                            if(x1_2.e("item_id", item)==26){
                                hasRiseShield = true;
                            }else if(x1_2.e("item_id", item)==27){
                                hasJapanShield = true;
                            }
                        }

                        // At rank 297 without item 26, or rank 300 without item 27, there is a
                        // 1-in-10 chance of that special battle. Otherwise the ordinary battle
                        // dialog (request code 110) is shown.
                        if(sfRank==297&&!hasRiseShield&&Math.random()*10<1){
                            final MessageDialog dial = new MessageDialog(activity);
                            dial.title = "";
                            dial.message = "明から敵が攻めてきました";
                            dial.requestCode = 111;
                            dial.positiveText = "OK";
                            dial.show();
                        }else if(sfRank==300&&!hasJapanShield&&Math.random()*10<1){
                            final MessageDialog dial = new MessageDialog(activity);
                            dial.title = "";
                            dial.message = "南蛮から敵が攻めてきました";
                            dial.requestCode = 132;
                            dial.positiveText = "OK";
                            dial.show();
                        }else{
                            final MessageDialog dial = new MessageDialog(activity);
                            dial.title = "";
                            dial.message = "村に敵が現れました";
                            dial.requestCode = 110;
                            dial.positiveText = "OK";
                            dial.show();
                        }
                    } else if (visitTimeLong + 20 * 60 * 1000 - 20L * 60 * 1000 * visitEffect / 100 < nowTime && activity.purchaseBuilding == null && !activity.loading) {
                        // requestVisitor is called and visitTime saved here, so the 20-minute
                        // interval, cut by visitEffect percent, restarts at once.
                        activity.confirmingExit = true;
                        activity.requestVisitor();
                        activity.database.saveDefault("visitTime", Long.toString(nowTime));

                    }
                    else if (population >= 5 && lastCommingUpTime + 2 * 24 * 60 * 60 * 1000 < nowTime && activity.purchaseBuilding == null && !activity.loading) {
                        // triggerRebellion needs at least 5 people and a lastCommingUpTime over
                        // two days old. A missing value counts as 0, so it is due at once.
                        activity.confirmingExit = true;
                        activity.triggerRebellion();
                    } else if (sfRank < 296 && imperialTimeLong + 14 * 24 * 60 * 60 * 1000 - 14L * 24 * 60 * 60 * 1000 * imperialEffect / 100 < nowTime && activity.purchaseBuilding == null && !activity.loading) {
                        // With imperialEffect 60 the 14-day wait becomes 14 − 8.4 = 5.6 days. The
                        // base product is computed in int, and its 1,209,600,000 ms fits under the
                        // int limit.
                        activity.confirmingExit = true;
                        //朝廷
                        final MessageDialog dial = new MessageDialog(activity);
                        dial.title = "";
                        dial.message = "朝廷から使者が来ました";
                        dial.requestCode = 112;
                        dial.positiveText = "OK";
                        dial.show();

                    } else if (godTimeLong + 2 * 60 * 60 * 1000L - 2L * 60 * 60 * 1000 * godEffect / 100 < nowTime && activity.purchaseBuilding == null && !activity.loading) {
                        // The base interval is 2 hours minus godEffect percent, so at the 90 cap
                        // it is 12 minutes.
                        activity.confirmingExit = true;
                        final MessageDialog dial = new MessageDialog(activity);
                        dial.title = "";
                        dial.message = "仙人が現れました";
                        dial.requestCode = 113;
                        dial.positiveText = "OK";
                        dial.show();
                    }
                    else if (comeOverTimeLong + 14L * 24 * 60 * 60 * 1000 < nowTime&& activity.purchaseBuilding == null && !activity.loading) {
                        // The later dated events get no effect discount: 14 days here, 30 for
                        // southSeaTime above 600 people, and 50 for the missionary above 1,000
                        // people without hasGatlingGun.
                        activity.confirmingExit = true;
                        final MessageDialog dial = new MessageDialog(activity);
                        dial.title = "";
                        dial.message = "紅毛人がやってきました";
                        dial.requestCode = 114;
                        dial.positiveText = "OK";
                        dial.show();
                    }
                    else if (population > 600 && southSeaTimeLong +  30L * 24 * 60 * 60 * 1000 < nowTime&& activity.purchaseBuilding == null && !activity.loading) {
                        activity.confirmingExit = true;
                        final MessageDialog dial = new MessageDialog(activity);
                        dial.title = "";
                        dial.message = "南蛮人がやってきました";
                        dial.requestCode = 115;
                        dial.positiveText = "OK";
                        dial.show();
                    } else if (population > 1000 && missonaryTimeLong + 50L * 24 * 60 * 60 * 1000 < nowTime && activity.purchaseBuilding == null && !activity.loading && !hasGatlingGun) {
                        activity.confirmingExit = true;
                        final MessageDialog dial = new MessageDialog(activity);
                        dial.title = "";
                        dial.message = "宣教師がやってきました";
                        dial.requestCode = 116;
                        dial.positiveText = "OK";
                        dial.show();
                    }
                    else if (noTimeLong + 15L * 24 * 60 * 60 * 1000 < nowTime && activity.purchaseBuilding == null && !activity.loading && activity.database.hasItem(806) && activity.database.hasBuildingOfItem(679) ) {
                        // Needs 15 days since noTime, item 806 owned and a building of item 679.
                        activity.confirmingExit = true;
                        //能
                        final MessageDialog dial = new MessageDialog(activity);
                        dial.title = "";
                        dial.message = "村で能会が開かれることになりました";
                        dial.requestCode = 117;
                        dial.positiveText = "OK";
                        dial.show();
                    }
                    else if (teaTimeLong + 20 * 24 * 60 * 60 * 1000 < nowTime && activity.purchaseBuilding == null && !activity.loading &&
                            (activity.database.hasBuildingOfItem(647)||activity.database.hasBuildingOfItem(648)||activity.database.hasBuildingOfItem(649)||activity.database.hasBuildingOfItem(650)
                                    ||activity.database.hasBuildingOfItem(701)||activity.database.hasBuildingOfItem(702)||activity.database.hasBuildingOfItem(703)||activity.database.hasBuildingOfItem(704))
                            ){
                        // Needs 20 days and any one building among items 647–650 or 701–704. 20
                        // days is 1,728,000,000 ms computed in int, near the int limit, so a
                        // longer wait would need a long literal such as 30L.
                        activity.confirmingExit = true;
                        //茶会
                        final MessageDialog dial = new MessageDialog(activity);
                        dial.title = "";
                        dial.message = "村で茶会が開かれることになりました";
                        dial.requestCode = 118;
                        dial.positiveText = "OK";
                        dial.show();
                    }
                    else if (festivalTimeLong + 10 * 24 * 60 * 60 * 1000 < nowTime && activity.purchaseBuilding == null && !activity.loading &&
                            (activity.database.hasBuildingOfItem(680)||activity.database.hasBuildingOfItem(681))){
                        // Needs 10 days since festivalTime and a building of item 680 or 681.
                        activity.confirmingExit = true;
                        //お祭
                        final MessageDialog dial = new MessageDialog(activity);
                        dial.title = "";
                        dial.message = "村で祭が開かれることになりました";
                        dial.requestCode = 119;
                        dial.positiveText = "OK";
                        dial.show();
                    }
                    else if (dangoTimeLong + 6 * 24 * 60 * 60 * 1000 < nowTime && activity.purchaseBuilding == null && !activity.loading && today%7==1 && activity.database.hasBuildingOfItem(682)
                            ){
                        // The 6-day events require one today % 7 value each: 1 here, 5 vegetables,
                        // 3 sumo, 2 fishing, 6 sunny day, 0 well. Within a month matching residues
                        // recur every 7 days, so each can fire on its next matching day.
                        activity.confirmingExit = true;
                        //団子
                        final MessageDialog dial = new MessageDialog(activity);
                        dial.title = "";
                        dial.message = "団子屋が訪ねてきました";
                        dial.requestCode = 120;
                        dial.positiveText = "OK";
                        dial.show();
                    }
                    else if (vegetableTimeLong + 6 * 24 * 60 * 60 * 1000 < nowTime && activity.purchaseBuilding == null && !activity.loading && today%7==5 && activity.database.hasBuildingOfItem(694)
                            ){
                        activity.confirmingExit = true;
                        //野菜
                        final MessageDialog dial = new MessageDialog(activity);
                        dial.title = "";
                        dial.message = "村人が訪ねてきました";
                        dial.requestCode = 121;
                        dial.positiveText = "OK";
                        dial.show();
                    }
                    else if (sumoTimeLong + 6 * 24 * 60 * 60 * 1000 < nowTime && activity.purchaseBuilding == null && !activity.loading && today%7==3
                            ){
                        activity.confirmingExit = true;
                        //相撲
                        final MessageDialog dial = new MessageDialog(activity);
                        dial.title = "";
                        dial.message = "村で相撲が開かれることになりました";
                        dial.requestCode = 128;
                        dial.positiveText = "OK";
                        dial.show();
                    }
                    else if (fishTimeLong + 6 * 24 * 60 * 60 * 1000 < nowTime && activity.purchaseBuilding == null && !activity.loading && today%7==2 && (activity.database.hasBuildingOfItem(628)||activity.database.hasBuildingOfItem(629)||activity.database.hasBuildingOfItem(672))
                            ){
                        activity.confirmingExit = true;
                        //漁
                        final MessageDialog dial = new MessageDialog(activity);
                        dial.title = "";
                        dial.message = "村人が訪ねてきました";
                        dial.requestCode = 129;
                        dial.positiveText = "OK";
                        dial.show();
                    }
                    else if (sunnyDayTimeLong + 6 * 24 * 60 * 60 * 1000 < nowTime && activity.purchaseBuilding == null && !activity.loading && today%7==6
                            ){
                        activity.confirmingExit = true;
                        //晴天
                        final MessageDialog dial = new MessageDialog(activity);
                        dial.title = "";
                        dial.message = "村人が訪ねてきました";
                        dial.requestCode = 131;
                        dial.positiveText = "OK";
                        dial.show();
                    }
                    else if (wellTimeLong + 6 * 24 * 60 * 60 * 1000 < nowTime && activity.purchaseBuilding == null && !activity.loading && today%7==0 && activity.database.hasBuildingOfItem(693)
                            ){
                        activity.confirmingExit = true;
                        //井戸
                        final MessageDialog dial = new MessageDialog(activity);
                        dial.title = "";
                        dial.message = "村人が訪ねてきました";
                        dial.requestCode = 133;
                        dial.positiveText = "OK";
                        dial.show();
                    }
                    else if (today > activity.prefs.getInt("loginBonusDate", 0) && activity.purchaseBuilding == null && !activity.loading) {
                        // The login bonus is reached only when no dated event above is due, and is
                        // granted when today is later than loginBonusDate.
                        activity.confirmingExit = true;
                        //ログインボーナス

                        final Calendar calendar = Calendar.getInstance();
                        int amount = 0;
                        String hikki= "";
                        // Days 1 and 15 of the month give 3,000; any other day gives 500.
                        if(calendar.get(Calendar.DATE)==1||calendar.get(Calendar.DATE)==15){
                            hikki = "スペシャルログイン特典";
                            amount = 3000;
                        }else{
                            hikki = "ログイン特典";
                            amount = 500;
                        }
                        // The capacity is read before the bonus is added. With 12,000 before a 500
                        // bonus, both the history total and the money label show 12,500.
                        long defScore = CapacityCalculator.calculate(activity);
                        activity.database.addInePoints(false, (long)amount);
                        activity.prefsEditor.commit();
                        activity.database.insertIneUseHistory("2",hikki,"","ine1.png",(long)amount,defScore+amount);
                        TextView tv = (TextView)activity.findViewById(R.id.money);
                        tv.setText((defScore+amount)+"稲");
                        // population and today travel with the dialog in its params bundle.
                        final Bundle args = new Bundle();
                        args.putInt("population", population);
                        args.putInt("today", today);
                        final MessageDialog dial = new MessageDialog(activity);
                        dial.title = hikki;
                        dial.message = "本日の"+hikki+amount+"稲をプレゼントいたしました！";
                        dial.requestCode = 123;
                        dial.params = args;
                        dial.positiveText = "OK";
                        dial.show();
                        // loginBonusDate is set from a freshly formatted yyyyMMdd, so the next
                        // bonus waits until that number is exceeded.
                        activity.prefsEditor.putInt("loginBonusDate", Integer.parseInt(df2.format(new Date())));
                        activity.prefsEditor.commit();

                    }
                    else if(comeFamousTimeLong+ 14 * 24 * 60 * 60 * 1000 < nowTime && activity.purchaseBuilding == null && !activity.loading){
                        // A random famous-person id from 1 to 162 is looked up. If the row is
                        // empty, lacks namae or fails the x1_2.w test, confirmingExit is cleared
                        // again so a later scan can choose an event.
                        activity.confirmingExit = true;
                        int comeFamousId = 0;

                        comeFamousId = (int)(Math.random()*162)+1;
                        HashMap<String, Object> map = activity.dataRepository.getFamousPerson(comeFamousId);

                        if(map.size()!=0 && map.get("namae")!=null && !x1_2.w(map, "namae", "null")){
                            Bundle bundle = new Bundle();
                            bundle.putInt("comeFamousId", comeFamousId);
                            bundle.putString("namae", map.get("namae").toString());
                            // item_id must parse as an int, or the dialog is never shown because
                            // the parse throws first.
                            bundle.putInt("item_id", Integer.parseInt(map.get("item_id").toString()));
                            final MessageDialog dial = new MessageDialog(activity);
                            dial.title = "";
                            dial.message = "村に"+map.get("namae")+"がやってきました";
                            dial.requestCode = 125;
                            dial.params = bundle;
                            dial.positiveText = "OK";
                            dial.show();
                        }else{
                            activity.confirmingExit = false;
                        }

                    }
                    else if(sfRank>=288&&utaTimeLong+ 14 * 24 * 60 * 60 * 1000 < nowTime && activity.purchaseBuilding == null && !activity.loading){
                        // The last event needs sfRank 288 or above and 14 days since utaTime.
                        activity.confirmingExit = true;
                        //歌会
                        final MessageDialog dial = new MessageDialog(activity);
                        dial.title = "";
                        dial.message = "村で歌会が開かれることになりました";
                        dial.requestCode = 130;
                        dial.positiveText = "OK";
                        dial.show();
                    }
                }
            }
        }
    }

    /**
     * Yabusame counterpart of the hawk tick in case 2. It counts 60 seconds down from startTime,
     * credits points once time is up, then keeps at most three targets on screen, each entering at
     * the right edge.
     */
    private final void updateYabusameTargets() {
        final YabusameActivity activity = (YabusameActivity) ((AttackTimerTask) owner).activity;
        // startTime is in whole seconds like hawkTimeSeconds, so remain reaches 0 sixty seconds
        // after it.
        int remain = 60 - (int)((System.currentTimeMillis()/1000) - activity.startTime);
        if(remain<=0){
            // Nulling timer is what stops case 14 from scoring further hits.
            if (activity.timer != null) {
                activity.timer.cancel();
                activity.timer = null;
            }
            // Same order as the hawk results: capacity read first, points added, history written
            // with the sum, then mission 15 advanced.
            if(activity.points !=0){
                long defScore = CapacityCalculator.calculate(activity);
                activity.saveData.addInePoints(false, activity.points);
                activity.saveData.insertIneUseHistory("10","流鏑馬","","ine1.png",activity.points,defScore+activity.points);
                activity.saveData.advanceMission(15,0);
                AudioManager audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
                audioManager.getRingerMode();
                if(activity.arrowSound!=null&&activity.prefs.getString("music", "1").equals("1")){
                    activity.arrowSound.start();
                }
            }
            final MessageDialog dial = new MessageDialog(activity);
            dial.title = "流鏑馬の結果";
            dial.message = StringUtil.appendAndBuild(new StringBuilder("的を").append(activity.count).append("射って、"), activity.points, "稲を獲得しました！");
            dial.requestCode = 102;
            dial.positiveText = "OK";
            dial.show();

            // points is reset only after the message text is built, which keeps the dialog correct
            // and prevents a second credit on later ticks.
            activity.points = 0;
            remain = 0;
        }
        ((TextView)activity.findViewById(R.id.leftTimeText)).setText("残り時間 " + remain + "秒");

        //的作成
        ArrayList targetList = activity.list;
        // The limit is fixed: a target is added only while fewer than 3 are listed.
        if (targetList.size() < 3) {
            HashMap<String, Object> targetMap = new HashMap<String, Object>();
            FrameLayout imagesLayout = (FrameLayout)activity.findViewById(R.id.base_frame_layout);
            int layoutWidth = imagesLayout.getWidth();
            targetMap.put("direction", "left");
            ImageView imageView = new ImageView(activity);
            // All targets share the 51 × 89 dp size; only the image, points and height differ.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int)(51f*activity.density), (int)(89f*activity.density));
            // randInt 0–4 gives target1 10 points, target2 20, target3 the initial 50, target4 70
            // and target5 100. heightOffset rises by 50 dp per step, and all five cross in 1.5 s.
            final int randInt = (int)(Math.random() * 5.0);
            String targetStr = "target1";
            int point = 50;
            int heightOffset;
            float duration = 1.5f;
            switch(randInt){
                case 0:
                    point = 10;
                    heightOffset = 50;
                    break;
                case 1:
                    targetStr = "target2";
                    point = 20;
                    heightOffset = 100;
                    break;
                case 2:
                    targetStr = "target3";
                    heightOffset = 150;
                    break;
                case 3:
                    targetStr = "target4";
                    point = 70;
                    heightOffset = 200;
                    break;
                case 4:
                    targetStr = "target5";
                    point = 100;
                    heightOffset = 250;
                    break;
                default:
                    duration = 1.0f;
                    point = 0;
                    heightOffset = 0;
                    break;
            }
            targetMap.put("target", targetStr);
            targetMap.put("point", point);
            ImageView arrowView = (ImageView)activity.findViewById(R.id.arrow);
            // getRealSize gives the full display size in pixels, system decorations included,
            // rather than the app window's area.
            Display display = ((WindowManager)activity.getSystemService("window")).getDefaultDisplay();
            Point screenSize = new Point();
            display.getRealSize(screenSize);
            lp.gravity = Gravity.TOP|Gravity.LEFT;
            // Adding 350 dp puts the top margin 400–600 dp above the screen bottom. For target3 at
            // density 3 on a 2,400 px screen that is 2,400 − 500 × 3 = 900 px.
            heightOffset += 350;
            lp.setMargins(layoutWidth, (int)(screenSize.y - heightOffset*activity.density), 0, 0);
            imageView.setLayoutParams(lp);
            // The drawable is named yabusame_ plus targetStr and used as a plain background;
            // unlike the hawk targets it is not cast or started as an animation.
            imageView.setBackgroundResource(activity.getResources().getIdentifier("yabusame_".concat(targetStr),"drawable",activity.getPackageName()));
            imagesLayout.addView(imageView);
            activity.arrowImage.bringToFront();
            targetMap.put("imageView", imageView);

            // layoutWidth still holds the layout's width here, so transX is the negative width and
            // every target moves from the right edge to the left.
            float transX = layoutWidth == -100 ? imagesLayout.getWidth() : -imagesLayout.getWidth();
            Animator translate = ObjectAnimator.ofFloat(imageView, "translationX", new float[]{transX});
            translate.setInterpolator(new AccelerateInterpolator(0.5f));
            final AnimatorSet set = new AnimatorSet();
            set.playTogether(new Animator[]{translate});
            set.setDuration((int)(duration * 1000));
            // The cleanup listener gets kind 1 and the polling task kind 2, where the hawk spawner
            // passes 0 and 0.
            set.addListener(new AnimationCleanupListener(activity, imagesLayout, imageView, targetMap, 1));
            set.start();
            DelayedPostTask tt = new DelayedPostTask(activity, 2);
            tt.payload = targetMap;
            Timer timer = new Timer(true);
            // Each target is polled every 100 ms on its own daemon Timer, kept in the map so the
            // collision branch can cancel it.
            timer.schedule(tt, 0, 100);
            targetMap.put("timer", timer);
            targetList.add(targetMap);
        }
    }

    /**
     * One battle turn per AttackTimerTask tick: record battleTime, shrink the bar of the side hit
     * this turn, then decide whether the battle has ended.
     */
    private final void tickJapanBattle() {
        JapanBattleActivity activity = (JapanBattleActivity) ((AttackTimerTask) owner).activity;
        // battleTime is committed to the preferences file at the start of every turn.
        SharedPreferences sharedPrefs = activity.getSharedPreferences(activity.getText(R.string.shared).toString(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong("battleTime", System.currentTimeMillis());
        editor.commit();
        // Both widths start as the current bar widths, and only the bar hit this turn gets its new
        // width, so the end checks see one updated and one unchanged value.
        int playerBarWidth = activity.leftProgressBar.getWidth();
        int enemyBarWidth = activity.rightProgressBar.getWidth();
        // The divisor is 100 until goldReward exceeds 100, then 5 × power. Power 50 with raw 80
        // gives 80 + 50·80/100 = 120. Power 200 gives a divisor of 1000, so 80 + 16 = 96. Both
        // sides use this same divisor.
        double attackMultiplier = activity.goldReward > 100.0 ? activity.goldReward * 5.0 : 100.0;
        // Even turns shrink leftProgressBar, odd turns rightProgressBar. The turns alternate because
        // turnCount rises once per tick.
        if (activity.turnCount % 2 == 0) {
            activity.myojiNameView.setText(x1_2.h(sharedPrefs, "myoji", "", new StringBuilder("　"), "家の攻撃\n　敵にダメージを与えた"));
            // Both base values are 30–55 dp converted to pixels; at density 2, a variance of 40
            // gives rawAttack 80.
            double variance = Math.random() * 25.0 + 30.0;
            int rawAttack = (int)(activity.density * variance);
            int spread = (int)((Math.random() * 25.0 + 30.0) * activity.density);
            double rawValue = rawAttack;
            double boosted = activity.goldReward * rawValue / attackMultiplier + rawValue;
            // dialogResult is added to the x1_2.a result and reset to 0 after this turn, so it
            // affects only one player attack.
            int damage = (int) x1_2.a(spread, activity.rightPower, attackMultiplier, boosted) + activity.dialogResult;
            // Damage is clamped between 1 and the bar's width, so each hit shrinks the bar by at
            // least 1 px and never below 0. A 30 px bar hit for 45 ends at width 0.
            if (damage > activity.leftProgressBar.getWidth()) {
                damage = activity.leftProgressBar.getWidth();
            } else if (damage < 1) {
                damage = 1;
            }
            playerBarWidth = activity.leftProgressBar.getWidth() - damage;
            // The replacement LayoutParams keep a fixed 20 dp height and pin the bar to the
            // top-left, so the reduced width shortens it from its right end.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(activity.leftProgressBar.getWidth() - damage, (int)(activity.density * 20.0f));
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.setMargins(0, 0, 0, 0);
            activity.leftProgressBar.setLayoutParams(layoutParams);
            activity.leftProgressBar.invalidate();
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            audioManager.getRingerMode();
            if (activity.battleStartSound != null && sharedPrefs.getString("music", "1").equals("1")) {
                activity.battleStartSound.start();
            }
            activity.dialogResult = 0;
        } else {
            activity.myojiNameView.setText("　敵の攻撃\n　敵からダメージを受けた");
            int rawAttack = (int)((Math.random() * 25.0 + 30.0) * activity.density);
            int spread = (int)((Math.random() * 25.0 + 30.0) * activity.density);
            double rawValue = rawAttack;
            // The enemy turn boosts rawValue by leftPower and passes riceReward to x1_2.a; there
            // is no dialogResult bonus on this side.
            double boosted = activity.leftPower * rawValue / attackMultiplier + rawValue;
            int damage = (int) x1_2.a(spread, activity.riceReward, attackMultiplier, boosted);
            if (damage > activity.rightProgressBar.getWidth()) {
                damage = activity.rightProgressBar.getWidth();
            } else if (damage < 1) {
                damage = 1;
            }
            enemyBarWidth = activity.rightProgressBar.getWidth() - damage;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(activity.rightProgressBar.getWidth() - damage, (int)(activity.density * 20.0f));
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.setMargins(0, 0, 0, 0);
            activity.rightProgressBar.setLayoutParams(layoutParams);
            activity.rightProgressBar.invalidate();
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            audioManager.getRingerMode();
            if (activity.battleStartSound != null && sharedPrefs.getString("music", "1").equals("1")) {
                activity.battleStartSound.start();
            }
        }
        // turnCount rises on every call, including one where the battle had already finished.
        activity.turnCount++;
        // When finished was already set, the timer is cancelled and purged and no result is built
        // again; the bar update above still happened on this call.
        if (activity.finished) {
            if (activity.timer != null) {
                activity.timer.cancel();
                activity.timer.purge();
                activity.timer = null;
            }
        } else if (playerBarWidth < activity.density * 1.0f) {
            activity.leftProgressBar.setVisibility(View.INVISIBLE);
            // Clearing the wall's click listener and cancelling the timer stop input and turns,
            // and finished sends any later call to the branch above.
            activity.findViewById(R.id.wall).setOnClickListener(null);
            if (activity.timer != null) {
                activity.timer.cancel();
                activity.timer = null;
            }
            activity.finished = true;
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            audioManager.getRingerMode();
            if (activity.victorySound != null && sharedPrefs.getString("music", "1").equals("1")) {
                activity.victorySound.start();
            }
            // The result panel is built in code at 240 × 160 dp. The share button sits 100 dp down
            // and the OK button 50 dp down, both 200 × 40 dp and indented 20 dp.
            FrameLayout mainLayout = new FrameLayout(activity);
            FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams((int)(activity.density * 240.0f), (int)(activity.density * 160.0f));
            // The result panel is centred at the top.
            mainParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            mainLayout.setLayoutParams(mainParams);
            mainLayout.setBackgroundResource(R.drawable.dialog_bg1_trans);
            TextView resultText = new TextView(activity);
            FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams((int)(240.0f * activity.density), (int)(activity.density * 160.0f));
            textParams.gravity = Gravity.TOP | Gravity.LEFT;
            textParams.setMargins((int)(activity.density * 20.0f), (int)(activity.density * 10.0f), 0, 0);
            resultText.setLayoutParams(textParams);
            resultText.setText("戦いに勝利!!10,000稲獲得");
            mainLayout.addView(resultText);
            Button shareButton = new Button(activity);
            FrameLayout.LayoutParams shareParams = new FrameLayout.LayoutParams((int)(activity.density * 200.0f), (int)(activity.density * 40.0f));
            shareParams.gravity = Gravity.TOP | Gravity.LEFT;
            shareParams.setMargins((int)(activity.density * 20.0f), (int)(activity.density * 100.0f), 0, 0);
            shareButton.setLayoutParams(shareParams);
            shareButton.setText("共有");
            shareButton.setTextColor(-1);
            shareButton.setOnClickListener(activity.listenerKind1);
            shareButton.setBackgroundResource(R.drawable.dialog_button1);
            mainLayout.addView(shareButton);
            Button okButton = new Button(activity);
            FrameLayout.LayoutParams okParams = new FrameLayout.LayoutParams((int)(200.0f * activity.density), (int)(activity.density * 40.0f));
            okParams.gravity = Gravity.TOP | Gravity.LEFT;
            okParams.setMargins((int)(20.0f * activity.density), (int)(activity.density * 50.0f), 0, 0);
            okButton.setLayoutParams(okParams);
            okButton.setText("OK");
            okButton.setTextColor(-1);
            okButton.setOnClickListener(activity.listenerKind2);
            okButton.setBackgroundResource(R.drawable.dialog_button);
            mainLayout.addView(okButton);
            ((FrameLayout) activity.findViewById(R.id.layout_main)).addView(mainLayout);
            mainLayout.bringToFront();
            // The country is saved with saveCountry(head_name, country id, "2", 1) and logged. A
            // fixed 10,000 is then credited, with capacity read before crediting, and mission 8
            // advances.
            int countryId = x1_2.e("country_id", activity.countryData);
            activity.c_db.saveCountry(activity.countryData.get("head_name").toString(), countryId, "2", 1);
            activity.c_db.insertVillageHistory(activity.countryData.get("head_name").toString() + "を制圧しました!!", "21");
            long currentTotal = CapacityCalculator.calculate(activity);
            long reward = 10000;
            activity.c_db.addInePoints(false, reward);
            activity.c_db.insertIneUseHistory("6", "制圧特典", "", "ine1.png", reward, currentTotal + reward);
            activity.c_db.advanceMission(8, 0);
        } else if (enemyBarWidth < 1) {
            // Defeat takes people from a randomly chosen resident family.
            activity.rightProgressBar.setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.wall).setOnClickListener(null);
            if (activity.timer != null) {
                activity.timer.cancel();
                activity.timer = null;
            }
            activity.finished = true;
            HashMap row = activity.c_db.getRandomResidentSummary();
            // traitorCount starts as the x1_2.f value for "population". Above 20 it becomes 10–14
            // people, removed through a negative saveResident count; otherwise the whole family is
            // deleted and the message reports that value. A value of 30 loses 10–14, and 12
            // deletes the family and reports 12.
            int traitorCount = x1_2.f(row, "population");
            if (x1_2.f(row, "population") > 20) {
                traitorCount = 10 + (int)(Math.random() * 5.0);
                activity.c_db.saveResident(row.get("myoji").toString(), "7", -traitorCount, "0", "0", "");
            } else {
                activity.c_db.deleteResidentsByMyoji(row.get("myoji").toString());
            }
            final MessageDialog dial = new MessageDialog(activity);
            dial.title = "戦いに敗北・・・";
            dial.message = "次回の戦いに向け、装備を強化してください！\n" + row.get("myoji").toString() + "家" + traitorCount + "人が連れ去られました";
            dial.requestCode = 101;
            dial.positiveText = "OK";
            dial.show();
        }
    }

    /**
     * Same turn structure as tickJapanBattle for this battle screen: slot counts turns, running is
     * the end flag, and victory gives no currency reward.
     */
    private final void tickRomaBattle() {
        RomaBattleActivity activity = (RomaBattleActivity) ((AttackTimerTask) owner).activity;
        SharedPreferences sharedPrefs = activity.getSharedPreferences(activity.getText(R.string.shared).toString(), Context.MODE_PRIVATE);
        sharedPrefs.edit();
        long turnTimeValue = System.currentTimeMillis();
        // battleTime is saved through sengokuDatabase.saveDefault as a millisecond string, not to
        // the preferences file.
        activity.sengokuDatabase.saveDefault("battleTime", Long.toString(turnTimeValue));
        int leftBarWidth = activity.redBar.getWidth();
        int rightBarWidth = activity.blueBar.getWidth();
        // Divisor is 100 until rewardBaseA exceeds 100, then 5 × rewardBaseA. The enemy turn uses rewardA
        // over the same divisor.
        double attackMultiplier = activity.rewardBaseA > 100.0 ? activity.rewardBaseA * 5 : 100.0;
        int remainingWidth;

        if (activity.slot % 2 == 0) {
            activity.titleView.setText(x1_2.h((SharedPreferences) sharedPrefs, "myoji", "", new StringBuilder().append("　"), "家の攻撃\n　敵にダメージを与えた"));
            int defaultDamage = 0;
            // With rewardBaseA 300 the divisor is 1,500, so a rawAttack of 90 becomes 90 +
            // 90·300/1500 = 108 before x1_2.a receives it.
            int rawAttack = (int)((25.0 * Math.random() + 30) * activity.density);
            int variance = (int)((25.0 * Math.random() + 30) * activity.density);
            int sideBonus = (int) x1_2.a(variance, activity.rewardB, attackMultiplier, (rawAttack + (double)rawAttack * (double)activity.rewardBaseA / attackMultiplier));
            remainingWidth = defaultDamage + sideBonus;
            // tick is added to the player's damage and cleared after the turn, a one-shot bonus
            // like dialogResult in the other battle.
            remainingWidth += activity.tick;
            if (remainingWidth > activity.redBar.getWidth()) {
                remainingWidth = activity.redBar.getWidth();
            } else if (remainingWidth < 1) {
                remainingWidth = 1;
            }
            // The new width is computed here because redBar.getWidth() keeps its pre-update value
            // until the next layout pass. The finish check below reads this local.
            leftBarWidth = activity.redBar.getWidth() - remainingWidth;
            android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(activity.redBar.getWidth() - remainingWidth, (int)(20.0f * activity.density));
            byte gravity2 = 51;
            layoutParams.gravity = gravity2;
            layoutParams.setMargins(0, 0, 0, 0);
            activity.redBar.setLayoutParams(layoutParams);
            activity.redBar.invalidate();

            android.media.AudioManager audioManager = (android.media.AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
            audioManager.getRingerMode();
            if (activity.soundA != null && sharedPrefs.getString("music", "1").equals("1")) {
                activity.soundA.start();
            }
            activity.tick = 0;
        } else {
            activity.titleView.setText("　敵の攻撃\n　敵からダメージを受けた");
            int defaultDamage = 0;
            int rawAttack = (int)((25.0 * Math.random() + 30) * activity.density);
            int variance = (int)((25.0 * Math.random() + 30) * activity.density);
            // Enemy turn: rewardBaseB goes to x1_2.a, rewardA boosts the raw value, and no tick
            // bonus applies.
            int sideBonus = (int) x1_2.a(variance, activity.rewardBaseB, attackMultiplier, (rawAttack + (double)rawAttack * (double)activity.rewardA / attackMultiplier));
            remainingWidth = defaultDamage + sideBonus;
            if (remainingWidth > activity.blueBar.getWidth()) {
                remainingWidth = activity.blueBar.getWidth();
            } else if (remainingWidth < 1) {
                remainingWidth = 1;
            }
            rightBarWidth = activity.blueBar.getWidth() - remainingWidth;
            android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(activity.blueBar.getWidth() - remainingWidth, (int)(20.0f * activity.density));
            byte gravity2 = 51;
            layoutParams.gravity = gravity2;
            layoutParams.setMargins(0, 0, 0, 0);
            activity.blueBar.setLayoutParams(layoutParams);
            activity.blueBar.invalidate();

            android.media.AudioManager audioManager = (android.media.AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
            audioManager.getRingerMode();
            if (activity.soundA != null && sharedPrefs.getString("music", "1").equals("1")) {
                activity.soundA.start();
            }
        }
        activity.slot++;
        // running true means the battle has ended, so a later call only cancels and purges the
        // timer.
        if (activity.running) {
            if (activity.timer != null) {
                activity.timer.cancel();
                activity.timer.purge();
                activity.timer = null;
            }
        } else if (leftBarWidth < activity.density * 1) {
            activity.redBar.setVisibility(android.view.View.INVISIBLE);
            activity.findViewById(R.id.wall).setOnClickListener(null);
            if (activity.timer != null) {
                activity.timer.cancel();
                activity.timer = null;
            }
            activity.running = true;

            android.media.AudioManager audioManager = (android.media.AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
            audioManager.getRingerMode();
            if (activity.soundC != null && sharedPrefs.getString("music", "1").equals("1")) {
                activity.soundC.start();
            }
            android.widget.FrameLayout mainLayout = new android.widget.FrameLayout(activity);
            android.widget.FrameLayout.LayoutParams layoutParams2 = new android.widget.FrameLayout.LayoutParams((int)(240.0f * activity.density), (int)(160.0f * activity.density), (int)(51)|(int)(51));
            layoutParams2.setMargins((int)(40.0f * activity.density), (int)(10.0f * activity.density), 0, 0);
            mainLayout.setLayoutParams(layoutParams2);
            mainLayout.setBackgroundResource(R.drawable.dialog_bg1_trans);
            android.widget.TextView numberText = new android.widget.TextView(activity);
            android.widget.FrameLayout.LayoutParams layoutParams5 = new android.widget.FrameLayout.LayoutParams((int)(240.0f * activity.density), (int)(220.0f * activity.density), (int)(51)|(int)(51));
            layoutParams5.setMargins((int)(20.0f * activity.density), (int)(10.0f * activity.density), 0, 0);
            numberText.setLayoutParams(layoutParams5);
            numberText.setText("戦いに勝利!!");
            mainLayout.addView(numberText);
            android.widget.Button buttonOk = new android.widget.Button(activity);
            android.widget.FrameLayout.LayoutParams layoutParams3 = new android.widget.FrameLayout.LayoutParams((int)(200.0f * activity.density), (int)(40.0f * activity.density), (int)(51)|(int)(51));
            layoutParams3.setMargins((int)(20.0f * activity.density), (int)(100.0f * activity.density), 0, 0);
            buttonOk.setLayoutParams(layoutParams3);
            buttonOk.setText("共有");
            buttonOk.setTextColor(-1);
            // listener2 handles the share button and listener3 the OK button.
            buttonOk.setOnClickListener(activity.listener2);
            buttonOk.setBackgroundResource(R.drawable.dialog_button1);
            mainLayout.addView(buttonOk);
            android.widget.Button buttonYes = new android.widget.Button(activity);
            android.widget.FrameLayout.LayoutParams layoutParams4 = new android.widget.FrameLayout.LayoutParams((int)(200.0f * activity.density), (int)(40.0f * activity.density), (int)(51)|(int)(51));
            layoutParams4.setMargins((int)(20.0f * activity.density), (int)(50.0f * activity.density), 0, 0);
            buttonYes.setLayoutParams(layoutParams4);
            buttonYes.setText("OK");
            buttonYes.setTextColor(-1);
            buttonYes.setOnClickListener(activity.listener3);
            buttonYes.setBackgroundResource(R.drawable.dialog_button);
            mainLayout.addView(buttonYes);
            android.widget.FrameLayout parentLayout = (android.widget.FrameLayout) activity.findViewById(R.id.layout_main);
            parentLayout.addView(mainLayout);
            mainLayout.bringToFront();

            activity.sengokuDatabase.insertVillageHistory("南蛮からの敵に勝利しました", "10");
        } else if (rightBarWidth < 1) {
            activity.blueBar.setVisibility(android.view.View.INVISIBLE);
            activity.findViewById(R.id.wall).setOnClickListener(null);
            if (activity.timer != null) {
                activity.timer.cancel();
                activity.timer = null;
            }
            activity.running = true;
            activity.sengokuDatabase.getTotalPopulation();
            // Defeat matches tickJapanBattle: a family whose value is above 20 loses 10–14 people,
            // otherwise it is deleted.
            java.util.HashMap row = activity.sengokuDatabase.getRandomResidentSummary();
            int traitorCount = x1_2.f(row, "population");
            if (x1_2.f(row, "population") > 20) {
                traitorCount = 10 + (int)(5.0 * Math.random());
                activity.sengokuDatabase.saveResident(row.get("myoji").toString(), "7", -traitorCount, "0", "0", "");
            } else {
                activity.sengokuDatabase.deleteResidentsByMyoji(row.get("myoji").toString());
            }
            final MessageDialog dial = new MessageDialog(activity);
            dial.title = "戦いに敗北・・・";
            dial.message = "次回の戦いに向け、装備を強化してください！\n" + row.get("myoji").toString() + "家" + traitorCount + "人が連れ去られました";
            dial.requestCode = 101;
            dial.positiveText = "OK";
            dial.show();
        }
    }

    /**
     * Sekigahara battle turn: progress counts turns and finished is the end flag. The enemy turn
     * names the opposing house from countryData's head_name.
     */
    private final void tickSekigaharaBattle() {
        SekigaharaBattleActivity act = (SekigaharaBattleActivity) ((AttackTimerTask) owner).activity;
        SharedPreferences sp = act.getSharedPreferences(act.getText(R.string.shared).toString(), Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        long nowMs = System.currentTimeMillis();
        // battleTime is committed to the preferences file, as in tickJapanBattle.
        spe.putLong("battleTime", nowMs);
        spe.commit();
        int wLeft = act.redBarView.getWidth();
        int wRight = act.blueBarView.getWidth();
        int x = 100;
        // With goldAmount 400 the divisor is 2,000, so a base of 100 becomes 100 + 100·400/2000 =
        // 120.
        double denom = act.goldAmount > x ? act.goldAmount * 5 : 100.0;
        if (act.progress % 2 == 0) {
            act.countryTitleView.setText(x1_2.h((SharedPreferences) sp, "myoji", "", new StringBuilder().append("　"), "家の攻撃\n　敵にダメージを与えた"));
            double variance = 25.0 * Math.random() + 30;
            int base = (int)(variance * act.density);
            int base2 = (int)((25.0 * Math.random() + 30) * act.density);
            int a = (int) x1_2.a(base2, act.defenseScore, denom, (base + (double)base * (double)act.goldAmount / denom));
            // tickCount is added to the player's damage and zeroed after the turn, a one-shot
            // bonus like dialogResult.
            int dmg = 0 + a + act.tickCount;
            if (dmg > act.redBarView.getWidth()) {
                dmg = act.redBarView.getWidth();
            } else if (dmg < 1) {
                dmg = 1;
            }
            android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(act.redBarView.getWidth() - dmg, (int)(20.0f * act.density));
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            lp.setMargins(0, 0, 0, 0);
            act.redBarView.setLayoutParams(lp);
            act.redBarView.invalidate();
            android.media.AudioManager am = (android.media.AudioManager) act.getSystemService(android.content.Context.AUDIO_SERVICE);
            am.getRingerMode();
            if (act.battleBgm != null && sp.getString("music", "1").equals("1")) {
                act.battleBgm.start();
            }
            act.tickCount = (byte)0;
            // wLeft is assigned after tickCount is reset, from the same getWidth() value used to
            // size the new LayoutParams.
            wLeft = act.redBarView.getWidth() - dmg;
        } else {
            act.countryTitleView.setText("　" + act.countryData.get("head_name").toString() + "家の攻撃\n　敵からダメージを受けた");
            double variance = 25.0 * Math.random() + 30;
            int base = (int)(variance * act.density);
            int base2 = (int)((25.0 * Math.random() + 30) * act.density);
            // Enemy turn: rewardAmount goes to x1_2.a, attackScore boosts the raw value, and no
            // tickCount bonus applies.
            int a = (int) x1_2.a(base2, act.rewardAmount, denom, (base + (double)base * (double)act.attackScore / denom));
            int dmg = 0 + a;
            if (dmg > act.blueBarView.getWidth()) {
                dmg = act.blueBarView.getWidth();
            } else if (dmg < 1) {
                dmg = 1;
            }
            wRight = act.blueBarView.getWidth() - dmg;
            android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(act.blueBarView.getWidth() - dmg, (int)(20.0f * act.density));
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            lp.setMargins(0, 0, 0, 0);
            act.blueBarView.setLayoutParams(lp);
            act.blueBarView.invalidate();
            android.media.AudioManager am = (android.media.AudioManager) act.getSystemService(android.content.Context.AUDIO_SERVICE);
            am.getRingerMode();
            if (act.battleBgm != null && sp.getString("music", "1").equals("1")) {
                act.battleBgm.start();
            }
        }
        act.progress++;
        // Once finished is set, this returns right after the timer cleanup and skips both end
        // checks.
        if (act.finished) {
            if (act.timer != null) {
                act.timer.cancel();
                act.timer.purge();
                act.timer = null;
            }
            return;
        }
        // Victory needs the red bar under 1 dp, the same threshold as the other battles.
        if (wLeft < act.density * 1) {
            act.redBarView.setVisibility(View.INVISIBLE);
            act.findViewById(R.id.wall).setOnClickListener(null);
            if (act.timer != null) {
                act.timer.cancel();
                act.timer = null;
            }
            act.finished = true;
            android.media.AudioManager am = (android.media.AudioManager) act.getSystemService(android.content.Context.AUDIO_SERVICE);
            int ringerMode = am.getRingerMode();
            if (act.clickSound != null && sp.getString("music", "1").equals("1")) {
                act.clickSound.start();
            }
            android.widget.FrameLayout parent = new android.widget.FrameLayout(act);
            // This panel is 240 × 220 dp and is added to base_frame_layout, not layout_main as in
            // the other battles.
            android.widget.FrameLayout.LayoutParams lp2 = new android.widget.FrameLayout.LayoutParams((int)(240.0f * act.density), (int)(220.0f * act.density), 49);
            parent.setLayoutParams(lp2);
            parent.setBackgroundResource(R.drawable.dialog_bg1_trans);
            android.widget.TextView tv = new android.widget.TextView(act);
            android.widget.FrameLayout.LayoutParams lp3 = new android.widget.FrameLayout.LayoutParams((int)(240.0f * act.density), (int)(160.0f * act.density), (int)(51)|(int)(51));
            lp3.setMargins((int)(20.0f * act.density), (int)(10.0f * act.density), 0, 0);
            tv.setLayoutParams(lp3);
            String msg = "戦いに勝利!!1,000,000稲獲得";
            tv.setText(msg);
            parent.addView(tv);
            android.widget.Button b1 = new android.widget.Button(act);
            android.widget.FrameLayout.LayoutParams lp4 = new android.widget.FrameLayout.LayoutParams((int)(200.0f * act.density), (int)(40.0f * act.density), (int)(51)|(int)(51));
            lp4.setMargins((int)(20.0f * act.density), (int)(100.0f * act.density), 0, 0);
            b1.setLayoutParams(lp4);
            b1.setText("共有");
            b1.setTextColor(-1);
            b1.setOnClickListener(act.backButtonListener);
            b1.setBackgroundResource(R.drawable.dialog_button1);
            parent.addView(b1);
            android.widget.Button b2 = new android.widget.Button(act);
            android.widget.FrameLayout.LayoutParams lp5 = new android.widget.FrameLayout.LayoutParams((int)(200.0f * act.density), (int)(40.0f * act.density), (int)(51)|(int)(51));
            lp5.setMargins((int)(20.0f * act.density), (int)(50.0f * act.density), 0, 0);
            b2.setLayoutParams(lp5);
            b2.setText("OK");
            b2.setTextColor(-1);
            b2.setOnClickListener(act.helpButtonListener);
            b2.setBackgroundResource(R.drawable.dialog_button);
            parent.addView(b2);
            android.widget.FrameLayout container = (android.widget.FrameLayout) act.findViewById(R.id.base_frame_layout);
            container.addView(parent);
            parent.bringToFront();
            // The country is saved with final argument 4 (1 in tickJapanBattle), a fixed 1,000,000
            // is credited after capacity is read, and mission 8 advances.
            act.saveDb.saveCountry(act.countryData.get("head_name").toString(), x1_2.e("country_id", act.countryData), "2",  4);
            act.saveDb.insertVillageHistory(act.countryData.get("head_name").toString() + "を制圧しました!!", "21");
            long currentTotal = CapacityCalculator.calculate(act);
            long reward = 1000000L;
            act.saveDb.addInePoints(false, reward);
            act.saveDb.insertIneUseHistory("6", "制圧特典", "", "ine1.png", reward, currentTotal + reward);
            act.saveDb.advanceMission(8, 0);
            return;
        } else if (wRight < 1) {
            act.blueBarView.setVisibility(View.INVISIBLE);
            act.findViewById(R.id.wall).setOnClickListener(null);
            if (act.timer != null) {
                act.timer.cancel();
                act.timer = null;
            }
            act.finished = true;
            // Defeat: a family whose value is above 20 loses 10–14 people, otherwise it is
            // deleted. populationLoss holds whichever figure the message reports.
            java.util.HashMap resident = act.saveDb.getRandomResidentSummary();
            int populationLoss = x1_2.f(resident, "population");
            if (x1_2.f(resident, "population") > 20) {
                int loss = 10 + (int)(5.0 * Math.random());
                populationLoss = loss;
                act.saveDb.saveResident(resident.get("myoji").toString(), "7", -loss, "0", "0", "");
            } else {
                act.saveDb.deleteResidentsByMyoji(resident.get("myoji").toString());
            }
            final MessageDialog dial = new MessageDialog(act);
            dial.title = "戦いに敗北・・・";
            dial.message = "次回の戦いに向け、装備を強化してください！\n" + resident.get("myoji").toString() + "家" + populationLoss + "人が連れ去られました";
            dial.requestCode = 101;
            dial.positiveText = "OK";
            dial.show();
        }
    }
}
