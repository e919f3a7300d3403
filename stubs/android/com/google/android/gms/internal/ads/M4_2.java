// Stand-in for Google Mobile Ads' RewardItem.
package com.google.android.gms.internal.ads;

public final class M4_2 {
}
