/*
 * Stand-in for the Facebook SDK's Profile: the profile of the user the last login signed in
 * (see login.LoginManager), none after logOut.
 */
package com.facebook;

public class Profile {

    private static Profile currentProfile;

    private final String id;

    public Profile(String id) {
        this.id = id;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }
}
