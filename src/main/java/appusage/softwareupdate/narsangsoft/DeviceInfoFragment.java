/*
 * Reads the build constants and the display metrics and shows them as one multi-line TextView
 * built in code, with no layout file.
 */
package appusage.softwareupdate.narsangsoft;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The device's maker, model, brand, Android version, API level and screen size, one label and
 * value a row.
 */
public class DeviceInfoFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Width and height are in pixels and follow the current orientation, so they swap on
        // rotation.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        TextView rows = new TextView(getContext());
        // The padding and the extra line spacing of 16 are in pixels, not dp.
        rows.setPadding(32, 32, 32, 32);
        rows.setLineSpacing(16, 1);
        rows.setText("Manufacturer: " + Build.MANUFACTURER
                + "\nModel: " + Build.MODEL
                + "\nBrand: " + Build.BRAND
                + "\nAndroid version: " + Build.VERSION.RELEASE
                + "\nAPI level: " + Build.VERSION.SDK_INT
                + "\nScreen size: " + metrics.widthPixels + " x " + metrics.heightPixels + " px");
        return rows;
    }
}
