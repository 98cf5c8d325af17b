/*
 * Shows a list of AppRecord entries in a RecyclerView and tracks which ones the user ticked. The
 * selection lives in a set of package names, not in the rows, so it survives row recycling.
 * onBindViewHolder reads the set to set each check box, its listener writes back to the set, and
 * uninstallSelected later walks the set.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import appusage.softwareupdate.narsangsoft.AppRecord;
import appusage.softwareupdate.narsangsoft.AppUtils;
import appusage.softwareupdate.narsangsoft.R;

/**
 * Rows of icon, name, version and size, each with a check box; uninstallSelected asks the system
 * to remove every checked app.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
    private final Context context;
    private final List<AppRecord> apps;
    /**
     * Package names of ticked rows. A name is held once however often it is ticked, and entries
     * stay after uninstallSelected runs.
     */
    private final Set<String> selected = new HashSet<>();

    public AppListAdapter(Context context, List<AppRecord> apps) {
        this.context = context;
        this.apps = apps;
    }

    /**
     * Holds the row's views, looked up once when the row is created, so binding does not search
     * the layout again.
     */
    static class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name, version, size;
        CheckBox check;

        AppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.list_app_name);
            version = itemView.findViewById(R.id.app_version);
            size = itemView.findViewById(R.id.app_size);
            check = itemView.findViewById(R.id.app_check);
        }
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.uninstaller_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        final AppRecord app = apps.get(position);
        holder.icon.setImageDrawable(app.icon);
        holder.name.setText(app.name);
        holder.version.setText(app.versionName);
        holder.size.setText(AppUtils.formatSize(app.size));
        // The listener is cleared first, so setting a recycled row's state does not change the
        // selection.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(selected.contains(app.packageName));
        // The listener captures this bind's app, and a later bind of the same holder replaces it,
        // so a tap always updates the package the row now shows.
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    selected.add(app.packageName);
                } else {
                    selected.remove(app.packageName);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Starts one system uninstall request per ticked package, in the set's unspecified order.
     * Nothing here waits for the outcome or records it.
     */
    public void uninstallSelected() {
        for (String packageName : selected) {
            context.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
        }
    }
}
