// Small working replacement for Cloud Firestore, which is not served here (README, "Stand-ins").
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A collection of the in-memory Firestore replacement (see FirebaseFirestore).
 */
public class CollectionReference {
    private final Map<String, Map<String, Object>> documents;

    CollectionReference(Map<String, Map<String, Object>> documents) {
        this.documents = documents;
    }

    public DocumentReference document(String id) {
        return new DocumentReference(documents, id);
    }

    public Task<QuerySnapshot> get() {
        return Tasks.call(FirebaseFirestore.WORKER, () -> {
            List<QueryDocumentSnapshot> found = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> document : documents.entrySet()) {
                found.add(new QueryDocumentSnapshot(document.getKey(), new HashMap<>(document.getValue())));
            }
            return new QuerySnapshot(found);
        });
    }
}
