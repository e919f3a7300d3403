/*
 * Handles the registration screen's buttons, with the action code given at construction deciding
 * what a click does. Codes 1 and 2 build list dialogs with ten face choices each. Code 3 builds a
 * map dialog with one flag button per country row and scales it at once, and code 4 opens the
 * crest search for a result. Code 5 validates the form and starts registration. Code 0 closes the
 * activity, 6 fetches the privacy document and any other code fetches the terms. Form state lives
 * in UserRegistActivity fields, which code 5 reads and writes.
 */
package net.obdefen.myojiSengoku3;

import dialog.MessageDialog;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.internal.play_billing.x1_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class UserRegistClickListener implements View.OnClickListener
{
    /**
     * 0 finish, 1 own face, 2 partner face, 3 country map, 4 crest, 5 submit, 6 privacy text,
     * anything else terms text.
     */
    public final int action;
    public final UserRegistActivity activity;

    public UserRegistClickListener (UserRegistActivity activity, int action){
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action){
            case 0:
                activity.finish();
                break;
            case 1:
//自分の顔を選択する場合はダイアログを表示
            {
                // A new dialog and a new item list are built on every click.
                Dialog kaoFragment = new Dialog(activity);
                kaoFragment.setContentView(R.layout.icon_select_dialog);

//リストビューに入れるデータ
                ArrayList<Map<String, Object>> kaoItem = new ArrayList<>();

                TextView kaoTitle = kaoFragment.findViewById(R.id.icon_select_dialog_title);
                kaoTitle.setText("自分の顔を選択");

                // Each entry carries a "name" label and an "image" drawable id. The list and its
                // order go to ItemPurchaseListener, so index 0 is the first male face and index 5
                // the first female face.
                Map<String, Object> iconData = new HashMap<>();
                iconData.put("name", "男1");
                iconData.put("image", R.drawable.user_male1);
                kaoItem.add(iconData);

                iconData = new HashMap<>();
                iconData.put("name", "男2");
                iconData.put("image", R.drawable.user_male2);
                kaoItem.add(iconData);

                iconData = new HashMap<>();
                iconData.put("name", "男3");
                iconData.put("image", R.drawable.user_male3);
                kaoItem.add(iconData);

                iconData = new HashMap<>();
                iconData.put("name", "男4");
                iconData.put("image", R.drawable.user_male4);
                kaoItem.add(iconData);

                iconData = new HashMap<>();
                iconData.put("name", "男5");
                iconData.put("image", R.drawable.user_male5);
                kaoItem.add(iconData);

                iconData = new HashMap<>();
                iconData.put("name", "女1");
                iconData.put("image", R.drawable.user_fe_male1);
                kaoItem.add(iconData);

                iconData = new HashMap<>();
                iconData.put("name", "女2");
                iconData.put("image", R.drawable.user_fe_male2);
                kaoItem.add(iconData);

                iconData = new HashMap<>();
                iconData.put("name", "女3");
                iconData.put("image", R.drawable.user_fe_male3);
                kaoItem.add(iconData);

                iconData = new HashMap<>();
                iconData.put("name", "女4");
                iconData.put("image", R.drawable.user_fe_male4);
                kaoItem.add(iconData);

                iconData = new HashMap<>();
                iconData.put("name", "女5");
                iconData.put("image", R.drawable.user_fe_male5);
                kaoItem.add(iconData);

                ListView kaoList = kaoFragment.findViewById(R.id.icon_select_dialog_listview);
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                IconTextListAdapter iconAdapter = new IconTextListAdapter(inflater, kaoItem, 0);
                kaoList.setAdapter(iconAdapter);
                // Mode 0 here and in the adapter marks the own-face picker; the partner picker
                // passes 1 to both.
                kaoList.setOnItemClickListener(new ItemPurchaseListener(this, kaoItem, kaoFragment, 0));

                View kaoClose = kaoFragment.findViewById(R.id.board_select_close);
                // This close button passes 26; the partner picker's close button passes 27.
                kaoClose.setOnClickListener(new DismissDialogListener(kaoFragment, 26));

                Window win = kaoFragment.getWindow();
                x1_2.k(0, win, kaoFragment);
            }
            break;
            case 2:
//伴侶の顔を選択する場合はダイアログを表示
            {
                // Built the same way as case 1, but with partner faces, no title text, mode 1 for
                // the adapter and the item listener, and close code 27.
                Dialog kaoFragment = new Dialog(activity);
                kaoFragment.setContentView(R.layout.icon_select_dialog);

//リストビューに入れるデータ
                ArrayList<Map<String, Object>> kaoItem = new ArrayList<>();

                Map<String, Object> iconData = new HashMap<>();
                iconData.put("name", "子だくさん系(男)");
                iconData.put("image", R.drawable.male10);
                kaoItem.add(iconData);

                iconData = new HashMap<>();
                iconData.put("name", "働き者系(男)");
                iconData.put("image", R.drawable.male11);
                kaoItem.add(iconData);

                iconData = new HashMap<>();
                iconData.put("name", "頭脳系(男)");
                iconData.put("image", R.drawable.male12);
                kaoItem.add(iconData);

                iconData = new HashMap<>();
                iconData.put("name", "やさしい系(男)");
                iconData.put("image", R.drawable.male13);
                kaoItem.add(iconData);

                iconData = new HashMap<>();
                iconData.put("name", "力持ち系(男)");
                iconData.put("image", R.drawable.male14);
                kaoItem.add(iconData);

                iconData = new HashMap<>();
                iconData.put("name", "子だくさん系(女)");
                iconData.put("image", R.drawable.female10);
                kaoItem.add(iconData);

                iconData = new HashMap<>();
                iconData.put("name", "働き者系(女)");
                iconData.put("image", R.drawable.female11);
                kaoItem.add(iconData);

                iconData = new HashMap<>();
                iconData.put("name", "頭脳系(女)");
                iconData.put("image", R.drawable.female12);
                kaoItem.add(iconData);

                iconData = new HashMap<>();
                iconData.put("name", "やさしい系(女)");
                iconData.put("image", R.drawable.female13);
                kaoItem.add(iconData);

                iconData = new HashMap<>();
                iconData.put("name", "力持ち系(女)");
                iconData.put("image", R.drawable.female14);
                kaoItem.add(iconData);

                ListView kaoList = kaoFragment.findViewById(R.id.icon_select_dialog_listview);
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                IconTextListAdapter iconAdapter = new IconTextListAdapter(inflater, kaoItem, 1);
                kaoList.setAdapter(iconAdapter);
                kaoList.setOnItemClickListener(new ItemPurchaseListener(this, kaoItem, kaoFragment, 1));

                View kaoClose = kaoFragment.findViewById(R.id.board_select_close);
                kaoClose.setOnClickListener(new DismissDialogListener(kaoFragment, 27));

                Window win = kaoFragment.getWindow();
                x1_2.k(0, win, kaoFragment);
            }
            break;
            case 3:
//国を選択する場合はマップをダイアログに表示
            {
                // The dialog receives this listener as well as the activity; the flag buttons and
                // the pinch detector below are tied to this dialog.
                TouchForwardDialog counryFragment = new TouchForwardDialog(this,activity);
                counryFragment.setContentView(R.layout.board_select_dialog);
                counryFragment.setTitle("国を選択");

                FrameLayout frame = counryFragment.findViewById(R.id.frame_counry_dialog);
                //城ボタンを追加
                float density = activity.getResources().getDisplayMetrics().density;
                // Only countries for area 1 are placed. Each flag's CountrySelectListener gets its
                // own row plus the dialog, frame and button, so handling a choice needs no lookup
                // by position.
                ArrayList<Map> mapData = (ArrayList<Map>) activity.dbHelper.getCountriesByArea(1);
                for (Map data : mapData){
                    //ボタンを追加
                    Button castle = new Button(activity);
                    castle.setBackgroundResource(R.drawable.hata0);
                    //ボタンの座標などを設定
                    FrameLayout.LayoutParams params = new
                            FrameLayout.LayoutParams((int) (32 * density), (int) (32 * density));
                    params.gravity = Gravity.TOP | Gravity.LEFT;
                    // castle_x and castle_y are dp offsets, e.g. castle_x 100 at density 2 gives a
                    // 200px left margin.
                    params.setMargins((int) ((x1_2.e("castle_x", data)) * density), (int) (x1_2.e("castle_y", data) * density), 0, 0);
                    castle.setLayoutParams(params);

                    //ボタンにクリックリスナーを設定
                    castle.setOnClickListener(new CountrySelectListener(this, data, counryFragment, frame, castle));
                    //画面に追加
                    frame.addView(castle);
                }

                //拡大率に応じてフレームを縮小する
                float scale = activity.scale;
                float startX = 1;
                float startY = 1;
                float pivotX = 0;
                float pivotY = 0;
                // Shrinks the frame by the activity's current zoom, e.g. scale 2 draws it at half
                // size. scale must be non-zero, because 0 gives an infinite factor.
                float activityScale = 1 / scale;
                // With startX 1 this reduces to pivotX, so the pivot stays at 0,0 and the frame
                // scales toward its top-left corner.
                float endX = startX * pivotX + (1 - startX) * 0;
                float endY = startY * pivotY + (1 - startY) * 0;
                PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", startX, activityScale);
                PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", startY, activityScale);
                PropertyValuesHolder pivotXHolder = PropertyValuesHolder.ofFloat("pivotX", pivotX, endX);
                PropertyValuesHolder pivotYHolder = PropertyValuesHolder.ofFloat("pivotY", pivotY, endY);

                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(frame, scaleXHolder, scaleYHolder, pivotXHolder, pivotYHolder);
                // Zero duration applies the end values at once rather than animating them.
                animator.setDuration(0);
                animator.start();

                //ボタン初期化
                View msCancel = counryFragment.findViewById(R.id.board_select_cancel);
                View msClose = counryFragment.findViewById(R.id.board_select_close);
                // Cancel passes 0 and close passes 1 to the same listener class.
                msCancel.setOnClickListener(new DialogButtonListener(this, counryFragment, 0));
                msClose.setOnClickListener(new DialogButtonListener(this, counryFragment, 1));

                // Transparent window background, so only the layout's own drawing shows around the
                // map.
                counryFragment.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                counryFragment.show();

                // The no-argument Handler binds to the calling thread's looper, here the UI
                // thread, so HandlerRunnable runs on a later loop pass after show() has been
                // queued.
                Handler mHandler = new Handler();
                Runnable mRunnable = new HandlerRunnable(this,mHandler);

                // Right after this, activity.scaleDetector is replaced with a detector that
                // reports to PinchZoomListener2 for this dialog with mode 1. This replaces any
                // detector left from an earlier opening.
                mHandler.post(mRunnable);


                //ピンチイベント開始
                activity.scaleDetector = new ScaleGestureDetector(activity, new PinchZoomListener2(this, counryFragment, 1));

            }
            break;
            case 4:
//家紋選択は結果を受け取るためstartActivityForResultで呼び出す
            {
                // Request code 2 is the value the activity's result handling must match for the
                // crest choice; 1 is the location request.
                Intent intent = new Intent(activity, KamonSearchActivity.class);
                activity.startActivityForResult(intent, 2);
            }
            break;
            case 5:
//設定ボタンをクリック
            {
                // The three text fields are copied onto the activity before validation, and a
                // fresh uuid is made on every press, even one that fails the checks.
                activity.myoji = ((EditText) activity.findViewById(R.id.user_regist_myoji)).getText().toString();
                activity.nickname = ((EditText) activity.findViewById(R.id.user_regist_nickname)).getText().toString();
                activity.familyName = ((EditText) activity.findViewById(R.id.user_regist_family_name)).getText().toString();
                activity.uuid = UUID.randomUUID().toString();
                // Checks run in the order myoji, nickname, partner name, country, crest, and only
                // the first failure is reported. For example, an empty nickname with no crest
                // shows only the nickname notice. country must be non-null, and kamonId 0 counts
                // as no crest chosen.
                MessageDialog md;
                /*
                入力チェック
                 */
                if (activity.myoji.length() == 0) {
                    //村の名前は入力したか？
                    md = new MessageDialog(activity);
                    md.title = "お知らせ";
                    md.message = "村の名前は必ず入力してください";
                    md.requestCode = 100;
                } else if (activity.nickname.length() == 0) {
                    //ニックネームは入力したか？
                    md = new MessageDialog(activity);
                    md.title = "お知らせ";
                    md.message = "ニックネームは必ず入力してください";
                    md.requestCode = 100;
                } else if (activity.familyName.length() == 0) {
                    //伴侶の名前は入力したか？
                    md = new MessageDialog(activity);
                    md.title = "お知らせ";
                    md.message = "伴侶の名前を入力してください";
                    md.requestCode = 100;
                } else if (activity.country.length() == 0) {
                    //国は選択したか
                    md = new MessageDialog(activity);
                    md.title = "お知らせ";
                    md.message = "国は必ず選択してください";
                    md.requestCode = 100;
                } else if(activity.kamonId == 0){
                    //家紋を選択したか
                    md = new MessageDialog(activity);
                    md.title = "お知らせ";
                    md.message = "家紋は必ず選択してください";
                    md.requestCode = 100;
                } else {
                    // The progress dialog goes into activity.listener, the same field that
                    // TextDownloadTask sets and dismisses.
                    activity.listener = ProgressDialogFragment.newInstance("登録中…");
                    activity.listener.show(activity.getSupportFragmentManager(),"Tag");

                    // Location is requested only when fine location is already granted. No
                    // permission prompt is made here, and registration starts either way.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED) {
                        //位置情報の許可済みなら位置情報をリクエスト
                        playservices.FusedLocationClient settingsClient = activity.settingsClient;

                        gmsinternal.LocationRequestBuilder request = new gmsinternal.LocationRequestBuilder();
                        request.autoResolve = true;
                        request.features = gmsfeatures.FeatureSets.LOCATION;
                        int f = 2414;
                        request.methodKey = f;
                        settingsClient.runCall(0, request.build())
                                .addOnSuccessListener(activity, new callback.ContextHolder(this,23));
                    }

                    //登録処理を別スレッドで実行
                    Thread thread = new Thread(activity);
                    // The activity itself is the Runnable. It starts right away, with no ordering
                    // against the location request above.
                    thread.start();
                    // Returning skips the notice below, since md is assigned only in the failure
                    // branches.
                    return;
                }
                // Every validation notice shares the OK button and request code 100.
                md.positiveText = "OK";

                md.show();
            }
            break;
            case 6: {
                // Mode 1 fetches the privacy document. The thread-pool executor keeps it from
                // waiting behind other AsyncTasks on the default serial executor.
                new TextDownloadTask(activity, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            }
            break;
            default:
                //利用規約を表示する場合はファイルをサーバーから取得する
                new TextDownloadTask(activity, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
    }

}
