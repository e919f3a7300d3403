/*
 * Handles clicks for several buttons on the village detail screen, with the action index fixed at
 * construction choosing the behaviour. Action 0 opens myojiKana as a URI, action 1 starts the
 * reward-ad flow, action 2 shows the level dialog and action 3 opens a share chooser. Action 4
 * shows the premium membership dialog, and any other value shows the charm choice list. The
 * dialogs carry request codes 100, 101, 102 and 111 so the activity can tell their results apart.
 */
package net.obdefen.myojiSengoku3;

import dialog.MessageDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class VillageActionListener implements View.OnClickListener {
    public final VillageDetailActivity activity;
    public final int action;

    /**
     * One listener is created per button, each with its own action value.
     */
    public VillageActionListener(VillageDetailActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String url;
        switch (action) {
            case 0:
                url = activity.myojiKana;
                // A null or empty value does nothing.
                if (url != null && url.length() != 0) {
                    Intent intentWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.myojiKana));
                    intentWeb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    activity.startActivity(intentWeb);
                    break;
                }

                break;
            case 1:
                SharedPreferences preferences = activity.getSharedPreferences(activity.getText(R.string.sharedKey).toString(), Context.MODE_PRIVATE);
                // The preference defaults to true, so the explanation dialog appears until
                // rewardMessage is stored as false; after that the click goes straight to
                // hideButtonAndShowAd.
                if (preferences.getBoolean("rewardMessage", true)) {
                    MessageDialog dialog = new MessageDialog(activity);
                    dialog.title = "稲プレゼント";
                    dialog.message = "このボタンが出ているとき、稲がもらえるチャンス！\n最後まで動画広告を見ると100稲プレゼント！";
                    dialog.requestCode = 101;
                    dialog.positiveText = "見る";
                    dialog.showClose = true;
                    dialog.show();
                } else {
                    activity.hideButtonAndShowAd();
                }
                break;
            case 2:
                Dialog dialogLevel = new Dialog(activity);
                dialogLevel.setContentView(R.layout.dialog_level);
                String spouseKindDefaultValue = activity.sengokuDatabase.getDefaultValue("spouseKind");
                String spouseSexDefaultValue = activity.sengokuDatabase.getDefaultValue("spouseSex");
                ImageView spouseImage = dialogLevel.findViewById(R.id.villageImage);
                // A spouseSex of "0" picks the man image set; any other value picks the woman set,
                // with spouseKind completing the drawable name.
                String spouseImageResourceName = spouseSexDefaultValue.equals("0") ?
                        StringUtil.concat("spouse_man", spouseKindDefaultValue) :
                        StringUtil.concat("spouse_woman", spouseKindDefaultValue);
                int identifier = activity.getResources().getIdentifier(spouseImageResourceName, "drawable", activity.getPackageName());
                spouseImage.setImageResource(identifier);

                int countSatisfactionBuildings = activity.sengokuDatabase.countSatisfactionBuildings();
                int usedItemEffectSum = activity.sengokuDatabase.getUsedItemEffectSum();
                // n combines buildings and used item effects; n / 100 is the level and n % 100 the
                // percent toward the next one.
                int n = countSatisfactionBuildings + usedItemEffectSum;
                TextView levelTextView = dialogLevel.findViewById(R.id.levelText);
                StringBuilder sb = new StringBuilder();
                // For example n = 250 shows "レベル2:50%" and n = 42 shows "レベル0:42%".
                if (n >= 100) {
                    sb.append("レベル").append(n / 100).append(":").append(n % 100);
                } else {
                    sb.append("レベル0:").append(n % 100);
                }

                levelTextView.setText(sb.append("%").toString());
                Resources resources = activity.getResources();
                float density = resources.getDisplayMetrics().density;
                // The bar width grows with the progress towards the next level.
                View levelGraphView = dialogLevel.findViewById(R.id.levelGraph);
                // The width is (n % 100) * 2 dp, from 0 to 198 dp, and the height is 20 dp; with n
                // = 250 on density 2.0 the bar is 200 by 40 pixels.
                levelGraphView.setLayoutParams(new
                        LinearLayout.LayoutParams(
                        (int) ((n % 100 * 2) * density), (int) ((float) 20 * density))
                );
                dialogLevel.findViewById(R.id.closeDialogLevel).setOnClickListener(new DismissClickListener(dialogLevel, 6));


                com.google.android.gms.internal.play_billing.x1_2.k(0, dialogLevel.getWindow(), dialogLevel);
                break;
            case 3:
                try {
                    // The myoji preference falls back to an empty string, which leaves the village
                    // name blank in the text.
                    String shareText = "【戦国村を作ろう3】" + activity.getSharedPreferences(activity.getText(R.string.sharedKey).toString(), Context.MODE_PRIVATE).getString("myoji", "") + "村のランキングは？ #戦国村3";

                    String shareUrl = shareText + " https://www.village-game.example/landingpage/Sengoku3/";
                    // The calling package is stored under both the androidx and the
                    // support-library keys so receivers reading either key find it.
                    Intent baseIntent = new Intent().setAction("android.intent.action.SEND");
                    String activityPackageName = activity.getPackageName();
                    baseIntent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", activityPackageName);
                    baseIntent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", activityPackageName);
                    Intent shareIntent = baseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    // Walk the context wrappers to find the calling activity.
                    Context possibleActivityContext = activity;
                    ComponentName name = null;
                    // Wrappers are unwrapped through getBaseContext until an Activity is reached;
                    // if none is found, the calling-activity extras are left out.
                    while (possibleActivityContext instanceof ContextWrapper) {
                        if (possibleActivityContext instanceof Activity) {
                            name = ((Activity) possibleActivityContext).getComponentName();
                            break;
                        }
                        possibleActivityContext = ((ContextWrapper) possibleActivityContext).getBaseContext();
                    }

                    if (name != null) {
                        shareIntent
                                .putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", name)
                                .putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", name);
                    }

                    // The subject carries the plain message and the text adds the landing-page URL
                    // after it.
                    shareIntent
                            .putExtra("android.intent.extra.SUBJECT", shareText)
                            .putExtra("android.intent.extra.TEXT", (CharSequence) shareUrl)
                            .setType("text/plain")
                            .setAction("android.intent.action.SEND")
                            .removeExtra("android.intent.extra.STREAM");
                    // No stream is attached, so clip data is cleared and the lowest flag bit, the
                    // read-URI grant with value 1, is removed.
                    shareIntent.setClipData(null);
                    int intent = shareIntent.getFlags();
                    shareIntent.setFlags(intent & -2);
                    activity.startActivity(Intent.createChooser(shareIntent, "共有"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 4:
                MessageDialog msgDialog;
                // An adState of "0" offers the subscription with request code 102; any other value
                // shows the already-registered note with code 100.
                if (((MyojiSengoku3Application) activity.getApplication()).adState.equals("0")) {
                    msgDialog = new MessageDialog(activity);
                    msgDialog.title = "プレミアム会員";
                    msgDialog.message = "プレミアム会員(1ヶ月500円)になりますと、アプリの広告を非表示にできます。\n(稲プレゼントチャンスは引き続きご利用いただけます)\n\n定期購入について：当アプリではGoogle Playが提供する定期購入機能を利用してプレミアム会員のライセンス(500円/1ヶ月)を購入できます。アプリ利用に必須ではありません。お支払いはお客様のGoogleアカウントにて毎月自動で行われます。ライセンス終了の24時間以上前にお客様にてGoogle Playアプリで定期購読を解約いただくことで、更新を停止することができます。";
                    msgDialog.requestCode = 102;
                    msgDialog.positiveText = "登録する";
                    msgDialog.negativeText = "今は登録しない";
                } else {
                    msgDialog = new MessageDialog(activity);
                    msgDialog.title = "プレミアム会員";
                    msgDialog.message = "すでにプレミアム会員登録済みです。\n引き続き広告が表示される場合、アプリのタイトル画面「設定」⇒「復元」をお選びください。";
                    msgDialog.requestCode = 100;
                    msgDialog.positiveText = "OK";
                }

                msgDialog.show();
                break;
            default:
                // Any action outside 0 to 4 opens the three-item charm list with request code 111.
                ChoiceDialogBuilder choiceDialog = new ChoiceDialogBuilder(activity);
                choiceDialog.title = "御守";
                choiceDialog.requestCode = 111;
                choiceDialog.items = new String[]{"武将御守", "名字御守", "家紋御守"};
                choiceDialog.cancelText = "キャンセル";
                choiceDialog.show();
                break;
        }

    }

}
