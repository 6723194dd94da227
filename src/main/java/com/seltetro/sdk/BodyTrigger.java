package com.seltetro.sdk;

import com.squareup.moshi.Moshi;

import java.io.Serializable;

/** A body sent to the event API, as the JSON that was sent, and the HTTP code that answered it. */
public class BodyTrigger implements Serializable {

    final String body;
    final int httpCode;

    BodyTrigger(ApiRequestBody body, int httpCode) {
        this.body = new Moshi.Builder().build().adapter(Object.class).toJson(body);
        this.httpCode = httpCode;
    }
}
