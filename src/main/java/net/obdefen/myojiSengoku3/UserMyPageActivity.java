/*
 * Shows the player's profile page. onCreate fills the name fields from shared preferences and the
 * settings store, picks avatar drawables from sex and kind codes, looks up the country name, and
 * starts two background tasks plus a Picasso load of the crest image. fetchMyPageJson and
 * fetchKamonDetail are blocking network calls that return null on any failure. run makes a
 * blocking request with the nickname and stored UUID, keeps the reply in responseText and then
 * signals handler with message 0. Music pauses on pause and restarts on resume, and the back key
 * is ignored.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;


import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import app.click.DialogResultListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class UserMyPageActivity extends AdActivity implements Runnable, DialogResultListener {

    /**
     * Not assigned in this class; run sends whatever value it holds.
     */
    public String nickname = "";

    public String myojiName = "";

    public GameDatabase dbHelper;

    public Sengoku3Database settingsStore;

    /**
     * Country id read from preferences in onCreate, default 0, and used to look up the country
     * name in dbHelper.
     */
    public int country = 0;

    /**
     * Kind and sex codes come from settingsStore in onCreate; a sex of "0" selects a man drawable
     * and any other value a woman drawable.
     */
    public String ownKind = "0";

    public String ownSex = "0";

    public String spouseKind = "0";

    public String spouseSex = "0";

    /**
     * Gets message 0 from run only after responseText has been written, so its handling can read
     * the reply.
     */
    public final MessageHandler handler = new MessageHandler(this, 11);

    /**
     * Both button listeners share this activity and differ only by code: 0 for confirm, 1 for
     * cancel.
     */
    public final MyPageClickListener confirmListener = new MyPageClickListener(this, 0);

    public final MyPageClickListener cancelListener = new MyPageClickListener(this, 1);

    /**
     * Raw reply of run's request, or null when the request failed; it is written on the thread
     * that executes run.
     */
    public String responseText;

    public ProgressDialogFragment listener;

    @Override
    public final void onResult (int requestCode,
                                   int resultCode,
                                   Bundle obj)
    {
        // Only request code 101 closes the screen; the result code and bundle are ignored.
        if (requestCode == 101) {
            this.finish();
        }
    }

    @Override
    public final void onCancelled (int requestCode)
    {
        // Cancelling request 101 also closes the screen, just as a result for it does.
        if (requestCode == 101) {
            this.finish();
        }
    }

    /**
     * Blocking GET of the my-page JSON for this device's UUID, so it must run off the main thread.
     * It returns the body decoded as UTF-8, or null on a non-200 status or any exception.
     */
    public final String fetchMyPageJson () {

        // The URL is the url resource, then the API host resource, then a fixed path ending in
        // "?", so the encoded query can be appended as is.
        String httpUrl = this.getText(R.string.url).toString() + this.getText(R.string.hikitsugiServerApiDns).toString() + "/myojiSengoku3Web/userMyPageJSON.htm?";

        CloseableHttpClient client = HttpClients.createDefault();

        try {

            List<NameValuePair> params = new ArrayList<NameValuePair>();

            SharedPreferences prefs = this.getSharedPreferences(this.getText(R.string.settingFileName).toString(), MODE_PRIVATE);

            String uuid = prefs.getString(this.getText(R.string.userUUID).toString(), "");

            params.add(new BasicNameValuePair("uuid", uuid));

            // format URL-encodes the pairs and joins them with "&"; an empty stored UUID still
            // sends "uuid=".
            String getParams = URLEncodedUtils.format(params, "UTF-8");

            HttpGet req = new HttpGet(httpUrl + getParams);

            req.setHeader("ClientName", "myojiAndroid");

            HttpResponse response = client.execute(req);

            if (response.getStatusLine().getStatusCode() != 200) {
                // The error body is consumed to free the connection, and the throw sends control
                // to the catch, which returns null.
                EntityUtils.consume(response.getEntity());
                throw new Exception("");
            }

            // The body is read fully into a String before the finally block closes the client.
            String responseStr = EntityUtils.toString(response.getEntity(), "UTF-8");

            return responseStr;

        }
        catch (Exception e) {

            return null;

        }
        finally {

            // Closing runs on every path, including after a successful return; a close failure is
            // swallowed so it cannot replace the result.
            try {
                client.close();
            }
            catch (IOException e) {
                // nothing more to release
            }

        }

    }

    /**
     * Blocking GET of crest details by id. It returns a map with kamonId as an Integer and
     * kamonName, an empty map when the body is empty or equals "fail", or null on any exception,
     * such as an I/O error, bad JSON or a non-numeric KAMONID.
     */
    public final HashMap fetchKamonDetail (int kamonId) {

        String httpUrl = this.getText(R.string.url).toString() + "names-site.example/mapp/kamonDetailIdJSON.htm?";

        HttpURLConnection con = null;

        Reader reader = null;

        try {

            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("kamonId", Integer.toString(kamonId)));

            String getParams = URLEncodedUtils.format(params, "UTF-8");

            URL url = new URL(httpUrl + getParams);

            con = (HttpURLConnection) url.openConnection();

            con.setRequestProperty("ClientName", "myojiAndroid");

            // HttpURLConnection throws from getInputStream on an HTTP error status, and the catch
            // then returns null.
            InputStream is = con.getInputStream();

            // No charset is given, so the platform default is used, which is UTF-8 on Android.
            reader = new InputStreamReader(is);

            StringBuilder resultSb = new StringBuilder();

            char[] buf = new char[1024];

            // Reads 1024-char chunks until read returns -1; only the count read is appended,
            // because the tail of buf can still hold characters from the previous chunk.
            while (true) {

                int read = reader.read(buf);

                if (read < 0) {
                    break;
                }

                resultSb.append(buf, 0, read);

            }

            HashMap<String, Object> results = new HashMap<String, Object>();

            String responseStr = resultSb.toString();

            // An empty body returns an empty map rather than null, so callers must tell "no data"
            // from failure by null.
            if (responseStr == null || responseStr.length() == 0) { return results; };

            // A body of exactly "fail" also leaves the map empty.
            if (responseStr != null && !responseStr.equals("fail")) {

                JSONObject j = new JSONObject( responseStr );

                // KAMONID is parsed from its string form, so both a JSON number and a numeric
                // string work; anything else throws NumberFormatException and the method returns
                // null.
                results.put("kamonId", Integer.parseInt(j.get("KAMONID").toString()));

                results.put("kamonName", j.get("KAMONNAME").toString());

            }

            return results;

        }
        catch (Exception e) {

            return null;

        }
        finally {

            // The reader is closed before disconnect, and each step is skipped if its object was
            // never created.
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (IOException e) {
                    // nothing more to release
                }
            }

            if (con != null) {
                con.disconnect();
            }

        }

    }

    @Override
    public final void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_my_page);

        getResources().getAssets();

        // Both stores are opened before the reads below; getReadableDatabase opens each one now
        // rather than at first query.
        dbHelper = net.obdefen.myojiSengoku3.GameDatabase.getInstance(this);

        dbHelper.getReadableDatabase();

        getResources().getAssets();

        settingsStore = Sengoku3Database.getInstance(this);

        settingsStore.getReadableDatabase();

        Button confirmBtn = (Button)findViewById(R.id.alert_positive);

        confirmBtn.setOnClickListener(confirmListener);

        Button cancelBtn = (Button)findViewById(R.id.alert_negative);

        cancelBtn.setOnClickListener(cancelListener);

        SharedPreferences prefs = this.getSharedPreferences(this.getText(R.string.settingFileName).toString(), MODE_PRIVATE);

        EditText editMyoji = (EditText) findViewById(R.id.nameValue);

        // Family name and nickname come from the preference keys "myoji" and "nickname", empty if
        // absent; the spouse name comes from settingsStore.
        editMyoji.setText(prefs.getString("myoji",""));

        EditText editNickname = (EditText) findViewById(R.id.firstNameValue);

        editNickname.setText(prefs.getString("nickname",""));

        EditText editSpouseNickname = (EditText) findViewById(R.id.spouseNameValue);

        editSpouseNickname.setText(settingsStore.getDefaultValue("spouseName"));

        country = prefs.getInt("country", 0);

        ownKind = settingsStore.getDefaultValue("ownKind");

        ownSex = settingsStore.getDefaultValue("ownSex");

        spouseKind = settingsStore.getDefaultValue("spouseKind");

        spouseSex = settingsStore.getDefaultValue("spouseSex");

        ImageButton ownBtn = (ImageButton)findViewById(R.id.own_image_btn);

        // The drawable name is built from sex and kind: ownSex "0" with ownKind "3" looks up
        // own_man3, and any other sex gives own_woman3. getIdentifier returns 0 when no such
        // drawable exists.
        if (ownSex.equals("0")) {

            ownBtn.setImageResource(getResources().getIdentifier("own_man" + ownKind, "drawable", getPackageName()));

        }
        else {

            ownBtn.setImageResource(getResources().getIdentifier("own_woman" + ownKind, "drawable", getPackageName()));

        }

        ImageButton spouseBtn = (ImageButton)findViewById(R.id.spouse_image_btn);

        if (spouseSex.equals("0")) {

            spouseBtn.setImageResource(getResources().getIdentifier("spouse_man" + spouseKind, "drawable", getPackageName()));

        }
        else {

            spouseBtn.setImageResource(getResources().getIdentifier("spouse_woman" + spouseKind, "drawable", getPackageName()));

        }

        // Only kind codes "1" to "5" set a label; any other code leaves the layout's own text.
        if (spouseKind.equals("1")) {
            TextView spouseKindText = (TextView)findViewById(R.id.spouse_kind_name);
            spouseKindText.setText("伴侶(子だくさん系)");
        }
        else if (spouseKind.equals("2")) {
            TextView spouseKindText = (TextView)findViewById(R.id.spouse_kind_name);
            spouseKindText.setText("伴侶(働き者系)");
        }
        else if (spouseKind.equals("3")) {
            TextView spouseKindText = (TextView)findViewById(R.id.spouse_kind_name);
            spouseKindText.setText("伴侶(頭脳系)");
        }
        else if (spouseKind.equals("4")) {
            TextView spouseKindText = (TextView)findViewById(R.id.spouse_kind_name);
            spouseKindText.setText("伴侶(やさしい系)");
        }
        else if (spouseKind.equals("5")) {
            TextView spouseKindText = (TextView)findViewById(R.id.spouse_kind_name);
            spouseKindText.setText("伴侶(力持ち系)");
        }

        EditText countryText = (EditText)findViewById(R.id.country_name_text);

        // Precondition: getCountry must return a map holding "country_name", or the toString call
        // throws and onCreate fails.
        HashMap countryMap = dbHelper.getCountry(country);

        countryText.setText(countryMap.get("country_name").toString());

        TextView achiveText = (TextView)findViewById(R.id.displayAchived);

        // Running on the thread pool lets this task overlap the crest task below instead of
        // waiting behind it on AsyncTask's serial default executor.
        new BackgroundTask(this, 15).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        String kamonId = settingsStore.getDefaultValue("kamonId");

        ImageView kamonImg = (ImageView)findViewById(R.id.kamonImage);

        // The crest URL is the url resource, a fixed image path, then the id and ".png"; for
        // example, id 12 loads 12.png.
        Picasso.get()

                .load(this.getText(R.string.url).toString() + "names-site.example/images/kamon/" + kamonId + ".png")

                .into(kamonImg);

        // The detail task gets the same kamonId string as the image load.
        new NetworkTask(this, kamonId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Blocking, so it must run on a worker thread. It sends nickname and the stored UUID to
     * userMyPage.htm through PushRegistrar.
     */
    @Override
    public final void run ()
    {
        String httpUrl = this.getText(R.string.url).toString() + this.getText(R.string.hikitsugiServerApiDns).toString() + "/myojiSengoku3Web/userMyPage.htm?";

        String result = null;

        try {

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("nickname", nickname));

            SharedPreferences prefs = this.getSharedPreferences(this.getText(R.string.settingFileName).toString(), MODE_PRIVATE);

            String uuid = prefs.getString(this.getText(R.string.userUUID).toString(), "");

            params.add(new BasicNameValuePair("uuid", uuid));

            PushRegistrar registrar = new PushRegistrar();

            registrar.request(httpUrl, params);

            result = registrar.getResponse();

        }
        catch (Exception e) {

            // the response stays null on failure

        }

        // The reply is stored before the message is sent, so the handler sees it; an exception
        // leaves it null, and the message is sent in either case.
        responseText = result;

        handler.sendEmptyMessage(0);

    }

    @Override
    public final void onStop(){
        super.onStop();

        // play(-1) is called on stop only when the shared player's state is 2; in any other state
        // nothing happens.
        if (MusicPlayer.getInstance(this).state == 2) {

            MusicPlayer.getInstance(this).play(-1);

        }

    }


    /**
     * Back does nothing, so the screen closes only through finish, such as on request code 101.
     */
    @Override
    public final void onBackPressed() {
        return;
    }

    @Override
    public final void onPause ()
    {
        super.onPause();

        // Music pauses with the activity and resumes in onResume with the start BGM.
        MusicPlayer.getInstance(this).pause();

    }

    @Override
    public final void onResume ()
    {
        super.onResume();

        MusicPlayer.getInstance(this).play(R.raw.bgm_start);

    }

}
