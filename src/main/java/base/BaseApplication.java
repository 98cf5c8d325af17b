package base;

import android.app.Application;

/**
 * The Application class that AppData builds on.
 */
public class BaseApplication extends Application {
}
