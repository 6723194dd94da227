/* Plain stand-in for SocialAuth (a sign-in service, not served): nobody is ever signed in. */
package org.brickred.socialauth.android;

import org.brickred.socialauth.Profile;

public class SocialAuthAdapter {
    public Profile getUserProfile() {
        return null;
    }
}
