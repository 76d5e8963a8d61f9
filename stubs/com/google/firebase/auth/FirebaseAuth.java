// Stand-in for Firebase Authentication, a sign-in service not served here (README, "Stand-ins").
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for Firebase Authentication, a sign-in service that is not served here. It signs in the
 * email/password pairs of the properties file that the system property "firebase.accounts" names
 * (default, and sample: stubs/accounts.properties) and refuses every other pair. Its tasks complete
 * on a worker thread, so listeners run on the main looper as with the real service.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final Executor WORKER = Executors.newCachedThreadPool();
    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return Tasks.call(WORKER, () -> {
            Properties accounts = new Properties();
            try (InputStream in = new FileInputStream(System.getProperty("firebase.accounts", "stubs/accounts.properties"))) {
                accounts.load(in);
            }
            if (!password.equals(accounts.getProperty(email))) {
                throw new Exception("The password is invalid or the user does not exist.");
            }
            currentUser = new FirebaseUser(email);
            return new AuthResult() {
            };
        });
    }
}
