/*
 * Two-tab screen that shows DeviceInfoFragment and SimInfoFragment in a ViewPager, with a
 * SlidingTabLayout above it. The tab layout gets one TitledFragment per entry in tabTitles, while
 * setupViewPager gives the pager the real fragments with the same titles. Both lists therefore
 * need the same length and order. Views are found through ViewUtils from the window's decor view.
 */
package appusage.softwareupdate.narsangsoft.UI;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import appusage.softwareupdate.narsangsoft.DeviceInfoFragment;
import appusage.softwareupdate.narsangsoft.R;
import appusage.softwareupdate.narsangsoft.SimInfoFragment;
import appusage.softwareupdate.narsangsoft.SlidingTabLayout;
import appusage.softwareupdate.narsangsoft.TabFragment;
import appusage.softwareupdate.narsangsoft.TitledFragment;
import appusage.softwareupdate.narsangsoft.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity_Sim_Device extends AppCompatActivity {

    Context context;
    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    private TextView toolbarText;
    /**
     * Holds one TitledFragment per title. These are passed only to the tab layout, and the pages
     * themselves come from TabPagerAdapter.
     */
    private ArrayList<TabFragment> fragments = new ArrayList<>();
    /**
     * The order here must match the addFragment calls in setupViewPager, so that tab i labels page
     * i.
     */
    private String[] tabTitles = {
            "DEVICE INFO",
            "SIM INFO"
    };

    /**
     * Builds a new adapter on the support fragment manager and adds the pages in tab order: device
     * info first, then SIM info.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new DeviceInfoFragment(), "DEVICE INFO");
        pagerAdapter.addFragment(new SimInfoFragment(), "SIM INFO");
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_activity_main_sim_device);

        context = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color_2));
        }
        toolbarText = findViewById(R.id.toolbar_text);
        findViewById(R.id.backicon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        final View decorView = getWindow().getDecorView();
        for (int i = 0; i < tabTitles.length; i++) {
            String title = tabTitles[i];
            fragments.add(new TitledFragment(title));
        }
        viewPager = (ViewPager) ViewUtils.findView(decorView, R.id.viewpager);

        // The pager gets its adapter before it is handed to the tab layout.
        setupViewPager(viewPager);

        tabLayout = (SlidingTabLayout) ViewUtils.findView(decorView, R.id.tabs1);
        tabLayout.setViewPager(viewPager, fragments);
    }


    /**
     * Keeps pages and titles in two parallel lists that addFragment always appends to together, so
     * index i of each list refers to the same tab. getItem returns the stored instance, not a new
     * one.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> titleList = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            titleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return titleList.get(position);
        }
    }
}
