package nativebridge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.internal.ads.K4_2;
import com.google.android.gms.internal.ads.ek;
import com.google.android.gms.internal.ads.gv;
import com.google.android.gms.internal.ads.iv;
import com.google.android.gms.internal.ads.oz;
import com.google.android.gms.internal.play_billing.s0_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import jp.maio.sdk.android.HtmlBasedAdActivity;

import adclient.AdClientRegistry;
import adclient.AdListener;
import adutil.AdsLog;
import adutil.DensityUtil;
import bridges.NullBridge;
import config.AdConfig;
import controller.BridgeController;
import dialog.MessageDialog;
import hashing.UrlHasher;
import http.HttpRequestTask;
import launch.IntentLauncher;
import logging.DebugLog;
import requests.RequestTask;
import app.tasks.AdDelegate;
import app.tasks.ScreenTask;
import timing.ViewTimer;

import net.obdefen.myojiSengoku3.BushoSelectFragment;
import net.obdefen.myojiSengoku3.ChargeActivity;
import net.obdefen.myojiSengoku3.FaqActivity;
import net.obdefen.myojiSengoku3.GameScreen;
import net.obdefen.myojiSengoku3.Harvest2Activity;
import net.obdefen.myojiSengoku3.HarvestActivity;
import net.obdefen.myojiSengoku3.HowToUseActivity;
import net.obdefen.myojiSengoku3.HowToUseFragment;
import net.obdefen.myojiSengoku3.HowToUseTopActivity;
import net.obdefen.myojiSengoku3.KamonEditFragment;
import net.obdefen.myojiSengoku3.NumberUtil;
import net.obdefen.myojiSengoku3.OmamoriFragment2;
import net.obdefen.myojiSengoku3.OmamoriHelpFragment;
import net.obdefen.myojiSengoku3.SengokuOmamoriHelpFragment;
import net.obdefen.myojiSengoku3.TopActivity;
import net.obdefen.myojiSengoku3.Utils;
import net.obdefen.myojiSengoku3.VillageActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one WebView in one role, since type and target are final. Every branch casts
 * target without a check, so the target must be of the class its type expects, or a
 * ClassCastException is thrown at the first callback that casts it.
 */
final public class NativeWebViewClient extends WebViewClient {

    /**
     * Chooses the branch in each callback. Values with code here are 0 to 17. Any other value gets
     * only the WebViewClient defaults, and so do types that a given callback does not list.
     */
    public final int type;
    /**
     * Owner the branches act on. Type 0 casts it to AdLoadCallback, type 1 to BridgeHolder, type 2
     * to iv, type 3 to AdDelegate, type 4 to ChargeActivity, and the later types to their own
     * activity, fragment or GameScreen.
     */
    public final Object target;

    public NativeWebViewClient(final Object target, final int type) {
        super();
        this.type = type;
        this.target = target;
    }

    /**
     * Renders a callback id as a JavaScript literal for native_callback(...). Null becomes the
     * bare word null. An integer or plain decimal, optionally negative, is left unquoted, so "42"
     * gives 42 and "-1.5" gives -1.5. Anything else, including "1e3" or "abc", goes through
     * JSONObject.quote and becomes a double-quoted string with quotes and backslashes escaped, so
     * the id stays a single argument.
     */
    private static String callbackIdLiteral(final String callbackId) {
        if (callbackId == null) {
            return "null";
        }
        if (callbackId.matches("-?\\d+(\\.\\d+)?")) {
            return callbackId;
        }
        return JSONObject.quote(callbackId);
    }

    /**
     * Host rule used by sendRequest. Both sides are lowercased with Locale.ROOT, so the result
     * does not depend on the device locale. A null host or an empty rule matches nothing. A rule
     * with a leading dot, such as ".b.c", matches the bare b.c and any host ending in .b.c. A rule
     * without one, such as "b.c", matches b.c and x.b.c but not xb.c, because the suffix test
     * includes the dot.
     */
    private static boolean isAllowedHost(final String host, final String allowed) {
        if (host == null || TextUtils.isEmpty(allowed)) {
            return false;
        }
        final String h = host.toLowerCase(java.util.Locale.ROOT);
        final String a = allowed.toLowerCase(java.util.Locale.ROOT);
        if (a.startsWith(".")) {
            return h.endsWith(a) || h.equals(a.substring(1));
        }
        return h.equals(a) || h.endsWith("." + a);
    }

    // Calls from the ad page arrive as native://<command>/<json>
    private boolean handleNativeUrl(final WebView view, final String url) {
        // Serves type 0. The command is the URI host, and its argument is the last path segment
        // parsed as JSON. The callback query parameter names the page function to answer. Most
        // commands act on the AdLoadCallback target and leave returnValue null. Data commands set
        // returnValue and switch the answer to native_callback. After dispatch, a pending close
        // runs and then the callback is invoked. Returns false for non-native URLs, JSON that
        // cannot be parsed, the two filtered log messages and a missing thumbnail, so the WebView
        // loads those. Otherwise returns true.
        final AdLoadCallback activity = (AdLoadCallback) target;
        DebugLog.log(null);
        if (!url.startsWith("native://")) {
            return false;
        }
        final Uri uri = Uri.parse(url);
        String host = uri.getHost();
        JSONObject json = null;
        // Set only by a log message containing close-ad.click. It is acted on after the command
        // dispatch below, so the close follows whatever else the same URL did.
        boolean close = false;
        try {
            final String eventString = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(eventString)) {
                json = new JSONObject(eventString);
            }
            // Log messages are filtered by substring. close-ad.click only sets the close flag.
            // onTouchStart and native_onUpdateTime return false before any dispatch or callback
            // work.
            if (host.equals("log") && json.getString("message").contains("close-ad.click")) {
                close = true;
            }
            if (host.equals("log") && json.getString("message").contains("onTouchStart")) {
                return false;
            }
            if (host.equals("log") && json.getString("message").contains("native_onUpdateTime")) {
                return false;
            }
        } catch (JSONException exception) {
            exception.getMessage();
            return false;
        }
        // Stays empty when the argument has no __callbackId or there is no argument at all. The
        // value is passed as is to callCallbackWithResult, with none of the literal handling the
        // type 1 branch applies.
        String callbackId = "";
        try {
            callbackId = json.getString("__callbackId");
        } catch (Exception ignored) {
        }


        DebugLog.log(null);
        // Null when the URL has no callback parameter. The TextUtils.isEmpty test further down
        // then skips the answer for any command that keeps this name.
        final String callbackFunctionName = uri.getQueryParameter("callback");
        // The inner catch turns a JSON error from any command into an error script plus an onError
        // call. The outer catch absorbs OutOfMemoryError, which building large base64 strings can
        // raise, and still reports the URL as handled.
        try {
            try {
                Object returnValue = null;
                // Data requests always answer through native_callback
                String nativeCallbackFunctionName = callbackFunctionName;
                // Blocks in waitUntilReady before starting playback. If that wait is interrupted,
                // the interruption is dropped and the video is started anyway.
                if (host.equals("startVideo")) {
                    try {
                        activity.waitUntilReady();
                    } catch (final InterruptedException exception) {
                        exception.getMessage();
                    }
                    AdLoadCallback.getListener(activity).startVideo();
                } else if (host.equals("pauseVideo")) {
                    AdLoadCallback.getListener(activity).pauseVideo();
                } else if (host.equals("getAdInfo")) {
                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put("plt", "android");
                    jsonObject.put("appid", AdConfig.appId);
                    jsonObject.put("lang", AdConfig.language);
                    String deviceName = Build.DEVICE;
                    String brand = Build.BRAND;
                    try {
                        deviceName = URLEncoder.encode(deviceName, "UTF-8");
                        brand = URLEncoder.encode(brand, "UTF-8");
                    } catch (final Exception ignored) {
                    }
                    jsonObject.put("dvbrnd", brand);
                    jsonObject.put("dvnm", deviceName);
                    jsonObject.put("dpw", AdConfig.displayWidth);
                    jsonObject.put("dph", AdConfig.displayHeight);
                    jsonObject.put("osv", Build.VERSION.RELEASE);
                    jsonObject.put("dpr", AdConfig.displayDensity);
                    jsonObject.put("gaid", AdConfig.advertisingId);
                    jsonObject.put("nws", AdConfig.getNetworkType());
                    jsonObject.put("sdkv", "1.1.16");
                    jsonObject.put("appv", AdConfig.appVersion);
                    jsonObject.put("audprt", AdConfig.getAudioPort());

                    // The result is a JSON object, so at the callback step it is passed to the
                    // page as an object literal, not wrapped in quotes.
                    returnValue = new JSONObject(new ResponseMap(this, jsonObject));
                    nativeCallbackFunctionName = "native_callback";
                } else if (host.equals("getCreativeAsBase64")) {
                    final String fileSrc = json.getString("creativeUrl");
                    final byte[] data = new byte[12 * 1024];

                    final ByteArrayOutputStream result = new ByteArrayOutputStream();
                    int bytesRead = 0;
                    try {
                        final File creativeFile = activity.creative.getCachedFile(fileSrc);
                        final InputStream inputStream = new FileInputStream(creativeFile);
                        // read returns -1 at end of file. The > 0 test also stops the loop on a
                        // zero-length read.
                        while ((bytesRead = inputStream.read(data)) > 0) {
                            result.write(data, 0, bytesRead);
                        }
                        inputStream.close();
                    } catch (final IOException exception) {
                        exception.printStackTrace();
                    }

                    final byte[] byteArray = result.toByteArray();
                    try {
                        result.close();
                    } catch (final IOException exception) {
                    }
                    // NO_WRAP keeps the base64 text on one line, so it can sit inside the
                    // single-quoted JavaScript string built at the callback step.
                    final String base64 = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                    final String prefix = "data:application/octet-stream;base64,";
                    returnValue = new String(prefix + base64);
                    DebugLog.log(null);
                    nativeCallbackFunctionName = "native_callback";
                } else if (host.equals("getVideoThumbnailAsBase64")) {
                    final MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    Bitmap bitmap = null;
                    try {
                        mmr.setDataSource(activity.creative.getCachedFile(activity.creative.videoUrl).getPath());
                        bitmap = mmr.getFrameAtTime(json.getInt("position") * 1000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    } catch (final Exception exception) {
                        exception.getMessage();
                    }
                    if (bitmap == null) {
                        return false;
                    }
                    final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    // The frame is encoded as JPEG at quality 90. The stream, the retriever and
                    // the bitmap are released only after the base64 text has been taken.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    final String base64 = Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
                    try {
                        outputStream.close();
                        mmr.release();
                        bitmap.recycle();
                    } catch (final IOException exception) {
                        exception.getMessage();
                    }
                    final String prefix = "data:image/jpeg;base64,";
                    returnValue = new String(prefix + base64);
                    nativeCallbackFunctionName = "native_callback";
                } else if (host.equals("replayVideo")) {
                    AdLoadCallback.getListener(activity).replay();
                    return true;
                } else if (host.equals("skipVideo")) {
                    AdLoadCallback.markSkipped(activity);
                    AdLoadCallback.getListener(activity).onSkipped();
                    AdLoadCallback.getListener(activity).close(activity.zone.adsId);
                } else if (host.equals("getDeviceInfo")) {
                    returnValue = new JSONObject(new ResponseMap(3, false));
                    returnValue.toString();
                    DebugLog.log(null);
                } else if (host.equals("sendViewLog")) {
                    Objects.toString(returnValue);
                    DebugLog.log(null);
                    String queryString = json.getString("queryString");
                    if (queryString != null) {
                        queryString = queryString + "&vt=" + activity.viewTimer.getViewTime() + "&ad_deliver_test=" + activity.trackingConfig.adDeliverTest;
                    }
                    final String queryString2 = queryString + "&cd=" + UrlHasher.hash(queryString);
                    final String viewLogId = String.valueOf(activity.creative.viewLogId);
                    String.valueOf(activity.creative.creativeId);
                    String.valueOf(AdLoadCallback.getPlaybackTime(activity));
                    final Boolean skipped = AdLoadCallback.isSkipped(activity);
                    final ViewLogEntry l = new ViewLogEntry(
                            viewLogId, skipped, activity.viewTimer.getViewTime(), queryString2,
                            Calendar.getInstance().getTime()
                    );
                    AdLoadCallback.getViewLogSender(activity).send(l, activity.trackingConfig.settings.viewLogMode);
                } else if (host.equals("openClickUrl")) {
                    final Thread clickThread = activity.clickThread;
                    if (clickThread != null && clickThread.isAlive()) {
                        return true;
                    }
                    final String url_ = json.getString("url");
                    final String url2 = url_ + "&ad_deliver_test=" + activity.trackingConfig.adDeliverTest + "&vt=" + activity.viewTimer.getViewTime();
                    final String url3 = url2 + "&cd=" + UrlHasher.hash(Uri.parse(url2).getEncodedQuery());

                    final String marketCheckUrl = activity.serverConfig.marketCheckUrl;
                    if (marketCheckUrl == null || marketCheckUrl.equals("")) {
                        AdLoadCallback.getListener(activity).openClickUrl(url3);
                    } else {
                        try {
                            final s0_2 task = new s0_2(this, url3, 6, false);
                            AdLoadCallback.setClickThread(activity, new Thread(task));
                            activity.clickThread.start();
                        } catch (final Exception ignored) {
                        }
                    }
                } else if (host.equals("openToBeginConversionUrl")) {
                } else if (host.equals("openUrl")) {
                    // Opens the given URL through IntentLauncher with the target's context, rather
                    // than in this WebView.
                    final Uri url_ = Uri.parse(json.getString("url"));
                    IntentLauncher.open(activity.getContext(), url_);
                } else if (host.equals("onDeviceRotated")) {
                } else if (host.equals("volume")) {
                    if (!json.isNull("value")) {
                        final int volume = json.getInt("value");
                        final ResponseMap videoInfo = new ResponseMap(volume);
                        returnValue = new JSONObject(videoInfo);
                        if (volume == 0) {
                            AdLoadCallback.getListener(activity).mute();
                        } else {
                            AdLoadCallback.getListener(activity).unmute();
                        }
                    } else {
                        final ResponseMap videoInfo = new ResponseMap(2, false);
                        returnValue = new JSONObject(videoInfo);
                    }
                    returnValue.toString();
                    DebugLog.log(null);
                    nativeCallbackFunctionName = "native_callback";
                } else if (host.equals("notifyAdStockOut")) {
                    AdLoadCallback.getListener(activity).onError(DialogDismissListener.AD_STOCK_OUT);
                } else if (host.equals("Error")) {
                    AdLoadCallback.getListener(activity).onError(DialogDismissListener.RESPONSE);
                    Objects.toString(json);
                }

                // Runs after the command, so a log message with close-ad.click closes the ad of
                // the zone named by zone.adsId.
                if (close) {
                    AdLoadCallback.getListener(activity).close(activity.zone.adsId);
                }

                // Skipped when there is no callback name. With no result, the plain callback is
                // called. Otherwise the result's text is passed together with the callback id.
                // String results, such as the data URLs, are wrapped in single quotes so the page
                // receives a string literal. JSON objects are passed as object literals.
                if (!TextUtils.isEmpty(nativeCallbackFunctionName)) {
                    if (returnValue == null) {
                        AdLoadCallback.callCallback(activity, nativeCallbackFunctionName);
                        return true;
                    } else {
                        String returnValue2 = returnValue.toString();
                        if (returnValue instanceof String) {
                            returnValue2 = "'" + returnValue2 + "'";
                        }
                        AdLoadCallback.callCallbackWithResult(activity, nativeCallbackFunctionName, callbackId, returnValue2);
                    }
                }

                return true;
            } catch (final JSONException exception) {
                exception.getMessage();
                // The command name is inserted as written, for example
                // javascript:error(getAdInfo);. onError then reports RESPONSE, and the URL still
                // counts as handled.
                AdLoadCallback.loadScript(activity, "javascript:error(" + host + ");");
                AdLoadCallback.getListener(activity).onError(DialogDismissListener.RESPONSE);
                Objects.toString(json);
                return true;
            }
        } catch (final OutOfMemoryError error) {
            error.getMessage();
            return true;
        }
    }

    /**
     * Only type 2 handles the loss of the renderer. If the crashed view is the one container.a()
     * returns, container.b is replaced with a NullBridge, and the view is destroyed in either
     * case. Returning true tells WebView the app has dealt with the loss, so the app process is
     * not terminated. Other types defer to the default.
     */
    @Override
    public boolean onRenderProcessGone(final WebView view, final RenderProcessGoneDetail detail) {
        switch (type) {
            case 2:
                Log.w("NativeBridge", "WebView renderer gone: " + detail.toString() + "for WebView: " + view);

                final gv container = (iv) target;
                if (container.a() == view) {
                    Log.w("NativeBridge", "Deallocating the Native bridge as it is unusable. No further events will be generated for this session.");
                    container.b = new NullBridge(null);
                }
                view.destroy();
                return true;
        }
        return super.onRenderProcessGone(view, detail);
    }

    /**
     * Type 1 only logs the error description. Type 3 reports the failure twice, through onAdFailed
     * and then onAdFailedWithCode(0). Each call has its own try, so a RemoteException from the
     * first still lets the second run, and both are skipped when there is no listener. Other types
     * keep the default.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        switch (type) {
            case 1:
                error.getDescription().toString();
                DebugLog.log(null);
                break;
            case 3:
                final AdDelegate adDelegate = (AdDelegate) target;
                if (adDelegate.listener != null) {
                    try {
                        adDelegate.listener.onAdFailed(oz.J(1, null, null));
                    } catch (RemoteException e) {
                        AdsLog.warn("#007 Could not call remote method.", e);
                    }
                }
                if (adDelegate.listener != null) {
                    try {
                        adDelegate.listener.onAdFailedWithCode(0);
                    } catch (RemoteException e) {
                        AdsLog.warn("#007 Could not call remote method.", e);
                    }
                }
                break;
            default:
                super.onReceivedError(view, request, error);
                break;
        }
    }

    /**
     * The String overload of this callback. Each type decides whether the WebView loads the URL
     * (false) or this client has consumed it (true). Types without a branch fall through to the
     * default at the end.
     */
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        switch (type) {
            case 0:
                return handleNativeUrl(view, url);
            case 1: {
                DebugLog.log(null);
                if (url.startsWith("native://")) {
                    final BridgeController bridgeManager = ((BridgeHolder) target).controller;
                    final Uri uri = Uri.parse(url);
                    final String command = uri.getHost();
                    final JSONObject json;
                    try {
                        final String s = uri.getLastPathSegment();
                        json = TextUtils.isEmpty(s) ? null : new JSONObject(s);
                    } catch (final Exception e) {
                        return true;
                    }
                    if (json != null) {
                        // Left null when absent, and callbackIdLiteral then writes the bare word
                        // null into the callback.
                        String callbackId;
                        try {
                            callbackId = json.getString("__callbackId");
                        } catch (final JSONException e) {
                            callbackId = null;
                        }

                        // Every command acts on the controller's handler. Its fields are held
                        // loosely and cast at each use, so each cast must match what the handler
                        // was given.
                        final NativeBridgeHandler handler = (NativeBridgeHandler) bridgeManager.handler;
                        switch (command) {
                            // Only 1 and 3 pass through, and any other number, for example 0 or 7,
                            // becomes 2. A missing or non-numeric orientation leaves without
                            // calling the activity.
                            case "requestOrientation": {
                                int orientation = 2;
                                try {
                                    final int orientationNum = json.getInt("orientation");
                                    if (orientationNum == 1) {
                                        orientation = 1;
                                    } else if (orientationNum == 3) {
                                        orientation = 3;
                                    }
                                } catch (JSONException e) {
                                    break;
                                }
                                ((HtmlBasedAdActivity) handler.activity).a(orientation);
                                break;
                            }
                            // Same guard against repeated taps as type 0, using
                            // handler.clickThread. The query is first rewritten by processQuery
                            // and reattached after the text before the first ?, and a URL that
                            // does not parse is kept as it was. Then ad_deliver_test, vt and
                            // finally cd, the hash of the encoded query, are appended in that
                            // order.
                            case "openClickUrl": {
                                String url2;
                                try {
                                    url2 = json.getString("url");
                                } catch (JSONException e) {
                                    break;
                                }
                                final Thread clickThread = (Thread) handler.clickThread;
                                if (clickThread != null && clickThread.isAlive()) {
                                    break;
                                }
                                try {
                                    final URL url3 = new URL(url2);
                                    String query = handler.processQuery(url3.getQuery());
                                    url2 = url2.split("\\?")[0] + "?" + query;
                                } catch (final MalformedURLException ex) {
                                }
                                url2 += "&ad_deliver_test=" + ((TrackingConfig) handler.trackingConfig).adDeliverTest + "&vt=" + ((ViewTimer) handler.viewTimer).getViewTime();
                                url2 = Utils.concat3(url2, "&cd=", UrlHasher.hash(Uri.parse(url2).getEncodedQuery()));

                                final String marketCheckUrl = ((ServerConfig) handler.serverConfig).marketCheckUrl;
                                // With a marketCheckUrl, the click is handed to a background
                                // thread. The thread is stored in handler.clickThread before it
                                // starts, so a quick second tap sees it alive. Without one,
                                // notifyClick gets adActivity.d.b and adActivity.c gets the URL.
                                // If that throws, IntentLauncher opens the URL instead.
                                if (marketCheckUrl != null && !marketCheckUrl.equals("")) {
                                    try {
                                        s0_2 task = new s0_2(handler, url2, 8, false);
                                        final Thread thread = new Thread(task);
                                        handler.clickThread = thread;
                                        thread.start();
                                    } catch (Exception ex2) {
                                    }
                                    break;
                                }
                                final HtmlBasedAdActivity adActivity = (HtmlBasedAdActivity) handler.activity;
                                AdInitListener.notifyClick(adActivity.d.b);
                                try {
                                    adActivity.c(url2);
                                } catch (final Exception ex) {
                                    IntentLauncher.open(adActivity.getBaseContext(), Uri.parse(url2));
                                }
                                break;
                            }
                            // Builds the page's ad description from the zone, creative, campaign
                            // and tracking settings. The five campaign query names stored as the
                            // text "null" are sent as empty strings, so a ctidQueryName of "null"
                            // becomes "". Any JSONException leaves without answering. Otherwise
                            // native_callback gets the id literal and the JSON as an object
                            // literal.
                            case "loadAdInfo": {
                                final VideoPreparedListener zone = (VideoPreparedListener) handler.zone;
                                final AdCreative creative = (AdCreative) handler.creative;
                                String returnValue = null;

                                try {
                                    final JSONObject jsonObject = new JSONObject();
                                    final JSONObject deviceInfo = new JSONObject();
                                    deviceInfo.put("plt", "android");
                                    deviceInfo.put("sdkv", "1.1.16");
                                    jsonObject.put("device", deviceInfo);
                                    final JSONObject featureFlags = new JSONObject();
                                    featureFlags.put("clickTrackingAndOpenWithStoreId", true);
                                    jsonObject.put("featureFlags", featureFlags);
                                    final JSONObject conversionItems = new JSONObject();
                                    conversionItems.put("conversion_trace_mode", creative.campaign.conversionTraceMode);
                                    conversionItems.put("ct_ctid_query_name", creative.campaign.ctidQueryName.equals("null") ? "" : creative.campaign.ctidQueryName);
                                    conversionItems.put("ct_amid_query_name", creative.campaign.amidQueryName.equals("null") ? "" : creative.campaign.amidQueryName);
                                    conversionItems.put("ct_adid_query_name", creative.campaign.adidQueryName.equals("null") ? "" : creative.campaign.adidQueryName);
                                    conversionItems.put("ct_cb_query_name", creative.campaign.cbQueryName.equals("null") ? "" : creative.campaign.cbQueryName);
                                    conversionItems.put("ct_hzid_query_name", creative.campaign.hzidQueryName.equals("null") ? "" : creative.campaign.hzidQueryName);
                                    conversionItems.put("shzi", creative.campaign.shzi);
                                    jsonObject.put("conversionItems", conversionItems);
                                    final JSONObject baseLogItems = new JSONObject();
                                    baseLogItems.put("zone_id", zone.zoneId);
                                    baseLogItems.put("campaign_id", creative.campaign.campaignId);
                                    baseLogItems.put("creative_id", creative.creativeId);
                                    baseLogItems.put("ad_media_id", creative.campaign.adMediaId);
                                    jsonObject.put("baseLogItems", baseLogItems);
                                    final JSONObject settings = new JSONObject();
                                    settings.put("log_click_url", ((TrackingConfig) handler.trackingConfig).settings.logClickUrl);
                                    jsonObject.put("settings", settings);
                                    jsonObject.put("view_completed_tracking_url", creative.viewCompletedTrackingUrl);
                                    jsonObject.put("ec", creative.campaign.ec);
                                    jsonObject.put("isDefaultMute", zone.isDefaultMute);
                                    jsonObject.put("allowed_skip", zone.allowedSkip);
                                    jsonObject.put("skippable_after_sec", zone.skippableAfterSec);
                                    jsonObject.put("force_view_seconds", creative.forceViewSeconds);

                                    returnValue = jsonObject.toString();
                                } catch (JSONException e) {
                                }

                                if (returnValue == null) {
                                    break;
                                }
                                view.evaluateJavascript("javascript:native_callback(" + callbackIdLiteral(callbackId) + "," + returnValue + ");", null);
                                break;
                            }
                            // Reads view_completed and view_time from the maps parser.e() returns,
                            // and a missing key leaves without logging. skipped is the inverse of
                            // view_completed. Boolean.parseBoolean ignores case, so "true" or
                            // "TRUE" gives false and any other text, including "false", gives
                            // true. view_time is parsed as a float.
                            case "sendViewLog": {
                                String queryString3;
                                try {
                                    queryString3 = json.getString("queryString");
                                } catch (JSONException e) {
                                    break;
                                }

                                ek parser = new ek(queryString3);
                                boolean skipped;
                                float cur;
                                try {
                                    HashMap values = parser.e();
                                    if (!values.containsKey("view_completed")) {
                                        throw new NoSuchElementException("view_completed");
                                    }
                                    skipped = !Boolean.parseBoolean((String) values.get("view_completed"));
                                    values = parser.e();
                                    if (!values.containsKey("view_time")) {
                                        throw new NoSuchElementException("view_time");
                                    }
                                    cur = Float.parseFloat((String) values.get("view_time"));
                                } catch (NoSuchElementException ex) {
                                    break;
                                }

                                final TrackingConfig config = ((TrackingConfig) handler.trackingConfig);
                                final ViewTimer timer = ((ViewTimer) handler.viewTimer);
                                // The query is processed, then vt and ad_deliver_test are
                                // appended, then it is hashed into cd. This is the same order as
                                // type 0, so the hash covers the added values.
                                if (queryString3 != null) {
                                    queryString3 = handler.processQuery(queryString3);
                                    queryString3 = queryString3 + "&vt=" + timer.getViewTime() + "&ad_deliver_test=" + config.adDeliverTest;
                                }
                                String query = Utils.concat3(queryString3, "&cd=", UrlHasher.hash(queryString3));

                                final VideoPreparedListener zone = ((VideoPreparedListener) handler.zone);
                                final AdCreative creative = (AdCreative) handler.creative;
                                final String viewLogId = String.valueOf(creative.viewLogId);
                                String.valueOf(creative.creativeId);
                                String.valueOf(cur);
                                final ViewLogEntry l = new ViewLogEntry(
                                        viewLogId, skipped, timer.getViewTime(), query, Calendar.getInstance().getTime()
                                );
                                final int logMode = config.settings.viewLogMode;
                                // When send returns true, the listener registered for the zone's
                                // ads id is notified on the main thread. It receives the view time
                                // truncated toward zero (12.9 gives 12) and the skip flag. No
                                // listener means no notification.
                                final boolean canceled = ((ViewLogSender) handler.viewLogSender).send(l, logMode);
                                if (canceled) {
                                    final int dur = (int) cur;
                                    final String ads_id = zone.adsId;
                                    final CastleClickListener listener = AdInitListener.findListener(ads_id);
                                    if (listener != null) {
                                        ThreadPools.mainHandler.post(new ClickListener4(listener, dur, skipped, 1, ads_id));
                                    }
                                }
                                break;
                            }
                            case "openStoreWithId": {
                                String id;
                                try {
                                    id = json.getString("id");
                                } catch (JSONException e) {
                                    break;
                                }
                                Context context = (HtmlBasedAdActivity) handler.activity;
                                final Uri uri2 = Uri.parse("market://details?id=" + id);
                                final Intent intent = new Intent(Intent.ACTION_VIEW, uri2);
                                context.startActivity(intent);
                                break;
                            }
                            // Runs on a new thread because it blocks on future.get. The host is
                            // matched against allowedRequestHosts, and the first match submits an
                            // HttpRequestTask to the shared executor and waits for its integer
                            // result. result stays -1 when no rule matches, when the wait is
                            // interrupted or when the task fails. The page always gets
                            // native_callback with the id and that number. The script is posted to
                            // the main handler because WebView methods must be called on the UI
                            // thread.
                            case "sendRequest": {
                                String url__;
                                try {
                                    url__ = json.getString("url");
                                } catch (JSONException ex) {
                                    break;
                                }

                                final String requestHost = Uri.parse(url__).getHost();
                                final String requestUrl = url__;
                                final String callbackLiteral = callbackIdLiteral(callbackId);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        int result = -1;
                                        for (String s2 : ((ServerConfig) handler.serverConfig).allowedRequestHosts) {
                                            if (isAllowedHost(requestHost, s2)) {
                                                final HttpRequestTask ask = new HttpRequestTask(requestUrl, 2);
                                                final Future future = ThreadPools.executor.submit(ask);
                                                try {
                                                    result = (Integer) future.get();
                                                } catch (InterruptedException | ExecutionException ex3) {
                                                }
                                                break;
                                            }
                                        }
                                        final String js = "javascript:native_callback(" + callbackLiteral + "," + String.valueOf(result) + ");";
                                        ThreadPools.mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                view.evaluateJavascript(js, null);
                                            }
                                        });
                                    }
                                }).start();
                                break;
                            }
                            // showEndCard is required, and without it nothing happens. true
                            // removes act.i from act.h, hides act.g, shows act.f_2 and calls its
                            // a. false calls act.b() instead.
                            case "closeAd": {
                                boolean show;
                                try {
                                    show = json.getBoolean("showEndCard");
                                } catch (JSONException e) {
                                    break;
                                }
                                HtmlBasedAdActivity act = (HtmlBasedAdActivity) handler.activity;
                                if (show) {
                                    act.h.removeView(act.i);
                                    act.g.setVisibility(View.INVISIBLE);
                                    act.f_2.setVisibility(View.VISIBLE);
                                    act.f_2.a(0, 0, 0, false);
                                } else {
                                    act.b();
                                }
                                break;
                            }
                            // Same URL rewriting as openClickUrl, but with no repeated-tap guard
                            // and no marketCheckUrl test. A RequestTask always starts on a fresh
                            // thread, and the page gets no answer.
                            case "sendRequestForClickUrl": {
                                String url__;
                                try {
                                    url__ = json.getString("url");
                                } catch (JSONException ex) {
                                    break;
                                }
                                try {
                                    final URL parsedUrl = new URL(url__);
                                    String query = handler.processQuery(parsedUrl.getQuery());
                                    url__ = url__.split("\\?")[0] + "?" + query;
                                } catch (final MalformedURLException ex2) {
                                }

                                String url5 = url__ + "&ad_deliver_test=" + ((TrackingConfig) handler.trackingConfig).adDeliverTest + "&vt=" + ((ViewTimer) handler.viewTimer).getViewTime();
                                String url6 = Utils.concat3(url5, "&cd=", UrlHasher.hash(Uri.parse(url5).getEncodedQuery()));
                                try {
                                    RequestTask ask = new RequestTask(handler, url6, 7, false);
                                    new Thread(ask).start();
                                } catch (final Exception ex) {
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    return true;
                }
                return false;
            }
            case 3: {
                final AdDelegate act = (AdDelegate) target;
                String targetUrl = url;

                if (url.startsWith(act.getBaseUrl())) {
                    return false;
                }

                // Reports failure through both listener calls, each guarded separately, then sets
                // the ad height to 0.
                if (url.startsWith("gmsg://noAdLoaded")) {
                    if (act.listener != null) {
                        try {
                            act.listener.onAdFailed(oz.J(3, null, null));
                        } catch (RemoteException e) {
                            AdsLog.warn("#007 Could not call remote method.", e);
                        }
                    }
                    if (act.listener != null) {
                        try {
                            act.listener.onAdFailedWithCode(3);
                        } catch (RemoteException e) {
                            AdsLog.warn("#007 Could not call remote method.", e);
                        }
                    }
                    act.setAdHeight(0);
                    return true;
                } else if (url.startsWith("gmsg://scriptLoadFailed")) {
                    if (act.listener != null) {
                        try {
                            act.listener.onAdFailed(oz.J(1, null, null));
                        } catch (RemoteException e) {
                            AdsLog.warn("#007 Could not call remote method.", e);
                        }
                    }

                    if (act.listener != null) {
                        try {
                            act.listener.onAdFailedWithCode(0);
                        } catch (RemoteException e) {
                            AdsLog.warn("#007 Could not call remote method.", e);
                        }
                    }

                    act.setAdHeight(0);
                    return true;
                } else if (url.startsWith("gmsg://adResized")) {
                    if (act.listener != null) {
                        try {
                            act.listener.onAdResized();
                        } catch (RemoteException e) {
                            AdsLog.warn("#007 Could not call remote method.", e);
                        }
                    }
                    final Uri query3 = Uri.parse(url);
                    final String forcedHeightString = query3.getQueryParameter("height");
                    int forcedHeight = 0;
                    if (!TextUtils.isEmpty(forcedHeightString)) {
                        try {
                            final DensityUtil densityUtil = AdClientRegistry.instance.densityUtil;
                            forcedHeight = DensityUtil.dpToPx(act.context, Integer.parseInt(forcedHeightString));
                        } catch (NumberFormatException ex) {
                            // Invalid height sent from the ad. Use default height.
                        }
                    }
                    act.setAdHeight(forcedHeight);
                    return true;
                } else if (url.startsWith("gmsg://")) {
                    return true;
                } else {
                    // Tells the listener about the click and about leaving the application. If a
                    // click processor is set, the URL is rewritten through it, and the original is
                    // kept if it throws. The final URL opens with a plain ACTION_VIEW intent from
                    // the delegate's context, and the URL is consumed.
                    if (act.listener != null) {
                        try {
                            act.listener.onAdClicked();
                            act.listener.onLeaveApplication();
                        } catch (RemoteException e) {
                            AdsLog.warn("#007 Could not call remote method.", e);
                        }
                    }
                    final Context context = act.context;
                    if (act.clickProcessor != null) {
                        final Uri uri = Uri.parse(url);
                        Uri url2;
                        try {
                            url2 = act.clickProcessor.a(uri, context, null, null);
                        } catch (final K4_2 ex) {
                            AdsLog.error("Unable to process ad data", ex);
                            url2 = uri;
                        }
                        targetUrl = url2.toString();
                    }
                    final Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(targetUrl));
                    context.startActivity(intent);
                    return true;
                }
            }
            // A fixed product id is bought when the URL contains <id>.htm. The tests run in order
            // and the first hit wins. terms.htm starts a ScreenTask, and tokusho.htm and the two
            // detail pages show fixed-text dialogs. Every URL, matched or not and even null,
            // returns true, so the page never navigates by itself.
            case 4:
                if (url != null) {
                    if (url.contains("33210.htm")) {
                        ((ChargeActivity) target).billingClient.purchase("33210", "inapp");
                    } else if (url.contains("33211.htm")) {
                        ((ChargeActivity) target).billingClient.purchase("33211", "inapp");
                    } else if (url.contains("33212.htm")) {
                        ((ChargeActivity) target).billingClient.purchase("33212", "inapp");
                    } else if (url.contains("33213.htm")) {
                        ((ChargeActivity) target).billingClient.purchase("33213", "inapp");
                    } else if (url.contains("33214.htm")) {
                        ((ChargeActivity) target).billingClient.purchase("33214", "inapp");
                    } else if (url.contains("33215.htm")) {
                        ((ChargeActivity) target).billingClient.purchase("33215", "inapp");
                    } else if (url.contains("33216.htm")) {
                        ((ChargeActivity) target).billingClient.purchase("33216", "inapp");
                    } else if (url.contains("33217.htm")) {
                        ((ChargeActivity) target).billingClient.purchase("33217", "inapp");
                    } else if (url.contains("33250.htm")) {
                        ((ChargeActivity) target).billingClient.purchase("33250", "inapp");
                    } else if (url.contains("33251.htm")) {
                        ((ChargeActivity) target).billingClient.purchase("33251", "inapp");
                    } else if (url.contains("terms.htm")) {
                        // THREAD_POOL_EXECUTOR lets this task run in parallel with other
                        // AsyncTasks instead of queueing behind them on the serial executor.
                        new ScreenTask((ChargeActivity) target, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                        return true;
                    } else if (url.contains("tokusho.htm")) {
                        // Fixed-title, fixed-message dialog with requestCode 100 and a close
                        // button.
                        final MessageDialog dlg = new MessageDialog((ChargeActivity) target);
                        dlg.title = "特定商取引法に関する表示";
                        dlg.message = "特定商取引法に関する表示\n" +
                                "\n" +
                                "販売業者\n" +
                                "サンプル商店\n" +
                                "\n" +
                                "運営統括責任者\n" +
                                "田中　一郎\n" +
                                "\n" +
                                "所在地\n" +
                                "東京都架空区見本町2-3-4\n" +
                                "\n" +
                                "メールアドレス\n" +
                                "info＠shop.example\n" +
                                "\n" +
                                "営業時間\n" +
                                "平日10:00～17:00(土日祝休み)\n" +
                                "\n" +
                                "取扱内容\n" +
                                "各商品画面に表示\n" +
                                "\n" +
                                "販売価格\n" +
                                "各サービス・商品ごとに、注文確定前に確認していただけるように注文画面の中で明示しております。 詳しい料金は注文画面でご確認ください。\n" +
                                "\n" +
                                "商品代金以外の必要な料金\n" +
                                "インターネット利用のための費用\n" +
                                "\n" +
                                "商品引渡し方法\n" +
                                "\n" +
                                "お支払い方法\n" +
                                "Google Playにて提供される決済方法\n" +
                                "\n" +
                                "返品・不良品・クーリング・オフについて\n" +
                                "クーリング・オフが適用されるサービスではありません。サービスの性質上、サービス提供開始後のお客様都合によるキャンセルはお受けしておりません。\n" +
                                "\n" +
                                "個人情報の保護\n" +
                                "「個人情報保護に関する方針」をお読み下さい。\n";
                        dlg.requestCode = 100;
                        dlg.showClose = true;
                        dlg.show();
                        return true;
                    } else if (url.contains("33250detail.htm")) {
                        // The detail dialogs use requestCode 100 with an OK button instead of a
                        // close button.
                        final MessageDialog dlg = new MessageDialog((ChargeActivity) target);
                        dlg.title = "初心者限定！お得セット";
                        dlg.message = "①10,000稲 ②金の肥料×5 ③金の除草剤×5 ④水田2 ⑤金の脇差×1 ⑥金のよろい×1\n" +
                                "が手に入ります。\n" +
                                "※水田2をすでに持っている場合、有効期限が本日から31日間となります。";
                        dlg.requestCode = 100;
                        dlg.positiveText = "OK";
                        dlg.show();
                        return true;
                    } else if (url.contains("33251detail.htm")) {
                        final MessageDialog dlg = new MessageDialog((ChargeActivity) target);
                        dlg.title = "超お買い得パック";
                        dlg.message = "①50,000稲 ②二棟長屋×1 ③金の神社×1 ④金の客殿×1\n" +
                                "が手に入ります";
                        dlg.requestCode = 100;
                        dlg.positiveText = "OK";
                        dlg.show();
                        return true;
                    } else {
                        return true;
                    }
                }
                return true;
            // URLs containing the site string but not its /gameWeb path open in a new external
            // task. gameWeb pages and every other URL load in the WebView. A null URL returns
            // true.
            case 5:
                if (url != null) {
                    if (url.contains("app-site.example") && !url.contains("app-site.example/gameWeb")) {
                        final Uri u = Uri.parse(url);
                        final Intent it = new Intent(Intent.ACTION_VIEW, u);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        ((FaqActivity) target).startActivity(it);
                        return true;
                    } else {
                        return false;
                    }
                }
                return true;
            // charge.htm opens ChargeActivity and finishes the host activity, which removes it
            // from the back stack. Any other link loads in the WebView.
            case 6:
                if (url != null) {
                    if (url.contains("charge.htm")) {
                        final Intent intent = new Intent((Harvest2Activity) ((GameScreen) target).host, ChargeActivity.class);
                        ((Harvest2Activity) ((GameScreen) target).host).startActivity(intent);
                        ((Harvest2Activity) ((GameScreen) target).host).finish();
                    } else {
                        return false;
                    }
                }
                return true;
            // A numeric last path segment is taken as an id and loads scores, so .../123 gives
            // 123. A non-numeric segment lets the WebView load the URL.
            case 7:
                if (url != null) {
                    final String param = url.substring(url.lastIndexOf("/") + 1);
                    if (NumberUtil.isNumeric(param)) {
                        final int famousId = Integer.parseInt(param);
                        ((Harvest2Activity) target).loadSeasonScores(famousId);
                    } else {
                        return false;
                    }
                }
                return true;
            // Same as type 7 for a HarvestActivity target, with the number used as a season id.
            case 8:
                if (url != null) {
                    final String param = url.substring(url.lastIndexOf("/") + 1);
                    if (NumberUtil.isNumeric(param)) {
                        final int seasonId = Integer.parseInt(param);
                        ((HarvestActivity) target).loadSeasonScores(seasonId);
                    } else {
                        return false;
                    }
                }
                return true;
            // Same as type 6, with the GameScreen host cast to HarvestActivity.
            case 9:
                if (url != null) {
                    if (url.contains("charge.htm")) {
                        final Intent intent = new Intent((HarvestActivity) ((GameScreen) target).host, ChargeActivity.class);
                        ((HarvestActivity) ((GameScreen) target).host).startActivity(intent);
                        ((HarvestActivity) ((GameScreen) target).host).finish();
                    } else {
                        return false;
                    }
                }
                return true;
            // URLs containing either listed substring open in a new external task, and all others
            // load in the WebView.
            case 10:
                if (url != null) {
                    if (url.contains("app-site.example") || url.contains("google")) {
                        final Uri u = Uri.parse(url);
                        final Intent it = new Intent(Intent.ACTION_VIEW, u);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        ((HowToUseActivity) target).startActivity(it);
                        return true;
                    } else {
                        return false;
                    }
                }
                return true;
            // omamori.html replaces this fragment, in the same container, with OmamoriFragment2
            // carrying myojiKanji, and adds the change to the back stack. Every URL returns true,
            // so nothing loads in the WebView.
            case 11:
                if (url != null) {
                    if (url.contains("omamori.html")) {
                        final FragmentManager manager = ((HowToUseFragment) target).getFragmentManager();
                        final FragmentTransaction transaction = manager.beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putString("myojiKanji", ((HowToUseFragment) target).myoji);
                        final OmamoriFragment2 newFragment = new OmamoriFragment2();
                        newFragment.setArguments(bundle);
                        transaction.replace(((HowToUseFragment) target).getId(), newFragment, null);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                }
                return true;
            // Same as type 11, but it opens KamonEditFragment and passes both kamonId and
            // myojiKanji.
            case 12:
                if (url != null) {
                    if (url.contains("omamori.html")) {
                        final FragmentManager manager = ((OmamoriHelpFragment) target).getFragmentManager();
                        final FragmentTransaction transaction = manager.beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putString("kamonId", ((OmamoriHelpFragment) target).kamonId);
                        bundle.putString("myojiKanji", ((OmamoriHelpFragment) target).myojiKanji);
                        final KamonEditFragment newFragment = new KamonEditFragment();
                        newFragment.setArguments(bundle);
                        transaction.replace(((OmamoriHelpFragment) target).getId(), newFragment, null);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                }
                return true;
            // Same as type 11, but it opens BushoSelectFragment with myojiKanji and the famous id
            // as comeFamousId.
            case 13:
                if (url != null) {
                    if (url.contains("omamori.html")) {
                        final FragmentManager manager = ((SengokuOmamoriHelpFragment) target).getFragmentManager();
                        final FragmentTransaction transaction = manager.beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putString("myojiKanji", ((SengokuOmamoriHelpFragment) target).myojiKanji);
                        bundle.putInt("comeFamousId", ((SengokuOmamoriHelpFragment) target).famousId);
                        final BushoSelectFragment newFragment = new BushoSelectFragment();
                        newFragment.setArguments(bundle);
                        transaction.replace(((SengokuOmamoriHelpFragment) target).getId(), newFragment, null);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                }
                return true;
            // Same rule as type 10 for a HowToUseTopActivity target.
            case 14:
                if (url != null) {
                    if (url.contains("app-site.example") || url.contains("google")) {
                        final Uri u = Uri.parse(url);
                        final Intent it = new Intent(Intent.ACTION_VIEW, u);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        ((HowToUseTopActivity) target).startActivity(it);
                        return true;
                    } else {
                        return false;
                    }
                }
                return true;
            // Same as type 6, but it uses the GameScreen host directly without a cast.
            case 15:
                if (url != null) {
                    if (url.contains("charge.htm")) {
                        final Intent intent = new Intent(((GameScreen) target).host, ChargeActivity.class);
                        ((GameScreen) target).host.startActivity(intent);
                        ((GameScreen) target).host.finish();
                    } else {
                        return false;
                    }
                }
                return true;
            // Every non-null URL opens in a new external task, whatever it contains, and the page
            // itself never navigates.
            case 16:
                if (url != null) {
                    url.contains("babyFood");
                    final Uri u = Uri.parse(url);
                    final Intent it = new Intent(Intent.ACTION_VIEW, u);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    ((TopActivity) target).startActivity(it);
                }
                return true;
            // Same as type 7 for a VillageActivity target.
            case 17:
                if (url != null) {
                    final String param = url.substring(url.lastIndexOf("/") + 1);
                    if (NumberUtil.isNumeric(param)) {
                        final int famousId = Integer.parseInt(param);
                        ((VillageActivity) target).loadSeasonScores(famousId);
                    } else {
                        return false;
                    }
                }
                return true;
        }

        // Reached only by types that have no branch here.
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * For type 0, the setup runs once per target, because the prepared flag makes later page loads
     * return early. A data:text/html page counts down loadLatch. Then the page receives the video
     * duration, and native_onPreparedAd is queued with setTimeout 0 so it runs after the current
     * script turn. prepared is set last.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        switch (type) {
            case 0:
                final AdLoadCallback activity = (AdLoadCallback) target;
                if (activity.prepared) {
                    return;
                }
                if (url.startsWith("data:text/html")) {
                    activity.loadLatch.countDown();
                }
                super.onPageFinished(view, url);
                final float duration = (float) activity.videoPlayer.getDuration();
                // %f prints six decimals, so a duration of 12.5 reaches the page as the quoted
                // string '12.500000'.
                final String js = String.format("javascript:native_onPreparedVideo('%f');", duration);
                activity.evaluateJavascript(js, null);
                activity.evaluateJavascript("javascript:setTimeout(native_onPreparedAd, 0);", null);
                activity.prepared = true;
                break;
            default:
                super.onPageFinished(view, url);
                break;
        }
    }

    /**
     * Type 1 lets only file: resources load normally, by returning null. Every other subresource
     * gets a WebResourceResponse with no MIME type, encoding or data, so it loads as empty. Other
     * types keep the default.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        switch (type) {
            case 1:
                Objects.toString(request.getUrl());

                DebugLog.log(null);
                // file URLs load as is
                if (request.getUrl().getScheme().equals("file")) {
                    return null;
                }
                // disallow everything else
                return new WebResourceResponse(null, null, null);
            default:
                return super.shouldInterceptRequest(view, request);
        }
    }
}
