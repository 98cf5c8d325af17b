/*
 * Checks the device and SIM tabs. There must be two tabs, labelled DEVICE INFO and SIM INFO, with
 * the first selected. The device page must name Build.MODEL. A tap on the second tab must move the
 * pager to a page that shows the SIM operator name.
 */
package appusage.softwareupdate.narsangsoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

import appusage.softwareupdate.narsangsoft.UI.MainActivity_Sim_Device;

public class SimDeviceTest extends AppTest {
    private static String page(ViewPager pager, int position) {
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        // Assumes each page fragment's root view is a single TextView; any other layout throws
        // ClassCastException.
        return ((TextView) adapter.getItem(position).getView()).getText().toString();
    }

    @Test
    public void showsDeviceTabThenSimTabOnTap() {
        // Set before the screen starts, so the SIM page can read the operator name.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("Test Net");

        MainActivity_Sim_Device screen = Robolectric.setupActivity(MainActivity_Sim_Device.class);
        SlidingTabLayout tabs = screen.findViewById(R.id.tabs1);
        assertEquals(2, tabs.getChildCount());
        assertEquals("DEVICE INFO", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("SIM INFO", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());

        ViewPager pager = screen.findViewById(R.id.viewpager);
        assertTrue(page(pager, 0), page(pager, 0).contains("Model: " + Build.MODEL));

        tabs.getChildAt(1).performClick();
        // Runs whatever the tap posted to the main looper before the pager's position is read.
        shadowOf(screen.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertTrue(page(pager, 1), page(pager, 1).contains("SIM operator: Test Net"));
    }
}
