/*
 * Fills the layout once in onCreate from the intent extras. Only the icon is looked up, through
 * the PackageManager by the passed package name, and the back icon acts as the back key.
 */
package appusage.softwareupdate.narsangsoft;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the system app that SystemApp sends in the extras pkg_name, app_name, app_version and
 * app_install_date.
 */
public class SysApkInfo extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sys_apkinfo);
        getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color_2));
        findViewById(R.id.backicon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Missing text extras give empty fields. A missing app_install_date reads as 0, which
        // formats as the start of the epoch in the device's default time zone.
        String packageName = getIntent().getStringExtra("pkg_name");
        ((TextView) findViewById(R.id.app_Name)).setText(getIntent().getStringExtra("app_name"));
        ((TextView) findViewById(R.id.appCurrentVersion)).setText(getIntent().getStringExtra("app_version"));
        // The same format as ApkInfo's date.
        ((TextView) findViewById(R.id.installationDate)).setText(new SimpleDateFormat("yyyy-MM-dd HH:mm")
                .format(new Date(getIntent().getLongExtra("app_install_date", 0))));
        // If the package is not installed, the exception is printed and the icon keeps the
        // layout's default.
        try {
            ((ImageView) findViewById(R.id.appImageIcon1)).setImageDrawable(getPackageManager().getApplicationIcon(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
