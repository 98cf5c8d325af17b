/*
 * Lets the user switch between today and the last 7 days. Each choice starts a TotalsLoadTask that
 * sums, for each installed package, the durations of the events UsageQueryHelper returns for that
 * range, drops apps with no time and sorts by total. The result replaces the contents of totals,
 * which backs UsageAdapter. onItemClick reads the same list by position to pass the package name
 * and day count to DetailActivity.
 */
package appusage.softwareupdate.narsangsoft.UI;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import appusage.softwareupdate.narsangsoft.AppUtils;
import appusage.softwareupdate.narsangsoft.R;
import usage.UsageEvent;
import usage.UsageQueryHelper;

/**
 * The apps used today (day 0) or in the last 7 days, each with its total foreground time, the most
 * used first. A tap opens DetailActivity for that app and range.
 */
public class UsageMainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * One entry per app: packageName and, in duration, its total time.
     */
    private final List<UsageEvent> totals = new ArrayList<>();
    private UsageAdapter adapter;
    /**
     * The range of the latest load, 0 or 7. It is set when the load starts, not when its results
     * arrive, and is sent to DetailActivity as day.
     */
    private int days;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usage_activity);
        getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color_2));
        findViewById(R.id.backicon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.today).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(0);
            }
        });
        findViewById(R.id.week).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(7);
            }
        });
        ListView list = findViewById(R.id.applist);
        adapter = new UsageAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        load(0);
    }

    private void load(int range) {
        days = range;
        // execute runs tasks one after another on AsyncTask's serial executor, so results are
        // posted in the order the loads were asked for.
        new TotalsLoadTask().execute(range);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("package_name", totals.get(position).packageName);
        intent.putExtra("day", days);
        startActivity(intent);
    }

    class TotalsLoadTask extends AsyncTask<Integer, Void, List<UsageEvent>> {
        @Override
        public List<UsageEvent> doInBackground(Integer... range) {
            // Runs off the main thread and builds a new list, leaving totals untouched until
            // onPostExecute.
            List<UsageEvent> result = new ArrayList<>();
            for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
                // A UsageEvent reused as a running total; only packageName and duration are
                // filled.
                UsageEvent total = new UsageEvent();
                total.packageName = info.packageName;
                for (UsageEvent e : UsageQueryHelper.getInstance().queryEvents(UsageMainActivity.this, info.packageName, range[0])) {
                    total.duration += e.duration;
                }
                // Packages with no recorded time in the range are left out.
                if (total.duration > 0) {
                    result.add(total);
                }
            }
            Collections.sort(result, new Comparator<UsageEvent>() {
                @Override
                public int compare(UsageEvent a, UsageEvent b) {
                    // The arguments are reversed for descending order. Totals of 5 and 12 compare
                    // as Long.compare(12, 5) > 0, so 12 comes first. Long.compare avoids the
                    // overflow that subtracting could cause.
                    return Long.compare(b.duration, a.duration);
                }
            });
            return result;
        }

        @Override
        public void onPostExecute(List<UsageEvent> result) {
            // The list is replaced in place because the adapter holds this same list;
            // notifyDataSetChanged then redraws the rows.
            totals.clear();
            totals.addAll(result);
            adapter.notifyDataSetChanged();
        }
    }

    class UsageAdapter extends ArrayAdapter<UsageEvent> {
        UsageAdapter() {
            super(UsageMainActivity.this, R.layout.apklist_item, totals);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.apklist_item, parent, false);
            }
            // The version field of the shared row layout shows the formatted total time here.
            UsageEvent total = totals.get(position);
            ((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(AppUtils.getPackageIcon(UsageMainActivity.this, total.packageName));
            ((TextView) convertView.findViewById(R.id.list_app_name)).setText(AppUtils.getAppName(getPackageManager(), total.packageName));
            ((TextView) convertView.findViewById(R.id.app_version)).setText(AppUtils.formatDuration(total.duration));
            return convertView;
        }
    }
}
