/*
 * Edits a time of day in a dialog preference and stores it as one int of minutes since midnight.
 * The platform calls onCreateDialogView to build the TimePicker, onBindDialogView to load value
 * into it and onDialogClosed to read it back, so picker is set only once the dialog view exists.
 * setValue persists each accepted value, and calendarOf and formatTime turn it into today's clock
 * time for display.
 */
package appusage.softwareupdate.narsangsoft;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.preference.DialogPreference;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimePreference extends DialogPreference {
    private TimePicker picker;
    // minutes since midnight
    private int value;

    private static int minuteOf(int value) {
        // For 754 minutes, minuteOf gives 34 and hourOf gives 12, i.e. 12:34.
        return value % 60;
    }

    private static int hourOf(int value) {
        return value / 60;
    }

    public TimePreference(Context context) {
        super(context);
    }

    public TimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TimePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void setValue(int value) {
        this.value = value;
        // Writes the int through persistInt and then calls notifyChanged so the shown preference
        // refreshes; this runs both on initial load and after a confirmed dialog.
        persistInt(this.value);
        notifyChanged();
    }

    public static Calendar calendarOf(int value) {
        Calendar time = Calendar.getInstance();
        // The date stays today and milliseconds are not cleared.
        time.set(Calendar.HOUR_OF_DAY, hourOf(value));
        time.set(Calendar.MINUTE, minuteOf(value));
        time.set(Calendar.SECOND, 0);
        return time;
    }

    @Override
    public View onCreateDialogView() {
        this.picker = new TimePicker(getContext());
        return this.picker;
    }

    public String formatTime(int value) {
        java.text.DateFormat formatter = DateFormat.getTimeFormat(getContext());
        return formatter.format(calendarOf(value).getTime());
    }

    @Override
    public void onBindDialogView(View view) {
        super.onBindDialogView(view);
        this.picker.setIs24HourView(DateFormat.is24HourFormat(getContext()));
        // getHour and setHour exist only from API 23; older releases use the deprecated
        // current-hour methods, which mean the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.picker.setHour(hourOf(this.value));
            this.picker.setMinute(minuteOf(this.value));
            return;
        }
        this.picker.setCurrentHour(hourOf(this.value));
        this.picker.setCurrentMinute(minuteOf(this.value));
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            int value = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                value = (this.picker.getHour() * 60) + this.picker.getMinute();
            } else {
                value = (this.picker.getCurrentHour() * 60) + this.picker.getCurrentMinute();
            }
            // A change listener can veto the new value, in which case nothing is stored and value
            // stays as it was.
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        // Without a default in XML the preference starts at 660 minutes, which is 11:00.
        return a.getInt(index, 660);
    }

    @Override
    public void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        super.onSetInitialValue(restoreValue, defaultValue);
        // When restoring, the current value (0 before anything was set) is the fallback if nothing
        // has been persisted yet.
        setValue(restoreValue ? getPersistedInt(this.value) : (Integer) defaultValue);
    }
}
