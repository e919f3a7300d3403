/*
 * Asks a web service, off the main thread, for a family name and an old-country name matching a
 * location, then acts on the answer on the main thread. doInBackground builds a query URL from
 * string resources and the latitude, longitude, prefecture and town given at construction. It
 * reads the whole body into response and copies two JSON fields into resultMap. onPostExecute then
 * branches: mode 0 always starts BattleActivity, substituting a random name from dataRepository
 * when the lookup gave none, while any other mode shows a dialog offering to admit a villager of
 * that name. response and resultMap are the only state carried between the two phases.
 */
package net.obdefen.myojiSengoku3;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import dialog.MessageDialog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

final public class MyojiLookupTask extends AsyncTask<Void, Void, Void> {
    public final int mode;
    public final VillageActivity activity;
    public final String prefecture;
    /**
     * Starts as "" and is overwritten only once the body has been read in full; onPostExecute in
     * non-zero modes tests it again to decide whether to show anything.
     */
    public String response;
    public final double latitude;
    public final double longitude;
    /**
     * Filled with "myoji" and "oldCountry" on success, and left empty when the request or parsing
     * fails; onPostExecute may replace it with a map from dataRepository. A JSON body that has
     * myoji but lacks oldCountry leaves only myoji set, because getString throws after the first
     * put.
     */
    public HashMap resultMap;
    public final String town;

    public MyojiLookupTask(VillageActivity activity, double latitude,
            double longitude, String prefecture, String town, int mode) {
        this.mode = mode;
        // Both branches store the same values; the mode only makes a difference later, in
        // onPostExecute.
        switch (mode) {
            case 1:
                this.activity = activity;
                this.latitude = latitude;
                this.longitude = longitude;
                this.prefecture = prefecture;
                this.town = town;
                this.response = "";
                this.resultMap = new HashMap();
                break;
            default:
                this.activity = activity;
                this.latitude = latitude;
                this.longitude = longitude;
                this.prefecture = prefecture;
                this.town = town;
                this.response = "";
                this.resultMap = new HashMap();
                break;
        }
    }

    private void setUp() {
        
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Both branches send the same request. Every exception, from building the URL to parsing
        // the JSON, is caught and dropped, which leaves resultMap as it was.
        switch (mode) {
            case 0:
                VillageActivity activity0 = activity;
                try {
                    // The URL is the R.string.https text, then R.string.server_name, then the
                    // fixed path ending in "?", and finally the encoded query.
                    StringBuilder urlBuilder0 = new StringBuilder(activity0
                            .getText(R.string.https).toString());
                    urlBuilder0.append(activity0.getText(R.string.server_name));
                    urlBuilder0.append("/myojiSengoku3Web/getMyojiOldCountryJSON.htm?");
    
                    List<NameValuePair> qparams0 = new ArrayList();
                    qparams0.add(new BasicNameValuePair("latitude",
                            Double.toString(latitude)));
                    qparams0.add(new BasicNameValuePair("longitude",
                            Double.toString(longitude)));
                    qparams0.add(new BasicNameValuePair("prefecture", prefecture));
                    qparams0.add(new BasicNameValuePair("town", town));
                    // URLEncodedUtils.format joins the pairs as form-encoded name=value text
                    // separated by "&", percent-encoding prefecture and town as UTF-8 so that
                    // non-ASCII place names survive in the query.
                    String paramString0 = URLEncodedUtils.format(qparams0, "UTF-8");
    
                    HttpURLConnection con0 = (HttpURLConnection)new URL(urlBuilder0
                            .append(paramString0).toString()).openConnection();
                    // Every request sends a ClientName header with the value myojiAndroid.
                    con0.setRequestProperty("ClientName", "myojiAndroid");
                    InputStreamReader inputStreamReader0 = null;
                    try {
                    InputStream in0 = con0.getInputStream();
                    inputStreamReader0 = new InputStreamReader(in0);
                    int charsize = 1024;
                    StringBuilder builder0 = new StringBuilder();
                    char[] buffer0 = new char[charsize];
                    // The body is read in 1024-char chunks until read returns -1; appending only
                    // read0 characters keeps a short final chunk from adding stale characters left
                    // over from the previous pass.
                    while (true) {
                        int read0 = inputStreamReader0.read(buffer0);
                        if (read0 < 0) break;
                        builder0.append(buffer0, 0, read0);
                    }
                    response = builder0.toString();
                    } finally {
                        // The finally block closes the reader and disconnects even when reading
                        // throws. The reader is still null if getInputStream itself fails, as
                        // HttpURLConnection does on an HTTP error status, hence the check.
                        if (inputStreamReader0 != null) {
                            inputStreamReader0.close();
                        }
                        con0.disconnect();
                    }
                    // The exact body {"result":"fail"} marks a lookup with no match and, like an
                    // empty body, skips parsing. Any other body must be a JSON object holding both
                    // string fields, or the JSONException is swallowed by the catch below.
                    if (response != null && response.length() != 0 
                            && !response.equals("{\"result\":\"fail\"}")) {
                        JSONObject json = new JSONObject(response);
                        resultMap.put("myoji", json.getString("myoji"));
                        resultMap.put("oldCountry", json.getString("oldCountry"));
                    }
                } catch (Exception e) {
                }
                break;
            default:
                // Same request, read and parse as case 0, step for step.
                VillageActivity activity1 = activity;
                try {
                    StringBuilder urlBuilder1 = new StringBuilder(activity1
                            .getText(R.string.https).toString());
                    urlBuilder1.append(activity1.getText(R.string.server_name));
                    urlBuilder1.append("/myojiSengoku3Web/getMyojiOldCountryJSON.htm?");
    
                    List<NameValuePair> qparams1 = new ArrayList();
                    qparams1.add(new BasicNameValuePair("latitude",
                            Double.toString(latitude)));
                    qparams1.add(new BasicNameValuePair("longitude",
                            Double.toString(longitude)));
                    qparams1.add(new BasicNameValuePair("prefecture", prefecture));
                    qparams1.add(new BasicNameValuePair("town", town));
                    String paramString1 = URLEncodedUtils.format(qparams1, "UTF-8");
    
                    HttpURLConnection con1 = (HttpURLConnection)new URL(urlBuilder1
                            .append(paramString1).toString()).openConnection();
                    con1.setRequestProperty("ClientName", "myojiAndroid");
                    InputStreamReader inputStreamReader1 = null;
                    try {
                    InputStream in1 = con1.getInputStream();
                    inputStreamReader1 = new InputStreamReader(in1);
                    int charsize = 1024;
                    StringBuilder builder1 = new StringBuilder();
                    char[] buffer1 = new char[charsize];
                    while (true) {
                        int read1 = inputStreamReader1.read(buffer1);
                        if (read1 < 0) break;
                        builder1.append(buffer1, 0, read1);
                    }
                    response = builder1.toString();
                    } finally {
                        if (inputStreamReader1 != null) {
                            inputStreamReader1.close();
                        }
                        con1.disconnect();
                    }
                    if (response != null && response.length() != 0 
                            && !response.equals("{\"result\":\"fail\"}")) {
                        JSONObject json = new JSONObject(response);
                        resultMap.put("myoji", json.getString("myoji"));
                        resultMap.put("oldCountry", json.getString("oldCountry"));
                    }
                } catch (Exception e) {
                }
                break;
        }
        return null;
    }


    private void tearDown() {
        
    }


    public void onPreExecute() {
        switch (mode) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public void onPostExecute(Void result) {
        // AsyncTask calls this on the main thread after doInBackground returns, so it can use the
        // activity and read response and resultMap directly.
        switch (mode) {
            case 0:
                Intent i;
                // Mode 0 falls back whenever resultMap lacks a non-empty myoji, so the battle
                // starts even when the request failed.
                if (resultMap != null && !resultMap.isEmpty() 
                        && resultMap.get("myoji") != null && resultMap.get("myoji")
                        .toString().length() != 0) {
                    // battleTime is saved as the current epoch milliseconds in both branches,
                    // before the screen changes.
                    activity.database.saveDefault("battleTime",
                            Long.toString(System.currentTimeMillis()));
                    i = new Intent(activity, BattleActivity.class);
                } else {
                    // (int)(Math.random() * 1000) + 1 gives a rank from 1 to 1000, e.g. a random
                    // value of 0.4567 gives 456 + 1 = 457. The rank map's myoji_kanji value is
                    // then copied under myoji and oldCountry is blanked, so the map has the same
                    // keys as a server result.
                    resultMap = activity.dataRepository
                            .getMyojiByRank((int)(Math.random() * 1000) + 1);
                    resultMap.put("oldCountry", "");
                    resultMap.put("myoji", resultMap.get("myoji_kanji"));
                    activity.database.saveDefault("battleTime",
                            Long.toString(System.currentTimeMillis()));
                    i = new Intent(activity, BattleActivity.class);
                }
                // The map goes to BattleActivity as a Serializable extra under "myojiMap", and
                // finish closes this activity.
                i.putExtra("myojiMap", resultMap);
                activity.startActivity(i);
                activity.finish();
                break;
            default:
                VillageActivity activity0 = activity;
                try {
                    // Unlike mode 0, this branch shows nothing when response is empty or the
                    // failure marker. It falls back to a random name only when a body arrived but
                    // yielded no myoji, e.g. malformed JSON.
                    if (response != null && response.length() != 0 && !response.equals("{\"result\":\"fail\"}")) {
                        activity0.getSharedPreferences(
                                activity0.getText(R.string.PrefName).toString(),
                                Context.MODE_PRIVATE).edit();
                        if (resultMap == null || resultMap.get("myoji") == null || resultMap
                                .get("myoji").toString().length() == 0) {
                            resultMap = activity0.dataRepository
                                    .getMyojiByRank((int)(Math.random() * 1000) + 1);
                            resultMap.put("oldCountry", "");
                            resultMap.put("myoji", resultMap.get("myoji_kanji"));

                        }
                        // If myoji or oldCountry is null at this point, toString throws, and the
                        // outer catch ends the method without showing a dialog.
                        String myoji0 = resultMap.get("myoji").toString();
                        int myojiCount0 = activity0.dataRepository
                                .getRankByMyoji(myoji0);
                        String sahaiMessage0 = "";
                        // The rank selects a prefix: 1 to 999 gives "大家の"; any other non-zero
                        // value up to 50000, negatives included, gives none; 0 or anything above
                        // 50000 gives "希少な". For example, rank 120 gives the first, 8000 the
                        // second and 60000 the third.
                        if (myojiCount0 > 0 && myojiCount0 < 1000) {
                            sahaiMessage0 = "大家の";
                        } else if (myojiCount0 != 0 && myojiCount0 <= 50000) {
                            sahaiMessage0 = "";
                        } else {
                            sahaiMessage0 = "希少な";
                        }
                        if (activity0.database.getDefaultValue("visitTime") != null) {
                            Long.parseLong(activity0.database.getDefaultValue("visitTime"));
                        }
                        // The bundle holds the chosen name, a count of 1 and the old country, and
                        // is attached to the dialog as its params alongside requestCode 102.
                        Bundle b0 = new Bundle();
                        b0.putString("myoji", myoji0);
                        b0.putInt("num", 1);
                        b0.putString("oldCountry", resultMap.get("oldCountry").toString());
    
                        MessageDialog m0 = new MessageDialog(activity0);
                        StringBuilder sb0 = new StringBuilder();
                        sb0.append("隣村から").append(sahaiMessage0).append(myoji0)
                        .append("家").append("1人が").append("村に")
                        .append("住みたいとやってきました").append("。")
                        .append("どうしますか？");
                        
                        m0.title = "";
                        m0.message = sb0.toString();
                        m0.requestCode = 102;
                        m0.params = b0;
                        // The positive button offers to make the newcomer a villager and the
                        // negative one to refuse; both belong to the same requestCode 102 dialog.
                        m0.positiveText = "村人にする";
                        m0.negativeText = "断る";
                        m0.show();
                    }
                } catch (Exception e) {
                }
                break;
        }
    }
}
