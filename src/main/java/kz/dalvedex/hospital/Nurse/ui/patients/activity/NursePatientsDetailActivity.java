/*
 * Shows the detail screens for one patient. It reads the medical history id, name, age and history
 * number from the launching intent, puts them in the toolbar title, and first shows the patient
 * info fragment. A bottom navigation bar swaps the single fragment_frame among the info,
 * assignment task list and health indicator fragments, and builds a new instance on each
 * selection. The date range, functional structure id and medical post id come from default
 * SharedPreferences and are passed to the last two fragments as arguments. A tap outside a focused
 * EditText clears its focus and hides the soft keyboard.
 */
package kz.dalvedex.hospital.Nurse.ui.patients.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.lang.reflect.Field;

import kz.dalvedex.authlib.Login.util.LocaleHelper;
import kz.dalvedex.hospital.Nurse.ui.patients.fragments.NurseAssignmentTasksListFragment;
import kz.dalvedex.hospital.Nurse.ui.patients.fragments.NurseEditHealthIndicatorsFragment;
import kz.dalvedex.hospital.Nurse.ui.patients.fragments.NursePatientInfoFragment;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.WithTimeoutActivity;

public class NursePatientsDetailActivity extends WithTimeoutActivity {
    private static final String TAG = "NursePatientsDetailActivity";

    @BindView(R.id.toolbar_nurse_patients_detail)
    Toolbar toolbar;
    @BindView(R.id.navigation_nurse_patients_detail)
    BottomNavigationViewEx bottomNavigationView;

    /**
     * Name, age and history number are used only for the toolbar title; if the intent has no
     * extras they stay null and the title shows the literal text null in their places.
     */
    private String patientAge;
    private String patientName;
    private String historyNumber;
    private String beginDate;
    /**
     * beginDate and endDate stay null when the stored range preference is empty.
     */
    private String endDate;
    /**
     * Defaults to 0 when the intent has no extras.
     */
    private int medHistoryId;
    private String funcStructureId;
    private String medicalPostId;

    /**
     * The fragment currently committed to fragment_frame; the navigation listener reassigns it
     * before every replace.
     */
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nurse_patients_detail);
        ButterKnife.bind(this);

        // getInt returns 0 when the MedicalHistoryID key is absent, so a missing id reaches the
        // child fragments as 0.
        if (getIntent().getExtras() != null) {
            medHistoryId = getIntent().getExtras().getInt("MedicalHistoryID");
            patientName = getIntent().getExtras().getString("PatientName");
            patientAge = getIntent().getExtras().getString("PatientAge");
            historyNumber = getIntent().getExtras().getString("HistoryNumber");
        }

        // replace rather than add, so a fragment already in the frame, such as one restored after
        // recreation, is swapped for a fresh info fragment.
        fragment = NursePatientInfoFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_frame, fragment)
                .commit();

        // setSupportToolbar must run after the extras are read because the title uses them. The
        // listener can be registered before initPreferenceData because it reads the dates only
        // when an item is selected.
        setUpBottomNavigationView();
        setSupportToolbar();
        initPreferenceData();
    }

    /**
     * Метод, отвечающий за настройку toolbar
     */
    private void setSupportToolbar() {
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        setSupportActionBar(toolbar);   // Установка поддержки для toolbar

        // Методы и их параметры ниже для обеспечения анимации marquee на toolbar title
        try {
            // getDeclaredField searches only the runtime class of the toolbar. If the field is
            // missing or cannot be read, the exception is printed and the title keeps its default
            // truncation.
            Field titleTextField = toolbar.getClass().getDeclaredField("mTitleTextView");
            titleTextField.setAccessible(true);
            TextView mTitleTextViewRef = (TextView) titleTextField.get(toolbar);

            // A marquee scrolls only on a single-line TextView that is selected or focused, which
            // is why focus, single line and selection are all set here; -1 repeats the scroll
            // indefinitely.
            mTitleTextViewRef.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            mTitleTextViewRef.setFocusable(true);
            mTitleTextViewRef.setFocusableInTouchMode(true);
            mTitleTextViewRef.requestFocus();
            mTitleTextViewRef.setSingleLine(true);
            mTitleTextViewRef.setSelected(true);
            mTitleTextViewRef.setMarqueeRepeatLimit(-1);

        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        // Установка заголовка для Toolbar
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // With history number 17, name Patient and age 40 the title reads "№ 17 Patient (40)".
            actionBar.setTitle(String.valueOf("№ " + historyNumber + " " + patientName + " (" + patientAge + ")"));
        }
    }

    private void initPreferenceData() {
        // Получение данных из SharedPreferences
        SharedPreferences preferenceShared = PreferenceManager.getDefaultSharedPreferences(this);

        // The range is stored as one string, begin and end joined by "##". For example, "X##Y"
        // gives beginDate X and endDate Y.
        String beginEndDate = preferenceShared.getString(getString(R.string.s_api_nurse_begin_end_date), "");
        if (!beginEndDate.isEmpty()) {
            String[] parts = beginEndDate.split("##");
            beginDate = parts[0];
            endDate = parts[1];
        }
        // Both ids default to an empty string when the preferences are absent.
        funcStructureId = preferenceShared.getString(getResources()
                .getString(R.string.s_menu_func_structure_filter), "");
        medicalPostId = preferenceShared.getString(getResources()
                .getString(R.string.s_title_nurse_medical_post), "");

    }

    /**
     * Метод, устанавливающий BottomNavigationView.
     * Присваивание fragment'а, выбранному из списка и
     * замена fragment'а в FrameLayout.
     */
    private void setUpBottomNavigationView() {
        // Returning true marks the tapped item as selected. An unknown id leaves fragment
        // unchanged, so the current fragment is committed again.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_npd_item1:
                    fragment = NursePatientInfoFragment.newInstance();
                    break;
                case R.id.action_npd_item2:
                    // A new list fragment is created on every tap, so the task list starts again
                    // from page 1.
                    fragment = setNurseAssignmentTasksListFragment(beginDate, endDate);
                    break;
                case R.id.action_npd_item3:
                    fragment = setEditHealthIndicatorsFragment(beginDate, endDate);
                    break;
                default:
                    break;
            }

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_frame, fragment)
                    .commit();
            return true;
        });
    }

    /**
     * Метод, передающий в качестве аргумента необходимые данные фрагменту списка назначений.
     *
     * @param beginDate - начальная дата
     * @param endDate   - конечная дата
     * @return fragment
     */
    private NurseAssignmentTasksListFragment setNurseAssignmentTasksListFragment(String beginDate, String endDate) {
        NurseAssignmentTasksListFragment nurseAssignmentTasksListFragment =
                NurseAssignmentTasksListFragment.newInstance();
        Bundle bundleFragment = new Bundle();
        // The id is sent as a String prefixed with "&", so id 42 becomes "&42"; the list fragment
        // passes this string unchanged into its request.
        bundleFragment.putString("MedicalHistoryID", "&" + medHistoryId);
        bundleFragment.putString("FuncStructureId", funcStructureId);
        bundleFragment.putString("MedicalPostId", medicalPostId);
        bundleFragment.putString("BeginDate", beginDate);
        bundleFragment.putString("EndDate", endDate);
        // An empty room id is passed, which the list fragment forwards as the room filter.
        bundleFragment.putString("RoomId", "");
        nurseAssignmentTasksListFragment.setArguments(bundleFragment);

        return nurseAssignmentTasksListFragment;
    }

    /**
     * Метод, передающий в качестве аргумента необходимые данные фрагменту изменения показателей здоровья.
     *
     * @param beginDate - начальная дата
     * @param endDate   - конечная дата
     * @return fragment
     */
    private NurseEditHealthIndicatorsFragment setEditHealthIndicatorsFragment(String beginDate, String endDate) {
        NurseEditHealthIndicatorsFragment nurseEditHealthIndicatorsFragment =
                NurseEditHealthIndicatorsFragment.newInstance();
        Bundle editHealthIndicatorFB = new Bundle();
        editHealthIndicatorFB.putString("IsToolbarVisible", "No");
        // Here MedicalHistoryID is stored as an int, unlike the String used for the task list, so
        // each receiver must read it with the matching type.
        editHealthIndicatorFB.putInt("MedicalHistoryID", medHistoryId);
        editHealthIndicatorFB.putString("FromWhere", "EditHealthIndicator");
        editHealthIndicatorFB.putString("BeginDate", beginDate);
        editHealthIndicatorFB.putString("EndDate", endDate);
        nurseEditHealthIndicatorsFragment.setArguments(editHealthIndicatorFB);

        return nurseEditHealthIndicatorsFragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item, including the home-as-up arrow enabled in setSupportToolbar, goes
        // back.
        onBackPressed();
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before super so that resources for this activity resolve
        // through LocaleHelper's locale.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the initial touch is checked. The view's global visible rect and getRawX/getRawY
        // are both in screen coordinates, so they can be compared directly.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // The event is still dispatched, so the tap that hid the keyboard also reaches the view
        // under it.
        return super.dispatchTouchEvent(event);
    }
}
