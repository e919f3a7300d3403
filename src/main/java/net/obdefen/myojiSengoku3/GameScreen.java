/*
 * Runs one of five background jobs chosen by the constructor, then shows the outcome on the host
 * activity's screen. Each constructor fixes mode and host and puts the inputs in number and
 * payload. doInBackground does the network or database work off the main thread and leaves its
 * output in result, number and payload, and onPostExecute reads those fields back on the main
 * thread. Mode 0 fills a list with a page of board comments, modes 1 to 3 show one information
 * record in a WebView dialog, and mode 4 adds one resident to an entry of the resident summaries
 * and announces it.
 */
package net.obdefen.myojiSengoku3;

import nativebridge.NativeWebViewClient;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import dialog.MessageDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Void type arguments mean nothing is passed in or returned through AsyncTask itself, so every
 * input and output travels through the public fields, and a caller may rely on them only after
 * onPostExecute has run.
 */
public final class GameScreen extends AsyncTask<Void, Void, Void> {
    /**
     * Each constructor takes a more specific activity type, and the switch branches cast host back
     * to that type, so a mode must only ever be paired with the host its constructor accepts.
     */
    public final SeasonBaseActivity host;
    // 0: bulletin board, 1: Harvest2Activity, 2: HarvestActivity, 3: SeasonBaseActivity information, 4: village population
    public final int mode;
    /**
     * Input in modes 0 to 3 (the page number or the informationId to request). In mode 4 it starts
     * at 0 and is overwritten with the chosen entry's population.
     */
    public int number;
    /**
     * Holds the search word String in mode 0 and the Map that modes 1 to 3 fill from the JSON. In
     * mode 4 it is a String that starts as "2" and becomes "3" when the background step records a
     * birth.
     */
    public Serializable payload;
    /**
     * Raw server text in modes 0 to 3, or the chosen myoji in mode 4. Modes 1 to 3 never
     * initialise it, so it stays null when their request fails.
     */
    public String result;

    private final void emptyStep() {}

    private final void emptyHook() {}

    private final void emptyCallback() {}

    private final void emptyAction() {}

    @Override // android.os.AsyncTask
    public final Void doInBackground(Void... params) {
        // The default branch handles mode 4, the only value the constructors set besides 0 to 3.
        switch (this.mode) {
            case 0:
                // The query string is built separately, so this base URL ends in "?" and the
                // parameters are passed beside it to the request call.
                String url = ((BbsActivity) this.host).getText(R.string.https).toString() + ((BbsActivity) this.host).getText(R.string.server_name).toString() + "/myojiSengoku3Web/threadCommentJSON.htm?";
                try {
                    List<NameValuePair> params2 = new ArrayList<>();
                    params2.add(new BasicNameValuePair("page", Integer.toString(this.number)));
                    // The mode-0 constructor stores its threadId argument in payload, and that
                    // value is sent here as searchWord.
                    params2.add(new BasicNameValuePair("searchWord", (String) this.payload));
                    // If no uuid is stored under the key named by the uuid resource, an empty
                    // value is sent.
                    params2.add(new BasicNameValuePair("uuid", this.host.prefs.getString(this.host.getText(R.string.uuid).toString(), "")));
                    PushRegistrar ph = new PushRegistrar();
                    ph.request(url, params2);
                    // On any exception result keeps the "" set by the constructor, which
                    // onPostExecute treats the same as no data.
                    this.result = ph.getResponse();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 1:
                // try-with-resources closes the client on every path, including the exception
                // thrown for a bad status.
                try (CloseableHttpClient httpClient = HttpClients.createDefault()) {
                    String baseUrl = ((Harvest2Activity) this.host).getText(R.string.https).toString() + ((Harvest2Activity) this.host).getText(R.string.hikitsugiServerApiDns).toString() + "/myojiSengoku3Web/informationJSON.htm?";
                    List<NameValuePair> params4 = new ArrayList<>();
                    params4.add(new BasicNameValuePair("informationId", Integer.toString(this.number)));
                    // URLEncodedUtils.format turns the list into name=value pairs, so number 42
                    // gives a request ending in "informationJSON.htm?informationId=42".
                    HttpGet httpRequest = new HttpGet(baseUrl + URLEncodedUtils.format(params4, "UTF-8"));
                    HttpResponse httpResponse = httpClient.execute(httpRequest);
                    // A non-200 status jumps to the outer catch before result is assigned, leaving
                    // result null and the Map empty.
                    if (httpResponse.getStatusLine().getStatusCode() != 200) {
                        throw new Exception("");
                    }
                    String responseString = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                    try {
                        this.result = responseString;
                        // Only a non-empty body other than the literal "fail" is parsed as JSON.
                        if (!(this.result == null || this.result.length() == 0 || this.result.equals("fail"))) {
                            // getInt and getString throw when a key is absent. Any entries already
                            // put stay in the Map, and the later ones are simply missing.
                            JSONObject item = new JSONObject(this.result);
                            ((Map) this.payload).put("informationId", Integer.valueOf(item.getInt("informationId")));
                            ((Map) this.payload).put("title", item.getString("title"));
                            ((Map) this.payload).put("contents", item.getString("contents"));
                            // validFrom arrives as a decimal string of epoch milliseconds. With
                            // the default time zone set to UTC, "0" is formatted as "1970/01/01
                            // 00:00".
                            Date od = new Date(Long.parseLong(item.getString("validFrom")));
                            ((Map) this.payload).put("validFrom", new SimpleDateFormat("yyyy/MM/dd HH:mm").format(od));
                        }
                    } catch (Exception e3) {
                        // Failures leave the payload incomplete; the dialog reports them.
                    }
                } catch (Exception e4) {
                }
                return null;
            case 2:
                // Same request and parsing as mode 1. Only the cast on host differs.
                try (CloseableHttpClient httpClient2 = HttpClients.createDefault()) {
                    String baseUrl2 = ((HarvestActivity) this.host).getText(R.string.https).toString() + ((HarvestActivity) this.host).getText(R.string.hikitsugiServerApiDns).toString() + "/myojiSengoku3Web/informationJSON.htm?";
                    List<NameValuePair> params5 = new ArrayList<>();
                    params5.add(new BasicNameValuePair("informationId", Integer.toString(this.number)));
                    HttpGet httpRequest2 = new HttpGet(baseUrl2 + URLEncodedUtils.format(params5, "UTF-8"));
                    HttpResponse httpResponse2 = httpClient2.execute(httpRequest2);
                    if (httpResponse2.getStatusLine().getStatusCode() != 200) {
                        throw new Exception("");
                    }
                    String responseString2 = EntityUtils.toString(httpResponse2.getEntity(), "UTF-8");
                    try {
                        this.result = responseString2;
                        if (!(this.result == null || this.result.length() == 0 || this.result.equals("fail"))) {
                            JSONObject item2 = new JSONObject(this.result);
                            ((Map) this.payload).put("informationId", Integer.valueOf(item2.getInt("informationId")));
                            ((Map) this.payload).put("title", item2.getString("title"));
                            ((Map) this.payload).put("contents", item2.getString("contents"));
                            Date od2 = new Date(Long.parseLong(item2.getString("validFrom")));
                            ((Map) this.payload).put("validFrom", new SimpleDateFormat("yyyy/MM/dd HH:mm").format(od2));
                        }
                    } catch (Exception e5) {
                    }
                } catch (Exception e6) {
                }
                return null;
            case 3:
                // Same request and parsing as modes 1 and 2, using host directly because its
                // declared type already provides getText.
                try (CloseableHttpClient httpClient3 = HttpClients.createDefault()) {
                    String baseUrl3 = this.host.getText(R.string.https).toString() + this.host.getText(R.string.hikitsugiServerApiDns).toString() + "/myojiSengoku3Web/informationJSON.htm?";
                    List<NameValuePair> params6 = new ArrayList<>();
                    params6.add(new BasicNameValuePair("informationId", Integer.toString(this.number)));
                    HttpGet httpRequest3 = new HttpGet(baseUrl3 + URLEncodedUtils.format(params6, "UTF-8"));
                    HttpResponse httpResponse3 = httpClient3.execute(httpRequest3);
                    if (httpResponse3.getStatusLine().getStatusCode() != 200) {
                        throw new Exception("");
                    }
                    String responseString3 = EntityUtils.toString(httpResponse3.getEntity(), "UTF-8");
                    try {
                        this.result = responseString3;
                        if (!(this.result == null || this.result.length() == 0 || this.result.equals("fail"))) {
                            JSONObject item3 = new JSONObject(this.result);
                            ((Map) this.payload).put("informationId", Integer.valueOf(item3.getInt("informationId")));
                            ((Map) this.payload).put("title", item3.getString("title"));
                            ((Map) this.payload).put("contents", item3.getString("contents"));
                            Date od3 = new Date(Long.parseLong(item3.getString("validFrom")));
                            ((Map) this.payload).put("validFrom", new SimpleDateFormat("yyyy/MM/dd HH:mm").format(od3));
                        }
                    } catch (Exception e7) {
                    }
                } catch (Exception e8) {
                }
                return null;
            default:
                try {
                    ArrayList<Map<String, Object>> residentData = ((VillageActivity) this.host).database.getResidentSummaries();
                    // The cast truncates a value in [0, 10) to 0 to 9. Five of those ten outcomes
                    // pick the row flagged own_flg "1", and the rest pick a random row.
                    if (((int) (Math.random() * 10.0d)) < 5) {
                        for (Map<String, Object> res : residentData) {
                            // When several rows carry own_flg "1", the last one wins. When none
                            // do, result and number keep their starting values of "" and 0.
                            if (res.get("own_flg").equals("1")) {
                                this.result = res.get("myoji").toString();
                                this.number = Integer.parseInt(res.get("population").toString());
                            }
                        }
                    } else {
                        // With four rows, Math.random() * 4 truncates to an index from 0 to 3.
                        // With no rows it is 0, get throws, and the catch below sets result to
                        // null.
                        int rnd = (int) (Math.random() * ((double) residentData.size()));
                        this.result = residentData.get(rnd).get("myoji").toString();
                        this.number = Integer.parseInt(residentData.get(rnd).get("population").toString());
                    }
                    // Population 1 always leads to the first growth branch and population 2 to the
                    // second. For any other population, Math.random() * 3 truncates to 0 with a
                    // one-in-three chance, which selects the first branch, and otherwise the
                    // second branch runs.
                    if (this.number == 1) {
                        ((VillageActivity) this.host).database.saveResident(this.result, "2", 1, "1", "0", "");
                        ((VillageActivity) this.host).database.insertVillageHistory(this.result + "家が結婚により一人増えました!", "17");
                    } else if (this.number == 2) {
                        // Setting payload to "3" is how onPostExecute learns that this branch ran,
                        // and it then may offer the naming dialog.
                        this.payload = "3";
                        ((VillageActivity) this.host).database.saveResident(this.result, "3", 1, "1", "0", "");
                        ((VillageActivity) this.host).database.insertVillageHistory(this.result + "家に子供が生まれ一人増えました!", "17");
                    } else if (((int) (Math.random() * 3.0d)) < 1) {
                        ((VillageActivity) this.host).database.saveResident(this.result, "2", 1, "1", "0", "");
                        ((VillageActivity) this.host).database.insertVillageHistory(this.result + "家が結婚により一人増えました!", "17");
                    } else {
                        this.payload = "3";
                        ((VillageActivity) this.host).database.saveResident(this.result, "3", 1, "1", "0", "");
                        ((VillageActivity) this.host).database.insertVillageHistory(this.result + "家に子供が生まれ一人増えました!", "17");
                    }
                    ((VillageActivity) this.host).database.advanceMission(11, 0);
                    ((VillageActivity) this.host).changed = true;
                } catch (Exception exception) {
                    // A null result tells onPostExecute to show nothing. Any database writes made
                    // before the exception are not undone here.
                    exception.printStackTrace();
                    this.result = null;
                }
                return null;
        }
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Void unused) {
        switch (this.mode) {
            case 0:
                // number still holds the page that was requested, because mode 0 never changes it
                // in the background.
                int commentSize = this.number;
                // loadingDialog is only created in onPreExecute, so the null check covers a task
                // whose onPreExecute did not set it.
                if (((BbsActivity) this.host).loadingDialog != null) {
                    ((BbsActivity) this.host).loadingDialog.dismiss();
                }
                ArrayList<Map<String, String>> data = new ArrayList<>();
                try {
                    // An empty or "fail" response leaves the list and headline untouched after the
                    // progress dialog closes.
                    if (!(this.result == null || this.result.length() == 0 || this.result.equals("fail"))) {
                        ((TextView) ((BbsActivity) this.host).findViewById(net.obdefen.myojiSengoku3.R.id.headlineText)).setText("戦国村3掲示板\n(" + commentSize + "ページ)");
                        ((BbsActivity) this.host).page = commentSize;
                        // The headline and page are already updated before parsing, so a
                        // JSONException from a malformed array or a missing key leaves them
                        // changed while topics and the list adapter stay as before.
                        JSONArray jsonArray = new JSONArray(this.result);
                        // Each array element must carry all ten keys. getString throws on the
                        // first one missing, which ends the whole loop.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Map<String, String> map = new HashMap<>();
                            map.put("createdDate", jsonArray.getJSONObject(i).getString("createdDate"));
                            map.put("nickname", jsonArray.getJSONObject(i).getString("nickname"));
                            map.put("createdUserId", jsonArray.getJSONObject(i).getString("createdUserId"));
                            map.put("threadComments", jsonArray.getJSONObject(i).getString("threadComments"));
                            map.put("commentId", jsonArray.getJSONObject(i).getString("commentId"));
                            map.put("textColor", jsonArray.getJSONObject(i).getString("textColor"));
                            map.put("backgroundColor", jsonArray.getJSONObject(i).getString("backgroundColor"));
                            map.put("os", jsonArray.getJSONObject(i).getString("os"));
                            map.put("ownSex", jsonArray.getJSONObject(i).getString("ownSex"));
                            map.put("ownKind", jsonArray.getJSONObject(i).getString("ownKind"));
                            data.add(map);
                        }
                        ((BbsActivity) this.host).topics = data;
                        // The topics assignment above must come before the adapter is created,
                        // since the adapter is handed this task and the list is then drawn from
                        // the new data.
                        ListView gridView = (ListView) ((BbsActivity) this.host).findViewById(net.obdefen.myojiSengoku3.R.id.topicList);
                        // The string "layout_inflater" is the value of
                        // Context.LAYOUT_INFLATER_SERVICE.
                        gridView.setAdapter(new app.click.ItemListAdapter(this, (LayoutInflater) ((BbsActivity) this.host).getSystemService("layout_inflater"), 1));
                        gridView.setOnItemClickListener(new app.ui.clicks.ItemClickHandler(this, 3));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            case 1:
                try {
                    // Builds the information dialog from the Map filled in doInBackground.
                    Dialog dialog = new Dialog((Harvest2Activity) this.host);
                    dialog.setContentView(net.obdefen.myojiSengoku3.R.layout.village_dialog_layout);
                    WebView browser = dialog.findViewById(net.obdefen.myojiSengoku3.R.id.imageWeb);
                    browser.getSettings().setJavaScriptEnabled(true);
                    // The HTML consists of the title as a heading, the formatted date aligned
                    // right, and a centred image named after informationId. The image is fetched
                    // from server_name, whereas the JSON came from hikitsugiServerApiDns. If the
                    // fetch failed, the Map has no informationId, toString throws, and the catch
                    // below skips the dialog.
                    StringBuilder append = new StringBuilder().append("<h3>").append(((Map) this.payload).get("title")).append("</h3>").append("<div style='text-align:right;width:100%;'>").append(((Map) this.payload).get("validFrom")).append("</div>").append("<div style='text-align:center;'><img src='").append(((Harvest2Activity) this.host).getText(R.string.https).toString() + ((Harvest2Activity) this.host).getText(R.string.server_name).toString() + "/myojiSengoku3Web/informationImages/" + ((Map) this.payload).get("informationId").toString() + ".png").append("' width='80%' /></div>");
                    // With a null base URL the page has no origin of its own, so the image needs
                    // the absolute URL built above.
                    browser.loadDataWithBaseURL(null, append.append("<hr />").append(((Map) this.payload).get("contents")).toString(), "text/html", "utf-8", null);
                    browser.setWebViewClient(new NativeWebViewClient(this, 6));
                    dialog.findViewById(net.obdefen.myojiSengoku3.R.id.villageCloseBtn).setOnClickListener(new DialogDismissListener2(dialog, 20));
                    // Color value 0 is fully transparent, so only the layout's own background is
                    // visible behind the dialog content.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 2:
                try {
                    // Same dialog as mode 1, built on the HarvestActivity host.
                    Dialog dialog = new Dialog((HarvestActivity) this.host);
                    dialog.setContentView(net.obdefen.myojiSengoku3.R.layout.village_dialog_layout);
                    WebView browser = dialog.findViewById(net.obdefen.myojiSengoku3.R.id.imageWeb);
                    browser.getSettings().setJavaScriptEnabled(true);
                    StringBuilder append = new StringBuilder().append("<h3>").append(((Map) this.payload).get("title")).append("</h3>").append("<div style='text-align:right;width:100%;'>").append(((Map) this.payload).get("validFrom")).append("</div>").append("<div style='text-align:center;'><img src='").append(((HarvestActivity) this.host).getText(R.string.https).toString() + ((HarvestActivity) this.host).getText(R.string.server_name).toString() + "/myojiSengoku3Web/informationImages/" + ((Map) this.payload).get("informationId").toString() + ".png").append("' width='80%' /></div>");
                    browser.loadDataWithBaseURL(null, append.append("<hr />").append(((Map) this.payload).get("contents")).toString(), "text/html", "utf-8", null);
                    browser.setWebViewClient(new NativeWebViewClient(this, 9));
                    dialog.findViewById(net.obdefen.myojiSengoku3.R.id.villageCloseBtn).setOnClickListener(new DialogDismissListener2(dialog, 26));
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 3:
                try {
                    // Same dialog as modes 1 and 2, except that the close button gets a different
                    // listener type.
                    Dialog dialog = new Dialog(this.host);
                    dialog.setContentView(net.obdefen.myojiSengoku3.R.layout.village_dialog_layout);
                    WebView browser = dialog.findViewById(net.obdefen.myojiSengoku3.R.id.imageWeb);
                    browser.getSettings().setJavaScriptEnabled(true);
                    StringBuilder append = new StringBuilder().append("<h3>").append(((Map) this.payload).get("title")).append("</h3>").append("<div style='text-align:right;width:100%;'>").append(((Map) this.payload).get("validFrom")).append("</div>").append("<div style='text-align:center;'><img src='").append(this.host.getText(R.string.https).toString() + this.host.getText(R.string.server_name).toString() + "/myojiSengoku3Web/informationImages/" + ((Map) this.payload).get("informationId").toString() + ".png").append("' width='80%' /></div>");
                    browser.loadDataWithBaseURL(null, append.append("<hr />").append(((Map) this.payload).get("contents")).toString(), "text/html", "utf-8", null);
                    browser.setWebViewClient(new NativeWebViewClient(this, 15));
                    dialog.findViewById(net.obdefen.myojiSengoku3.R.id.villageCloseBtn).setOnClickListener(new ActionClickListener2(this, 6, dialog));
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            default:
                try {
                    // result is null only after the mode-4 background step failed, so no message
                    // is shown.
                    if (this.result == null) {
                        return;
                    }
                    // The naming prompt appears only when a birth was recorded and the chosen
                    // entry's myoji matches the value stored under the preference key "myoji".
                    // Every other successful case falls through to the plain message.
                    if (((String) this.payload).equals("3") && this.result.equals(((VillageActivity) this.host).prefs.getString("myoji", ""))) {
                        MessageDialog dialog = new MessageDialog((VillageActivity) this.host);
                        dialog.title = "";
                        dialog.message = this.result + "家に子どもが生まれました。名前を付けますか？";
                        dialog.requestCode = 137;
                        dialog.positiveText = "名付ける";
                        dialog.negativeText = "キャンセル";
                        dialog.show();
                        return;
                    }
                    // Reached for the first growth branch, and for the second when the chosen
                    // entry is not the one stored in preferences.
                    MessageDialog dialog2 = new MessageDialog((VillageActivity) this.host);
                    dialog2.title = "";
                    dialog2.message = this.result + "家が一人増えました!";
                    dialog2.requestCode = 100;
                    dialog2.positiveText = "OK";
                    dialog2.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
        }
    }

    @Override // android.os.AsyncTask
    public final void onPreExecute() {
        // AsyncTask runs this on the main thread before doInBackground starts, which is why the
        // progress dialog for mode 0 can be shown here and dismissed in onPostExecute.
        switch (this.mode) {
            case 0:
                ((BbsActivity) this.host).loadingDialog = ProgressDialogFragment.newInstance("通信中…");
                ((BbsActivity) this.host).loadingDialog.show(((BbsActivity) this.host).getSupportFragmentManager(), "Tag");
                return;
            default:
                return;
        }
    }

    /**
     * Starts result at "", so a failed request leads onPostExecute to skip parsing instead of
     * dereferencing null.
     */
    public GameScreen(BbsActivity host, int _number, String threadId) {
        this.mode = 0;
        this.host = host;
        this.number = _number;
        this.payload = threadId;
        this.result = "";
    }

    /**
     * Leaves result null. The empty HashMap receives the parsed record in doInBackground.
     */
    public GameScreen(Harvest2Activity host, int _number) {
        this.mode = 1;
        this.host = host;
        this.number = _number;
        this.payload = new HashMap();
    }

    public GameScreen(HarvestActivity host, int _number) {
        this.mode = 2;
        this.host = host;
        this.number = _number;
        this.payload = new HashMap();
    }

    public GameScreen(SeasonBaseActivity host, int _number) {
        this.mode = 3;
        this.host = host;
        this.number = _number;
        this.payload = new HashMap();
    }

    /**
     * Needs no input, because the entry is chosen in the background. payload starts at "2" so the
     * birth check in onPostExecute fails unless the second growth branch changes it.
     */
    public GameScreen(VillageActivity host) {
        this.mode = 4;
        this.host = host;
        this.result = "";
        this.number = 0;
        this.payload = "2";
    }
}
