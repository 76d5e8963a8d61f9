// Small working replacement for Cloud Firestore, which is not served here (README, "Stand-ins").
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * A document of the in-memory Firestore replacement (see FirebaseFirestore).
 */
public class DocumentReference {
    private final Map<String, Map<String, Object>> documents;
    private final String id;

    DocumentReference(Map<String, Map<String, Object>> documents, String id) {
        this.documents = documents;
        this.id = id;
    }

    /**
     * Replaces the whole document with these fields.
     */
    public Task<Void> set(Map<String, Object> data) {
        return Tasks.call(FirebaseFirestore.WORKER, () -> {
            documents.put(id, new HashMap<>(data));
            return null;
        });
    }
}
