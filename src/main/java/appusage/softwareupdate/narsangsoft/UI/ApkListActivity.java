/*
 * Lists every installed package that lacks the system flag and, when a row is tapped, hands that
 * row's PackageInfo to ApkInfo through the AppData application object. onCreate loads the packages
 * with their requested permissions, filters them with isSystemApp and gives the rest to
 * InstalledAppAdapter. onItemClick stores the selection before starting ApkInfo. It also uses the
 * static click counter in AdsHelper to show an interstitial on some taps.
 */
package appusage.softwareupdate.narsangsoft.UI;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import appusage.softwareupdate.narsangsoft.ApkInfo;
import appusage.softwareupdate.narsangsoft.AppData;
import appusage.softwareupdate.narsangsoft.MyAds.AdsHelper;
import appusage.softwareupdate.narsangsoft.R;

import com.ironsource.mediationsdk.IronSource;

import adapter.InstalledAppAdapter;

import java.util.ArrayList;
import java.util.List;

public class ApkListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    ListView listView;
    PackageManager packageManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apklist_activity);


        // setStatusBarColor is an API 21 call, and it only takes effect once the window draws the
        // system bar backgrounds and the translucent status flag is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color_2));
        }
        findViewById(R.id.backicon).setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        packageManager = getPackageManager();
        // With GET_PERMISSIONS, each PackageInfo also carries its requested permissions, so the
        // object stored in onItemClick includes them.
        List<PackageInfo> apps = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        ArrayList<PackageInfo> packageInfos = new ArrayList<>();
        for (PackageInfo info : apps) {
            if (!isSystemApp(info)) {
                packageInfos.add(info);
            }
        }

        listView = findViewById(R.id.applist);

        InstalledAppAdapter appAdapter = new InstalledAppAdapter(ApkListActivity.this, packageInfos, packageManager);
        listView.setAdapter(appAdapter);
        listView.setOnItemClickListener(this);

    }

    /**
     * A bitwise test of FLAG_SYSTEM. Preinstalled apps that have been updated still carry this
     * flag, so they are left out as well.
     */
    private boolean isSystemApp(PackageInfo packageInfo) {
        return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ((AppData) getApplicationContext()).setPackageInfo((PackageInfo) parent.getItemAtPosition(position));

        // The selection is stored in AppData before this start, so the new screen can read it from
        // there.
        Intent intent = new Intent(getApplicationContext(), ApkInfo.class);
        startActivity(intent);

        // show an interstitial on every third click
        if (AdsHelper.clickCount % 3 == 0 && IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
        }
        // The counter is checked before it is incremented, so counts 0, 3, 6 and so on qualify. If
        // no interstitial is ready on a qualifying tap, that turn is skipped and no ad is owed.
        AdsHelper.clickCount++;
    }


}
