/* Plain stand-in for SocialAuth (a sign-in service, not served): the profile of a signed-in user. */
package org.brickred.socialauth;

public class Profile {
    private String email;
    private String fullName;

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }
}
