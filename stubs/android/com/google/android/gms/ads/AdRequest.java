// Stand-in for Google Mobile Ads' AdRequest, made by its Builder's build(); the Builder keeps the
// network extras that addNetworkExtrasBundle adds.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public final Builder builder;

    protected AdRequest(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        public final Bundle extras = new Bundle();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            extras.putAll(networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
