// Small working replacement for Cloud Firestore, which is not served here (README, "Stand-ins").
package com.google.firebase.firestore;

import java.util.Iterator;
import java.util.List;

/**
 * The documents that a query of the in-memory Firestore replacement found (see FirebaseFirestore).
 */
public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> documents;

    QuerySnapshot(List<QueryDocumentSnapshot> documents) {
        this.documents = documents;
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return documents.iterator();
    }
}
