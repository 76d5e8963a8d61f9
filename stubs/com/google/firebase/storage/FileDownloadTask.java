// Small working replacement for Firebase Storage, which is not served here (README, "Stand-ins").
package com.google.firebase.storage;

/**
 * Holds the result type of a download of the Storage replacement (see FirebaseStorage).
 */
public class FileDownloadTask {
    public static class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
