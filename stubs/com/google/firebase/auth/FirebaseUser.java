// Stand-in for Firebase Authentication, a sign-in service not served here (README, "Stand-ins").
package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's signed-in user (see FirebaseAuth).
 */
public class FirebaseUser {
    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
