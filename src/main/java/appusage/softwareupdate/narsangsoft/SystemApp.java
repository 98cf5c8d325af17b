/*
 * Shows the device's system packages in a list and opens a detail screen for the one tapped.
 * onCreate styles the status bar, builds the app list once through loadSystemApps, and hands that
 * same list to AppListAdapter, so a row's position indexes straight into apps in onItemClick. A
 * tap passes the package's name, label, version and time to SysApkInfo as extras, then may show an
 * IronSource interstitial, depending on a static counter in AdsHelper.
 */
package appusage.softwareupdate.narsangsoft;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;
import java.util.List;

import appusage.softwareupdate.narsangsoft.MyAds.AdsHelper;

public class SystemApp extends AppCompatActivity implements AdapterView.OnItemClickListener {
    ListView appList;
    private List<AppInfo> apps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sys_activity_main);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            // On Lollipop and later the window must draw system bar backgrounds, and must not be
            // translucent, for setStatusBarColor to take effect.
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.status_bar_color_2));
        }
        this.appList = findViewById(R.id.applist);
        // Runs on the main thread before the list is shown and reads the label and icon of every
        // system package at once; the list is not refreshed later.
        this.apps = loadSystemApps();
        this.appList.setAdapter(new AppListAdapter(this, this.apps));
        this.appList.setOnItemClickListener(this);
        findViewById(R.id.backicon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemApp.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(getApplicationContext(), SysApkInfo.class);
        intent.putExtra("pkg_name", this.apps.get(position).packageName);
        intent.putExtra("app_name", this.apps.get(position).name);
        intent.putExtra("app_version", this.apps.get(position).version);
        // The install date extra carries PackageInfo.lastUpdateTime, as stored by loadSystemApps.
        intent.putExtra("app_install_date", this.apps.get(position).installTime);
        startActivity(intent);
        // show an interstitial on every third click
        if (AdsHelper.interstitialCounter % 3 == 0 && IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
        }
        // The counter grows on every click whether or not an ad was ready, so a skipped turn is
        // not retried on the next click; with counter 0 an ad shows, with 1 and 2 none, and with 3
        // one shows again.
        AdsHelper.interstitialCounter++;
    }

    public class AppInfo {
        long installTime;
        private String name;
        private String packageName;
        private String version;
        Drawable icon;

        public AppInfo(String name, Drawable icon, String packageName, String version, long installTime) {
            this.name = name;
            this.icon = icon;
            this.packageName = packageName;
            this.version = version;
            this.installTime = installTime;
        }

        public Drawable getIcon() {
            return this.icon;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Keeps packages in the order getInstalledPackages returns them; flag 0 requests no extra
     * PackageInfo sections, and versionName, lastUpdateTime and applicationInfo are filled without
     * them.
     */
    private List<AppInfo> loadSystemApps() {
        List<AppInfo> list = new ArrayList<>();
        List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo p = packages.get(i);
            if (isSystemApp(p)) {
                AppInfo newInfo = new AppInfo(p.applicationInfo.loadLabel(getPackageManager()).toString(), p.applicationInfo.loadIcon(getPackageManager()), p.applicationInfo.packageName, p.versionName, p.lastUpdateTime);
                list.add(newInfo);
            }
        }
        return list;
    }

    private boolean isSystemApp(PackageInfo pInfo) {
        return (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public class AppListAdapter extends BaseAdapter {
        public List<AppInfo> items;
        public LayoutInflater mInflater;

        public AppListAdapter(Context context, List<AppInfo> items) {
            this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the AppInfo; row data is read by index from items or apps
            // instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already holds its ViewHolder in its tag, so findViewById runs only
            // when a row is first inflated; text and icon are still set for every position because
            // a recycled row shows an earlier item.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = this.mInflater.inflate(R.layout.sys_apklist_item, parent, false);
                holder.name = convertView.findViewById(R.id.list_app_name);
                holder.icon = convertView.findViewById(R.id.app_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(this.items.get(i).getName());
            holder.icon.setImageDrawable(this.items.get(i).getIcon());
            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView name;

            ViewHolder() {
            }
        }
    }
}
