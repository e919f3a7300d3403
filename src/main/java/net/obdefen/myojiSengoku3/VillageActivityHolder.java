/*
 * Holds one VillageActivity in a final field so it can be passed along as a single object.
 */
package net.obdefen.myojiSengoku3;

public final class VillageActivityHolder {
    public final VillageActivity activity;
    
    public VillageActivityHolder(VillageActivity instance) {
        activity = instance;
    }
}
