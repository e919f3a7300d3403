// Stand-in for Audience Network internals (its dynamic loader fallback), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.facebook.ads.internal.dynamicloading;

public class DynamicLoaderFallback {
}
