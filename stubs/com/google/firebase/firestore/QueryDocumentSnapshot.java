// Small working replacement for Cloud Firestore, which is not served here (README, "Stand-ins").
package com.google.firebase.firestore;

import java.util.Map;

/**
 * A copy of one document of the in-memory Firestore replacement (see FirebaseFirestore).
 */
public class QueryDocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public Object get(String field) {
        return data.get(field);
    }
}
