/*
 * Builds the user settings screen for the preference hierarchy in R.xml.user_prefs: language
 * toggle, region change, password change and a nurse group with structure, post, shift times and
 * shift date. onCreatePreferences runs the setup in a fixed order: look up the preferences, create
 * the presenters, wire click handlers, then compute shift windows. A chosen date in rightNow and
 * the two configured shift start times feed getJodaBeginDates. That method fills the morning and
 * evening window lists, picks the list whose first window contains rightNow, and exposes it as
 * ListPreference entries. The selected window is saved as "begin##end" under
 * s_api_nurse_begin_end_date.
 */
package kz.dalvedex.hospital.Global.ui.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kz.dalvedex.hospital.Global.model.nurse.NurseSettingsTimeChangeHolder;
import kz.dalvedex.hospital.Global.ui.activities.UserPreferenceActivity;
import kz.dalvedex.authlib.Login.util.LocaleHelper;
import kz.dalvedex.authlib.Login.util.SharedPreferenceUtil;
import kz.dalvedex.hospital.Global.util.TimePreference;
import kz.dalvedex.hospital.Global.util.TimePreferenceDialogFragmentCompat;
import kz.dalvedex.authlib.Login.view.ChooseRegionPresenter;
import kz.dalvedex.hospital.Global.view.UserPreferencePresenter;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.changepassword.ChangePasswordActivity;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class UserPreferenceFragmentCompat extends BasePreferenceFragmentCompat {

    private static final String TAG = UserPreferenceFragmentCompat.class.getSimpleName();

    /**
     * Preference keys for the stored PIN and key; both entries are removed when the user confirms
     * a region change.
     */
    private static final String PIN = "EncryptedPin";
    private static final String KEY = "GeneratedKey";

    // Shared Preferences
    private SharedPreferences mSharedPreferences;
    /**
     * Set in onAttach, so every later call that uses it assumes the fragment is already attached
     * to its host activity.
     */
    private UserPreferenceActivity mActivity;

    //Preferences
    private PreferenceScreen mPreferenceScreen;
    /**
     * Nurse category; onCreatePreferences re-adds it to mPreferenceScreen after lookup.
     */
    private PreferenceCategory mNursePreferences;
    private Preference pChangeLanguage;
    private Preference pChangeLocation;
    private Preference pChangePassword;
    private Preference pNurseChangeDate;
    private Preference lpNurseFuncStructure;
    private Preference lpNurseMedicalPost;

    /**
     * Their keys also name the SharedPreferences ints holding each shift start in minutes since
     * midnight.
     */
    private Preference pNurseChangeTimeMorning;
    private Preference pNurseChangeTimeEvening;
    private ListPreference lpNurseChangeTime;

    /**
     * Date around which the shift windows are built; it starts as the current instant and is
     * replaced when a date is picked.
     */
    private DateTime rightNow = DateTime.now();
    private Context mContext;
    /**
     * Scratch array shared by getHours and getMints; each call overwrites it.
     */
    private String[] split;
    private String morningHourStr;
    private String eveningHourStr;

    //fields
    private boolean isMorning;

    /**
     * Rebuilt on every getJodaBeginDates call; the change listener reads them by the selected
     * entry index, so their order must match the entry values "0" and "1".
     */
    private List<NurseSettingsTimeChangeHolder> mMorningHolder;
    private List<NurseSettingsTimeChangeHolder> mEveningHolder;

    //Presenter
    private ChooseRegionPresenter mChooseRegionPresenter;
    private UserPreferencePresenter mUserPreferencePresenter;

    //Listeners
    DatePickerDialog.OnDateSetListener nurseDate = (view, year, monthOfYear, dayOfMonth) -> {
        // DatePicker months are 0-based, hence the +1: day 5 with month index 2 prints "05.03."
        // followed by the year.
        String date = "" + String.format("%02d.%02d.%d", dayOfMonth, monthOfYear + 1, year);
        pNurseChangeDate.setSummary(date);
        // Only the date fields are replaced, so the time of day stays the current clock time; that
        // time decides which window contains rightNow.
        rightNow = new DateTime().withYear(year).withMonthOfYear(monthOfYear + 1).withDayOfMonth(dayOfMonth);
        // Recomputes the windows and list entries for the new date.
        getJodaBeginDates();
    };

    public static UserPreferenceFragmentCompat newInstance() {
        return new UserPreferenceFragmentCompat();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // UserPreferenceActivity.
        mActivity = (UserPreferenceActivity) context;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        setPreferencesFromResource(R.xml.user_prefs, rootKey);

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);

        // initPrefs must run first because every later step dereferences the fields it fills.
        initPrefs();
        initPresenter();
        setChangeLanguageBehavior();
        setChangeRegionBehavior();

        mPreferenceScreen.addPreference(mNursePreferences);

        setNurseFuncStructureBehavior();
        setNurseMedicalPostBehavior();

        // Defaults are minutes since midnight: 540 is 09:00 and 1260 is 21:00.
        int morningTimeInMinutes = mSharedPreferences.getInt(pNurseChangeTimeMorning.getKey(), 540);
        int eveningTimeInMinutes = mSharedPreferences.getInt(pNurseChangeTimeEvening.getKey(), 1260);

        // These strings must be set before getJodaBeginDates, which parses them back with getHours
        // and getMints.
        morningHourStr = getFormatterHour(morningTimeInMinutes);
        eveningHourStr = getFormatterHour(eveningTimeInMinutes);
        setNurseChangeTimeTimeBehavior();
        getJodaBeginDates();

        // Replaces the summary set in setEntries with the entry of the stored value; with no
        // stored value getEntry gives null.
        lpNurseChangeTime.setSummary(lpNurseChangeTime.getEntry());
    }

    private void initPresenter() {
        mUserPreferencePresenter = new UserPreferencePresenter(mActivity, mSharedPreferences);
        mChooseRegionPresenter = new ChooseRegionPresenter(mActivity);
    }

    private void initPrefs() {
        mPreferenceScreen = (PreferenceScreen) findPreference(getResources().getString(R.string.preferenceScreen));
        mNursePreferences = (PreferenceCategory) findPreference(getResources().getString(R.string.nurse_pref_group));
        pChangeLanguage = findPreference(getResources().getString(R.string.s_key_pref_language));
        pChangeLocation = findPreference(getResources().getString(R.string.s_choose_region));
        pChangePassword = findPreference(getResources().getString(R.string.s_change_pswd));
        pNurseChangeDate = findPreference(getResources().getString(R.string.nurse_change_date));
        pNurseChangeTimeMorning = findPreference(getResources().getString(R.string.nurse_change_time_morning));
        pNurseChangeTimeEvening = findPreference(getResources().getString(R.string.nurse_change_time_evening));
        lpNurseChangeTime = (ListPreference) findPreference(getResources().getString(R.string.nurse_time_change_begin_date));
        lpNurseFuncStructure = findPreference(getResources().getString(R.string.s_menu_func_structure_filter_summary));
        lpNurseMedicalPost = findPreference(getResources().getString(R.string.s_title_nurse_medical_post_summary));
    }

    private void setChangeLanguageBehavior() {
        // Only "ru" and "kk" get a summary; any other language leaves it unset, and a click then
        // does nothing.
        if (LocaleHelper.getLanguage(mActivity).equalsIgnoreCase("ru")) {
            pChangeLanguage.setSummary("Русский");
        } else if (LocaleHelper.getLanguage(mActivity).equalsIgnoreCase("kk")){
            pChangeLanguage.setSummary("Қазақша");
        }
        // A click toggles between the two languages and restarts the host activity so the new
        // locale takes effect.
        pChangeLanguage.setOnPreferenceClickListener(preference -> {
            if (LocaleHelper.getLanguage(mActivity).equalsIgnoreCase("ru")) {
                mContext = LocaleHelper.setLocale(mActivity, "kk");
                refreshParentActivity(mActivity);
                // Summaries are re-read from storage after the restart call, since both branches
                // show the same saved structure and post names.
                lpNurseFuncStructure.setSummary(mSharedPreferences.getString(mActivity.getString(R.string.s_menu_func_structure_filter_summary), ""));
                lpNurseMedicalPost.setSummary(mSharedPreferences.getString(mActivity.getString(R.string.s_title_nurse_medical_post_summary), ""));
            } else if (LocaleHelper.getLanguage(mActivity).equalsIgnoreCase("kk")) {
                mContext = LocaleHelper.setLocale(mActivity, "ru");
                refreshParentActivity(mActivity);
                lpNurseFuncStructure.setSummary(mSharedPreferences.getString(mActivity.getString(R.string.s_menu_func_structure_filter_summary), ""));
                lpNurseMedicalPost.setSummary(mSharedPreferences.getString(mActivity.getString(R.string.s_title_nurse_medical_post_summary), ""));
            }
            return true;
        });
    }

    private void setChangeRegionBehavior() {
        // Shows the saved region name, with an empty string when none is stored.
        pChangeLocation.setSummary(SharedPreferenceUtil.getStringFromPreferences(mActivity, "", "RegionName", "RegionIdHolder"));
        pChangeLocation.setOnPreferenceClickListener(preference -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

            builder.setTitle(R.string.s_alert_dialog_title_warning);
            builder.setMessage(R.string.s_region_change_warning);
            builder.setNegativeButton(R.string.s_cancel_dialog, (dialog, which) -> dialog.dismiss());

            // On confirmation, stored login data and the nurse filter choices are cleared before
            // the region picker opens.
            builder.setPositiveButton(R.string.s_approve, (dialog, which) -> {
                // Blanks the stored token and user name entries through SharedPreferenceUtil.
                SharedPreferenceUtil.commitStringInPreferences(mActivity, "", "token", "damumed_auth_token");
                SharedPreferenceUtil.commitStringInPreferences(mActivity, "", "user_name", "damumed_auth_email");
                mSharedPreferences.edit().remove(KEY).apply();
                mSharedPreferences.edit().remove(PIN).apply();

                // Both the displayed names and the underlying filter values are reset, which
                // leaves the medical post preference disabled on the next setup.
                mSharedPreferences.edit().putString(mActivity.getString(R.string.s_menu_func_structure_filter_summary), "").apply();
                mSharedPreferences.edit().putString(mActivity.getString(R.string.s_title_nurse_medical_post_summary), "").apply();
                mSharedPreferences.edit().putString(mActivity.getString(R.string.s_menu_func_structure_filter), "").apply();
                mSharedPreferences.edit().putString(mActivity.getString(R.string.s_title_nurse_medical_post),"").apply();

                mChooseRegionPresenter.showDialog("ChangeRegion");
            });
            builder.show();
            return true;
        });

        pChangePassword.setOnPreferenceClickListener(preference -> {
            startActivity(new Intent(mActivity, ChangePasswordActivity.class));
            return true;
        });

        DateTimeFormatter dtfOut = DateTimeFormat.forPattern("dd.MM.yyyy");
        // The summary starts as the rightNow date in dd.MM.yyyy.
        pNurseChangeDate.setSummary(dtfOut.print(rightNow));
        pNurseChangeDate.setOnPreferenceClickListener(preference -> {
            final Calendar calendar = Calendar.getInstance();
            DatePickerDialog datePickerDialog;

            // The picker opens on today's calendar date, not on the date currently held in
            // rightNow.
            datePickerDialog = new DatePickerDialog(
                    mActivity, nurseDate, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

            datePickerDialog.show();
            return true;
        });
    }

    private void setNurseFuncStructureBehavior() {
        // Shows the saved structure name; the click asks the presenter to load the structure list.
        lpNurseFuncStructure.setSummary(mSharedPreferences.getString(mActivity.getString(R.string.s_menu_func_structure_filter_summary), ""));
        lpNurseFuncStructure.setOnPreferenceClickListener(preference -> {
            mUserPreferencePresenter.loadFuncStructureData();
            return true;
        });
    }

    public void setNurseMedicalPostBehavior() {
        lpNurseMedicalPost.setSummary(mSharedPreferences.getString(mActivity.getString(R.string.s_title_nurse_medical_post_summary), ""));
        // The post list depends on a chosen structure: with a saved structure value the click
        // loads posts for it, otherwise the preference is disabled.
        if (!mSharedPreferences.getString(mActivity.getResources().getString(R.string.s_menu_func_structure_filter), "").isEmpty()) {
            lpNurseMedicalPost.setOnPreferenceClickListener(preference -> {
                mUserPreferencePresenter.loadMedicalPostData(mSharedPreferences.getString(mActivity.getResources().getString(R.string.s_menu_func_structure_filter), ""));
                return true;
            });
        } else {
            lpNurseMedicalPost.setEnabled(false);
        }
    }

    /**
     * Only shows the formatted times; editing them goes through TimePreference dialogs in
     * onDisplayPreferenceDialog.
     */
    private void setNurseChangeTimeTimeBehavior() {
        pNurseChangeTimeMorning.setSummary(morningHourStr);
        pNurseChangeTimeEvening.setSummary(eveningHourStr);
    }

    /**
     * Builds two 12-hour shift windows on the rightNow date for each configured time; before both
     * times, the evening windows start from the previous date instead. With the
     * defaults 09:00 and 21:00, the morning list is [09:00–21:00 same day, 21:00 previous
     * day–09:00] and the evening list is [21:00–09:00 next day, 09:00–21:00 same day]. Index 0 is
     * always the window that starts at the configured time.
     */
    private void getJodaBeginDates() {
        // Starting from midnight of rightNow, the configured hour and minute are added to get each
        // shift start on that date.
        DateTime today = rightNow.withTimeAtStartOfDay();
        DateTime thisMondaysMorningSeven = today.plusHours(getHours(morningHourStr)).plusMinutes(getMints(morningHourStr));
        DateTime thisMondaysEveningSeven = today.plusHours(getHours(eveningHourStr)).plusMinutes(getMints(eveningHourStr));
        if (rightNow.isBefore(thisMondaysMorningSeven) && rightNow.isBefore(thisMondaysEveningSeven)) {
            thisMondaysEveningSeven = thisMondaysEveningSeven.minusDays(1);
        }

        mMorningHolder = new ArrayList<>();
        mEveningHolder = new ArrayList<>();

        mMorningHolder.add(new NurseSettingsTimeChangeHolder(thisMondaysMorningSeven, thisMondaysMorningSeven.plusHours(12)));
        mMorningHolder.add(new NurseSettingsTimeChangeHolder(thisMondaysMorningSeven.minusHours(12), thisMondaysMorningSeven));

        mEveningHolder.add(new NurseSettingsTimeChangeHolder(thisMondaysEveningSeven, thisMondaysEveningSeven.plusHours(12)));
        mEveningHolder.add(new NurseSettingsTimeChangeHolder(thisMondaysEveningSeven.minusHours(12), thisMondaysEveningSeven));
        addNurseChangeTimeIntoSpinner();
    }

    /**
     * Worked example with 09:00 and 21:00. At 15:00 the morning window 09:00–21:00 matches. At
     * 23:00 the evening window 21:00–09:00 matches. At 03:00 the evening start was moved to the
     * previous day, so 21:00–09:00 matches. Both checks are strict, so rightNow exactly on a
     * window start matches neither, and the entries and saved range are left unchanged.
     */
    private void addNurseChangeTimeIntoSpinner() {
        if (rightNow.isAfter(mMorningHolder.get(0).getBeginDate()) && rightNow.isBefore(mMorningHolder.get(0).getEndDate())) {
            setEntries(mMorningHolder, true);
        } else if (rightNow.isAfter(mEveningHolder.get(0).getBeginDate()) && rightNow.isBefore(mEveningHolder.get(0).getEndDate())) {
            setEntries(mEveningHolder, false);
        }
    }

    /**
     * isMorning tells the change listener which holder list the entry indexes refer to.
     */
    private void setEntries(List<NurseSettingsTimeChangeHolder> mList, boolean isMorning) {

        CharSequence[] mEntries = new CharSequence[mList.size()];
        CharSequence[] mEntryValues = new CharSequence[mList.size()];

        for (int i = 0; i < mList.size(); i++) {
            // Each entry reads "C <begin> по <end>" from the holder's formatted dates; the value
            // is just the list index as a string.
            mEntries[i] = "C " + mList.get(i).getFormattedBeginDate() + " по " + mList.get(i).getFormattedEndDate();
            mEntryValues[i] = String.valueOf(i);
        }

        // Saves the first window as the default range before any selection is applied; the format
        // is ISO begin and end joined by "##".
        mSharedPreferences.edit().putString(
                getString(R.string.s_api_nurse_begin_end_date),
                mList.get(0).getBeginDate().toString() + "##" + mList.get(0).getEndDate().toString())
                .apply();

        lpNurseChangeTime.setSummary(mEntries[0]);
        // Binding afterwards can overwrite this default if a stored selection maps to a valid
        // index.
        bindPreferenceSummaryToValue(lpNurseChangeTime, mEntries, mEntryValues, isMorning);
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        DialogFragment dialogFragment = null;

        // Only TimePreference gets the custom time dialog; every other dialog preference falls
        // back to the library behaviour.
        if (preference instanceof TimePreference) {
            dialogFragment = TimePreferenceDialogFragmentCompat.newInstance(preference.getKey());
        }

        if (dialogFragment != null) {
            // The target fragment lets the dialog find this fragment again when it saves the
            // picked time.
            dialogFragment.setTargetFragment(this, 0);
            if (getFragmentManager() != null) {
                dialogFragment.show(getFragmentManager(), "android.support.v7.preference.PreferenceFragment.DIALOG");
            }
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    private void bindPreferenceSummaryToValue(ListPreference preference, CharSequence[] mEntries, CharSequence[] mEntryValues, boolean isMorning) {
        // The listener is attached before entries are set, and the isMorning field is updated, so
        // the manual call below and later user changes read the right list.
        preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);
        preference.setEntries(mEntries);
        preference.setEntryValues(mEntryValues);
        this.isMorning = isMorning;
        try {
            // Fires the listener once with the stored value. For example, a stored "1" selects the
            // second window and saves its range, and an empty string leaves the default from
            // setEntries in place.
            sBindPreferenceSummaryToValueListener.onPreferenceChange
                    (
                            preference,
                            PreferenceManager
                                    .getDefaultSharedPreferences(preference.getContext())
                                    .getString(preference.getKey(), "")
                    );
        } catch (Exception e) {
            // Any failure during this initial sync is shown as a toast instead of stopping screen
            // setup.
            Toast.makeText(mActivity, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = (preference, value) -> {
        String stringValue = value.toString();

        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            int index = listPreference.findIndexOfValue(stringValue);

            // The index comes from the value string, so a value not among the current entry values
            // clears the summary.
            preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);

            // no stored selection yet: the default range was already saved in setEntries
            if (index >= 0) {
                // The index is used directly on the holder list picked by isMorning; it lines up
                // because setEntries made values 0..n-1 in list order.
                if (isMorning) {
                    mSharedPreferences.edit().putString(getString(R.string.s_api_nurse_begin_end_date),
                            mMorningHolder.get(index).getBeginDate().toString()
                                    + "##" + mMorningHolder.get(index).getEndDate().toString()).apply();
                } else {
                    mSharedPreferences.edit().putString(getString(R.string.s_api_nurse_begin_end_date),
                            mEveningHolder.get(index).getBeginDate().toString()
                                    + "##" + mEveningHolder.get(index).getEndDate().toString()).apply();
                }
            }
        } else {
            // Non-list preferences just show the raw value as their summary.
            preference.setSummary(stringValue);
        }
        // Returning true lets the library persist the new value.
        return true;
    };

    /**
     * Converts minutes since midnight to "HH:mm"; for example 1260 gives 21 hours and 0 minutes,
     * so "21:00".
     */
    private String getFormatterHour(int hhmm) {
        int hours = hhmm / 60;
        int minutes = hhmm % 60;
        return String.format("%02d:%02d", hours, minutes);
    }

    /**
     * Expects the "HH:mm" form produced by getFormatterHour; "09:00" gives 9, and a string without
     * a colon makes getMints fail.
     */
    private int getHours(String time) {
        split = time.split(":");
        return Integer.parseInt(split[0]);
    }

    private int getMints(String time) {
        split = time.split(":");
        return Integer.parseInt(split[1]);
    }

    /**
     * Restarts the activity with its own intent so resources reload in the new locale; the fade
     * animation replaces the default transition.
     */
    public static void refreshParentActivity(Context context) {
        Activity activity = (Activity) context;
        Intent intent = activity.getIntent();
        // NEW_TASK allows the start from the given context, and CLEAR_TOP drops any existing
        // instance above it in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.finish();
        context.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }
}
