package com.seltetro.sdk;

import java.util.List;

/** The event API's answer to an inventory request. */
class NearbyResponse {
    long interval;
    float threshold;
    Wakeup wakeup;
    List<NearbyItemDto> inventory;

    static class Wakeup {
        Double latitude;
        Double longitude;
        float radius;
    }
}
