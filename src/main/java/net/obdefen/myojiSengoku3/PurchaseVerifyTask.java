/*
 * Sends a completed in-app purchase (order id, product id, purchase time, signed data and
 * signature, plus a uuid) to the game server in the background, then reacts to the reply on the UI
 * thread. The mode set by the constructor selects both the request style and the owner type. Mode
 * 0 posts a form through HttpClient for a ChargeActivity, mode 1 sends a GET for a
 * BillingAndPushCallback, and any other mode sends the same GET for a VillageDetailActivity. The
 * reply passes between threads through the result field, not through the return value, which is
 * always null.
 */
package net.obdefen.myojiSengoku3;

import callback.ContextHolder;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.webkit.WebView;

import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public final class PurchaseVerifyTask extends AsyncTask {

    /**
     * Starts as an empty string and stays empty if the request throws. onPostExecute then takes no
     * action, because every branch there needs a non-empty reply.
     */
    public String result;

    private final void releaseState() {
    }

    private final void resetState() {
    }

    private final void clearState() {
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        // Every branch catches all exceptions and returns null, leaving result unchanged. This
        // includes a ClassCastException from an owner or payload of the wrong type.
        switch ( this.mode ) {
            case 0:
                try {
                    ChargeActivity chargeActivity = ((ChargeActivity) ( (ContextHolder) this.owner ).owner);
                    // The server address is the text of characteristic_auxiliary, then the text of
                    // ipAddress, then the fixed path. The same concatenation is repeated in the
                    // other two branches, so changing the endpoint means editing all three.
                    String string = chargeActivity.getText( R.string.characteristic_auxiliary ).toString();
                    StringBuilder sb = new StringBuilder();
                    sb.append( string );
                    sb.append( chargeActivity.getText( R.string.ipAddress ) );
                    sb.append( "/myojiSengoku3Web/" );
                    String fullUrl = sb.append( "purchaseGooglePlay.htm" ).toString();
                    HttpClient client = HttpClients.createDefault();
                    HttpPost httpPost = new HttpPost( fullUrl );
                    ArrayList arrayList = new ArrayList();
                    // In mode 0 the payload is a SharedPreferences object. The uuid is read from
                    // it under the key given by the text of the purchasePrice string resource,
                    // defaulting to an empty string.
                    SharedPreferences sharedPreferences = (SharedPreferences) this.payload;
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append( (Object) chargeActivity.getText( R.string.purchasePrice ) );
                    arrayList.add( new BasicNameValuePair( "uuid", sharedPreferences.getString( sb2.toString(), "" ) ) );
                    arrayList.add( new BasicNameValuePair( "orderId", this.orderId ) );
                    arrayList.add( new BasicNameValuePair( "productId", this.productId ) );
                    arrayList.add( new BasicNameValuePair( "purchaseTime", Long.toString( this.purchaseTime ) ) );
                    arrayList.add( new BasicNameValuePair( "signedData", this.signedData ) );
                    arrayList.add( new BasicNameValuePair( "signature", this.signature ) );
                    // Only the POST form carries applied=1; the GET branches send the other six
                    // fields without it.
                    arrayList.add( new BasicNameValuePair( "applied", "1" ) );
                    try {
                        HttpPost httpPost2 = httpPost;
                        httpPost2.setEntity( new UrlEncodedFormEntity( arrayList, "UTF-8" ) );
                    } catch ( UnsupportedEncodingException e ) {
                        e.printStackTrace();
                    }
                    // The whole response entity is decoded as UTF-8 text. No status code is
                    // checked, so any body the server returns ends up in result.
                    this.result = EntityUtils.toString( client.execute( httpPost ).getEntity(), "UTF-8" );
                    return null;
                } catch ( Exception e ) {
                    return null;
                }
            case 1:
                try {
                    CharSequence text = ( (BillingAndPushCallback) this.owner ).activity.getText( R.string.characteristic_auxiliary );
                    StringBuilder sb3 = new StringBuilder();
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append( text.toString() );
                    sb4.append( (Object) ( (BillingAndPushCallback) this.owner ).activity.getText( R.string.ipAddress ) );
                    sb4.append( "/myojiSengoku3Web/" );
                    sb4.append( "purchaseGooglePlay.htm" );
                    // sb3 only copies the base URL; the '?' appended next starts the query string.
                    String stringBuilder = sb3.append( sb4.toString() ).toString();
                    StringBuilder sb5 = new StringBuilder();
                    sb5.append( stringBuilder );
                    sb5.append( '?' );
                    String stringBuilder2 = sb5.toString();
                    ArrayList arrayList2 = new ArrayList();
                    arrayList2.add( new BasicNameValuePair( "uuid", (String) this.payload ) );
                    arrayList2.add( new BasicNameValuePair( "orderId", this.orderId ) );
                    arrayList2.add( new BasicNameValuePair( "productId", this.productId ) );
                    arrayList2.add( new BasicNameValuePair( "purchaseTime", Long.toString( this.purchaseTime ) ) );
                    arrayList2.add( new BasicNameValuePair( "signedData", this.signedData ) );
                    arrayList2.add( new BasicNameValuePair( "signature", this.signature ) );
                    // URLEncodedUtils.format percent-encodes each name and value in UTF-8 and
                    // joins the pairs with '&'. For example, productId 33250 and purchaseTime
                    // 12345 appear as productId=33250&purchaseTime=12345 after the uuid and
                    // orderId pairs.
                    String str = stringBuilder2 + URLEncodedUtils.format( arrayList2, "UTF-8" );
                    URLConnection connection = new URL( str ).openConnection();
                    // Only an HttpURLConnection gets the header and is read; any other connection
                    // type leaves result unchanged.
                    if ( connection != null ) {
                        URLConnection uRLConnection = connection;
                        if ( uRLConnection instanceof HttpURLConnection ) {
                            HttpURLConnection httpURLConnection = (HttpURLConnection) uRLConnection;
                            // ClientName is the only request header set on the GET.
                            httpURLConnection.setRequestProperty( "ClientName", "myojiAndroid" );
                            InputStream inputStream = httpURLConnection.getInputStream();
                            Reader reader = new InputStreamReader( inputStream );
                            StringBuilder sb6 = new StringBuilder();
                            // Reads chunks of up to 1024 chars until read returns -1 at the end of
                            // the stream. The reader uses the platform default charset, whereas
                            // mode 0 decodes explicitly as UTF-8.
                            char[] cArr = new char[ 1024 ];
                            while ( true ) {
                                int read = reader.read( cArr );
                                if ( read >= 0 ) {
                                    sb6.append( cArr, 0, read );
                                } else {
                                    StringBuilder sb7 = sb6;
                                    this.result = sb7.toString();
                                    return null;
                                }
                            }
                        }
                    }
                    return null;
                } catch ( Exception e ) {
                    return null;
                }
            default:
                try {
                    // Sends the same GET request as mode 1, but the owner is a ContextHolder
                    // wrapping a VillageDetailActivity, and the reply later drives a dialog.
                    CharSequence text2 = ( (VillageDetailActivity) ( (ContextHolder) this.owner ).owner ).getText( R.string.characteristic_auxiliary );
                    StringBuilder sb8 = new StringBuilder();
                    StringBuilder sb9 = new StringBuilder();
                    sb9.append( text2.toString() );
                    sb9.append( (Object) ( (VillageDetailActivity) ( (ContextHolder) this.owner ).owner ).getText( R.string.ipAddress ) );
                    sb9.append( "/myojiSengoku3Web/" );
                    sb9.append( "purchaseGooglePlay.htm" );
                    String stringBuilder3 = sb8.append( sb9.toString() ).toString();
                    StringBuilder sb10 = new StringBuilder();
                    sb10.append( stringBuilder3 );
                    sb10.append( '?' );
                    String stringBuilder4 = sb10.toString();
                    ArrayList arrayList3 = new ArrayList();
                    arrayList3.add( new BasicNameValuePair( "uuid", (String) this.payload ) );
                    arrayList3.add( new BasicNameValuePair( "orderId", this.orderId ) );
                    arrayList3.add( new BasicNameValuePair( "productId", this.productId ) );
                    arrayList3.add( new BasicNameValuePair( "purchaseTime", Long.toString( this.purchaseTime ) ) );
                    arrayList3.add( new BasicNameValuePair( "signedData", this.signedData ) );
                    arrayList3.add( new BasicNameValuePair( "signature", this.signature ) );
                    String str2 = stringBuilder4 + URLEncodedUtils.format( arrayList3, "UTF-8" );
                    URLConnection connection2 = new URL( str2 ).openConnection();
                    if ( connection2 != null ) {
                        URLConnection uRLConnection2 = connection2;
                        if ( uRLConnection2 instanceof HttpURLConnection ) {
                            HttpURLConnection httpURLConnection2 = (HttpURLConnection) uRLConnection2;
                            httpURLConnection2.setRequestProperty( "ClientName", "myojiAndroid" );
                            InputStream inputStream2 = httpURLConnection2.getInputStream();
                            Reader reader2 = new InputStreamReader( inputStream2 );
                            StringBuilder sb11 = new StringBuilder();
                            char[] cArr2 = new char[ 1024 ];
                            while ( true ) {
                                int read = reader2.read( cArr2 );
                                if ( read >= 0 ) {
                                    sb11.append( cArr2, 0, read );
                                } else {
                                    StringBuilder sb12 = sb11;
                                    this.result = sb12.toString();
                                    return null;
                                }
                            }
                        }
                    }
                    return null;
                } catch ( Exception e ) {
                    return null;
                }
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch ( this.mode ) {
            case 0:
                String str = this.result;
                // A reply counts as success when it is non-empty and not exactly
                // {"result":"fail"}. Even then, the page is reloaded only for product ids 33250
                // and 33251, so other purchases change nothing on screen.
                if ( str != null && str.length() != 0 && !this.result.equals( "{\"result\":\"fail\"}" ) && ( this.productId.equals( "33250" ) || this.productId.equals( "33251" ) ) ) {
                    ChargeActivity chargeActivity = (ChargeActivity) ( (ContextHolder) this.owner ).owner;
                    // main_web_view is reloaded in place; no other view of ChargeActivity is
                    // touched.
                    WebView webView = (WebView) chargeActivity.findViewById( R.id.main_web_view );
                    webView.reload();
                    return;
                }
                return;
            case 1:
                String str2 = this.result;
                // In mode 1 both outcomes return without acting, so the reply is only kept in
                // result.
                if ( str2 != null && str2.length() != 0 && this.result.equals( "fail" ) ) {
                    return;
                }
                return;
            default:
                String str3 = this.result;
                // Uses the same success test as mode 0 but without the product filter. The dialog
                // says the premium registration is complete and asks the player to restart the app
                // if premium features are not available.
                if ( str3 != null && str3.length() != 0 && !this.result.equals( "{\"result\":\"fail\"}" ) ) {
                    // The dialog is built on the VillageDetailActivity, so that activity must
                    // still be showing when the task ends.
                    AlertDialog.Builder builderTitle = new AlertDialog.Builder((VillageDetailActivity) ( (ContextHolder) this.owner ).owner).setTitle( "プレミアム登録完了" );
                    StringBuilder sb = new StringBuilder();
                    sb.append( "ご購入ありがとうございました。プレミアム機能がご利用いただけない場合、アプリを再起動してください。" );
                    builderTitle.setMessage( sb.toString() ).setNeutralButton( "OK", null ).show();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onPreExecute() {
        int currentMode = this.mode;
    }
    
    /**
     * Typed as PurchaseListener but cast by mode: a ContextHolder in mode 0 and the default mode,
     * and a BillingAndPushCallback in mode 1.
     */
    public final tasks.PurchaseListener owner;
    /**
     * Holds a SharedPreferences in mode 0 and a uuid String otherwise; doInBackground casts it to
     * match the mode.
     */
    public final Object payload;
    public final String orderId;
    public final String productId;
    public final String signedData;
    public final long purchaseTime;
    public final String signature;
    /**
     * Fixed at construction. doInBackground and onPostExecute both switch on it with the same
     * three cases: 0, 1 and any other value.
     */
    public final int mode;

    /**
     * This constructor always builds a mode 0 task, so contextHolder must wrap a ChargeActivity.
     */
    public PurchaseVerifyTask(ContextHolder contextHolder, SharedPreferences sharedPreferences, String orderId, String productId, long purchaseTime, String signedData, String signature) {
        super();
        this.result = "";
        this.mode = 0;
        this.owner = contextHolder;
        this.payload = sharedPreferences;
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseTime = purchaseTime;
        this.signedData = signedData;
        this.signature = signature;
    }
    /**
     * Constructor for modes 1 and above. payload is the uuid.
     */
    public PurchaseVerifyTask(tasks.PurchaseListener owner, String payload, String orderId, String productId, long purchaseTime, String signedData, String signature, int mode) {
        super();
        this.result = "";
        // If mode is 0 here, doInBackground casts the String payload to SharedPreferences. That
        // throws inside its try, so the task ends with an empty result and no visible effect.
        this.mode = mode;
        this.owner = owner;
        this.orderId = orderId;
        this.productId = productId;
        this.signedData = signedData;
        this.purchaseTime = purchaseTime;
        this.signature = signature;
        this.payload = payload;
    }
}
