/*
 * Home screen that asks for phone-state permission, loads a banner ad, starts the ripple animation
 * and wires each tile to open another screen, most of them followed by an interstitial when one is
 * ready. The usage tile behaves differently on its first tap: it stores the FIRST_TIME flag and
 * starts AppService with a check action instead of opening UsageMainActivity. Later taps open that
 * screen. The context and activity fields are set at the top of onCreate, before the permission
 * helpers read them.
 */
package appusage.softwareupdate.narsangsoft.UI;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import appusage.softwareupdate.narsangsoft.BulkUninstaller;
import appusage.softwareupdate.narsangsoft.MyAds.AdsHelper;
import appusage.softwareupdate.narsangsoft.R;
import appusage.softwareupdate.narsangsoft.SharedPrefsHelper;
import appusage.softwareupdate.narsangsoft.SystemApp;
import appusage.softwareupdate.narsangsoft.UpdateForDownLoadedApp;
import appusage.softwareupdate.narsangsoft.service.AppService;

import com.ironsource.mediationsdk.IronSource;
import com.skyfishjy.library.RippleBackground;

import androidx.core.content.ContextCompat;

public class MainActivity extends AppCompatActivity {

    private LinearLayout adContainer;
    TextView pendingText;
    LinearLayout installedLayout, systemLayout, bulkUninstallLayout, simLayout, usageLayout, notificationLayout;

    /**
     * Both fields hold this activity. The permission helpers read them, so those helpers must not
     * run before onCreate sets them.
     */
    Context context;
    Activity activity;

    //method to check whether phone state permission is already granted
    private boolean hasPhoneStatePermission() {
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
    }

    //method to request phone state permission
    private void requestPhoneStatePermission() {
        String[] PERMISSIONS_PHONE = {Manifest.permission.READ_PHONE_STATE};
        // Request code 1 identifies this request when the permission result is delivered.
        ActivityCompat.requestPermissions(activity, PERMISSIONS_PHONE, 1);
    }

    /**
     * When no interstitial is ready, nothing is shown and nothing is loaded here.
     */
    private void showInterstitialAd() {
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
        }
    }

    /**
     * Sends the "service_action_check" value under the "service_action" extra, and AppService
     * picks what to do from that value.
     */
    public void startUpdateCheck() {
        Intent intent = new Intent(this, AppService.class);
        intent.putExtra("service_action", "service_action_check");
        startService(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        context = this;
        activity = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color_1));
        }

        //Check and request phone state permission if ALREADY NOT granted
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (!hasPhoneStatePermission()) {
                requestPhoneStatePermission();
            }
        }
        adContainer = findViewById(R.id.ll_ad_container);
        // The banner is placed inside the ll_ad_container layout.
        AdsHelper.loadBannerAd(MainActivity.this, adContainer);

        RippleBackground rippleBackground = findViewById(R.id.content);
        rippleBackground.startRippleAnimation();

        pendingText = findViewById(R.id.linPending);
        installedLayout = findViewById(R.id.linInstalled);
        systemLayout = findViewById(R.id.linSystem);
        bulkUninstallLayout = findViewById(R.id.linBulkUni);
        simLayout = findViewById(R.id.linPhoneSim);
        usageLayout = findViewById(R.id.linUsage);
        notificationLayout = findViewById(R.id.linNotification);

        pendingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, UpdateForDownLoadedApp.class);
                intent.putExtra("_data", "Update Found");
                // With CLEAR_TOP, if the target screen is already in the task, the screens above
                // it are finished instead of a second copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        installedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ApkListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // The interstitial is requested after the new screen starts, so any ad appears
                // over that screen.
                showInterstitialAd();
            }
        });

        systemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SystemApp.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                showInterstitialAd();
            }
        });

        bulkUninstallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, BulkUninstaller.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                showInterstitialAd();
            }
        });

        simLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, MainActivity_Sim_Device.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                showInterstitialAd();
            }
        });

        usageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A true value here means the tile was tapped before, because the first tap is
                // what stores true.
                if (SharedPrefsHelper.getBoolean(MainActivity.this, "FIRST_TIME")) {
                    Intent intent = new Intent(MainActivity.this, UsageMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    showInterstitialAd();
                } else {
                    //first time click add value to shared prefs for next time
                    SharedPrefsHelper.putBoolean(MainActivity.this, "FIRST_TIME", true);
                    // The first tap opens no screen and shows no ad. It only starts the service
                    // check, and the next tap goes to UsageMainActivity.
                    startUpdateCheck();
                }
            }
        });

        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, NotifySettingsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                showInterstitialAd();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
