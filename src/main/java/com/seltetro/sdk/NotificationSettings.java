package com.seltetro.sdk;

/** One notification channel of the remote settings. */
class NotificationSettings {
    static final String TYPE_ROLLBAR = "rollbar";

    String type;
    String token;
}
