/*
 * Shows details of one installed app, taken from the PackageInfo held on the AppData application
 * object, with buttons to open the app or its store page. onCreate binds the views, reads that
 * PackageInfo and fills the views, then starts VersionCheckTask to read a version string from the
 * store page in the background. The packageName field is set only by populateViews, so the click
 * handlers and onActivityResult need onCreate to have run it first. When a request with code 75
 * returns and the package is gone, the activity finishes with a RESULT_OK flag.
 */
package appusage.softwareupdate.narsangsoft;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class ApkInfo extends AppCompatActivity {
    TextView nameView;
    TextView versionView;
    TextView dateView;
    ImageView iconView;
    PackageInfo packageInfo;
    String latestVersion;
    String packageName;
    LinearLayout updateButton;
    LinearLayout launchButton;
    /**
     * Used with specialCharPattern in onPostExecute: a scraped string goes on only if it has at
     * least one digit and at least one listed punctuation mark, so "2.3.1" passes on its digits
     * and dots while "abc" fails.
     */
    Pattern digitPattern = Pattern.compile("[0-9]");
    /**
     * The class includes the dot, so dotted version strings match; the trailing hyphen is literal.
     */
    Pattern specialCharPattern = Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!-]");

    private LinearLayout adContainer;

    ConfigStore helper = ConfigStore.getInstance();

    /**
     * Must run after setContentView, because findViewById searches only the inflated layout.
     */
    private void bindViews() {
        nameView = findViewById(R.id.app_Name);
        versionView = findViewById(R.id.appCurrentVersion);
        dateView = findViewById(R.id.installationDate);
        iconView = findViewById(R.id.appImageIcon1);
        updateButton = findViewById(R.id.LunchButton);
        launchButton = findViewById(R.id.buttonOpen);
    }

    /**
     * Returns null when the package is not installed, and setImageDrawable(null) then leaves the
     * icon view empty.
     */
    private Drawable loadIcon(String packageName) {
        PackageManager pm = getApplicationContext().getPackageManager();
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
     * Uses the device's default locale and time zone, so the same epoch millis can show a
     * different hour on another device.
     */
    private String formatDate(long date) {
        SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd HH:mm");
        return format.format(new Date(date));
    }

    /**
     * Needs packageInfo to be non-null. It also stores packageName, which the buttons and
     * onActivityResult use later; the date shown is the first install time, not the last update.
     */
    private void populateViews() {
        nameView.setText(getPackageManager().getApplicationLabel(packageInfo.applicationInfo));
        packageName = packageInfo.packageName;
        versionView.setText(packageInfo.versionName);
        iconView.setImageDrawable(loadIcon(packageInfo.packageName));
        dateView.setText(formatDate(packageInfo.firstInstallTime));
    }

    /**
     * Flag 0 asks for no extra data because only existence matters; NameNotFoundException is the
     * not-installed case.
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

        // Request code 75 matches the uninstall request in DownLoadAppDetails. The package is
        // checked again because a result code alone does not show whether it was removed.
        // "data"=true with RESULT_OK tells the caller the package is gone.
        if(requestCode == 75 && !isInstalled(packageName, ApkInfo.this)){
            Intent resultData = new Intent();
            resultData.putExtra("data", true);
            setResult(RESULT_OK, resultData);
            finish();//finishing activity
        }

    }

    /**
     * Inner non-static task that reads the outer packageInfo, so it must be created after
     * packageInfo is set.
     */
    public class VersionCheckTask extends AsyncTask<Void, String, String> {
        String installedVersion;

        public VersionCheckTask() {
            try {
                // Runs on the thread that creates the task; if the package is missing,
                // installedVersion stays null.
                installedVersion = getPackageManager().getPackageInfo(packageInfo.packageName+"", 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Reads the version listed on the Play Store page
        @Override
        public String doInBackground(Void... voids) {
            try {
                // The URL is the store prefix from SharedPrefsHelper plus the package name, with a
                // 30 s timeout, and it takes the eighth element (index 7) matched by the selector.
                // Any failure, including fewer than eight matches, is swallowed, so latestVersion
                // keeps its previous value, which is null on the first run.
                latestVersion = org.jsoup.Jsoup.connect(SharedPrefsHelper.getStoreUrl(ApkInfo.this) + packageInfo.packageName).timeout(30000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6").referrer("http://www.google.com").get().select(".hAyfc .htlgb").get(7).text();
            } catch (Exception ignored) {
            }
            return latestVersion;
        }


        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            try{
                // A null s makes matcher throw NullPointerException, which the catch below
                // absorbs.
                boolean digitContains = digitPattern.matcher(s).find();
                boolean containsSpecialCharacter = specialCharPattern.matcher(s).find();
                if (digitContains == true && containsSpecialCharacter == true) {
                    // The comparison result is not used
                    s.compareTo(installedVersion);
                }

            }catch (Exception e){
                e.printStackTrace();
            }


        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apkinfo);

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

        bindViews();
        // The cast requires the application class to be AppData, and the caller must have called
        // setPackageInfo first; otherwise populateViews fails on a null packageInfo.
        packageInfo = ((AppData) getApplicationContext()).getPackageInfo();
        populateViews();

        // Started after populateViews because its constructor reads packageInfo.
        ApkInfo.VersionCheckTask checkForAppUpdate = new ApkInfo.VersionCheckTask();
        checkForAppUpdate.execute();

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

        launchButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                try {
                    // A package with no launcher activity gives null, which is turned into
                    // NameNotFoundException so that case and a missing package both do nothing.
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

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
