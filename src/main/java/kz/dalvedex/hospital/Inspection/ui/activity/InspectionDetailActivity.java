/*
 * Patient inspection detail screen that reads the patient's name, birth date, history number and
 * medical history id from the intent extras. It shows these in a scrolling toolbar title and
 * switches fragments in a single frame from a bottom navigation bar. The execute tab is shown
 * first. If no medical history id is present, the assignment and medical record tabs are removed.
 * Back and toolbar navigation both return to InspectionsActivity.
 */
package kz.dalvedex.hospital.Inspection.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.lang.reflect.Field;

import kz.dalvedex.hospital.Global.ui.fragments.PatientFilesFragment;
import kz.dalvedex.authlib.Login.util.LocaleHelper;
import kz.dalvedex.hospital.Inspection.ui.fragments.bottom_tab.InspectionExecuteFragment;
import kz.dalvedex.hospital.Inspection.ui.fragments.bottom_tab.InspectionsAssignmentFragment;
import kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments.PatientMedicalRecordFragment;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.WithTimeoutActivity;

public class InspectionDetailActivity extends WithTimeoutActivity {

    private static final String TAG = InspectionDetailActivity.class.getSimpleName();

    @BindView(R.id.navigation_inspection_registration)
    BottomNavigationViewEx bottomNavigationView;
    @BindView(R.id.toolbar_inspection_registration)
    Toolbar mToolbar;

    private Fragment fragment;
    private String historyNumber;
    private String patientName;
    private String patientBirthDate;
    /**
     * Boxed so that it can stay null when the intent carries no extras at all.
     */
    private Integer medHistoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspections_detail);

        ButterKnife.bind(this);

        if (getIntent().getExtras() != null) {
            patientName = getIntent().getExtras().getString("PatientName");
            patientBirthDate = getIntent().getExtras().getString("PatientBirthDate");
            historyNumber = getIntent().getExtras().getString("HistoryNumber");
            // getInt returns 0 when the key is absent, so a missing id arrives here as 0, not
            // null.
            medHistoryId = getIntent().getExtras().getInt("MedicalHistoryID");
        }

        Log.d(TAG, "onCreate: " + medHistoryId);
        // Null (no extras) and 0 (absent key) are treated the same: the menu items that open
        // InspectionsAssignmentFragment and PatientMedicalRecordFragment are removed.
        if (medHistoryId == null || medHistoryId == 0){
            bottomNavigationView.getMenu().removeItem(R.id.action_ins_reg_item2);
            bottomNavigationView.getMenu().removeItem(R.id.action_ins_reg_item3);
        }

        // The first fragment matches item1, so the screen opens on the execute tab.
        fragment = InspectionExecuteFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_frame, fragment).commit();

        setUpBottomNavigationView();
        setUpToolbar();
    }

    private void setUpBottomNavigationView() {
        // A new fragment instance is created on every selection. An unmatched item id leaves the
        // previous fragment in place, and that fragment is committed again.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_ins_reg_item1:
                    fragment = InspectionExecuteFragment.newInstance();
                    break;
                case R.id.action_ins_reg_item2:
                    fragment = InspectionsAssignmentFragment.newInstance();
                    break;
                case R.id.action_ins_reg_item3:
                    fragment = PatientMedicalRecordFragment.newInstance();
                    break;
                case R.id.action_ins_reg_item5:
                    fragment = PatientFilesFragment.newInstance();
                    break;
            }

            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_frame, fragment).commit();

            // Returning true marks the tapped item as selected in the bar.
            return true;
        });
    }

    private void setUpToolbar() {
        mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));

        setSupportActionBar(mToolbar);

        // Make the toolbar title scroll as a marquee via the private title view
        try {
            // Reads Toolbar's private title view through reflection. If the field is missing or
            // cannot be read, the exception is printed and the title is still set below without
            // the marquee.
            Field f = mToolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            TextView mTitleTextView = (TextView) f.get(mToolbar);

            mTitleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            mTitleTextView.setFocusable(true);
            mTitleTextView.setFocusableInTouchMode(true);
            // A marquee scrolls only while the view is focused and selected, so both are
            // requested.
            mTitleTextView.requestFocus();
            mTitleTextView.setSingleLine(true);
            mTitleTextView.setSelected(true);
            // -1 makes the marquee repeat without limit.
            mTitleTextView.setMarqueeRepeatLimit(-1);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // For example, history number "15", name "Name" and birth date "Birth" give "№ 15 Name
            // (Birth)"; a missing extra appears as "null".
            getSupportActionBar().setTitle(String.valueOf("№ " + historyNumber + " " + patientName + " (" + patientBirthDate + ")"));
        }
    }

    /**
     * super finishes this activity. CLEAR_TOP with SINGLE_TOP then brings an existing
     * InspectionsActivity to the front, reusing it and closing the activities above it, instead of
     * stacking a new copy.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, InspectionsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Every options item, including the home/up arrow, is handled as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context so that the locale chosen in LocaleHelper applies to this
        // activity's resources.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
