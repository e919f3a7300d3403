// Stand-in for Play services' RegistrationMethods.Builder.
package registration;

import com.google.android.gms.internal.ads.ek;

import fused.LocationUpdateCall;

/**
 * Bare fields only; Play services' builder has setters and build().
 */
public final class RegistrationBuilder {
    public ek registerCall;
    public LocationUpdateCall unregisterCall;
    public Object holder;
    public int methodKey;
}
