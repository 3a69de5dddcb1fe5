/*
 * Hosts one fragment in nurse_task_detail_container, chosen by the FromWhere intent extra: health
 * indicator editing, or drug, transfusion or immunization assignment execution. The date range and
 * medical post id are read from default SharedPreferences and passed down through the fragment's
 * arguments. A touch outside the focused text field hides the soft keyboard.
 */
package kz.dalvedex.hospital.Nurse.ui.tasks.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Objects;

import kz.dalvedex.hospital.Nurse.ui.patients.fragments.NurseEditHealthIndicatorsFragment;
import kz.dalvedex.hospital.Nurse.ui.tasks.fragments.registration.ExecuteDrugAssignmentTaskFragment;
import kz.dalvedex.hospital.Nurse.ui.tasks.fragments.registration.ExecuteImmunizationAssignmentTaskFragment;
import kz.dalvedex.hospital.Nurse.ui.tasks.fragments.registration.ExecuteTransfusionAssignmentTaskFragment;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.WithTimeoutActivity;

public class NurseTasksDetailActivity extends WithTimeoutActivity {

    private static final String TAG = "NurseTasksDetailActivity";

    private String medicalPostId;
    private String fromWhereTag;
    private String beginDate;
    private String endDate;

    /**
     * Read with getInt, so it is 0 when the extra is missing.
     */
    private int medHistoryId;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_nurse_tasks_detail );

        // One Bundle is shared by all branches, and each branch fills only the keys its fragment
        // receives.
        Bundle args = new Bundle();
        // Preferences are read before the switch so that the dates and post id are ready when the
        // arguments are built.
        initPreferenceData();

        if (getIntent().getExtras() != null) {
            fromWhereTag = getIntent().getExtras().getString( "FromWhere" );
            medHistoryId = getIntent().getExtras().getInt( "MedicalHistoryID" );
        }

        // FromWhere is required: with no extras, requireNonNull throws, and a value that matches
        // no case leaves the container empty.
        switch (Objects.requireNonNull( fromWhereTag )) {

            // Only this branch passes the history id, the tag itself, the dates and a flag that
            // makes the fragment's toolbar visible.
            case "EmptyHealthIndicator":
                NurseEditHealthIndicatorsFragment nurseEditHealthIndicatorsFragment = NurseEditHealthIndicatorsFragment.newInstance();
                args.putString( "IsToolbarVisible" , "Yes" );
                args.putInt( "MedicalHistoryID" , medHistoryId );
                args.putString( "FromWhere" , fromWhereTag );
                args.putString( "BeginDate" , beginDate );
                args.putString( "EndDate" , endDate );
                nurseEditHealthIndicatorsFragment.setArguments( args );
                getSupportFragmentManager()
                    .beginTransaction()
                    .replace( R.id.nurse_task_detail_container , nurseEditHealthIndicatorsFragment )
                    .commit();
                break;

            case "AssignmentExecutionDrugs":
                ExecuteDrugAssignmentTaskFragment executeDrugAssignmentTaskFragment = ExecuteDrugAssignmentTaskFragment.newInstance();
                // The key is spelled MedicalPostID here, unlike the MedicalPostId key used on the
                // tasks screen.
                args.putString( "MedicalPostID" , medicalPostId );
                executeDrugAssignmentTaskFragment.setArguments( args );
                getSupportFragmentManager()
                    .beginTransaction()
                    .replace( R.id.nurse_task_detail_container , executeDrugAssignmentTaskFragment )
                    .commit();
                break;

            case "AssignmentExecutionTransfusions":
                // The transfusion fragment is attached without any arguments.
                ExecuteTransfusionAssignmentTaskFragment executeTransfusionAssignmentTaskFragment = ExecuteTransfusionAssignmentTaskFragment.newInstance();
                getSupportFragmentManager()
                    .beginTransaction()
                    .replace( R.id.nurse_task_detail_container , executeTransfusionAssignmentTaskFragment )
                    .commit();
                break;

            case "AssignmentExecutionImmunizations":
                ExecuteImmunizationAssignmentTaskFragment executeImmunizationAssignmentTaskFragment = ExecuteImmunizationAssignmentTaskFragment.newInstance();
                args.putString( "MedicalPostID" , medicalPostId );
                executeImmunizationAssignmentTaskFragment.setArguments( args );
                getSupportFragmentManager()
                    .beginTransaction()
                    .replace( R.id.nurse_task_detail_container , executeImmunizationAssignmentTaskFragment )
                    .commit();
                break;

        }

    }

    /**
     * Uses the same "##" format as the tasks screen: "X##Y" gives beginDate X and endDate Y, and
     * an empty value leaves both null.
     */
    private void initPreferenceData() {
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences( this );
        String beginEndDate = sharedPref.getString( getString( R.string.s_api_nurse_begin_end_date ) , "" );
        if (!beginEndDate.isEmpty()){
            String[] splitBeginEndDate = beginEndDate.split( "##" );
            beginDate = splitBeginEndDate[0];
            endDate = splitBeginEndDate[1];
        }

        medicalPostId = sharedPref.getString( getResources().getString( R.string.s_title_nurse_medical_post ) , "" );
    }

    /**
     * Sees every touch before child views do. A press outside the focused EditText's on-screen
     * bounds clears its focus and hides the keyboard; a press inside it, or while focus is on
     * something other than an EditText, changes nothing.
     */
    @Override
    public boolean dispatchTouchEvent( MotionEvent ev ) {
        // hide the keyboard when touching outside the focused EditText
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect( outRect );
                if (!outRect.contains( (int) ev.getRawX() , (int) ev.getRawY() )) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
                    if (imm != null) {
                        imm.hideSoftInputFromWindow( v.getWindowToken() , 0 );
                    }
                }
            }
        }
        // The event is always passed on, so the touched view still receives the press.
        return super.dispatchTouchEvent( ev );
    }
}
