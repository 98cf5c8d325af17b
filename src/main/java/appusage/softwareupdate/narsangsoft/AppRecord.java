package appusage.softwareupdate.narsangsoft;

import android.graphics.drawable.Drawable;

public class AppRecord {

    public String dataDir;
    public Drawable icon;
    public String name;
    public String packageName;
    public long size;
    public boolean isSystem;
    public int versionCode;
    public String versionName;
    public long installTime;

    @Override
    public boolean equals(Object obj) {
        // Equality and hashCode rest only on packageName. A record whose own packageName is null
        // throws when compared.
        boolean res = obj instanceof AppRecord;
        if (res) {
            return packageName.equals(((AppRecord) obj).packageName);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }

}
