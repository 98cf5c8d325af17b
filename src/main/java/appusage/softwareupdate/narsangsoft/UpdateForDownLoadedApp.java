/*
 * onCreate builds the whole app list synchronously on the main thread from getInstalledPackages,
 * skipping system apps, and gives the list to AppDetailsAdapter, which reads it directly. A tap
 * remembers the package and starts DownLoadAppDetails for a result. onActivityResult then removes
 * that package from the same list and refreshes the adapter.
 */
package appusage.softwareupdate.narsangsoft;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user-installed apps under the title given in the "_data" extra. A tap opens
 * DownLoadAppDetails, and an app that it reports as uninstalled is dropped from the list.
 */
public class UpdateForDownLoadedApp extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * The request code that ties the result in onActivityResult to the details screen that
     * onItemClick starts.
     */
    private static final int DETAILS_REQUEST = 1;
    private final List<AppDetails> apps = new ArrayList<>();
    private AppDetailsAdapter adapter;
    /**
     * The package of the last tapped row. onActivityResult reads no package name from the result,
     * so this field tells it which row to drop.
     */
    private String openedPackage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apklist_activity);
        getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color_2));
        ((TextView) findViewById(R.id.toolbar_text)).setText(getIntent().getStringExtra("_data"));
        findViewById(R.id.backicon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        PackageManager pm = getPackageManager();
        // Flag 0 asks for basic package data only. Labels, icons and APK sizes are then loaded one
        // by one, all before the screen appears.
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            ApplicationInfo app = info.applicationInfo;
            if (AppUtils.isSystemApp(app)) {
                continue;
            }
            AppDetails details = new AppDetails();
            details.setPackageName(info.packageName);
            details.setLabel(pm.getApplicationLabel(app));
            details.setIcon(pm.getApplicationIcon(app));
            details.setVersion(info.versionName);
            details.setSourceDir(app.sourceDir);
            details.setDataDir(app.dataDir);
            // Size is the length of the APK file, or 0 when sourceDir is null.
            details.setSizeBytes(app.sourceDir == null ? 0 : new File(app.sourceDir).length());
            apps.add(details);
        }
        ListView list = findViewById(R.id.applist);
        adapter = new AppDetailsAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before the details screen starts, because its result arrives later.
        openedPackage = apps.get(position).getPackageName();
        Intent intent = new Intent(this, DownLoadAppDetails.class);
        intent.putExtra("PackageName", openedPackage);
        startActivityForResult(intent, DETAILS_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // DownLoadAppDetails answers RESULT_OK with "data"=true once the package is gone.
        if (requestCode == DETAILS_REQUEST && resultCode == RESULT_OK && data != null
                && data.getBooleanExtra("data", false)) {
            // Removes only the first row with that package name and stops. If none matches, the
            // list stays as it was but is still refreshed.
            for (int i = 0; i < apps.size(); i++) {
                if (apps.get(i).getPackageName().equals(openedPackage)) {
                    apps.remove(i);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    class AppDetailsAdapter extends ArrayAdapter<AppDetails> {
        AppDetailsAdapter() {
            // The adapter is given apps itself, so changes to apps show after
            // notifyDataSetChanged.
            super(UpdateForDownLoadedApp.this, R.layout.apklist_item, apps);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row passed back for reuse is not inflated again, so every field is set again
            // below.
            if (convertView == null) {
                convertView = LayoutInflater.from(UpdateForDownLoadedApp.this).inflate(R.layout.apklist_item, parent, false);
            }
            AppDetails app = apps.get(position);
            ((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(app.getIcon());
            ((TextView) convertView.findViewById(R.id.list_app_name)).setText(app.getLabel());
            ((TextView) convertView.findViewById(R.id.app_version)).setText(app.getVersion());
            ((TextView) convertView.findViewById(R.id.app_size)).setText(AppUtils.formatSize(app.getSizeBytes()));
            return convertView;
        }
    }
}
