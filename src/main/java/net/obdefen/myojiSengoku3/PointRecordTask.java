/*
 * Sends one point-change record to the server on AsyncTask's background thread. The constructor
 * captures the activity and the values. doInBackground reads the stored user id, builds the
 * pointRecordsInsert URL and passes both to PushRegistrar.request. The task returns null and its
 * pre and post hooks have empty bodies, so callers receive no result or error signal.
 */
package net.obdefen.myojiSengoku3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;


import java.util.ArrayList;
import java.util.List;

public final class PointRecordTask extends AsyncTask<Void, Void, Void> {
    public final SeasonBaseActivity activity;
    public final long points;
    public final long change;
    public final String kind;
    public final int itemId;

    @Override
    public final Void doInBackground(Void[] params) {

        SharedPreferences shared_preference = activity.getSharedPreferences(activity.getText(R.string.preference_storage_id).toString(), Context.MODE_PRIVATE);
        String domain = activity.getText(R.string.domain_obdefen).toString();
        // The domain_obdefen string is joined straight onto hosName with no separator, and the
        // path ends in "?".
        String pointRecordsInsertUrl = domain + activity.getText(R.string.hosName).toString() + "/myojiSengoku3Web/pointRecordsInsert.htm?";

        try {
            List<NameValuePair> params3 = new ArrayList<NameValuePair>();
            params3.add(new BasicNameValuePair("points", Long.toString(points)));
            params3.add(new BasicNameValuePair("change", Long.toString(change)));
            params3.add(new BasicNameValuePair("kind", kind));
            params3.add(new BasicNameValuePair("item_id", Integer.toString(itemId)));
            // A user with no stored id is still sent, with an empty uuid.
            params3.add(new BasicNameValuePair("uuid", shared_preference.getString(activity.getText(R.string.user_id_array_key).toString(), "")));
       
            PushRegistrar parser2 = new PushRegistrar();
            parser2.request(pointRecordsInsertUrl, params3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onPreExecute() {
    }

    @Override
    public final void onPostExecute(Void result) {

    }

	/**
	 * points and change are sent as decimal strings, and item_id is stored as itemId and sent
	 * under the item_id name.
	 */
	public PointRecordTask(SeasonBaseActivity activity,
			long points, long change, String kind, int item_id) {
		this.activity = activity;
		this.points = points;
		this.change = change;
		this.kind = kind;
		this.itemId = item_id;
	}
	
}
