/*
 * Binds each PackageInfo in the list to one row of the apklist_item layout, getting icon and label
 * from the PackageManager the caller supplies and showing versionName as it is.
 */
package adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import appusage.softwareupdate.narsangsoft.R;

/**
 * Rows of icon, label and version for the given packages; getItem returns the PackageInfo.
 */
public class InstalledAppAdapter extends ArrayAdapter<PackageInfo> {
    /**
     * Used on every bind, so the icon and label are loaded again each time a row is shown.
     */
    private final PackageManager packageManager;

    public InstalledAppAdapter(Context context, List<PackageInfo> packages, PackageManager packageManager) {
        super(context, R.layout.apklist_item, packages);
        this.packageManager = packageManager;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated, because a recycled row keeps its views. The parent is passed
        // for its layout parameters, but the row is not attached to it.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.apklist_item, parent, false);
        }
        PackageInfo info = getItem(position);
        ((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(packageManager.getApplicationIcon(info.applicationInfo));
        ((TextView) convertView.findViewById(R.id.list_app_name)).setText(packageManager.getApplicationLabel(info.applicationInfo));
        ((TextView) convertView.findViewById(R.id.app_version)).setText(info.versionName);
        return convertView;
    }
}
