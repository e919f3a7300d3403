/*
 * Screen for searching family crests. It has a genre spinner, a keyword box, three buttons wired
 * to OmamoriSearchClickListener modes 0 to 2, and a banner ad whose lifecycle follows the
 * activity. The activity is also a Runnable: run sends an HTTP GET built from the page, keyword
 * and genre fields, stores the body in responseBody and posts message 0 to resultHandler.
 * parseKamonList turns such a body into rows keyed kamonId, kamonName and famous. run blocks on
 * the network for up to its 10 s connect and 20 s read timeouts, so it must run off the UI thread,
 * after the query fields are set.
 */
package net.obdefen.myojiSengoku3;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.params.BasicHttpParams;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OmamoriKamonSearchActivity extends OmamoriBaseActivity implements Runnable {
    public AdView adView;
    public final OmamoriSearchClickListener clearListener;
    /**
     * keyword, genre and page are read by run when it builds the query. onCreate also copies
     * keyword into the edit box.
     */
    public String keyword = "";
    public final String[] genreNames = {"家紋の種類", "植物", "動物", "自然", "建物", "家具・道具", "文字", "文様"};
    public final OmamoriSearchClickListener genreListener = new OmamoriSearchClickListener(this, 2);
    public String genre = "0";
    /**
     * Handles the completion message that run sends, on the thread the handler belongs to.
     */
    public final MessageHandler resultHandler = new MessageHandler(this, 9);
    public ProgressDialog progressDialog;
    public final OmamoriSearchClickListener searchListener = new OmamoriSearchClickListener(this, 1);
    public String page = "1";
    /**
     * Written by run: the response body, or null when the request failed in any way.
     */
    public String responseBody;

    public OmamoriKamonSearchActivity() {
        this.clearListener = new OmamoriSearchClickListener(this, 0);
    }

    /**
     * Reads the "list" array and copies three string fields from each element into a map. On a
     * JSONException, the rows built so far are returned. For example, if the third element lacks
     * "FAMOUS", only the first two rows come back.
     */
    public final ArrayList parseKamonList(String responseBody) {
        ArrayList arrayList = new ArrayList();
        try {
            JSONArray jsonArray = new JSONObject(responseBody).getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                HashMap map = new HashMap();
                map.put("kamonId", jsonArray.getJSONObject(i).getString("KAMONID"));
                map.put("kamonName", jsonArray.getJSONObject(i).getString("KAMONNAME"));
                map.put("famous", jsonArray.getJSONObject(i).getString("FAMOUS"));
                arrayList.add(map);
            }
            return arrayList;
        } catch (JSONException e) {
            return arrayList;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.omamori_kamon_search);
        if (bundle != null) {
            bundle.isEmpty();
        }
        Spinner spinner = (Spinner) findViewById(R.id.omamoriGenre);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, this.genreNames);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        EditText editText = (EditText) findViewById(R.id.omamoriKeyword);
        String str = this.keyword;
        // A keyword kept from earlier is shown again when the screen is built.
        if (str != null) {
            editText.setText(str);
        }
        editText.setOnKeyListener(new KeyboardDismissListener(this, 3));
        ((Button) findViewById(R.id.ok_button)).setOnClickListener(this.searchListener);
        ((Button) findViewById(R.id.genreButton)).setOnClickListener(this.genreListener);
        ((Button) findViewById(R.id.omamoriSearchButton)).setOnClickListener(this.clearListener);
        this.adView = (AdView) findViewById(R.id.adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // The request is built before the layout's ad view is replaced, and it is loaded into the
        // new view only after that view is attached.
        AdRequest adRequest = adRequestBuilder.build();
        // Replace the layout's ad view with a freshly configured one
        ViewGroup viewGroup = (ViewGroup) this.adView.getParent();
        viewGroup.removeView(this.adView);
        this.adView = new AdView(this);
        this.adView.setAdUnitId("YOUR_AD_UNIT_ID");
        // The ad size comes from getAdSize in the base activity.
        this.adView.setAdSize(getAdSize());
        viewGroup.addView(this.adView);
        this.adView.loadAd(adRequest);
        getActionBar().setTitle("家紋検索");
    }

    @Override
    public final void onDestroy() {
        // adView is null-checked because it is only assigned in onCreate. It is destroyed before
        // the activity itself.
        AdView adView = this.adView;
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // The ad is paused before the activity pauses and resumed after it resumes, so it only
        // runs while the screen is active.
        AdView adView = this.adView;
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        AdView adView = this.adView;
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public final void run() {
        String responseBody = null;
        String str = "https://" + ((Object) getText(R.string.server_name)) + "/mapp/kamonSearchResultJSON.htm?";
        try {
            ArrayList arrayList = new ArrayList();
            arrayList.add(new BasicNameValuePair("page", this.page));
            arrayList.add(new BasicNameValuePair("keyword", this.keyword));
            arrayList.add(new BasicNameValuePair("genre", this.genre));
            // URLEncodedUtils.format percent-encodes the pairs as UTF-8 form data, for example
            // "page=1&keyword=...&genre=0", which is appended after the "?".
            HttpGet httpGet = new HttpGet(str + URLEncodedUtils.format(arrayList, "UTF-8"));
            httpGet.setHeader("ClientName", "myojiAndroid");
            BasicHttpParams basicHttpParams = new BasicHttpParams();
            // The connection must be made within 10 s, and each socket read must arrive within 20
            // s.
            HttpConnectionParams.setConnectionTimeout(basicHttpParams, 10000);
            HttpConnectionParams.setSoTimeout(basicHttpParams, 20000);
            httpGet.setParams(basicHttpParams);
            CloseableHttpClient httpClient = HttpClients.createDefault();
            try {
                CloseableHttpResponse httpResponse = httpClient.execute(httpGet);
                try {
                    // Any status other than 200 throws, which leaves responseBody null. The
                    // finally blocks close the response and the client on every path.
                    if (httpResponse.getStatusLine().getStatusCode() != 200) {
                        throw new Exception("");
                    }
                    responseBody = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                } finally {
                    httpResponse.close();
                }
            } finally {
                httpClient.close();
            }
        } catch (Exception e) {
        }
        // The result is stored before the message is sent, so the handler always sees this run's
        // value.
        this.responseBody = responseBody;
        // The message is sent even on failure, so the handler must cope with a null responseBody.
        this.resultHandler.sendEmptyMessage(0);
    }
}
