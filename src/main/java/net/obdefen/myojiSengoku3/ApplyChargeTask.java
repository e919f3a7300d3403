/*
 * Sends a charge-application request for one payment to the game server off the UI thread.
 * doInBackground builds the endpoint from the scheme and domain string resources, then attaches
 * the company uuid stored in the app's shared preferences and the payment id. It passes both to
 * PushRegistrar.request. Any exception is swallowed and the task always returns null, so callers
 * get neither a result nor an error signal.
 */
package net.obdefen.myojiSengoku3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;

public final class ApplyChargeTask extends AsyncTask {
    /**
     * Used only as a Context for resources and preferences; the task never touches its views.
     */
    public final ChargeActivity activity;
    public final int paymentId;

    @Override
    public final void onPreExecute() {
    }

    @Override
    public final Object doInBackground(Object[] params) {
        ChargeActivity chargeActivity1 = activity;

        try {
            StringBuilder sb = new StringBuilder();
            sb.append(chargeActivity1.getText(R.string.scheme).toString());
            sb.append(chargeActivity1.getText(R.string.domain).toString());
            sb.append("/myojiSengoku3Web/applyCharge.htm?");
            String urlString = sb.toString();
            ArrayList<NameValuePair> params1 = new ArrayList<NameValuePair>();
            SharedPreferences preferences = chargeActivity1.getSharedPreferences(chargeActivity1.getText(R.string.sharedKey).toString(), Context.MODE_PRIVATE);
            String key = chargeActivity1.getText(R.string.preference_companyuuid).toString();
            // An empty string is sent when no uuid has been stored under the key.
            params1.add(new BasicNameValuePair("uuid", preferences.getString(key, "")));
            params1.add(new BasicNameValuePair("paymentId", Integer.toString(paymentId)));
            PushRegistrar registrar = new PushRegistrar();
            registrar.request(urlString, params1);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
    }

    public ApplyChargeTask(ChargeActivity activity, int param2) {
        super();
        this.activity = activity;
        this.paymentId = param2;
    }
}
