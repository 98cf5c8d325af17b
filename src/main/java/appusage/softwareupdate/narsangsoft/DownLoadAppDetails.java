/*
 * Shows an installed app named by the "PackageName" intent extra: icon, label, version and install
 * date read from PackageManager, with buttons to uninstall it, open it or view it in the store.
 * onCreate fills the views on the main thread, then starts LoadPermissionsTask to collect the
 * app's permission groups and StoreVersionTask to scrape the store page and disable the update
 * button when no newer version is found. The uninstall button starts the system ACTION_DELETE with
 * request code 75; onActivityResult confirms the package is gone, records it through
 * UninstallHelper and finishes with a result.
 */
package appusage.softwareupdate.narsangsoft;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownLoadAppDetails extends AppCompatActivity {
    /**
     * Maps a group name to its info; with permissionGroupNames, which keeps insertion order, it
     * holds each group at most once because of the containsKey check.
     */
    Map<String, PermissionGroupInfo> permissionGroups = new HashMap<>();
    List<String> permissionGroupNames = new ArrayList<>();
    LinearLayout uninstallButton;
    LinearLayout updateButton;
    LinearLayout launchButton;
    ImageView iconView;
    TextView nameView;
    TextView dateView;
    TextView versionView;
    /**
     * Replaced by loadPermissions when it succeeds; stays null if the lookup fails.
     */
    private PackageInfo packageInfo = null;
    private PackageManager packageManager;
    private String packageName;
    private UninstallHelper uninstallHelper;
    private LinearLayout adContainer;

    /**
     * Uses the last-modified time of the file at sourceDir, not firstInstallTime as ApkInfo does.
     * Returns null for a missing package, which setText shows as empty text.
     */
    private String getInstallDate(String packageName) {
        Context ctx = getApplicationContext();
        PackageManager pm = ctx.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = pm.getApplicationInfo(packageName, 0);
            File file = new File(applicationInfo.sourceDir);
            long installed = file.lastModified();
            final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

            return sdf.format(new Date(installed));
        } catch (PackageManager.NameNotFoundException packageNotFound) {
            return null;
        }
    }

    /**
     * Returns null when the package is missing, leaving the icon view empty.
     */
    private Drawable loadIcon(String packageName) {
        Context ctx = getApplicationContext();
        PackageManager pm = ctx.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = pm.getApplicationInfo(packageName,PackageManager.GET_META_DATA);
        }
        catch (PackageManager.NameNotFoundException packageNotFound) {
            return null;
        }
        final Drawable appIcon = pm.getApplicationIcon(applicationInfo);
        return appIcon;
    }


    /**
     * Starts LoadPermissionsTask whether or not the lookup above succeeds.
     */
    private void loadDetails(String packageName) {
        try {
            getApplicationContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new LoadPermissionsTask().execute();
    }

    private String loadAppLabel(String packageName) {
        Context ctx = getApplicationContext();
        PackageManager pm = ctx.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = pm.getApplicationInfo(packageName,PackageManager.GET_META_DATA);
        }

        catch (PackageManager.NameNotFoundException packageNotFound) {
            return null;
        }
        final String appLabel = (String)pm.getApplicationLabel(applicationInfo);
        return appLabel;
    }

    /**
     * Null for a missing package; a present package can also report a null versionName.
     */
    private String getInstalledVersion(String pkg){
        String name = null;
        try {
            name = getPackageManager().getPackageInfo(pkg, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return name;
    }

    /**
     * Clears both collections first, so a repeat call does not keep groups from an earlier run.
     */
    private void loadPermissions(String packageName) {
        this.permissionGroups.clear();
        this.permissionGroupNames.clear();
        try {
            // GET_PERMISSIONS fills requestedPermissions.
            this.packageInfo = this.packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If getPackageInfo threw, packageInfo keeps its earlier value, which is null on the first
        // run, so nothing is added.
        if (this.packageInfo != null) {
            String[] permissionStrings = this.packageInfo.requestedPermissions;
            if (permissionStrings != null) {
                for (String permissionName : permissionStrings) {
                    try {
                        // An unknown permission or group throws, and the exception is caught for
                        // that permission only, so the rest are still processed.
                        PermissionInfo permissionInfo = this.packageManager.getPermissionInfo(permissionName, PackageManager.GET_META_DATA);
                        PermissionGroupInfo permissionGroupInfo = this.packageManager.getPermissionGroupInfo(permissionInfo.group, PackageManager.GET_META_DATA);
                        if (permissionGroupInfo != null && !this.permissionGroups.containsKey(permissionInfo.group)) {
                            // Groups whose label contains a dot are skipped: a group labelled
                            // "Camera" is kept, while one labelled "com.x.GROUP" is left out.
                            if (!permissionGroupInfo.loadLabel(this.packageManager).toString().contains(".")) {
                                this.permissionGroups.put(permissionInfo.group, permissionGroupInfo);
                                this.permissionGroupNames.add(permissionInfo.group);
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * doInBackground runs off the main thread and onPostExecute runs back on it, where touching
     * updateButton is allowed.
     */
    private class StoreVersionTask extends AsyncTask<Void, String, String> {
        StoreVersionTask() {

        }

        @Override
        public String doInBackground(Void... v) {
            try {
                // Joins the text of every div whose own text contains "Current Version". It gives
                // an empty string when none match and null on any failure, such as a network error
                // or the 30 s timeout.
                return org.jsoup.Jsoup.connect(SharedPrefsHelper.getStoreUrl(DownLoadAppDetails.this) + packageName)
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select("div:containsOwn(Current Version)")
                        .text();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public void onPostExecute(String newVersion) {
            super.onPostExecute(newVersion);
            // A null or empty result disables the update button in the else branch.
            if (newVersion != null && !newVersion.isEmpty()) {
                // The message is built but never printed
                StringBuilder stringBuilder = new StringBuilder("Button old version ");
                stringBuilder.append(getInstalledVersion(packageName));
                getInstalledVersion(newVersion);

                try {
                    // If the installed version is "1.2" and the scraped text is "1.2", the button
                    // is disabled; if it is "1.3", the button stays clickable. A null installed
                    // version throws, and the catch disables the button.
                    if (getInstalledVersion(packageName).equals(newVersion)) {
                        updateButton.setClickable(false);
                        updateButton.setBackground(ContextCompat.getDrawable(DownLoadAppDetails.this, R.drawable.round_button_change));
                    }


                }catch (Exception e){
                    updateButton.setClickable(false);
                    updateButton.setBackground(ContextCompat.getDrawable(DownLoadAppDetails.this, R.drawable.round_button_change));
                }

            }else{
                updateButton.setBackground(ContextCompat.getDrawable(DownLoadAppDetails.this, R.drawable.round_button_change));
                updateButton.setClickable(false);
            }
        }
    }

    /**
     * Reads the outer packageName on the background thread, so that field must be set before
     * execute.
     */
    public class LoadPermissionsTask extends AsyncTask<Void, Void, Void[]> {
        private LoadPermissionsTask() {
        }

        @Override
        public Void[] doInBackground(Void... params) {
            DownLoadAppDetails.this.loadPermissions(DownLoadAppDetails.this.packageName);
            // Returns its input unchanged; onPostExecute does nothing beyond the base call.
            return params;
        }

        @Override
        public void onPostExecute(Void[] result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Flag 0 requests no extra data; only whether the lookup throws matters.
     */
    public boolean isInstalled(String pkg, Context ctx) {
    try {
        ctx.getPackageManager().getApplicationInfo(pkg, 0);
        return true;
    } catch(PackageManager.NameNotFoundException ex) {
        return false;
    }
}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 75 is the ACTION_DELETE request started by the uninstall button. The
        // package is checked again because a result code alone does not show whether it was
        // removed. If it is gone, the uninstall is recorded and RESULT_OK is returned with
        // "data"=true.
        if(requestCode == 75 && !isInstalled(packageName, DownLoadAppDetails.this)){
                    // uninstallHelper is created in onCreate, so it exists before any result can
                    // arrive.
                    uninstallHelper.recordUninstall(packageName);
                    Intent resultData = new Intent();
                    resultData.putExtra("data", true);
                    setResult(RESULT_OK, resultData);
                    finish();//finishing activity
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloadedappdetails_new);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color_2));
        }
        adContainer = findViewById(R.id.ll_ad_container);
        appusage.softwareupdate.narsangsoft.MyAds.AdsHelper.loadAd(this, adContainer, "Banner");
        ImageView backbtn = findViewById(R.id.backicon);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        this.uninstallHelper = new UninstallHelper(this);
        iconView = findViewById(R.id.appImageIcon1);
        nameView = findViewById(R.id.app_Name);
        versionView = findViewById(R.id.appCurrentVersion);
        dateView = findViewById(R.id.installationDate);
        updateButton = findViewById(R.id.updateLunchButton);
        uninstallButton = findViewById(R.id.buttonUninstall);
        launchButton = findViewById(R.id.buttonLaunch );
        // Must be set before loadDetails, because loadPermissions calls this.packageManager.
        this.packageManager = getApplicationContext().getPackageManager();
        new AppDetails();
        // Every lookup below and both tasks read this field, so it must be set before them.
        this.packageName = getIntent().getStringExtra("PackageName");

        iconView.setImageDrawable(loadIcon(packageName));
        nameView.setText(loadAppLabel(packageName));
        versionView.setText(getInstalledVersion(packageName));
        dateView.setText(getInstallDate(packageName));


        loadDetails(packageName);
        // Runs in parallel with LoadPermissionsTask, and its onPostExecute may change updateButton
        // after the listener below is attached.
        new StoreVersionTask().execute();

        uninstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DELETE);
                intent.setData(Uri.parse("package:" + packageName));
                // The code 75 matches the check in onActivityResult.
                startActivityForResult(intent,75);
            }
        });
        launchButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                try {
                    // A package with no launcher activity gives null, which is turned into
                    // NameNotFoundException so the click does nothing.
                    Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                    if (null == intent) {
                        throw new PackageManager.NameNotFoundException();
                    }
                    startActivity(intent);
                }
                catch(PackageManager.NameNotFoundException packageNotFound) {
                }
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String appPackageName = packageName;
                try {
                    // The market: URI needs an installed store app; when none handles it,
                    // ActivityNotFoundException switches to the web page for the same package.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
