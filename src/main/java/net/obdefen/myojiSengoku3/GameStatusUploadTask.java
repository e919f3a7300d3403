/*
 * Reports a snapshot of the player's game statistics to the game's web server as a single HTTP GET
 * on a background thread. The constructor captures the string values from TopActivity.
 * doInBackground adds the saved surname, the uuid and a freshly computed points value, URL-encodes
 * everything as a query and sends it with a ClientName header. onPreExecute and onPostExecute do
 * nothing, so the caller gets no signal of success or failure.
 */
package net.obdefen.myojiSengoku3;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import net.obdefen.myojiSengoku3.CapacityCalculator;
import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.util.ArrayList;

public final class GameStatusUploadTask extends AsyncTask<Void, Void, Void> {
    /**
     * Each string field is sent as-is as the query parameter of the same name; none is checked for
     * null or format here.
     */
    public final String population;
    public final String myojiKinds;
    public final String officeRank;
    public final String itemCounts;
    public final String mapSize;
    public final String satisfaction;
    public final String countries;
    public final String alliances;
    public final String offense;
    public final String defense;
    public final String pointsTotal;
    public final String falconry;
    public final String yabusame;
    public final String appVersion;
    /**
     * Supplies the string resources and the main preferences read while the request is built.
     */
    public final TopActivity activity;

    @Override
    public final void onPreExecute() {
    }

    public GameStatusUploadTask(TopActivity activity, String population, String myojiKinds, String officeRank, String itemCounts, String mapSize, String satisfaction, String countries, String alliances, String offense, String defense, String pointsTotal, String falconry, String yabusame, String appVersion) {
        this.activity = activity;
        this.population = population;
        this.myojiKinds = myojiKinds;
        this.officeRank = officeRank;
        this.itemCounts = itemCounts;
        this.mapSize = mapSize;
        this.satisfaction = satisfaction;
        this.countries = countries;
        this.alliances = alliances;
        this.offense = offense;
        this.defense = defense;
        this.pointsTotal = pointsTotal;
        this.falconry = falconry;
        this.yabusame = yabusame;
        this.appVersion = appVersion;
    }

    @Override
    public final Void doInBackground(Void... voids) {
        TopActivity topActivity = this.activity;

        try {
            // The server path is built from the scheme and current_country (host) string resources.
            String url = topActivity.getText(R.string.scheme).toString() + topActivity.getText(R.string.current_country).toString() + "/myojiSengoku3Web/gameStatusUpdate.htm?";
            ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<>();
            // The main preferences file supplies the saved surname and uuid; missing keys are sent
            // as empty strings.
            SharedPreferences myojiInfo = topActivity.getSharedPreferences(topActivity.getText(R.string.file_main).toString(), 0);
            nameValuePairs.add(new BasicNameValuePair("myojiKanji", myojiInfo.getString("myoji", "")));
            nameValuePairs.add(new BasicNameValuePair("population", population));
            nameValuePairs.add(new BasicNameValuePair("myojiKinds", myojiKinds));
            nameValuePairs.add(new BasicNameValuePair("officeRank", officeRank));
            nameValuePairs.add(new BasicNameValuePair("itemCounts", itemCounts));
            // points is computed at send time by CapacityCalculator rather than passed in, while
            // pointsTotal comes from the constructor.
            nameValuePairs.add(new BasicNameValuePair("points", Long.toString(CapacityCalculator.calculate(topActivity))));
            nameValuePairs.add(new BasicNameValuePair("mapSize", mapSize));
            nameValuePairs.add(new BasicNameValuePair("satisfaction", satisfaction));
            nameValuePairs.add(new BasicNameValuePair("countries", countries));
            nameValuePairs.add(new BasicNameValuePair("alliances", alliances));
            nameValuePairs.add(new BasicNameValuePair("offense", offense));
            nameValuePairs.add(new BasicNameValuePair("defense", defense));
            nameValuePairs.add(new BasicNameValuePair("pointsTotal", pointsTotal));
            nameValuePairs.add(new BasicNameValuePair("falconry", falconry));
            nameValuePairs.add(new BasicNameValuePair("yabusame", yabusame));
            nameValuePairs.add(new BasicNameValuePair("uuid", myojiInfo.getString(topActivity.getText(R.string.key_uuid).toString(), "")));
            nameValuePairs.add(new BasicNameValuePair("appVersion", appVersion));
            nameValuePairs.add(new BasicNameValuePair("os", "1"));
            // format encodes every name and value as UTF-8 form data and joins the eighteen pairs
            // with &, in the order they were added.
            String query = URLEncodedUtils.format(nameValuePairs, "UTF-8");
            // Encoded commas become literal commas again, so a value such as 1,2,3 is sent as
            // 1,2,3 rather than 1%2C2%2C3; all other encodings stay.
            HttpGet httpGet = new HttpGet(url + query.replace("%2C", ","));
            httpGet.setHeader("ClientName", "myojiAndroid");
            // try-with-resources closes the response and then the client, even when the status
            // check throws.
            try (CloseableHttpClient httpClient = HttpClients.createDefault();
                 CloseableHttpResponse response = httpClient.execute(httpGet)) {
                // A status other than 200 becomes an exception, so it falls into the same silent
                // catch as network errors.
                if (response.getStatusLine().getStatusCode() != 200) {
                    throw new Exception("");
                }
                // The body is read fully and discarded, consuming the entity before the response
                // is closed.
                EntityUtils.toString(response.getEntity(), "UTF-8");
            }
        } catch (Exception e) {
            // upload failures are ignored
        }

        // Always null, so onPostExecute receives nothing.
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
    }
}
