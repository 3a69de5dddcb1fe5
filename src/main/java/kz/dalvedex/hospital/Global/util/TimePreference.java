/*
 * Keeps a time-of-day preference as minutes after midnight through the Preference persistence
 * calls. onGetDefaultValue reads the XML default, onSetInitialValue chooses between the stored
 * value and that default, and setTime updates the field and the store together.
 */
package kz.dalvedex.hospital.Global.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import kz.dalvedex.hospital.R;

/**
 * A time of day stored as an int of minutes after midnight; edited in
 * TimePreferenceDialogFragmentCompat.
 */
public class TimePreference extends DialogPreference {

    private int mTime;

    public TimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.pref_dialog_time);
        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);
    }

    public Integer getTime() {
        return mTime;
    }

    public void setTime(int time) {
        mTime = time;
        persistInt(time);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        // When a default is declared, a stored value wins over it. For example, default 480 with
        // nothing stored gives 480, which setTime then persists.
        setTime(getPersistedInt(defaultValue == null ? mTime : (Integer) defaultValue));
    }
}
