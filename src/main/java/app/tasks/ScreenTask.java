/*
 * Runs one of several background jobs on the AsyncTask thread pool, chosen by taskType, with
 * target cast to a different type in each branch. AsyncTask calls onPreExecute, then
 * doInBackground off the UI thread, then onPostExecute on the UI thread with doInBackground's
 * return value. Some branches pass data through that return value: the ad page URL and the terms
 * text. Others write fields on the target during the background step, which onPostExecute or other
 * screens then read. The image-saving branches only wait in the background and do all capture and
 * file work in onPostExecute, because they read views.
 */
package app.tasks;

import net.obdefen.myojiSengoku3.R;

import dialog.MessageDialog;

import ads.HttpRequest;

import common.FragmentRef;

import html.HtmlElement;

import logging.AdsLog;

import parser.HtmlParser;

import com.google.android.gms.internal.ads.J4;
import com.google.android.gms.internal.ads.J7;
import com.google.android.gms.internal.ads.K4_2;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import net.obdefen.myojiSengoku3.ChargeActivity;
import net.obdefen.myojiSengoku3.KamonCreateFragment;
import net.obdefen.myojiSengoku3.MyojiSengoku3Application;
import net.obdefen.myojiSengoku3.Utils;
import net.obdefen.myojiSengoku3.TextViewMarquee;
import net.obdefen.myojiSengoku3.OmamoriFragment;
import net.obdefen.myojiSengoku3.ProgressDialogFragment;
import net.obdefen.myojiSengoku3.VillageActivity;
import net.obdefen.myojiSengoku3.VillageDetailActivity;
import net.obdefen.myojiSengoku3.BushoImageFragment;
import net.obdefen.myojiSengoku3.VillageActivityHolder;

import org.json.JSONObject;

/**
 * taskType picks the branch in all three callbacks, and target must be the type that branch casts
 * it to, or the cast throws ClassCastException. Type 0 needs an AdPageLoader, 1 a ChargeActivity,
 * 2, 3 and 5 a FragmentRef holding a KamonCreateFragment, OmamoriFragment or BushoImageFragment, 4
 * a MyojiSengoku3Application and 6 a VillageActivityHolder. Any other value takes the default
 * branches and needs a VillageDetailActivity.
 */
public final class ScreenTask extends AsyncTask {
   /**
    * Fixed at construction, so one instance always runs the same branch in every callback.
    */
   public final int taskType;

   /**
    * Held untyped and cast per branch; the task writes results into this object's fields.
    */
   public final Object target;

   public ScreenTask(Object target, int taskType) {
      this.taskType = taskType;
      this.target = target;
   }

   // Captures the fragment's view and saves it as a JPEG (app storage plus shared storage when available)
   private final void saveCapturedImage(Object result) {
      // Called from onPostExecute for type 5, so it runs on the UI thread; the result argument is
      // not read. Both the capture view and the saved-text label are made visible before the
      // capture, so the label is visible whichever storage branch runs.
      FragmentRef ref = (FragmentRef) this.target;
      ((BushoImageFragment) ref.fragment).captureView.setVisibility(View.VISIBLE);
      BushoImageFragment fragment = (BushoImageFragment) ref.fragment;
      ((TextView) fragment.getView().findViewById(R.id.omamori_saved_text)).setVisibility(View.VISIBLE);
      // Three outcomes follow. With external storage not mounted, only an app-private copy is
      // written. On API 29 and above, the image goes through the MediaStore plus a private copy.
      // Below that, it goes to a public directory, plus a private copy and a media scan.
      if (!"mounted".equals(Environment.getExternalStorageState())) {
         if (!"mounted".equals(Environment.getExternalStorageState())) {
            System.currentTimeMillis();
            try {
               // The drawing cache must be enabled before getDrawingCache can return the view's
               // pixels; the bitmap made from it is kept in capturedBitmap for reuse.
               fragment.captureView.setDrawingCacheEnabled(true);
               fragment.capturedBitmap = Bitmap.createBitmap(fragment.captureView.getDrawingCache(true));
               // The name has fourteen digits, from year down to second, so two saves in the same
               // second get the same name, and openFileOutput in MODE_PRIVATE replaces the earlier
               // file.
               DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
               Date date = new Date();
               String fileName = format.format(date) + ".jpg";
               Context context = fragment.getActivity();
               FileOutputStream stream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
               // Quality 80 on the 0 to 100 JPEG scale.
               fragment.capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
               stream.close();
               // History stores whole seconds: getTime is in milliseconds and integer division
               // truncates, so 12,999 ms is stored as 12.
               fragment.imageStore.insertHistory(fragment.myojiKanji, fragment.omamoriId, fragment.productId, fileName, date.getTime() / 1000L);
               fragment.captureView.setDrawingCacheEnabled(false);
               // The toast appears only when every step above succeeded, since any exception skips
               // straight to the catch.
               Toast.makeText(fragment.getActivity(), "外部ストレージが利用できないため、保存できませんでした。", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } else if (Build.VERSION.SDK_INT >= 29) {
         // Android 10+: write through the MediaStore
         String displayName = System.currentTimeMillis() + ".jpg";
         // Setting is_pending to 1 keeps the new MediaStore item hidden from other apps until it
         // is reset to 0 after the write.
         ContentValues values = new ContentValues();
         values.put("_display_name", displayName);
         values.put("mime_type", "image/jpeg");
         values.put("is_pending", Integer.valueOf(1));
         ContentResolver contentResolver = fragment.getActivity().getApplicationContext().getContentResolver();
         // The row is created on the primary external volume; the returned content Uri is both the
         // write target and the key for the later update.
         Uri uri = contentResolver.insert(MediaStore.Images.Media.getContentUri("external_primary"), values);
         // The try-with-resources closes the MediaStore stream whether or not compression
         // succeeds.
         try (OutputStream stream = fragment.getActivity().getContentResolver().openOutputStream(uri)) {
            fragment.captureView.setDrawingCacheEnabled(true);
            fragment.capturedBitmap = Bitmap.createBitmap(fragment.captureView.getDrawingCache(true));
            fragment.captureView.setDrawingCacheEnabled(false);
            // The background is cleared only after the bitmap was taken, so the saved image keeps
            // the background it had on screen.
            fragment.captureView.setBackgroundColor(0);
            Bitmap bitmap = fragment.capturedBitmap;
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            // The same bitmap is compressed twice, first into the MediaStore item and then into
            // the private file below, so history points at the private copy.
            bitmap.compress(format, 80, stream);
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = new Date();
            String fileName = dateFormat.format(date) + ".jpg";
            Context context = fragment.getActivity();
            FileOutputStream localStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fragment.capturedBitmap.compress(format, 80, localStream);
            localStream.close();
            fragment.imageStore.insertHistory(fragment.myojiKanji, fragment.omamoriId, fragment.productId, fileName, date.getTime() / 1000L);
         } catch (IOException e) {
            e.printStackTrace();
         }
         // This update runs after the catch, so is_pending is cleared even when the write above
         // threw.
         values.clear();
         values.put("is_pending", Integer.valueOf(0));
         contentResolver.update(uri, values, null, null);
      } else {
         // Older versions: write directly into shared storage and scan the file
         File directory = new File(Environment.getExternalStorageDirectory().getPath() + "/myojiOmamori/");
         if (!directory.exists()) {
            directory.mkdir();
         }
         // The name is the current millisecond count; the loop re-reads the clock until it finds a
         // name not already taken in the directory.
         String path = directory.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
         while (new File(path).exists()) {
            path = directory.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
         }
         try {
            fragment.captureView.setDrawingCacheEnabled(true);
            fragment.capturedBitmap = Bitmap.createBitmap(fragment.captureView.getDrawingCache(true));
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = new Date();
            String fileName = dateFormat.format(date) + ".jpg";
            Context context = fragment.getActivity();
            FileOutputStream localStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            Bitmap bitmap = fragment.capturedBitmap;
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            bitmap.compress(format, 80, localStream);
            localStream.close();
            fragment.imageStore.insertHistory(fragment.myojiKanji, fragment.omamoriId, fragment.productId, fileName, date.getTime() / 1000L);
            fragment.captureView.setDrawingCacheEnabled(false);
            fragment.captureView.setBackgroundColor(0);
            // A second, public copy under the millisecond name; the private copy above keeps the
            // second-resolution name used in history.
            FileOutputStream stream = new FileOutputStream(path);
            fragment.capturedBitmap.compress(format, 80, stream);
            stream.flush();
            stream.close();
            String[] paths = {path};
            String[] mimeTypes = {"image/jpeg"};
            // Scanning makes the new public file known to the media store; fragment.scanListener
            // receives the completion callback.
            MediaScannerConnection.scanFile(fragment.getActivity().getApplicationContext(), paths, mimeTypes, fragment.scanListener);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      // The progress dialog is dismissed after every branch, including ones that threw.
      Dialog dialog = fragment.progressDialog;
      if (dialog != null && dialog.isShowing()) {
         fragment.progressDialog.dismiss();
      }
      // Set unconditionally, even if no file was written.
      fragment.saved = true;
   }

   private final void stepB() {
   }

   private final void stepC() {
   }

   private final void stepD() {
   }

   private final void stepE() {
   }

   private final void stepF() {
   }

   private final void stepG() {
   }

   @Override
   public final Object doInBackground(Object[] params) {
      switch (this.taskType) {
         // Builds the ad page URL from the loader's request and returns it for onPostExecute to
         // load into the loader's WebView.
         case 0: {
            AdPageLoader loader = (AdPageLoader) this.target;
            try {
               // Waits at most 1000 ms for the signals; on interrupt, failure or timeout the
               // assignment is skipped and adSignals keeps its previous value.
               loader.adSignals = (J4) loader.adSignalsFuture.get(1000L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException | ExecutionException | TimeoutException e) {
               AdsLog.error("", e);
            }
            Uri.Builder builder = new Uri.Builder();
            // The path from J7.d.q() is appended as already encoded, so it is used exactly as
            // returned.
            builder.scheme("https://").appendEncodedPath((String) J7.d.q());
            HttpRequest request = loader.request;
            // appendQueryParameter encodes each value, so spaces or ampersands in the query cannot
            // break the parameter list.
            builder.appendQueryParameter("query", (String) request.query);
            builder.appendQueryParameter("pubId", (String) request.publisherId);
            builder.appendQueryParameter("mappver", (String) request.appVersion);
            // A TreeMap iterates keys in ascending order, so extra parameters always follow the
            // fixed three in sorted key order; keys "b" and "a" are appended as a then b.
            TreeMap extraParams = (TreeMap) request.extraParams;
            for (String key : (Set<String>) extraParams.keySet()) {
               builder.appendQueryParameter(key, (String) extraParams.get(key));
            }
            Uri uri = builder.build();
            J4 adSignals = loader.adSignals;
            // Signals are applied only when they arrived in time; if processing throws K4_2, the
            // unmodified uri is kept.
            if (adSignals != null) {
               try {
                  Context context = loader.context;
                  uri = J4.d(uri, adSignals.b.e(context));
               } catch (K4_2 e) {
                  AdsLog.error("Unable to process ad data", e);
               }
            }
            // The result is built from the base URL, a "#" and the encoded query, so the
            // parameters travel after the "#" rather than in the base URL's own query.
            return Utils.concat3(loader.getBaseUrl(), "#", uri.getEncodedQuery());
         }
         // Downloads the terms text. It returns null for any status other than 200 or on any
         // exception, and onPostExecute then shows a retry message.
         case 1: {
            String text = null;
            try {
               HttpURLConnection connection = (HttpURLConnection) new URL("https://www.appmaker.example/android/myojiSengoku3/terms.txt").openConnection();
               if (connection.getResponseCode() == 200) {
                  InputStream inputStream = connection.getInputStream();
                  // No charset is given, so the reader uses the platform default, which is UTF-8
                  // on Android.
                  Reader reader = new InputStreamReader(inputStream);
                  StringBuilder builder = new StringBuilder();
                  // Reads in 1024-char chunks until read returns -1 at end of stream; each chunk
                  // appends only the count actually read.
                  char[] buffer = new char[1024];
                  while (true) {
                     int read = reader.read(buffer);
                     if (read < 0) {
                        break;
                     }
                     builder.append(buffer, 0, read);
                  }
                  reader.close();
                  connection.disconnect();
                  text = builder.toString();
                  // Every "&appName" placeholder in the downloaded text is replaced with the app's
                  // display title.
                  return text.replace("&appName", "戦国村を作ろう3");
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            return text;
         }
         // Types 2, 3 and 5 only pause for three seconds here; their real work is in onPostExecute
         // because it touches views. An interrupt cuts the pause short but still returns null.
         case 2:
         case 3:
         case 5: {
            try {
               Thread.sleep(3000L);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
            return null;
         }
         // Asks the server whether this install is premium and stores the answer on the
         // application object; nothing is returned, and onPostExecute does nothing for this type.
         case 4: {
            MyojiSengoku3Application application = (MyojiSengoku3Application) this.target;
            try {
               // The preferences file, host and key names all come from string resources, so
               // changing those resources changes which data is read.
               SharedPreferences preferences = application.getSharedPreferences(application.getText(2131951895).toString(), 0);
               String url = application.getText(2131951751).toString() + application.getText(2131951908).toString()
                  + "/myojiSengoku3Web/isPremiumJSON.htm?";
               List<BasicNameValuePair> parameters = new ArrayList<>();
               // A missing uuid defaults to the empty string, which URLEncodedUtils.format sends
               // as "uuid=" with an empty value.
               String uuid = preferences.getString(application.getText(2131951913).toString(), "");
               parameters.add(new BasicNameValuePair("uuid", uuid));
               String requestUrl = url + URLEncodedUtils.format(parameters, "UTF-8");
               URLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
               connection.setRequestProperty("ClientName", "myojiAndroid");
               InputStream inputStream = connection.getInputStream();
               Reader reader = new InputStreamReader(inputStream);
               StringBuilder builder = new StringBuilder();
               char[] buffer = new char[1024];
               while (true) {
                  int read = reader.read(buffer);
                  if (read < 0) {
                     break;
                  }
                  builder.append(buffer, 0, read);
               }
               String response = builder.toString();
               // An empty body or the literal "fail" leaves isPremium unchanged. Otherwise the
               // body must be a JSON object with an isPremium key, or getString throws and the
               // catch also leaves isPremium unchanged.
               if (response != null && response.length() != 0 && !response.equals("fail")) {
                  application.isPremium = new JSONObject(response).getString("isPremium");
               }
               return null;
            } catch (Exception e) {
               e.printStackTrace();
            }
            return null;
         }
         // Turns the application's stored location into place names with Japanese output, asking
         // for at most one match.
         case 6: {
            VillageActivityHolder holder = (VillageActivityHolder) this.target;
            VillageActivity activity = holder.activity;
            Geocoder geocoder = new Geocoder(activity, Locale.JAPANESE);
            try {
               MyojiSengoku3Application application = (MyojiSengoku3Application) activity.getApplication();
               // A null location or a geocoder failure throws into the catch below, leaving
               // lastQuery and lastSearchTarget as they were.
               List<Address> addresses = geocoder.getFromLocation(application.location.getLatitude(), application.location.getLongitude(), 1);
               if (addresses.size() > 0) {
                  // Only the first match is used: its admin area goes to lastQuery and its
                  // locality to lastSearchTarget.
                  application.lastQuery = addresses.get(0).getAdminArea();
                  application.lastSearchTarget = addresses.get(0).getLocality();
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            return null;
         }
         // Fetches a page by POST, parses every element, and copies the text of two elements with
         // known ids into the detail activity's fields for onPostExecute to show.
         default: {
            Iterator iterator;
            try {
               AbstractCollection elements;
               // Both the client and the response are closed when this inner block ends, so the
               // body must be fully read into a string here.
               try (CloseableHttpClient client = HttpClients.createDefault();
                     CloseableHttpResponse response = client.execute(new HttpPost("https://www.appmaker.example/android/myojiSengoku3.html"))) {
                  elements = HtmlParser.parse(EntityUtils.toString(response.getEntity(), "UTF-8")).getAllElements();
               }
               // An empty element list or any failure to fetch or parse returns null before the
               // activity's fields are touched.
               if (elements.size() == 0) {
                  return null;
               }
               iterator = elements.iterator();
            } catch (Exception e) {
               return null;
            }
            VillageDetailActivity activity = (VillageDetailActivity) this.target;
            try {
               while (iterator.hasNext()) {
                  HtmlElement element = (HtmlElement) iterator.next();
                  // Elements are checked in document order, so if an id occurs more than once, the
                  // last one's text wins.
                  if (element.id().equals("message3")) {
                     // Windows line breaks are turned into single newlines before the text is
                     // stored for the marquee.
                     activity.myoji = element.text().replace("\r\n", "\n");
                  } else if (element.id().equals("url3")) {
                     activity.myojiKana = element.text();
                  }
               }
            } catch (Exception e) {
            }
            // Any exception inside the loop ends it silently, keeping whichever fields were
            // already set.
            return null;
         }
      }
   }

   @Override
   public final void onPostExecute(Object result) {
      switch (this.taskType) {
         case 0: {
            String url = (String) result;
            WebView webView = ((AdPageLoader) this.target).webView;
            // Loads only when both the WebView and the URL exist, so a loader whose view is gone
            // is skipped.
            if (webView != null && url != null) {
               webView.loadUrl(url);
            }
            return;
         }
         case 1: {
            String text = (String) result;
            // Shows the downloaded terms, or a retry notice when the download returned null; both
            // dialogs use request code 100 and a close button.
            ChargeActivity activity = (ChargeActivity) this.target;
            try {
               ProgressDialogFragment loadingDialog = activity.messenger;
               // messenger is the loading dialog created in onPreExecute for this type; it is
               // dismissed before either message dialog appears.
               if (loadingDialog != null) {
                  loadingDialog.dismiss();
               }
               if (text != null) {
                  MessageDialog dialog = new MessageDialog(activity);
                  dialog.title = "利用規約";
                  dialog.message = text;
                  dialog.requestCode = 100;
                  dialog.showClose = true;
                  dialog.show();
               } else {
                  MessageDialog dialog = new MessageDialog(activity);
                  dialog.title = "お知らせ";
                  dialog.message = "読み込みできませんでした。再度お試しください。";
                  dialog.requestCode = 100;
                  dialog.showClose = true;
                  dialog.show();
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            return;
         }
         case 2: {
            // Same capture-and-save flow as saveCapturedImage, applied to a KamonCreateFragment.
            FragmentRef ref = (FragmentRef) this.target;
            ((KamonCreateFragment) ref.fragment).captureView.setVisibility(View.VISIBLE);
            KamonCreateFragment fragment = (KamonCreateFragment) ref.fragment;
            ((TextView) fragment.getView().findViewById(R.id.omamori_saved_text)).setVisibility(View.VISIBLE);
            if (!"mounted".equals(Environment.getExternalStorageState())) {
               if (!"mounted".equals(Environment.getExternalStorageState())) {
                  System.currentTimeMillis();
                  try {
                     fragment.captureView.setDrawingCacheEnabled(true);
                     fragment.capturedBitmap = Bitmap.createBitmap(fragment.captureView.getDrawingCache(true));
                     DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                     Date date = new Date();
                     String fileName = format.format(date) + ".jpg";
                     Context context = fragment.getActivity();
                     FileOutputStream stream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                     fragment.capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                     stream.close();
                     fragment.imageStore.insertHistory(fragment.myojiKanji, fragment.omamoriId, fragment.productId, fileName, date.getTime() / 1000L);
                     fragment.captureView.setDrawingCacheEnabled(false);
                     Toast.makeText(fragment.getActivity(), "外部ストレージが利用できないため、保存できませんでした。", Toast.LENGTH_LONG).show();
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            } else if (Build.VERSION.SDK_INT >= 29) {
               // Android 10+: write through the MediaStore
               String displayName = System.currentTimeMillis() + ".jpg";
               ContentValues values = new ContentValues();
               values.put("_display_name", displayName);
               values.put("mime_type", "image/jpeg");
               values.put("is_pending", Integer.valueOf(1));
               ContentResolver contentResolver = fragment.getActivity().getApplicationContext().getContentResolver();
               Uri uri = contentResolver.insert(MediaStore.Images.Media.getContentUri("external_primary"), values);
               try (OutputStream stream = fragment.getActivity().getContentResolver().openOutputStream(uri)) {
                  fragment.captureView.setDrawingCacheEnabled(true);
                  fragment.capturedBitmap = Bitmap.createBitmap(fragment.captureView.getDrawingCache(true));
                  fragment.captureView.setDrawingCacheEnabled(false);
                  fragment.captureView.setBackgroundColor(0);
                  Bitmap bitmap = fragment.capturedBitmap;
                  Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                  bitmap.compress(format, 80, stream);
                  DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                  Date date = new Date();
                  String fileName = dateFormat.format(date) + ".jpg";
                  Context context = fragment.getActivity();
                  FileOutputStream localStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                  fragment.capturedBitmap.compress(format, 80, localStream);
                  localStream.close();
                  fragment.imageStore.insertHistory(fragment.myojiKanji, fragment.omamoriId, fragment.productId, fileName, date.getTime() / 1000L);
               } catch (IOException e) {
                  e.printStackTrace();
               }
               values.clear();
               values.put("is_pending", Integer.valueOf(0));
               contentResolver.update(uri, values, null, null);
            } else {
               // Older versions: write directly into shared storage and scan the file
               File directory = new File(Environment.getExternalStorageDirectory().getPath() + "/myojiOmamori/");
               if (!directory.exists()) {
                  directory.mkdir();
               }
               String path = directory.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
               while (new File(path).exists()) {
                  path = directory.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
               }
               try {
                  fragment.captureView.setDrawingCacheEnabled(true);
                  fragment.capturedBitmap = Bitmap.createBitmap(fragment.captureView.getDrawingCache(true));
                  DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                  Date date = new Date();
                  String fileName = dateFormat.format(date) + ".jpg";
                  Context context = fragment.getActivity();
                  FileOutputStream localStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                  Bitmap bitmap = fragment.capturedBitmap;
                  Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                  // Here the private stream is closed only after the public copy is written and
                  // closed.
                  bitmap.compress(format, 80, localStream);
                  fragment.imageStore.insertHistory(fragment.myojiKanji, fragment.omamoriId, fragment.productId, fileName, date.getTime() / 1000L);
                  fragment.captureView.setDrawingCacheEnabled(false);
                  fragment.captureView.setBackgroundColor(0);
                  FileOutputStream stream = new FileOutputStream(path);
                  fragment.capturedBitmap.compress(format, 80, stream);
                  stream.flush();
                  stream.close();
                  localStream.close();
                  String[] paths = {path};
                  String[] mimeTypes = {"image/jpeg"};
                  // Scanning registers the new file with the media store. The fragment's
                  // showKamonClickListener gets the completion callback.
                  MediaScannerConnection.scanFile(fragment.getActivity().getApplicationContext(), paths, mimeTypes, fragment.scanListener);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
            // Dismissed after any of the three storage branches.
            Dialog dialog = fragment.progressDialog;
            if (dialog != null && dialog.isShowing()) {
               fragment.progressDialog.dismiss();
            }
            // dialogShown is set to true even when the write above threw.
            fragment.saved = true;
            return;
         }
         case 3: {
            // Same capture-and-save flow again, applied to an OmamoriFragment; this branch does
            // not set a saved flag.
            FragmentRef ref = (FragmentRef) this.target;
            ((OmamoriFragment) ref.fragment).captureView.setVisibility(View.VISIBLE);
            OmamoriFragment fragment = (OmamoriFragment) ref.fragment;
            ((TextView) fragment.getView().findViewById(R.id.omamori_saved_text)).setVisibility(View.VISIBLE);
            if (!"mounted".equals(Environment.getExternalStorageState())) {
               if (!"mounted".equals(Environment.getExternalStorageState())) {
                  System.currentTimeMillis();
                  try {
                     fragment.captureView.setDrawingCacheEnabled(true);
                     fragment.capturedBitmap = Bitmap.createBitmap(fragment.captureView.getDrawingCache(true));
                     DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                     Date date = new Date();
                     String fileName = format.format(date) + ".jpg";
                     Context context = fragment.getActivity();
                     FileOutputStream stream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                     fragment.capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                     stream.close();
                     fragment.imageStore.insertHistory(fragment.myojiKanji, fragment.omamoriId, fragment.productId, fileName, date.getTime() / 1000L);
                     fragment.captureView.setDrawingCacheEnabled(false);
                     Toast.makeText(fragment.getActivity(), "外部ストレージが利用できないため、保存できませんでした。", Toast.LENGTH_LONG).show();
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            } else if (Build.VERSION.SDK_INT >= 29) {
               // Android 10+: write through the MediaStore
               String displayName = System.currentTimeMillis() + ".jpg";
               ContentValues values = new ContentValues();
               values.put("_display_name", displayName);
               values.put("mime_type", "image/jpeg");
               values.put("is_pending", Integer.valueOf(1));
               ContentResolver contentResolver = fragment.getActivity().getApplicationContext().getContentResolver();
               Uri uri = contentResolver.insert(MediaStore.Images.Media.getContentUri("external_primary"), values);
               try (OutputStream stream = fragment.getActivity().getContentResolver().openOutputStream(uri)) {
                  fragment.captureView.setDrawingCacheEnabled(true);
                  fragment.capturedBitmap = Bitmap.createBitmap(fragment.captureView.getDrawingCache(true));
                  fragment.captureView.setDrawingCacheEnabled(false);
                  fragment.captureView.setBackgroundColor(0);
                  Bitmap bitmap = fragment.capturedBitmap;
                  Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                  bitmap.compress(format, 80, stream);
                  DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                  Date date = new Date();
                  String fileName = dateFormat.format(date) + ".jpg";
                  Context context = fragment.getActivity();
                  FileOutputStream localStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                  fragment.capturedBitmap.compress(format, 80, localStream);
                  localStream.close();
                  fragment.imageStore.insertHistory(fragment.myojiKanji, fragment.omamoriId, fragment.productId, fileName, date.getTime() / 1000L);
               } catch (IOException e) {
                  e.printStackTrace();
               }
               values.clear();
               values.put("is_pending", Integer.valueOf(0));
               contentResolver.update(uri, values, null, null);
            } else {
               // Older versions: write directly into shared storage and scan the file
               File directory = new File(Environment.getExternalStorageDirectory().getPath() + "/myojiOmamori/");
               if (!directory.exists()) {
                  directory.mkdir();
               }
               String path = directory.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
               while (new File(path).exists()) {
                  path = directory.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
               }
               try {
                  fragment.captureView.setDrawingCacheEnabled(true);
                  fragment.capturedBitmap = Bitmap.createBitmap(fragment.captureView.getDrawingCache(true));
                  DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                  Date date = new Date();
                  String fileName = dateFormat.format(date) + ".jpg";
                  Context context = fragment.getActivity();
                  FileOutputStream localStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                  Bitmap bitmap = fragment.capturedBitmap;
                  Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                  bitmap.compress(format, 80, localStream);
                  localStream.close();
                  fragment.imageStore.insertHistory(fragment.myojiKanji, fragment.omamoriId, fragment.productId, fileName, date.getTime() / 1000L);
                  fragment.captureView.setDrawingCacheEnabled(false);
                  fragment.captureView.setBackgroundColor(0);
                  FileOutputStream stream = new FileOutputStream(path);
                  fragment.capturedBitmap.compress(format, 80, stream);
                  stream.flush();
                  stream.close();
                  String[] paths = {path};
                  String[] mimeTypes = {"image/jpeg"};
                  MediaScannerConnection.scanFile(fragment.getActivity().getApplicationContext(), paths, mimeTypes, fragment.scanListener);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
            // The progress dialog is dismissed regardless of which storage branch ran or whether
            // it threw.
            Dialog dialog = fragment.progressDialog;
            if (dialog != null && dialog.isShowing()) {
               fragment.progressDialog.dismiss();
            }
            return;
         }
         // Types 4 and 6 did all their work in the background by writing fields on the application
         // object, so nothing is left to do here.
         case 4:
            return;
         case 5:
            saveCapturedImage(result);
            return;
         case 6:
            return;
         default: {
            // Shows the message from the background step as a scrolling marquee, or hides both
            // views when it is null or empty, for example after a failed fetch.
            VillageDetailActivity activity = (VillageDetailActivity) this.target;
            try {
               View view = (FrameLayout) activity.findViewById(R.id.marqueeFrame);
               TextViewMarquee marquee = (TextViewMarquee) activity.findViewById(R.id.marqueeText);
               String message = activity.myoji;
               if (message != null && message.length() != 0) {
                  view.setVisibility(View.VISIBLE);
                  // Single line with MARQUEE ellipsizing plus focusability lets the long message
                  // scroll instead of wrapping.
                  marquee.setFocusableInTouchMode(true);
                  marquee.setSingleLine();
                  marquee.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                  marquee.setVisibility(View.VISIBLE);
                  marquee.setText(activity.myoji);
                  // Alpha 170 of 255 gives a white backdrop about two-thirds opaque, so the view
                  // behind shows through.
                  marquee.setBackgroundColor(Color.argb(170, 255, 255, 255));
                  marquee.setClickable(true);
                  // The click listener comes from the activity, so tap behavior is defined there.
                  marquee.setOnClickListener(activity.clickListener);
               } else {
                  view.setVisibility(View.GONE);
                  marquee.setVisibility(View.GONE);
               }
            } catch (Exception e) {
            }
            return;
         }
      }
   }

   @Override
   public void onPreExecute() {
      int type = this.taskType;
      if (type != 1) {
         if (type != 2 && type != 3 && type != 4 && type != 5 && type != 6 && type != 7) {
            super.onPreExecute();
         }
      } else {
         ChargeActivity activity = (ChargeActivity) this.target;

         try {
            // Any failure to create or show the dialog is caught so the task still runs;
            // onPostExecute dismisses messenger only if it is not null.
            activity.messenger = ProgressDialogFragment.newInstance("読み込み中。しばらくお待ち下さい…");
            activity.messenger.show(activity.getSupportFragmentManager(), "Tag");
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }
}
