// Small working replacement for Firebase Storage, which is not served here (README, "Stand-ins").
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A file or folder of the Storage replacement (see FirebaseStorage), by its path in the bucket.
 */
public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String childPath) {
        String joined = path + "/" + childPath;
        return new StorageReference(joined.replaceAll("/+", "/").replaceAll("^/|/$", ""));
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return "/" + path;
    }

    /**
     * The files and the folders right under this folder, each by name order.
     */
    public Task<ListResult> listAll() {
        return Tasks.call(FirebaseStorage.WORKER, () -> {
            if (!FirebaseStorage.bucket().isDirectory()) {
                throw new IOException("Storage is not reachable: " + FirebaseStorage.bucket());
            }
            List<StorageReference> items = new ArrayList<>();
            List<StorageReference> prefixes = new ArrayList<>();
            File[] files = new File(FirebaseStorage.bucket(), path).listFiles();
            if (files != null) {
                Arrays.sort(files);
                for (File file : files) {
                    (file.isDirectory() ? prefixes : items).add(child(file.getName()));
                }
            }
            return new ListResult(items, prefixes);
        });
    }

    /**
     * Copies this file to destination; fails where it is missing.
     */
    public Task<FileDownloadTask.TaskSnapshot> getFile(File destination) {
        return Tasks.call(FirebaseStorage.WORKER, () -> {
            Files.copy(new File(FirebaseStorage.bucket(), path).toPath(), destination.toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            return new FileDownloadTask.TaskSnapshot();
        });
    }
}
