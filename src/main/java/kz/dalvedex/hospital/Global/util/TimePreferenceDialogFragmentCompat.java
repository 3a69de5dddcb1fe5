/*
 * Edits a time-of-day preference stored as minutes after midnight through a TimePicker dialog.
 * newInstance puts the preference key in the arguments under ARG_KEY, which the base class uses to
 * look up the preference. onBindDialogView splits the stored minutes into hours and minutes for
 * the picker, and onDialogClosed joins them back into minutes. onBindDialogView must run before
 * onDialogClosed because it is what assigns the picker that onDialogClosed reads.
 */
package kz.dalvedex.hospital.Global.util;

import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TimePicker;

import androidx.preference.DialogPreference;
import androidx.preference.PreferenceDialogFragmentCompat;

import kz.dalvedex.hospital.Global.ui.fragments.UserPreferenceFragmentCompat;
import kz.dalvedex.hospital.R;

public class TimePreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat {

    /**
     * Assigned in onBindDialogView and read back in onDialogClosed, so it is null until the dialog
     * view has been bound.
     */
    private TimePicker mTimePicker;

    public static TimePreferenceDialogFragmentCompat newInstance(String key) {
        final TimePreferenceDialogFragmentCompat
                fragment = new TimePreferenceDialogFragmentCompat();
        final Bundle b = new Bundle(1);
        b.putString(ARG_KEY, key);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        mTimePicker = view.findViewById(R.id.edit);

        // The dialog layout must supply a TimePicker with this id, otherwise binding fails right
        // away.
        if (mTimePicker == null) {
            throw new IllegalStateException(
                    "Dialog view must contain a TimePicker with id 'edit'");
        }

        Integer minutesAfterMidnight = null;
        DialogPreference preference = getPreference();
        // For any other preference type, or a null stored time, the picker keeps its own default
        // time.
        if (preference instanceof TimePreference) {
            minutesAfterMidnight = ((TimePreference) preference).getTime();
        }

        // Check if we have a time and then convert it to TimePicker format
        if (minutesAfterMidnight != null) {
            // For example, 570 minutes gives 9 hours and 30 minutes.
            int hours = minutesAfterMidnight / 60;
            int minutes = minutesAfterMidnight % 60;
            // The 12- or 24-hour display follows the device's time format setting.
            boolean is24hour = DateFormat.is24HourFormat(getContext());

            mTimePicker.setIs24HourView(is24hour);
            mTimePicker.setCurrentHour(hours);
            mTimePicker.setCurrentMinute(minutes);
        }
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {

        if (positiveResult) {
            int hours;
            int minutes;

            // getHour and getMinute exist from API 23, and older releases need the deprecated
            // getters.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hours = mTimePicker.getHour();
                minutes = mTimePicker.getMinute();
            } else {
                hours = mTimePicker.getCurrentHour();
                minutes = mTimePicker.getCurrentMinute();
            }

            // Generate value to save
            int value = hours * 60 + minutes;
            // Save the value
            DialogPreference preference = getPreference();
            // The value is rebuilt as hours * 60 + minutes, so 9:30 gives 570, and it is stored
            // only when the preference is a TimePreference.
            if (preference instanceof TimePreference) {
                final TimePreference timePreference = ((TimePreference) preference);
                // This allows the client to ignore the user value.
                if (timePreference.callChangeListener(value)) {
                    // Save the value
                    timePreference.setTime(value);
                    // Runs only after a change listener accepts the value and it has been stored.
                    UserPreferenceFragmentCompat.refreshParentActivity(getActivity());
                }
            }
        }
    }
}
