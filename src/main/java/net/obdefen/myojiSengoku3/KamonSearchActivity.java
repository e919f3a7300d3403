/*
 * Runs a crest search screen. onCreate fills the genre spinner from genreNames, copies keyword
 * into the text box and binds the back, list and search buttons to three KamonSearchClickListener
 * variants. run makes one blocking HTTPS GET to kamonSearchResultJSON.htm with the current page,
 * keyword and genre, stores the raw body in responseBody and signals responseHandler.
 * parseKamonList turns such a body into row maps. page, keyword, genre and responseBody are public
 * fields shared with the listeners and the handler, and run reads the query fields only when it
 * executes, so they must be set before it starts.
 */
package net.obdefen.myojiSengoku3;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.params.BasicHttpParams;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.params.HttpParams;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KamonSearchActivity extends OmamoriBaseActivity implements Runnable {
    /**
     * Raw JSON from the last run; null when that request threw, timed out or got a status other
     * than 200.
     */
    public String responseBody;
    /**
     * Created with mode 7; run sends it message 0 after every request, whether or not it
     * succeeded.
     */
    public final MessageHandler responseHandler;
    public ProgressDialog progressDialog;
    /**
     * Sent by run as the page, keyword and genre query parameters; they are kept as strings and
     * URL-encoded only at send time.
     */
    public String page = "1";
    public String keyword = "";
    public String genre = "0";
    /**
     * Spinner labels in display order; the first entry is the heading label 家紋の種類 and the rest are
     * categories.
     */
    public final String[] genreNames = {"家紋の種類", "植物", "動物", "自然", "建物", "家具・道具", "文字", "文様"};
    public final KamonSearchClickListener searchListener;
    public final KamonSearchClickListener backListener;
    public final KamonSearchClickListener listListener;

    /**
     * All three listeners are the same class, told apart by mode: 0 is bound to the search button,
     * 1 to back and 2 to the list-all button in onCreate.
     */
    public KamonSearchActivity() {
        this.responseHandler = new MessageHandler(this, 7);
        this.searchListener = new KamonSearchClickListener(this, 0);
        this.backListener = new KamonSearchClickListener(this, 1);
        this.listListener = new KamonSearchClickListener(this, 2);
    }

    /**
     * Expects an object whose "list" array holds objects with KAMONID, KAMONNAME and FAMOUS
     * strings, and copies them in array order into maps keyed kamonId, kamonName and famous. A
     * malformed body or a missing key ends parsing at that point, and rows built before it are
     * kept, so a bad body yields an empty or partial list, never null.
     */
    public final ArrayList<Map<String, Object>> parseKamonList(String response) {
        ArrayList<Map<String, Object>> result = new ArrayList<>();
        try {
            JSONObject jSONObject = new JSONObject(response);
            JSONArray jSONArray = jSONObject.getJSONArray("list");
            for (int i = 0; i < jSONArray.length(); i++) {
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("kamonId", jSONArray.getJSONObject(i).getString("KAMONID"));
                hashMap.put("kamonName", jSONArray.getJSONObject(i).getString("KAMONNAME"));
                hashMap.put("famous", jSONArray.getJSONObject(i).getString("FAMOUS"));
                result.add(hashMap);
            }
        } catch (JSONException jsonException) {
            // Empty
        }
        return result;
    }

    @Override
    public final void run() {
        String body = null;
        try {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("page", page));
            params.add(new BasicNameValuePair("keyword", keyword));
            params.add(new BasicNameValuePair("genre", genre));
            // Form-encodes the three pairs in order, e.g. page "1", keyword "a b" and genre "0"
            // become page=1&keyword=a+b&genre=0.
            String query = URLEncodedUtils.format(params, "UTF-8");
            HttpGet request = new HttpGet("https://" + getText(R.string.server_name) + "/mapp/kamonSearchResultJSON.htm?" + query);
            request.setHeader("ClientName", "myojiAndroid");
            HttpParams httpParams = new BasicHttpParams();
            // Gives up after 10 s trying to connect or 20 s with no data on the socket; the
            // timeout throws and lands in the outer catch with body still null.
            HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
            HttpConnectionParams.setSoTimeout(httpParams, 20000);
            DefaultHttpClient client = new DefaultHttpClient(httpParams);
            try {
                HttpResponse response = client.execute(request);
                if (response.getStatusLine().getStatusCode() == 200) {
                    body = EntityUtils.toString(response.getEntity(), "UTF-8");
                } else {
                    // A non-200 status takes the same path as a network error, so body stays null.
                    throw new Exception("");
                }
            } finally {
                // Shuts the client's connections down whether execute returned or threw.
                client.getConnectionManager().shutdown();
            }
        } catch (Exception exception) {
            // Empty
        }
        // responseBody is assigned only after the request ends and before the handler is
        // signalled; it is null on any failure, so whoever handles message 0 must check it.
        this.responseBody = body;
        this.responseHandler.sendEmptyMessage(0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kamon_search_activity);
        if (savedInstanceState != null) {
            savedInstanceState.isEmpty();
        }
        Spinner spinnerGenre = (Spinner) findViewById(R.id.spinner_genre);
        ArrayAdapter<String> genreAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, genreNames);
        genreAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerGenre.setAdapter(genreAdapter);
        EditText editText = (EditText) findViewById(R.id.keyword_form);
        if (keyword != null) {
            editText.setText(keyword);
        }
        editText.setOnKeyListener(new KeyboardDismissListener(this, 1));
        ((Button) findViewById(R.id.button_back)).setOnClickListener(backListener);
        ((Button) findViewById(R.id.button_all)).setOnClickListener(listListener);
        ((Button) findViewById(R.id.button_search)).setOnClickListener(searchListener);
        getActionBar().setTitle("家紋検索");
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
