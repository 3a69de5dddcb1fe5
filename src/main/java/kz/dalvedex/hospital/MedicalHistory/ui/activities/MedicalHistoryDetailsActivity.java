/*
 * Shows one patient's medical history on two swipeable tabs, patient info and notes, under a
 * toolbar titled with history number, name and age. onCreate reads those three strings from intent
 * extras, builds the toolbar and fills the ViewPager through HospitalTabAdapter. It links the
 * TabLayout both ways: page swipes move the tab indicator, and tab taps move the pager. The
 * toolbar's private title view is reached by reflection so a long title scrolls as a marquee.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

import kz.dalvedex.authlib.Login.util.LocaleHelper;
import kz.dalvedex.hospital.MedicalHistory.adapters.HospitalTabAdapter;
import kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments.HospitalPatientsNotesFragment;
import kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments.MedicalHistoryPatientsInfoFragment;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.WithTimeoutActivity;

public class MedicalHistoryDetailsActivity extends WithTimeoutActivity {

    private static final String TAG = "MedicalHistoryDetailsActivity";
    @BindView(R.id.tab_layout_details)
    TabLayout tabLayout;
    @BindView(R.id.viewpager_details)
    ViewPager viewPager;
    @BindView(R.id.toolbar_details)
    Toolbar toolbar;
    /**
     * Remain null when the intent has no extras; string concatenation then puts "null" into the
     * title.
     */
    private String patientName;
    private String patientAge;
    private String historyNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_history_details);
        ButterKnife.bind(this);
        if (getIntent().getExtras() != null) {
            patientName = getIntent().getExtras().getString("PatientName");
            patientAge = getIntent().getExtras().getString("PatientAge");
            historyNumber = getIntent().getExtras().getString("HistoryNumber");
        }
        setUpToolbar();
        // The pager gets its adapter before setupWithViewPager, so the tabs are built from the
        // adapter's pages and titles.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(onTabSelectedListener(viewPager));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    private void setUpToolbar() {
        toolbar.setTitleTextColor(ContextCompat.getColor(MedicalHistoryDetailsActivity.this, R.color.white));
        setSupportActionBar(toolbar);
        // Reach the toolbar's private title view so a long title scrolls as a marquee
        try {
            // getDeclaredField searches only the toolbar's exact runtime class, not its
            // superclasses; if the field is not found, the stack trace is printed and the title
            // keeps default behavior.
            Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            TextView textViewTitle = (TextView) f.get(toolbar);
            // A marquee only scrolls while the view is single-line and selected, hence the calls
            // below; a repeat limit of -1 repeats without end.
            textViewTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textViewTitle.setFocusable(true);
            textViewTitle.setFocusableInTouchMode(true);
            textViewTitle.requestFocus();
            textViewTitle.setSingleLine(true);
            textViewTitle.setSelected(true);
            textViewTitle.setMarqueeRepeatLimit(-1);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // History number "12", name "A" and age "30" give the title "№ 12 A (30)".
            getSupportActionBar().setTitle(String.valueOf("№ " + historyNumber + " " + patientName + " " + "(" + patientAge + ")"));
        }
    }

    private TabLayout.OnTabSelectedListener onTabSelectedListener(ViewPager viewPager) {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position equals page index because both come from the same adapter.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
    }

    private void setupViewPager(ViewPager viewPager) {
        HospitalTabAdapter adapter = new HospitalTabAdapter(getSupportFragmentManager());
        // Add order sets page order: patient info at index 0, notes at index 1.
        adapter.addFragment(MedicalHistoryPatientsInfoFragment.newInstance(), getString(R.string.tab_details_title_patient));
        adapter.addFragment(HospitalPatientsNotesFragment.newInstance(), getString(R.string.tab_details_title_notes));
        viewPager.setAdapter(adapter);
        // Page swipes update the selected tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        onTabSelectedListener(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home-up arrow, acts as back.
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // All resource lookups in this activity go through the context returned by
        // LocaleHelper.onAttach.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
