/*
 * Reads the SIM and network details from TelephonyManager when the view is created and shows them
 * as one TextView built in code. Two helpers turn the state and phone-type codes into words.
 */
package appusage.softwareupdate.narsangsoft;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The SIM's state, operator and country, and the network operator and phone type, one label and
 * value a row.
 */
public class SimInfoFragment extends Fragment {
    /**
     * A PIN, PUK or network lock all show as Locked. Any other state, such as not ready, shows as
     * Unknown.
     */
    private static String simState(int state) {
        switch (state) {
            case TelephonyManager.SIM_STATE_ABSENT:
                return "Absent";
            case TelephonyManager.SIM_STATE_READY:
                return "Ready";
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                return "Locked";
            default:
                return "Unknown";
        }
    }

    /**
     * Any type not listed, including PHONE_TYPE_NONE, shows as None.
     */
    private static String phoneType(int type) {
        switch (type) {
            case TelephonyManager.PHONE_TYPE_GSM:
                return "GSM";
            case TelephonyManager.PHONE_TYPE_CDMA:
                return "CDMA";
            case TelephonyManager.PHONE_TYPE_SIP:
                return "SIP";
            default:
                return "None";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireContext throws if the fragment is not attached. The values are read once here, so
        // the text does not change while the view lives.
        TelephonyManager tm = (TelephonyManager) requireContext().getSystemService(Context.TELEPHONY_SERVICE);
        TextView rows = new TextView(getContext());
        rows.setPadding(32, 32, 32, 32);
        rows.setLineSpacing(16, 1);
        rows.setText("SIM state: " + simState(tm.getSimState())
                + "\nSIM operator: " + tm.getSimOperatorName()
                + "\nSIM country: " + tm.getSimCountryIso()
                + "\nNetwork operator: " + tm.getNetworkOperatorName()
                + "\nPhone type: " + phoneType(tm.getPhoneType()));
        return rows;
    }
}
