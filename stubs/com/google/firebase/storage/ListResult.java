// Small working replacement for Firebase Storage, which is not served here (README, "Stand-ins").
package com.google.firebase.storage;

import java.util.List;

/**
 * What a listing of the Storage replacement found (see FirebaseStorage).
 */
public class ListResult {
    private final List<StorageReference> items;
    private final List<StorageReference> prefixes;

    ListResult(List<StorageReference> items, List<StorageReference> prefixes) {
        this.items = items;
        this.prefixes = prefixes;
    }

    public List<StorageReference> getItems() {
        return items;
    }

    public List<StorageReference> getPrefixes() {
        return prefixes;
    }
}
