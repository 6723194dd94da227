/* Plain stand-in for SocialAuth (see SocialAuthAdapter.java). */
package org.brickred.socialauth.android;

public class SocialAuthError extends Exception {
    public SocialAuthError(String message) {
        super(message);
    }
}
