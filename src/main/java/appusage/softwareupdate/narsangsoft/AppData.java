/*
 * Application class that runs app-wide setup once per process and holds the PackageInfo that
 * ApkInfo reads in its onCreate. onCreate initialises the helper singletons in order, then
 * registerPackages saves usage events through storage.EventStorage, which is initialised just
 * before it. After that it creates the notification channel, starts the mobile ads SDK and creates
 * the app-open ad manager.
 */
package appusage.softwareupdate.narsangsoft;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.PackageInfo;
import android.os.Build;

import appusage.softwareupdate.narsangsoft.MyAds.AppOpenManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

public class AppData extends base.BaseApplication {
    /**
     * Null until setPackageInfo is called; ApkInfo reads it through getPackageInfo.
     */
    PackageInfo packageInfo;
    /**
     * Static, so the manager lives as long as the process.
     */
    private static AppOpenManager appOpenManager;
    /**
     * Saves one UsageEvent per listed package, stamped with the current time and stored in its
     * string form through event + "".
     */
    private void registerPackages() {
        Thread t = new Thread(new Runnable() {
            public void run() {
                ArrayList<String> mainList=new ArrayList<String>();
                String p1="com.android.settings";
                String p2="appusage.softwareupdate.narsangsoft";
                mainList.add(p1);
                mainList.add(p2);

                for(String p:mainList) {
                    usage.UsageEvent event = new usage.UsageEvent();
                    event.packageName = p;
                    event.timeStamp = System.currentTimeMillis();
                    storage.EventStorage.getInstance().save(event + "");

                }
            }
        });
        // run() executes the body on the calling thread and returns only after both events are
        // saved, so they exist before createNotificationChannel runs.
        t.run();
    }

    private void createNotificationChannel(){
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name) ;
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Notifications posted to this channel must use this same ID string.
            NotificationChannel channel = new NotificationChannel("notification_scheduler_notifications", name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public PackageInfo getPackageInfo() {

        return packageInfo;
    }

    public void setPackageInfo(PackageInfo info) {
        this.packageInfo = info;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        base.BaseSetup.init(this);
        startup.StartupHelper.init(this);
        // Comes before registerPackages, which saves through EventStorage.getInstance().
        storage.EventStorage.init(getApplicationContext());
        storage.StorageHelper.init(getApplicationContext());
        usage.UsageQueryHelper.init();
        registerPackages();
        createNotificationChannel();
        // The listener is empty, so the initialization status is not checked.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        appOpenManager = new AppOpenManager(this);

    }
}
