/*
 * Runs as a timer task that either hands a UI job to the activity's reminder handler or, for kind
 * 1 and any other value, advances the harvest field. In the second case, once the sped-up come-up
 * interval has passed since lastComeUpTime, it picks a random free slot, marks that slot's map as
 * moving and posts a come-up job to the UI handler. Each tick of that branch then saves a
 * one-character-per-slot snapshot to the "ineFace" preference. The task reads and writes the
 * activity's faces list, lastComeUpTime and pendingText from the timer thread, and screen work
 * goes through posted runnables.
 */
package net.obdefen.myojiSengoku3;

import com.google.android.gms.internal.play_billing.x1_2;

import java.util.ArrayList;
import java.util.Map;
import java.util.TimerTask;


public final class HarvestFaceTimerTask extends TimerTask {

    public final HarvestActivity harvestActivity;
    /**
     * Picks the branch in run: 0 only posts a UI job, and every other value does the come-up and
     * save work.
     */
    public final int kind;

    public HarvestFaceTimerTask(HarvestActivity harvestActivity, int kind) {
        this.kind = kind;
        this.harvestActivity = harvestActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The timer thread does not touch views here; the work is posted so it runs on the
                // thread of reminderHandler.
                harvestActivity.reminderHandler.post(new UiTaskRunnable(this, 0));
                break;

            case 1:
            default:
                long currentTimeMillis = System.currentTimeMillis();
                // effect2Percent is a percentage that shortens the wait. An interval of 3000 at rate
                // 50 gives 3000 × 100 / 150 = 2000 ms, and rate 0 leaves it unchanged. The result
                // is truncated to whole milliseconds.
                long nextComingUpTime = harvestActivity.lastComeUpTime
                        + (long) (harvestActivity.comingUpPeriod * 100L / (harvestActivity.effect2Percent + 100.0));
                ArrayList ineList = harvestActivity.faces;
                int ineCount = harvestActivity.faceCount;

                // The test is strictly greater, so a tick that lands exactly on nextComingUpTime
                // waits for the following tick.
                if (currentTimeMillis > nextComingUpTime) {
                    // 現在の稲の顔を文字列にする
                    harvestActivity.pendingText = "";
                    // Builds one character per slot: the first face check that passes gives its
                    // digit, and a slot passing none gives 'n', which marks it as free. For
                    // example, if the checks pass for ine2, for none, and for ine0 on three slots,
                    // the text is "2n0".
                    for (int i = 0; i < ineCount; i++) {
                        Map ine = (Map) ineList.get(i);
                        if (x1_2.v("face", "ine0", ine)) {
                            harvestActivity.pendingText = StringUtil.concat(harvestActivity.pendingText, "0");
                        } else if (x1_2.v("face", "ine1", ine)) {
                            harvestActivity.pendingText = StringUtil.concat(harvestActivity.pendingText, "1");
                        } else if (x1_2.v("face", "ine2", ine)) {
                            harvestActivity.pendingText = StringUtil.concat(harvestActivity.pendingText, "2");
                        } else if (x1_2.v("face", "ine3", ine)) {
                            harvestActivity.pendingText = StringUtil.concat(harvestActivity.pendingText, "3");
                        } else if (x1_2.v("face", "ine4", ine)) {
                            harvestActivity.pendingText = StringUtil.concat(harvestActivity.pendingText, "4");
                        } else {
                            harvestActivity.pendingText = StringUtil.concat(harvestActivity.pendingText, "n");
                        }
                    }
                    // With no free slot, the task returns before saving "ineFace".
                    // lastComeUpTime keeps its old value, so the next tick tries again.
                    if (!harvestActivity.pendingText.contains("n")) {
                        return;
                    }

                    // 空いている場所をランダムに選ぶ
                    int index;
                    // Draws indexes from 0 to 29 and redraws until one lands on an 'n' in
                    // pendingText; the range of 30 is fixed and does not follow faceCount.
                    do {
                        index = (int) (Math.random() * 30.0);
                    } while (harvestActivity.pendingText.charAt(index) != 'n');

                    // Posts the come-up job for the chosen slot, then sets its map to moving with
                    // this tick's time. Setting lastComeUpTime restarts the interval, so at most
                    // one slot comes up per tick.
                    harvestActivity.uiHandler.post(new app.client.TaskRunnable(index, harvestActivity, 12));
                    ((Map) ineList.get(index)).put("status", "moving");
                    ((Map) ineList.get(index)).put("commingUpTime", currentTimeMillis);
                    harvestActivity.lastComeUpTime = currentTimeMillis;
                }

                // 表示中の稲の顔を保存
                String faces = "";
                // Unlike pendingText, this snapshot first applies the status test with "appear",
                // so a slot that fails it is saved as 'n' whatever its face.
                for (int i = 0; i < ineCount; i++) {
                    Map ine = (Map) ineList.get(i);
                    if (!x1_2.v("status", "appear", ine)) {
                        faces = StringUtil.concat(faces, "n");
                    } else if (x1_2.v("face", "ine0", ine)) {
                        faces = StringUtil.concat(faces, "0");
                    } else if (x1_2.v("face", "ine1", ine)) {
                        faces = StringUtil.concat(faces, "1");
                    } else if (x1_2.v("face", "ine2", ine)) {
                        faces = StringUtil.concat(faces, "2");
                    } else if (x1_2.v("face", "ine3", ine)) {
                        faces = StringUtil.concat(faces, "3");
                    } else if (x1_2.v("face", "ine4", ine)) {
                        faces = StringUtil.concat(faces, "4");
                    } else {
                        faces = StringUtil.concat(faces, "n");
                    }
                }
                // apply() queues the write and returns at once, so the timer thread does not wait
                // on storage. This save runs on every tick of this branch, whether or not a slot
                // came up.
                harvestActivity.prefsEditor.putString("ineFace", faces);
                harvestActivity.prefsEditor.apply();
                break;
        }
    }
}
