/*
 * Holds one app's details as a mutable bean that callers fill through the setters and read back
 * through the getters, with no validation or derived values. Each field keeps Java's default (0 or
 * null) until its setter runs, and dataDir can be set but has no getter here.
 */
package appusage.softwareupdate.narsangsoft;

import android.graphics.drawable.Drawable;

public class AppDetails {
    /**
     * Package-private and without accessors, so same-package code reads and writes it directly.
     */
    long installTime;
    private long sizeBytes;
    private CharSequence label;
    private String packageName;
    private Drawable icon;
    private String version;
    private String sourceDir;
    private String dataDir;

    public long getSizeBytes() {
        return this.sizeBytes;
    }

    public CharSequence getLabel() {
        return this.label;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public String getVersion() {
        return this.version;
    }

    public String getSourceDir() {
        return this.sourceDir;
    }

    public void setSizeBytes(long sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    public void setLabel(CharSequence label) {
        this.label = label;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSourceDir(String sourceDir) {
        this.sourceDir = sourceDir;
    }

    public void setDataDir(String dataDir) {
        this.dataDir = dataDir;
    }
}
