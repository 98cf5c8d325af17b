/*
 * Holds the Context passed to init in a static field; a later call overwrites it.
 */
package storage;

import android.content.Context;

/**
 * Keeps the context it is given at start.
 */
public class StorageHelper {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }
}
