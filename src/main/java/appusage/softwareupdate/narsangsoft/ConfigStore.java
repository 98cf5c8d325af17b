/*
 * An eager singleton: the instance is created when the class loads, and the private constructor
 * blocks any other instance.
 */
package appusage.softwareupdate.narsangsoft;

/**
 * One shared instance for the whole app.
 */
public class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();

    private ConfigStore() {
    }

    public static ConfigStore getInstance() {
        return INSTANCE;
    }
}
