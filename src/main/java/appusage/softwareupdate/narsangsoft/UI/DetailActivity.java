/*
 * Shows one package's activity over a span of days passed in the intent: its icon, name and a
 * launch button, the list of its usage events with their total time, and, below Android Q, its
 * Wi-Fi and mobile traffic. onCreate reads the "package_name" and "day" extras, wires the views
 * and then starts UsageLoadTask and, below Q only, WifiDataLoadTask. The tasks report back through
 * the timeText, dataText, eventAdapter and progressBar fields that onCreate fills in. The task
 * that finishes last for the running version hides the progress bar.
 */
package appusage.softwareupdate.narsangsoft.UI;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.app.usage.UsageEvents;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import appusage.softwareupdate.narsangsoft.AppUtils;
import appusage.softwareupdate.narsangsoft.R;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import imageoptions.IconOptions;
import androidx.core.content.ContextCompat;
import usage.UsageEvent;
import usage.UsageQueryHelper;
import util.DateRangeUtils;

public class DetailActivity extends AppCompatActivity {

    /**
     * Comes from the "package_name" extra. openAppSettings and WifiDataLoadTask read it, and the
     * usage task is given it as its parameter.
     */
    private String packageName;

    /**
     * Comes from the "day" extra and is 0 when that extra is missing. It is passed to queryEvents
     * and to DateRangeUtils.forDays, so both tasks cover the same span.
     */
    private int days;

    private ProgressBar progressBar;

    private TextView timeText, dataText;

    private EventAdapter eventAdapter;




    /**
     * Opens the system app-details screen through a "package:" URI. Any exception from
     * startActivity is printed and swallowed, so the detail screen stays open.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales by the physical horizontal xdpi instead of the logical density. For example, with an
     * xdpi of 320 the factor is 320 / 160 = 2, so 16 dp gives 32 px. Math.round rounds to the
     * nearest pixel.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content. The Explode
        // transition plays when this activity is left for another one.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setExitTransition(new android.transition.Explode());
        setContentView(R.layout.activity_detail);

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
        progressBar = findViewById(R.id.progressBar);

        // The bar may be absent under some themes, hence the null check. The layout's own back
        // icon works either way.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.detail);
        }

        Intent intent = getIntent();
        if (intent != null) {

            packageName = intent.getStringExtra("package_name");
            days = intent.getIntExtra("day", 0);

            TextView packageNameTextView = findViewById(R.id.pkg_name);
            packageNameTextView.setText(packageName);

            ImageView icon = findViewById(R.id.icon);
            Glide.with(this)
                    .load(AppUtils.getPackageIcon(this, packageName))
                    .apply(new IconOptions().build())
                    .into(icon);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAppSettings();
                }
            });

            AppCompatTextView nameTextView = findViewById(R.id.name);
            String name = AppUtils.getAppName(getPackageManager(), packageName);
            nameTextView.setText(name);

            timeText = findViewById(R.id.time);

            Button openButton = findViewById(R.id.open);
            // This is null for packages that have no launcher entry. In that case the button gets
            // no listener and is dimmed to half opacity.
            final Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent == null) {
                openButton.setClickable(false);
                openButton.setAlpha(0.5f);
            } else {
                openButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(launchIntent);
                    }
                });
            }

            RecyclerView listView = findViewById(R.id.list);
            listView.setLayoutManager(new LinearLayoutManager(this));

            eventAdapter = new EventAdapter();
            listView.setAdapter(eventAdapter);

            // Only the activity itself is passed in, and the task keeps it through a weak
            // reference.
            new UsageLoadTask(this).execute(packageName);

            dataText = findViewById(R.id.data);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // On Q and later this task never runs, so the traffic text keeps whatever the
                // layout gives it.
                new WifiDataLoadTask().execute(packageName);
            }
        }


    }

    /**
     * Async task loading app usage events
     */
    class UsageLoadTask extends AsyncTask<String, Void, List<UsageEvent>> {

        private WeakReference<Context> contextRef;

        UsageLoadTask(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public List<UsageEvent> doInBackground(String... params) {
            // Runs off the main thread and asks the shared UsageQueryHelper for this package's
            // events over the days in the days field.
            return UsageQueryHelper.getInstance().queryEvents(contextRef.get(), params[0], days);
        }

        @Override
        public void onPostExecute(List<UsageEvent> events) {
            // If the context has already been collected, no views are touched.
            if (contextRef.get() == null) {
                return;
            }

            // Events of type USER_INTERACTION and NONE are dropped. Every other event adds its
            // duration to the total. Before each ACTIVITY_PAUSED event, a copy with type -1 is
            // inserted for the adapter to show as a duration row. For example, resumed then paused
            // becomes resumed, a copy typed -1, then paused.
            List<UsageEvent> realEvents = new ArrayList<>();
            long totalTime = 0;
            for (UsageEvent e : events) {
                if (e.eventType != UsageEvents.Event.USER_INTERACTION
                        && e.eventType != UsageEvents.Event.NONE) {
                    totalTime += e.duration;
                    //更改usageevent类型
                    if (e.eventType == UsageEvents.Event.ACTIVITY_PAUSED) {
                        UsageEvent durationEvent = e.copy();
                        durationEvent.eventType = -1;
                        realEvents.add(durationEvent);
                    }
                    realEvents.add(e);
                }
            }

            // The count comes from the last event, and is 0 when there is none.
            timeText.setText(String.format(getResources()
                            .getString(R.string.times), AppUtils.formatDuration(totalTime),
                    events.isEmpty() ? 0 : events.get(events.size() - 1).count));
            // The filtered list, with its inserted duration rows, replaces the adapter's list.
            eventAdapter.setEvents(realEvents);
            // From Q on no traffic task runs, so the progress bar is hidden once events load.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Async task loading wifi / mobile daily usage
     */
    class WifiDataLoadTask extends AsyncTask<String, Void, Long[]> {

        @Override
        public Long[] doInBackground(String... params) {
            // NetworkStatsManager exists only from API 23, so older versions report zero for both
            // values.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return new Long[]{0L, 0L};
            }

            NetworkStatsManager networkStatsManager = (NetworkStatsManager) getSystemService(Context.NETWORK_STATS_SERVICE);
            int uid = AppUtils.getAppUid(getPackageManager(), packageName);

            // range[0] and range[1] are the start and end times for both queries.
            long[] range = AppUtils.getTimeRange(DateRangeUtils.forDays(days));

            if (networkStatsManager == null) {
                return new Long[]{0L, 0L};
            }

            long wifiData = 0;
            long mobileData = 0;

            try {
                // Queries the summary for every uid on Wi-Fi and keeps only the buckets whose uid
                // matches this package's. For example, matching buckets of 100 sent plus 200
                // received and 50 plus 50 give 400 bytes.
                NetworkStats wifiUsage = networkStatsManager.querySummary(ConnectivityManager.TYPE_WIFI,
                        "", range[0], range[1]);
                if (wifiUsage != null) {
                    while (wifiUsage.hasNextBucket()) {
                        NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                        wifiUsage.getNextBucket(bucket);
                        if (bucket.getUid() == uid) {
                            wifiData += (bucket.getTxBytes() + bucket.getRxBytes());
                        }
                    }
                    // Closing the stats object releases it once every bucket has been read.
                    wifiUsage.close();
                }

                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // getSubscriberId needs READ_PHONE_STATE. Without that permission, the mobile
                // query is skipped and the mobile value stays 0.
                if (ContextCompat.checkSelfPermission(DetailActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    NetworkStats mobileNetwork = networkStatsManager.querySummary(ConnectivityManager.TYPE_MOBILE,
                            telephonyManager.getSubscriberId(), range[0], range[1]);
                    if (mobileNetwork != null) {
                        while (mobileNetwork.hasNextBucket()) {
                            NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                            mobileNetwork.getNextBucket(bucket);
                            if (bucket.getUid() == uid) {
                                mobileData += (bucket.getTxBytes() + bucket.getRxBytes());
                            }
                        }
                        mobileNetwork.close();
                    }

                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // Index 0 holds the Wi-Fi byte count and index 1 the mobile byte count, in the order
            // that onPostExecute formats them.
            return new Long[]{wifiData, mobileData};
        }

        @Override
        public void onPostExecute(Long[] longs) {
            if (dataText != null) {
                // Below M, the background step only returns zeros, so the text is hidden instead
                // of showing them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    dataText.setText(String.format(Locale.getDefault(),
                            getResources().getString(R.string.wifi_data),
                            AppUtils.formatSize(longs[0]), AppUtils.formatSize(longs[1])));
                } else {
                    dataText.setVisibility(View.GONE);
                }

            }

            // Below Q the progress bar is hidden here, once traffic has loaded.
            progressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Binds the event list built by UsageLoadTask. Each row shows a label followed by either a
     * timestamp or, for the inserted rows typed -1, a formatted duration.
     */
    public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventViewHolder> {

        private List<UsageEvent> events = new ArrayList<>();

        EventAdapter() {}

        public class EventViewHolder extends RecyclerView.ViewHolder {
            TextView eventText, signText;
            LinearLayout rowLayout;

            EventViewHolder(View itemView) {
                super(itemView);
                eventText = itemView.findViewById(R.id.event);
                signText = itemView.findViewById(R.id.sign);
                rowLayout = itemView.findViewById(R.id.layout);
            }
        }

        @Override
        public EventAdapter.EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EventAdapter.EventViewHolder(getLayoutInflater().inflate(R.layout.item_detail, parent, false));
        }

        @Override
        public void onBindViewHolder(EventAdapter.EventViewHolder holder, int position) {
            // Padding groups each resumed, duration and paused trio into a block: resumed rows get
            // 12 dp of space above, duration rows 4 dp above and below, and paused rows 4 dp
            // below.
            UsageEvent event = events.get(position);
            String text = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault()).format(new Date(event.timeStamp));
            //修改items显性样式
            if (event.eventType == UsageEvents.Event.ACTIVITY_PAUSED) {
                holder.rowLayout.setPadding(dpToPx(16), 0, dpToPx(16), dpToPx(4));
            } else if (event.eventType == -1) {
                holder.rowLayout.setPadding(dpToPx(16), dpToPx(4), dpToPx(16), dpToPx(4));
                // For a duration row, the formatted duration replaces the timestamp text.
                text = AppUtils.formatDuration(event.duration);
            } else if (event.eventType == UsageEvents.Event.ACTIVITY_RESUMED) {
                holder.rowLayout.setPadding(dpToPx(16), dpToPx(12), dpToPx(16), 0);
            }
            holder.eventText.setText(String.format("%s %s", getTypeLabel(event.eventType), text));
        }

        @Override
        public int getItemCount() {
            return events.size();
        }

        /**
         * The new list replaces the old reference, and notifyDataSetChanged redraws every row.
         */
        public void setEvents(List<UsageEvent> events) {
            this.events = events;
            notifyDataSetChanged();
        }

        /**
         * Any type other than ACTIVITY_RESUMED and ACTIVITY_PAUSED, including -1, is labelled as a
         * duration. The trailing spaces line up the text that follows.
         */
        private String getTypeLabel(int type) {
            switch (type) {
                case UsageEvents.Event.ACTIVITY_RESUMED:
                    return "Start Time:       ";
                case UsageEvents.Event.ACTIVITY_PAUSED:
                    return "End Time:         ";
                default:
                    return "Total Duration: ";
            }
        }
    }


}
