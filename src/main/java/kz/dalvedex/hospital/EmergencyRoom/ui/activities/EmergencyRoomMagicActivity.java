/*
 * Shows one patient's emergency-room card. A bottom navigation bar switches fragment_frame between
 * person info, diagnosis, prescriptions, drugs and a detour list, and the toolbar shows the
 * patient's name and age from the launching intent. onCreate binds the views before
 * setUpBottomNavigationView and setSupportToolbar run, because both use the bound fields. The
 * detour tab receives three parallel arrays describing six sections: fragment class names, icons
 * and titles. Every tab switch creates a fresh fragment.
 */
package kz.dalvedex.hospital.EmergencyRoom.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.lang.reflect.Field;

import kz.dalvedex.hospital.EmergencyRoom.ui.fragments.tab.EmergencyRoomDiagnosisTabFragment;
import kz.dalvedex.hospital.EmergencyRoom.ui.fragments.tab.EmergencyRoomDrugTabFragment;
import kz.dalvedex.hospital.EmergencyRoom.ui.fragments.tab.EmergencyRoomExaminationsTabFragment;
import kz.dalvedex.hospital.EmergencyRoom.ui.fragments.tab.EmergencyRoomPersonInfoTabFragment;
import kz.dalvedex.hospital.EmergencyRoom.ui.fragments.tab.EmergencyRoomPrescriptionsTabFragment;
import kz.dalvedex.hospital.Global.ui.fragments.PatientFilesFragment;
import kz.dalvedex.authlib.Login.util.LocaleHelper;
import kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments.DetourListFragment;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.WithTimeoutActivity;

public class EmergencyRoomMagicActivity extends WithTimeoutActivity {

    @BindView(R.id.toolbar_magic)
    Toolbar toolbar;
    @BindView(R.id.navigation_emergency_room)
    BottomNavigationViewEx bottomNavigationView;

    private static final String TAG = "EmergencyRoomActivity";
    private Fragment fragment;

    /**
     * Matched by index with fragmentArray and with the titleArray built in the listener. For
     * example, index 4 pairs ic_lab_fragment with EmergencyRoomExaminationsTabFragment and
     * s_lab_researches, so all three arrays must be reordered together.
     */
    private int[] drawableBackgroundId = {
            R.drawable.ic_medical_record_fragment,
            R.drawable.ic_diagnosis_fragment,
            R.drawable.ic_list_fragment,
            R.drawable.ic_pills_fragment,
            R.drawable.ic_lab_fragment,
            R.drawable.ic_folder_fragment
    };


    /**
     * These instances are built once with the activity; only their class names are handed to the
     * detour list, which builds its own. They are never the ones shown in fragment_frame.
     */
    private Fragment[] fragmentArray = {
            EmergencyRoomPersonInfoTabFragment.newInstance(),
            EmergencyRoomDiagnosisTabFragment.newInstance(),
            EmergencyRoomPrescriptionsTabFragment.newInstance(),
            EmergencyRoomDrugTabFragment.newInstance(),
            EmergencyRoomExaminationsTabFragment.newInstance(),
            PatientFilesFragment.newInstance()
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic_emergency_room);
        ButterKnife.bind(this);

        // The first fragment is placed directly here, not through a selection event from the bar.
        fragment = EmergencyRoomPersonInfoTabFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_frame, fragment).commit();
        setUpBottomNavigationView();
        setSupportToolbar();
    }

    private void setUpBottomNavigationView() {
        // Each selection replaces fragment_frame with a new instance and adds no back-stack entry,
        // so back does not return to the previous tab. Returning true marks the tapped item as
        // selected.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_em_room_item1:
                    fragment = EmergencyRoomPersonInfoTabFragment.newInstance();
                    break;
                case R.id.action_em_room_item2:
                    fragment = EmergencyRoomDiagnosisTabFragment.newInstance();
                    break;
                case R.id.action_em_room_item3:
                    fragment = EmergencyRoomPrescriptionsTabFragment.newInstance();
                    break;
                case R.id.action_em_room_item4:
                    fragment = EmergencyRoomDrugTabFragment.newInstance();
                    break;
                case R.id.action_em_room_item5:
                    fragment = DetourListFragment.newInstance();
                    String[] titleArray = {
                            getString(R.string.s_inspection),
                            getString(R.string.s_diagnosys),
                            getString(R.string.s_services),
                            getString(R.string.s_medicaments),
                            getString(R.string.s_lab_researches),
                            getString(R.string.s_files)
                    };
                    Bundle data = new Bundle();
                    // Only class names are passed, because Fragment objects are not Parcelable and
                    // cannot go into a Bundle. For example, index 0 becomes the fully qualified
                    // name of EmergencyRoomPersonInfoTabFragment.
                    String[] fragmentNames = new String[fragmentArray.length];
                    for (int i = 0; i < fragmentArray.length; i++) fragmentNames[i] = fragmentArray[i].getClass().getName();
                    data.putStringArray("fragmentArray", fragmentNames);
                    data.putIntArray("drawableBackgroundId", drawableBackgroundId);
                    // Tags the arguments with this host's name under the same FromWhere key the
                    // other activities use.
                    data.putString("FromWhere", "MagicActivity");
                    data.putStringArray("titleArray", titleArray);
                    fragment.setArguments(data);
                    break;
            }
            // An id that matches no case leaves fragment holding the last one shown, and that same
            // instance is submitted again.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_frame, fragment).commit();
            return true;
        });
    }

    /**
     * Returns null until ButterKnife.bind has run in onCreate.
     */
    public BottomNavigationViewEx getBottomNavigation() {
        return bottomNavigationView;
    }

    private void setSupportToolbar() {
        setSupportActionBar(toolbar);
        // Make the toolbar title scroll as a marquee when it is too long
        try {
            // Reads the Toolbar's private title view by reflection. If the field is absent or
            // cannot be accessed, the exception is only printed and the title is left as it was.
            Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            TextView titleTextView = (TextView) f.get(toolbar);
            titleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titleTextView.setFocusable(true);
            titleTextView.setFocusableInTouchMode(true);
            // Marquee scrolling needs single-line MARQUEE ellipsizing on a focused or selected
            // view, so these calls together start it; a repeat limit of -1 keeps it scrolling
            // without end.
            titleTextView.requestFocus();
            titleTextView.setSingleLine(true);
            titleTextView.setSelected(true);
            titleTextView.setMarqueeRepeatLimit(-1);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.login_color_gradient));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if(getIntent().getExtras()!= null){
                // Builds name, then age in parentheses: a name A and an age 42 give the title A
                // (42).
                getSupportActionBar().setTitle(getIntent().getExtras().getString("PatientName") + " (" +getIntent().getExtras().getString("PatientAge") + ")");
            }

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is treated as back, including the up arrow enabled in setSupportToolbar.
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
        // Resources for this activity resolve through the context LocaleHelper returns for the
        // base.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
