/*
 * Drives the buttons of a reward screen where a villager gives the player an item. With kind 0 the
 * OK button is a two-step control keyed on activity.state. At state 1 it grants item 838, updates
 * the message, shows the share button and a dialog with the item picture, plays a sound and logs
 * the event; at any other state it saves the event time and returns to the village screen. Each
 * click then raises state by one. With kind 1 and any other value it opens the share chooser for
 * the item held in itemMap, which the state-1 step fills.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;

import java.io.File;
import java.util.HashMap;

public final class OrangeRewardListener implements View.OnClickListener {
    /**
     * 0 for the OK button step, any other value for sharing.
     */
    public final int kind;
    public final OrangeActivity activity;


    public OrangeRewardListener(OrangeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Button btnLeft = activity.findViewById(R.id.ok_button);

                // 報酬を受け取るステータス
                if (activity.state == 1) {

                    // 表示するアイテム
                    activity.itemMap = new HashMap<>();
                    activity.itemMap = activity.databaseHelper.getItem(838);

                    // 報酬の実体化
                    for (int i = 0; i < activity.cacheHelper.countBuildingsForItem(674); i++) {
                        activity.cacheHelper.incrementItemCount(activity.itemMap);
                    }

                    TextView tvMessage = activity.findViewById(R.id.eventText);
                    StringBuilder messageBuilder = new StringBuilder("村人から");
                    x1_2.s(activity.itemMap, "item_name", messageBuilder, "をもらいました！", tvMessage);

                    btnLeft.setText("OK");

                    activity.findViewById(R.id.share_button).setVisibility(View.VISIBLE);
                    Button btnRight = activity.findViewById(R.id.share_button);
                    // The share button is shown only in this step, after itemMap is filled, and
                    // kind 1 reads itemMap.
                    btnRight.setOnClickListener(activity.secondListener);

                    // 確認ダイアログ
                    final Dialog dialog = new Dialog(activity);
                    dialog.setContentView(R.layout.dialog_item_get);
                    dialog.setTitle(null);

                    // もらったアイテムを表示
                    TextView textItemName = dialog.findViewById(R.id.title_txt);
                    textItemName.setText("");
                    TextView textMessage = dialog.findViewById(R.id.message_txt);
                    StringBuilder dialogMessageBuilder = new StringBuilder("村人から");
                    x1_2.s(activity.itemMap, "item_name", dialogMessageBuilder, "をもらいました！", textMessage);

                    // Any failure in this block, such as a missing item_kind or item_image, is
                    // swallowed so the dialog still shows, without a picture.
                    try {
                        ImageView showImage = dialog.findViewById(R.id.item_image);
                        String bytes = "";
                        // item_kind picks the folder: "1" uses /item/1/, "2" and "3" share
                        // /item/2/, and "4" and "5" have their own folders. Any other kind leaves
                        // the folder empty, so the image name follows the files directory
                        // directly.
                        if (activity.itemMap.get("item_kind").toString().equals("1")) {
                            bytes = "/item/1/";
                        } else if (activity.itemMap.get("item_kind").toString().equals("2") || activity.itemMap.get("item_kind").toString().equals("3")) {
                            bytes = "/item/2/";
                        } else if (activity.itemMap.get("item_kind").toString().equals("4")) {
                            bytes = "/item/4/";
                        } else if (activity.itemMap.get("item_kind").toString().equals("5")) {
                            bytes = "/item/5/";
                        }
                        File f1 = new File(new StringBuilder()
                                .append(activity.getFilesDir())
                                .append(bytes)
                                .append(activity.itemMap.get("item_image").toString())
                                .toString());

                        // 種類4のアイテムは「_1.png」の画像を使う.
                        if (activity.itemMap.get("item_kind").toString().equals("4")) {
                            // replace swaps every ".png" in the name, so "bow.png" is loaded as
                            // "bow_1.png" from /item/4/.
                            f1 = new File(new StringBuilder()
                                    .append(activity.getFilesDir())
                                    .append(bytes)
                                    .append(activity.itemMap.get("item_image").toString().replace(".png", "_1.png"))
                                    .toString());
                        }

                        //アイテムの画像;
                        RequestCreator ir1 = Picasso.get().load(f1);
                        // fit() waits until the image view has been measured and scales the
                        // picture to it; centerInside keeps the whole picture inside those bounds
                        // without cropping.
                        ir1.fit();
                        ir1.centerInside();
                        ir1.into(showImage);

                    } catch (Exception ignored) {
                        // アイテム画像を表示できなかった時
                    }

                    View btnBack = dialog.findViewById(R.id.complete_btn);
                    btnBack.setOnClickListener(new DismissDialogListener(dialog, 10));

                    // 背景を透明に
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    // 表示音.
                    SharedPreferences setting = activity.getSharedPreferences(activity.getText(R.string.app_name).toString(), Context.MODE_PRIVATE);
                    AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                    am.getRingerMode();

                    // With player null, no sound plays whatever the preference says.
                    if (activity.player != null) {
                        // 音がONのとき再生
                        if (setting.getString("music", "1").equals("1")) {
                            activity.player.start();
                            activity.player.setOnCompletionListener(new MusicCompletionListener(12));
                        }
                    }

                    // タイムライン.
                    activity.cacheHelper.insertVillageHistory(new StringBuilder("村人から")
                            .append(activity.itemMap.get("item_name"))
                            .append("をもらいました！").toString(), "15");

                } else {

                    // 村画面へ遷移
                    SharedPreferences.Editor e = activity
                            .getSharedPreferences(activity.getText(R.string.app_name).toString(), Context.MODE_PRIVATE)
                            .edit();
                    // commit() writes synchronously, so lastEventTime is stored before the village
                    // screen starts and this one finishes.
                    e.putLong("lastEventTime", System.currentTimeMillis());
                    e.commit();
                    activity.startActivity(new Intent(activity, VillageActivity.class));
                    activity.finish();

                }

                // ステータス更新
                activity.state++;
                break;

            case 1:
            default:
                try {

                    // itemMap is set only by the state-1 step. If sharing runs before it, the
                    // lookup throws and the catch below only prints the stack trace.
                    String shareText = new StringBuilder()
                            .append("【戦国村を作ろう3】")
                            .append("村人から")
                            .append(activity.itemMap.get("item_name"))
                            .append("をもらいました！ #戦国村3")
                            .toString();

                    // The subject gets the plain text, and the message body gets the same text
                    // with a link appended.
                    String shareTextWithUrl = shareText.concat(" https://www.publisher.example/landingpage/Sengoku3/");


                    // シェアインテントの生成
                    Intent intent = new Intent().setAction(Intent.ACTION_SEND);
                    // Records the calling package, and below the calling activity, under both the
                    // androidx keys and the older support-library keys, so a receiver reading
                    // either form finds them.
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    ComponentName componentName = null;
                    Activity callingActivity = null;
                    Context context = activity;
                    // Unwraps ContextWrapper layers until an Activity is found. Here the starting
                    // context is already the activity, so the first pass stops.
                    while (context instanceof ContextWrapper) {
                        if (context instanceof Activity) {
                            callingActivity = (Activity) context;
                            break;
                        }
                        context = ((ContextWrapper) context).getBaseContext();
                    }
                    if (callingActivity != null) {
                        componentName = callingActivity.getComponentName();
                        intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                        intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                    }
                    // シェアする文字列の登録
                    intent.putExtra(Intent.EXTRA_SUBJECT, shareText);
                    intent.putExtra(Intent.EXTRA_TEXT, (CharSequence) shareTextWithUrl);

                    // テキストでアプリを選択させる
                    intent.setType("text/plain");

                    // Resets the action and strips any stream, clip data and read-URI grant, so
                    // only plain text goes out and no file access is granted.
                    intent.setAction(Intent.ACTION_SEND);
                    intent.removeExtra(Intent.EXTRA_STREAM);
                    intent.setClipData(null);
                    intent.setFlags(intent.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The chooser titled 共有 lists the apps that accept text/plain.
                    activity.startActivity(Intent.createChooser(intent, "共有"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
