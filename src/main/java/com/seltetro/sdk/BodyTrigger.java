package com.seltetro.sdk;

/** A body sent to the event API and the HTTP code that answered it. */
public class BodyTrigger {

    final ApiRequestBody body;
    final int httpCode;

    BodyTrigger(ApiRequestBody body, int httpCode) {
        this.body = body;
        this.httpCode = httpCode;
    }
}
