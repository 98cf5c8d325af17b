/*
 * Lists apps in a RecyclerView and uninstalls the ones selected through AppListAdapter. onCreate
 * starts an AppListLoader with this activity as its callback, and onAppsLoaded receives the list
 * and builds the adapter. Until that callback arrives, adapter is null and the delete button shows
 * a toast instead.
 */
package appusage.softwareupdate.narsangsoft;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.AppListAdapter;

import java.util.List;

public class BulkUninstaller extends AppCompatActivity implements AppListCallback {
    private List<AppRecord> apps;
    RecyclerView recyclerView;
    private AppListAdapter adapter;
    /**
     * Set from adapter on each delete click, so it sees whichever adapter the latest load built.
     */
    AppListAdapter activeAdapter;
    private ImageView deleteButton;

    @Override
    public void onAppsLoaded(List<AppRecord> apps) {
        this.apps = apps;
        adapter = new AppListAdapter(this, apps);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uninstaller);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color_2));
        }
        ImageView backbtn = findViewById(R.id.backicon);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        deleteButton = findViewById(R.id.action_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activeAdapter = adapter;
                if (activeAdapter != null) {
                    activeAdapter.uninstallSelected();
                } else {
                    Toast.makeText(BulkUninstaller.this, "Please select app.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Found before the loader starts, because onAppsLoaded uses recyclerView.
        recyclerView = findViewById(R.id.mRecyclerView);
        // Both arguments are this activity, which implements AppListCallback.
        AppListLoader loader = new AppListLoader(BulkUninstaller.this, BulkUninstaller.this);
        loader.execute();
    }

}
