// Small working replacement for Firebase Storage, which is not served here (README, "Stand-ins").
package com.google.firebase.storage;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Small working replacement for Firebase Storage, which is not served here: the bucket is the folder
 * on this machine that the system property "firebase.storage" names (default, and sample tree:
 * stubs/storage). A missing folder stands for an unreachable bucket, whose listings fail. Its tasks
 * complete on a worker thread, so listeners run on the main looper as with the real service.
 */
public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();
    static final Executor WORKER = Executors.newCachedThreadPool();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    static File bucket() {
        return new File(System.getProperty("firebase.storage", "stubs/storage"));
    }
}
