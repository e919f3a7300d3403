// Stand-in for Play services' location feature list that a location call names.
package gmsfeatures;

public final class FeatureSets {
    public static final Object[] LOCATION = {"location"};
}
