package com.seltetro.sdk;

/**
 * The SDK's configuration: which kits it starts.
 */
public class SeltetroConfig {

    final boolean allKits;

    private SeltetroConfig(Builder builder) {
        this.allKits = builder.allKits;
    }

    public static class Builder {

        private boolean allKits;

        public Builder() {
        }

        /** Starts every kit the SDK has (geofences and beacons). */
        public Builder allKits() {
            allKits = true;
            return this;
        }

        public SeltetroConfig build() {
            return new SeltetroConfig(this);
        }
    }
}
