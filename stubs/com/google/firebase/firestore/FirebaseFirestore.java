// Small working replacement for Cloud Firestore, which is not served here (README, "Stand-ins").
package com.google.firebase.firestore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Small working replacement for Cloud Firestore, which is not served here: collections of documents
 * kept in memory for the life of the process, so what one screen writes the next one reads. Its
 * tasks complete on a worker thread, so listeners run on the main looper as with the real service.
 */
public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    static final Executor WORKER = Executors.newCachedThreadPool();
    private final Map<String, Map<String, Map<String, Object>>> collections = new ConcurrentHashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(collections.computeIfAbsent(name, key -> new ConcurrentHashMap<>()));
    }
}
