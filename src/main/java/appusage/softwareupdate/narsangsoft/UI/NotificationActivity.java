/*
 * Shows the notification layout. settingsButtonOnClick opens NotifySettingsActivity, and it is
 * public and takes a View, the shape a layout's onClick handler needs.
 */
package appusage.softwareupdate.narsangsoft.UI;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import appusage.softwareupdate.narsangsoft.R;

public class NotificationActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notify_activity_main);
    }

    public void settingsButtonOnClick(View v) {
        startActivity(new Intent(this, NotifySettingsActivity.class));
    }
}
