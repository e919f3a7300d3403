package net.obdefen.myojiSengoku3;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

public class GodActivity extends SeasonBaseActivity {
    public static final int NO_REQUEST_CODE;
    public GameDatabase gameDatabase;
    public Sengoku3Database stateDatabase;

    @Override
    public final void onResult(int requestCode, int resultCode, Bundle data) {
        if (requestCode == 101) {
            // -1 is Activity.RESULT_OK. For request 101, any other result, cancellation included,
            // leaves the event and goes back to the village.
            if (resultCode == -1) {
                new BackgroundTask((Object)this, 6).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                Intent i = new Intent(this, VillageActivity.class);
                startActivity(i);
                finish();
            }
        } else if (requestCode == 102 && resultCode == -1) {
            // Request 102 acts only on RESULT_OK. Other results for 102, and every other request
            // code, fall through with no action.
            Uri uri = Uri.parse("market://details?id=net.obdefen.myojiAndroid");
            Intent it = new Intent("android.intent.action.VIEW", uri);
            startActivity(it);
        }
    }

    /**
     * Cancellation is ignored for every request code.
     */
    @Override
    public final void onCancelled(int requestCode) {
    }

    public ProgressDialogFragment dialogHelp;
    public int stage = 1;
    public int randomId;
    public String name;

    public final GodActionListener firstButtonListener = new GodActionListener(this, 0);
    public final GodActionListener secondButtonListener = new GodActionListener(this, 1);
    /**
     * thirdButtonListener, mode 2, is not attached in onCreate.
     */
    public final GodActionListener thirdButtonListener = new GodActionListener(this, 2);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException ex) {

        }
        setContentView(R.layout.event_situ_last_third);

        final Button firstButton = findViewById(R.id.button4);
        firstButton.setOnClickListener(firstButtonListener);
        final Button button = findViewById(R.id.ok_button);
        button.setOnClickListener(secondButtonListener);

        stage = savedInstanceState != null ? savedInstanceState.getInt("stage", 1) : 1;

        getResources().getAssets();
        gameDatabase = GameDatabase.getInstance(this);
        gameDatabase.getReadableDatabase();

        getResources().getAssets();
        stateDatabase = Sengoku3Database.getInstance(this);
        stateDatabase.getReadableDatabase();

        Math.random();
        ImageView iv = findViewById(R.id.unite);
        // randomId ranges from 1 to 92930: (int)(random × 92930.0) gives 0 to 92929, and then 1 is
        // added. For example, 0.5 gives 46465 + 1 = 46466.
        randomId = (int) (Math.random() * 92930.0) + 1;
        name = gameDatabase.getMyojiKanjiByRank(randomId);
        // The task starts only after name is set, and it runs on THREAD_POOL_EXECUTOR instead of
        // the main thread.
        new BackgroundTask((Object)this, 6).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    static {
        NO_REQUEST_CODE = 0;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this value back with a default of 1.
        outState.putInt("stage", stage);
    }
}
