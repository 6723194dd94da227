/* Stand-in for play-services-location (see LocationServices.java): a circular region to watch. */
package com.google.android.gms.location;

public interface Geofence {

    int GEOFENCE_TRANSITION_ENTER = 1;
    int GEOFENCE_TRANSITION_EXIT = 2;
    int GEOFENCE_TRANSITION_DWELL = 4;
    long NEVER_EXPIRE = -1L;

    String getRequestId();

    final class Builder {
        private final Region region = new Region();

        public Builder setRequestId(String requestId) {
            region.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            region.latitude = latitude;
            region.longitude = longitude;
            region.radius = radius;
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            region.transitionTypes = transitionTypes;
            return this;
        }

        public Builder setLoiteringDelay(int loiteringDelayMillis) {
            region.loiteringDelay = loiteringDelayMillis;
            return this;
        }

        public Geofence build() {
            return region;
        }
    }

    /** The built geofence. */
    class Region implements Geofence {
        String requestId;
        double latitude;
        double longitude;
        float radius;
        int transitionTypes;
        int loiteringDelay;

        @Override
        public String getRequestId() {
            return requestId;
        }
    }
}
