/* Plain stand-in for SocialAuth (see SocialAuthAdapter.java): the sign-in dialog's outcome. */
package org.brickred.socialauth.android;

import android.os.Bundle;

public interface DialogListener {
    void onComplete(Bundle values);

    void onError(SocialAuthError error);

    void onCancel();

    void onBack();
}
