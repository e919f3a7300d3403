/*
 * Network layer for a request queue that can divert chosen requests to Google Play services.
 * createQueue wraps a new HTTP stack in an instance, backs the queue with a DiskCache in the
 * admob_volley folder under the app cache directory, and calls c on the queue before returning it.
 * In d, a request whose b field is 0 and whose url fully matches a pattern from FlagRegistry goes
 * to GmsAssetClient when the availability check passes. Any other request, and any null response,
 * goes to the superclass network.
 */
package app.ui2;

import android.content.Context;

import com.google.android.gms.internal.ads.B1_2;
import com.google.android.gms.internal.ads.B3_2;
import com.google.android.gms.internal.ads.C3_2;
import com.google.android.gms.internal.ads.Vv;
import com.google.android.gms.internal.ads.r7;
import com.google.android.gms.internal.ads.u7;
import com.google.android.gms.internal.ads.z3_2;
import com.google.android.gms.internal.measurement.P1_2;

import java.io.File;
import java.util.regex.Pattern;

import cache.DiskCache;
import client.ClientRegistry;
import client.FlagRegistry;
import common.ApiAvailability;
import common.GmsAssetClient;
import util.DensityUtil;

public final class VolleyAssetStack extends P1_2 {
   public final Context context;

   public VolleyAssetStack(Context context, B1_2 httpStack) {
      super(httpStack);
      this.context = context;
   }

   /**
    * The cache folder sits under getCacheDir, so clearing the app's cache also empties this
    * queue's disk cache.
    */
   public static C3_2 createQueue(Context context) {
      B1_2 httpStack = new B1_2(22);
      VolleyAssetStack network = new VolleyAssetStack(context, httpStack);
      File cacheDir = context.getCacheDir();
      int volleyFlag = Vv.d;
      String path = new File(cacheDir, "admob_volley").getPath();
      File file = new File(path);
      DiskCache cache = new DiskCache(file);
      C3_2 queue = new C3_2(cache, network);
      queue.c();
      return queue;
   }

   @Override
   public final z3_2 d(B3_2 request) {
      if (request.b == 0) {
         r7 flag = u7.g4;
         // The pattern is looked up on every call, so a changed flag value applies to the next
         // request.
         String pattern = (String) FlagRegistry.INSTANCE.flags.get(flag);
         String url = request.c;
         // Matching asset requests are served through Google Play services when it is available
         if (Pattern.matches(pattern, url)) {
            DensityUtil densityUtil = ClientRegistry.INSTANCE.densityUtil;
            ApiAvailability availability = ApiAvailability.INSTANCE;
            Context context = this.context;
            // Only a check result of 0 tries the Play services path; any other code goes straight
            // to the superclass.
            if (availability.isAvailable(context, 13400000) == 0) {
               z3_2 response = new GmsAssetClient(context, 1).fetchAsset(request);
               if (response != null) {
                  AdLog.info("Got gmscore asset response: ".concat(String.valueOf(url)));
                  return response;
               }

               // The failure is logged and control falls through to the superclass network below.
               AdLog.info("Failed to get gmscore asset response: ".concat(String.valueOf(url)));
            }
         }
      }

      return super.d(request);
   }
}
