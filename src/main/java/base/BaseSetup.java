/*
 * A process-wide static slot for the Application; each call to init replaces the value stored
 * before.
 */
package base;

import android.app.Application;

/**
 * Keeps the application it is given at start.
 */
public class BaseSetup {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
