/*
 * Background task that asks the game server for the old country matching a place. doInBackground
 * builds a GET URL from the server and web directory string resources plus the URL-encoded
 * latitude, longitude, prefecture and town. It reads the whole reply as text into response. If
 * that reply is non-empty and is not the fail object, its oldCountry value is stored in the
 * activity's spouseNickname field. Errors of any kind are swallowed, which leaves that field as it
 * was.
 */
package net.obdefen.myojiSengoku3;

import android.os.AsyncTask;

import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONObject;

public final class OldCountryFetchTask extends AsyncTask<Void, Void, Void> {
    public final UserRegistActivity activity;

    /**
     * Raw reply body; it starts empty and stays empty if the request fails before the reply is
     * read.
     */
    public String response;

    public final double latitude;

    public final double longitude;

    public final String prefecture;

    public final String town;

    public OldCountryFetchTask(UserRegistActivity activity, double latitude, double longitude, String prefecture, String town) {
        super();
        response = "";
        this.activity = activity;
        this.latitude = latitude;
        this.longitude = longitude;
        this.prefecture = prefecture;
        this.town = town;

        return;
    }

    public final Void doInBackground(Void[] v) {
        UserRegistActivity registActivity = activity;
        URLConnection http = null;
        InputStream is = null;
        try {
            String baseUrl;
            CharSequence suffix;
            CharSequence text;
            ArrayList params;
            int r;
            char[] buff;
            Reader reader;
            StringBuilder sb;
            JSONObject json;
            String body;
            suffix = "/myojiSengoku3Web/getMyojiOldCountryJSON.htm?";
            text = registActivity.getText(R.string.server);
            baseUrl = text.toString() + registActivity.getText(R.string.web_directory) + suffix;
            params = new ArrayList();
            body = Double.toString(latitude);
            BasicNameValuePair pair = new BasicNameValuePair("latitude", body);
            params.add(pair);
            body = Double.toString(longitude);
            pair = new BasicNameValuePair("longitude", body);
            params.add(pair);
            pair = new BasicNameValuePair("prefecture", prefecture);
            params.add(pair);
            pair = new BasicNameValuePair("town", town);
            params.add(pair);
            // Produces latitude=...&longitude=...&prefecture=...&town=... with the values
            // percent-encoded as UTF-8, so Japanese place names survive in the query; the leading
            // ? is already in the suffix.
            body = URLEncodedUtils.format(params, "UTF-8");
            http = (HttpURLConnection)new URL(baseUrl + body).openConnection();
            http.setRequestProperty("ClientName", "myojiAndroid");
            is = http.getInputStream();
            reader = new InputStreamReader(is);
            // Reads in 1024-char chunks until read returns -1; the reader decodes with the
            // platform default charset.
            buff = new char[1024];
            sb = new StringBuilder();
            while (true) {
                if ((r = reader.read(buff)) < 0) {
                    break;
                }
                sb.append(buff, 0, r);
            }
            response = sb.toString();
            // Anything other than the exact fail object is parsed as JSON; a malformed body or a
            // missing oldCountry key throws and is swallowed below.
            if ((response != null) && (response.length() != 0) && !response.equals("{\"result\":\"fail\"}")) {
                json = new JSONObject(response);
                registActivity.spouseNickname = json.getString("oldCountry");
             }

        } catch (Exception e) {
        } finally {
            // The stream is closed and the connection dropped even after an error; a failing close
            // is ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
            if (http != null) {
                ((HttpURLConnection) http).disconnect();
            }
        }
        return null;
    }

    public final void onPreExecute() {
        return;
    }

    public final void onPostExecute(Void v) {
        if ((response != null) && (response.length() != 0)) {
            response.equals("{\"result\":\"fail\"}");
        }
        return;
    }
}
