/*
 * A process-wide singleton. Each call to save opens the file in append mode, writes one line and
 * closes the file again.
 */
package storage;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends saved lines to events.txt in the app's files dir, so they outlast a restart. init must
 * run before getInstance.
 */
public class EventStorage {
    public static final String FILE_NAME = "events.txt";
    private static EventStorage instance;
    private final File file;

    private EventStorage(Context context) {
        file = new File(context.getFilesDir(), FILE_NAME);
    }

    public static void init(Context context) {
        // A second call to init replaces the instance, and getInstance returns null until init has
        // run.
        instance = new EventStorage(context);
    }

    public static EventStorage getInstance() {
        return instance;
    }

    /**
     * A write error is only logged; the line is then lost.
     */
    public synchronized void save(String line) {
        // Because save is synchronized, calls on one instance cannot interleave their lines.
        // Try-with-resources closes the file even when the write fails.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(line + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
