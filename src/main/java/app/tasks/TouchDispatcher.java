/*
 * Routes touch events for several unrelated screens through one listener, where the mode fixed at
 * construction decides how target is cast and handled. Mode 0 forwards each event to an adapter's
 * loader, mode 1 arms or cancels a delayed popup task, modes 2 and 3 hit-test touches against the
 * face maps of two harvest screens and animate each touched face away, and any other mode pins the
 * vertical touch position for TopActivity. Modes 2 and 3 consume every event by returning true;
 * the rest return false so the view still gets the event.
 */
package app.tasks;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.android.gms.internal.ads.J4;
import com.google.android.gms.internal.play_billing.x1_2;

import widget.ListPopup;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Map;

import net.obdefen.myojiSengoku3.Harvest2Activity;
import net.obdefen.myojiSengoku3.HarvestActivity;
import net.obdefen.myojiSengoku3.HarvestAnimEndListener;
import net.obdefen.myojiSengoku3.MusicCompletionListener;
import net.obdefen.myojiSengoku3.R;
import net.obdefen.myojiSengoku3.TopActivity;

public final class TouchDispatcher implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    /**
     * No type check happens here; pairing obj with the wrong mode surfaces only as a
     * ClassCastException on the first touch.
     */
    public TouchDispatcher(Object obj, int mode) {
        this.mode = mode;
        this.target = obj;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 0:
                J4 adLoader = ((EquipmentListAdapter) this.target).adLoader;
                // With no loader attached the event is simply not forwarded.
                if (adLoader != null) {
                    adLoader.b.a(motionEvent);
                }
                return false;
            case 1:
                // getAction() is compared raw, so 0 and 1 match only ACTION_DOWN and ACTION_UP;
                // pointer events from a second finger carry index bits and match neither.
                int action = motionEvent.getAction();
                int x2 = (int) motionEvent.getX();
                int y2 = (int) motionEvent.getY();
                ListPopup listPopup = (ListPopup) this.target;
                PopupWindow popupWindow;
                // A down inside the showing popup's width and height, tested against the
                // view-local touch point, schedules pendingRunnable 250 ms ahead; with a
                // 300-pixel-wide popup, x=299 qualifies and x=300 does not.
                if (action == 0 && (popupWindow = listPopup.popup) != null && popupWindow.isShowing() && x2 >= 0 && x2 < listPopup.popup.getWidth() && y2 >= 0 && y2 < listPopup.popup.getHeight()) {
                    listPopup.handler.postDelayed(listPopup.pendingRunnable, 250L);
                } else if (action == 1) {
                    // Lifting the finger before 250 ms removes the pending run, so the runnable
                    // fires only for a press held that long; moves and cancels leave it scheduled.
                    listPopup.handler.removeCallbacks(listPopup.pendingRunnable);
                    return false;
                }
                return false;
            case 2:
                Harvest2Activity harvest2Activity = (Harvest2Activity) this.target;
                float scaledDensity = harvest2Activity.getResources().getDisplayMetrics().scaledDensity;
                int action2 = motionEvent.getAction();
                // Both down and move are handled, so dragging across the screen can collect
                // several faces in one gesture.
                if (action2 == 0 || action2 == 2) {
                    int touchX = (int) motionEvent.getX();
                    int touchY = (int) motionEvent.getY();
                    for (int i = 0; i < harvest2Activity.faceCount; i++) {
                        Map map = (Map) harvest2Activity.faces.get(i);
                        // With X and Y the values x1_2.e gives for the face's "x" and "y" entries,
                        // a hit needs X < touchX < X + bitmap width and Y − bitmap height < touchY
                        // < Y; X=100 with width 80 accepts touchX 101 to 179 only.
                        if (x1_2.v("status", "appear", map) && x1_2.e("x", map) < touchX && touchX < harvest2Activity.ineDefaultBitmap.getWidth() + x1_2.e("x", map) && x1_2.e("y", map) > touchY && touchY > x1_2.e("y", map) - harvest2Activity.ineDefaultBitmap.getHeight()) {
                            try {
                                ((AudioManager) harvest2Activity.getSystemService("audio")).getRingerMode();
                                MediaPlayer mediaPlayer = harvest2Activity.soundPlayer;
                                // Sound plays only when a player exists and the "music" preference
                                // is "1", a missing key counting as "1"; any failure here is
                                // caught so the animation still runs.
                                if (mediaPlayer != null && harvest2Activity.prefs.getString("music", "1").equals("1")) {
                                    harvest2Activity.soundPlayer.start();
                                    harvest2Activity.soundPlayer.setOnCompletionListener(new MusicCompletionListener(3));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            harvest2Activity.lastCommingUpTime = System.currentTimeMillis();
                            ImageView imageView = (ImageView) harvest2Activity.findViewById(R.id.appearedIneContainerView);
                            // The target is the container's horizontal centre in its parent: left
                            // 40 and width 200 give 140, and translationX is set to the gap
                            // between that and the face's current x.
                            int width = (imageView.getWidth() / 2) + imageView.getLeft();
                            int[] location = new int[2];
                            imageView.getLocationOnScreen(location);
                            ImageView imageView2 = (ImageView) map.get("ineImageView");
                            ObjectAnimator moveX = ObjectAnimator.ofFloat(imageView2, "translationX", width - imageView2.getX());
                            // Vertical travel is -400 minus the face's stored y, so y=600 animates
                            // to translationY -1000; a non-integer "y" throws
                            // NumberFormatException outside any try.
                            ObjectAnimator moveY = ObjectAnimator.ofFloat(imageView2, "translationY", ((float) (-400)) - Integer.parseInt(map.get("y").toString()));
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playTogether(moveX, moveY);
                            animatorSet.setDuration(500L);
                            // The listener receives this dispatcher, the face index and 0, where
                            // HarvestActivity's branch passes 1.
                            animatorSet.addListener(new HarvestAnimEndListener(this, i, 0));
                            animatorSet.start();
                            // Status and time are written back into the shared face map, which the
                            // status check above reads on every later event.
                            map.put("status", "moving");
                            map.put("commingUpTime", System.currentTimeMillis());
                            try {
                                // Mode 0 is MODE_PRIVATE, which replaces the whole file on each
                                // hit. The file therefore always holds the full current informationUrl.
                                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(harvest2Activity.openFileOutput("ineFace2.txt", 0), "UTF-8");
                                // The file is rewritten once per face hit, so a drag over two
                                // faces writes it twice; PrintWriter reports write errors only
                                // through checkError, so only opening the stream or the encoding
                                // lookup can reach this catch.
                                PrintWriter printWriter = new PrintWriter(outputStreamWriter);
                                printWriter.append(harvest2Activity.informationUrl);
                                printWriter.close();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                }
                // Returning true even when nothing was hit keeps the down event consumed, which is
                // what lets this listener receive the following move events.
                return true;
            case 3:
                // Same flow as mode 2 against HarvestActivity, using faceBitmap and
                // lastComeUpTime, completion listener 5 and listener flag 1, with no file written.
                HarvestActivity harvestActivity = (HarvestActivity) this.target;
                float harvestScaledDensity = harvestActivity.getResources().getDisplayMetrics().scaledDensity;
                int action3 = motionEvent.getAction();
                if (action3 == 0 || action3 == 2) {
                    int x3 = (int) motionEvent.getX();
                    int y3 = (int) motionEvent.getY();
                    for (int i = 0; i < harvestActivity.faceCount; i++) {
                        Map map2 = (Map) harvestActivity.faces.get(i);
                        if (x1_2.v("status", "appear", map2) && x1_2.e("x", map2) < x3 && x3 < harvestActivity.faceBitmap.getWidth() + x1_2.e("x", map2) && x1_2.e("y", map2) > y3 && y3 > x1_2.e("y", map2) - harvestActivity.faceBitmap.getHeight()) {
                            try {
                                ((AudioManager) harvestActivity.getSystemService("audio")).getRingerMode();
                                MediaPlayer mediaPlayer2 = harvestActivity.soundPlayer;
                                if (mediaPlayer2 != null && harvestActivity.prefs.getString("music", "1").equals("1")) {
                                    harvestActivity.soundPlayer.start();
                                    harvestActivity.soundPlayer.setOnCompletionListener(new MusicCompletionListener(5));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            harvestActivity.lastComeUpTime = System.currentTimeMillis();
                            ImageView imageView3 = (ImageView) harvestActivity.findViewById(R.id.appearedIneContainerView);
                            int width2 = (imageView3.getWidth() / 2) + imageView3.getLeft();
                            int[] location2 = new int[2];
                            imageView3.getLocationOnScreen(location2);
                            ImageView imageView4 = (ImageView) map2.get("ineImageView");
                            ObjectAnimator moveX2 = ObjectAnimator.ofFloat(imageView4, "translationX", width2 - imageView4.getX());
                            ObjectAnimator moveY2 = ObjectAnimator.ofFloat(imageView4, "translationY", ((float) (-400)) - Integer.parseInt(map2.get("y").toString()));
                            AnimatorSet animatorSet2 = new AnimatorSet();
                            animatorSet2.playTogether(moveX2, moveY2);
                            animatorSet2.setDuration(500L);
                            animatorSet2.addListener(new HarvestAnimEndListener(this, i, 1));
                            animatorSet2.start();
                            map2.put("status", "moving");
                            map2.put("commingUpTime", System.currentTimeMillis());
                        }
                    }
                }
                return true;
            default:
                // Any mode other than 0 to 3 lands here and expects a TopActivity.
                int action4 = motionEvent.getAction();
                TopActivity topActivity = (TopActivity) this.target;
                if (action4 == 0) {
                    topActivity.touchDownY = motionEvent.getY();
                    return false;
                } else if (action4 == 1 || action4 == 2 || action4 == 3) {
                    // Up, move and cancel are rewritten to the Y recorded at down, so a press at
                    // y=120 moving to (50, 300) is reported as (50, 120); returning false passes
                    // the altered event on to the view.
                    motionEvent.setLocation(motionEvent.getX(), topActivity.touchDownY);
                }
                return false;
        }
    }
}
