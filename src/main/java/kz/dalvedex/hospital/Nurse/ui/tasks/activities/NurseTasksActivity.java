/*
 * Shows the nurse task screen as three tabs in a ViewPager: assignment tasks, an
 * EmptyHealthIndicatorListFragment list and unplaced medical histories, each fragment receiving
 * its filters through an arguments Bundle. On every resume, initPreferenceData reads the date
 * range, functional structure id and medical post id from default SharedPreferences. It rebuilds
 * the pager only when both ids are non-empty and otherwise shows an indefinite Snackbar. The
 * toolbar filter action opens a dialog whose room spinner is filled asynchronously; confirming a
 * room stores it and rebuilds the pager for that room. The current tab index survives pauses and
 * rebuilds through position.
 */
package kz.dalvedex.hospital.Nurse.ui.tasks.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.yandex.metrica.YandexMetrica;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.nurse.PatientRoomData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.DrawerUtil;
import kz.dalvedex.authlib.Login.util.LocaleHelper;
import kz.dalvedex.hospital.MedicalHistory.adapters.HospitalTabAdapter;
import kz.dalvedex.hospital.Nurse.ui.patients.fragments.NurseAssignmentTasksListFragment;
import kz.dalvedex.hospital.Nurse.ui.tasks.fragments.EmptyHealthIndicatorListFragment;
import kz.dalvedex.hospital.Nurse.ui.tasks.fragments.UnplacedMedicalHistoriesFragment;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.WithTimeoutActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NurseTasksActivity extends WithTimeoutActivity {

    private static final String TAG = "NurseTasksActivity";

    @BindView( R.id.tab_layout_nurse_tasks ) TabLayout mTabLayout;
    @BindView( R.id.viewpager_nurse_tasks ) ViewPager mViewPager;
    @BindView( R.id.toolbar_nurse_tasks ) Toolbar toolbar;

    /**
     * Set from the FromWhere intent extra; only the value "Login" has an effect, triggering the
     * analytics report.
     */
    private String fromWhere;
    /**
     * Room filter chosen in the dialog; 0 (the field default and the id of the leading "all"
     * spinner entry) makes the fragments receive an empty RoomId.
     */
    private long roomId;
    MenuItem menuItem;
    public Menu mMainMenu;
    private String beginDate;
    private String endDate;
    private String funcStructureId;
    /**
     * Label of the last confirmed room, used to reselect it when the spinner is refilled; null
     * until the first confirm.
     */
    private String roomName;
    private String medicalPostId;
    /**
     * Tab index saved in onPause and openDialog and reapplied after the adapter is replaced.
     */
    private int position = 0;

    private List<PatientRoomData> mRoomData;
    /**
     * items and itemID are parallel lists: spinner index i shows items[i] and stands for room id
     * itemID[i].
     */
    private List<String> items;
    private List<Long> itemID;
    /**
     * Kept so that each rebuild can remove the previous listener before adding a new one;
     * otherwise every resume would stack another listener on the pager.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_nurse_tasks );

        // Extras may be absent, which leaves fromWhere null and skips the report.
        if (getIntent().getExtras() != null)
            fromWhere = getIntent().getExtras().getString( "FromWhere" );
        if (fromWhere != null) {
            if (fromWhere.equals( "Login" ))
                reportToYandex();
        }

        // Binding must come before the toolbar, mTabLayout and mViewPager are used below, since
        // those fields are null until bound.
        ButterKnife.bind( this );
        setSupportActionBar( toolbar );
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable( getResources().getDrawable( R.drawable.color_gradient ) );
            getSupportActionBar().setDisplayHomeAsUpEnabled( true );
            getSupportActionBar().setTitle( R.string.s_tasks );
        }

        new DrawerUtil().getDrawer( this , toolbar , DrawerUtil.NURSE_TASKS );

        mTabLayout.setupWithViewPager( mViewPager );
        // setupWithViewPager links tabs and pager; this extra listener also moves the pager when a
        // tab is tapped.
        mTabLayout.addOnTabSelectedListener( onTabSelectedListener( mViewPager ) );
        mTabLayout.setTabMode( TabLayout.MODE_FIXED );

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preferences are reread on every resume, so settings changed on another screen take
        // effect on return, and the pager gets a new adapter each time.
        initPreferenceData();
        // Index 0 is skipped because it is the first tab anyway.
        if (position != 0) mViewPager.setCurrentItem( position );
    }

    @Override
    protected void onPause() {
        super.onPause();
        position = mViewPager.getCurrentItem();
    }

    private void reportToYandex() {
        YandexMetrica.reportEvent( "Авторизация" );
    }

    private void initPreferenceData() {
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences( this );
        // The value is stored as begin and end joined by "##"; for "X##Y", split gives beginDate
        // "X" and endDate "Y". With no stored value both keep their previous values, initially
        // null.
        String beginEndDate = sharedPref.getString( getString( R.string.s_api_nurse_begin_end_date ) , "" );
        if (!beginEndDate.isEmpty()) {
            String[] splitBeginEndDate = beginEndDate.split( "##" );
            beginDate = splitBeginEndDate[0];
            endDate = splitBeginEndDate[1];
        }

        funcStructureId = sharedPref.getString( getResources().getString( R.string.s_menu_func_structure_filter ) , "" );
        medicalPostId = sharedPref.getString( getResources().getString( R.string.s_title_nurse_medical_post ) , "" );
        // Both ids are needed before any tab is built; if either is empty, the pager keeps
        // whatever adapter it had and the user is prompted to set them.
        if (!funcStructureId.isEmpty() && !medicalPostId.isEmpty()) {
            // A roomId of 0 means no room filter and is sent as an empty string; any other id is
            // sent as its decimal text.
            if (roomId == Long.parseLong( "0" ))
                setupViewPager( mViewPager , "" );
            else
                setupViewPager( mViewPager , String.valueOf( roomId ) );
        }else Snackbar.make( mViewPager , R.string.s_choose_func_structure_and_medical_post_settings , Snackbar.LENGTH_INDEFINITE ).show();
    }

    /**
     * Returns a listener that acts only on selection, moving the given pager to the tapped tab's
     * index; unselect and reselect are ignored.
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener( final ViewPager pager ) {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected( TabLayout.Tab tab ) {
                pager.setCurrentItem( tab.getPosition() );
            }

            @Override
            public void onTabUnselected( TabLayout.Tab tab ) {

            }

            @Override
            public void onTabReselected( TabLayout.Tab tab ) {

            }
        };
    }


    /**
     * Builds a new adapter with the three tabs in fixed order, so position values 0 to 2 map to
     * the same tabs after every rebuild. The first two tabs get the current dates and room id,
     * while the unplaced tab gets only the structure and post ids and so ignores the room filter.
     */
    private void setupViewPager( ViewPager viewPager , String roomId ) {
        HospitalTabAdapter adapter = new HospitalTabAdapter( getSupportFragmentManager() );
        adapter.addFragment( setNurseAssignmentTasksListFragment( beginDate , endDate , roomId ) , getString( R.string.s_title_second_tab ) );
        adapter.addFragment( setEmptyHealthIndicatorListFragment( beginDate , endDate , roomId ) , getString( R.string.s_med_history_temp_list_title ) );
        adapter.addFragment( setUnplacedMedicalHistoriesFragment() , getString( R.string.s_unplaced ) );
        viewPager.setAdapter( adapter );
        // Removing the old TabLayoutOnPageChangeListener first keeps exactly one listener syncing
        // swipes back to the tab indicator.
        if (mPageChangeListener != null)
            viewPager.removeOnPageChangeListener( mPageChangeListener );
        mPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener( mTabLayout );
        viewPager.addOnPageChangeListener( mPageChangeListener );
    }

    /**
     * Same filter keys as the second tab, plus an empty MedicalHistoryID.
     */
    private NurseAssignmentTasksListFragment setNurseAssignmentTasksListFragment( String beginDate , String endDate , String roomId ) {
        NurseAssignmentTasksListFragment nurseAssignmentTasksListFragment = NurseAssignmentTasksListFragment.newInstance();
        Bundle args = new Bundle();
        args.putString( "MedicalHistoryID" , "" );
        args.putString( "FuncStructureId" , funcStructureId );
        args.putString( "MedicalPostId" , medicalPostId );
        args.putString( "BeginDate" , beginDate );
        args.putString( "EndDate" , endDate );
        args.putString( "RoomId" , roomId );
        nurseAssignmentTasksListFragment.setArguments( args );
        return nurseAssignmentTasksListFragment;
    }

    private EmptyHealthIndicatorListFragment setEmptyHealthIndicatorListFragment( String beginDate , String endDate , String roomId ) {
        EmptyHealthIndicatorListFragment emptyHealthIndicatorListFragment = EmptyHealthIndicatorListFragment.newInstance();
        Bundle args = new Bundle();
        args.putString( "FuncStructureId" , this.funcStructureId );
        args.putString( "MedicalPostId" , this.medicalPostId );
        args.putString( "BeginDate" , beginDate );
        args.putString( "EndDate" , endDate );
        args.putString( "RoomId" , roomId );
        emptyHealthIndicatorListFragment.setArguments( args );
        return emptyHealthIndicatorListFragment;
    }

    /**
     * Receives no dates or room id, only the structure and post ids.
     */
    private UnplacedMedicalHistoriesFragment setUnplacedMedicalHistoriesFragment() {
        UnplacedMedicalHistoriesFragment unplacedMedicalHistoriesFragment = UnplacedMedicalHistoriesFragment.newInstance();
        Bundle arg = new Bundle();
        arg.putString( "FuncStructureId" , this.funcStructureId );
        arg.putString( "MedicalPostId" , this.medicalPostId );
        unplacedMedicalHistoriesFragment.setArguments( arg );
        return unplacedMedicalHistoriesFragment;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        switch (item.getItemId()){
            // Only the room filter action is handled here; other items, such as the home button,
            // fall through to the superclass.
            case R.id.action_func_structure:
                openDialog();
                return true;
        }
        return super.onOptionsItemSelected( item );
    }


    /**
     * Shows a top-anchored dialog with a room spinner and close and confirm footer buttons. The
     * spinner starts empty and is filled by searchRooms once the response arrives.
     */
    private void openDialog() {
        // save the last selected screen position for further using
        position = mViewPager.getCurrentItem();

        View headerLinearLayout = LayoutInflater.from( this ).inflate( R.layout.dialog_fragment_func_structure_change , null );
        View footerRelativeLayout = LayoutInflater.from( this ).inflate( R.layout.dialog_filter_fotter_view , null );
        ViewHolder viewHolder = new ViewHolder( headerLinearLayout );

        //find views from header view
        Spinner roomSpinner = (Spinner) headerLinearLayout.findViewById( R.id.sp_func_structure );

        // The request is sent before the dialog shows and completes asynchronously, so a slow
        // response leaves the spinner empty for a while.
        searchRooms( roomSpinner );

        //setup filter dialog
        DialogPlus dialog = DialogPlus.newDialog( this )
                .setGravity( Gravity.TOP )
                .setMargin( 0 , getStatusBarHeight() , 0 , 0 )
                .setContentHolder( viewHolder )
                .setFooter( footerRelativeLayout )
                .setOnClickListener( ( dialogPlus , view ) -> {
                    switch (view.getId()) {
                        case R.id.footer_close_button:
                            dialogPlus.dismiss();
                            break;
                        case R.id.footer_confirm_button:
                            // While the spinner has no adapter or no items, its selection is
                            // INVALID_POSITION, so confirm does nothing and the dialog stays open.
                            if (roomSpinner.getSelectedItemPosition() == Spinner.INVALID_POSITION)
                                break;
                            // The spinner index maps straight into the parallel lists: rooms A (id
                            // 7) and B (id 9) give items [all, A, B] and itemID [0, 7, 9], so
                            // choosing index 2 sets roomId 9 and roomName B.
                            roomId = itemID.get( roomSpinner.getSelectedItemPosition() );
                            roomName = items.get( roomSpinner.getSelectedItemPosition() );
                            if (roomId == 0)
                                setupViewPager( mViewPager , "" );
                            else
                                setupViewPager( mViewPager , String.valueOf( roomId ) );

                            // The tab saved when the dialog opened is restored on the freshly
                            // built adapter.
                            mViewPager.setCurrentItem( position );
                            dialogPlus.dismiss();
                            break;
                    }
                } )
                .setContentWidth( ViewGroup.LayoutParams.WRAP_CONTENT )
                .setContentHeight( ViewGroup.LayoutParams.WRAP_CONTENT )
                .setPadding( 20 , 20 , 20 , 0 )
                .create();
        dialog.show();
    }

    /**
     * Returns the top of the window's visible frame, used as the dialog's top margin so the dialog
     * starts below the status bar.
     */
    private int getStatusBarHeight() {
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame( rect );
        return rect.top;
    }

    /**
     * Requests rooms for the current structure and post using the auth header and an empty last
     * argument. On success it fills the spinner; on an HTTP error it shows the Message field of
     * the JSON error body; on a network failure it shows a generic toast.
     */
    private void searchRooms( Spinner roomSpinner ) {
        ServiceGenerator.getRetrofitService( this )
                .getPatientRooms( AuthToken.getAuthHeader( this ) , funcStructureId , medicalPostId , "" )
                .enqueue( new Callback<List<PatientRoomData>>() {
                    @Override
                    public void onResponse( Call<List<PatientRoomData>> call , Response<List<PatientRoomData>> response ) {
                        if (response.isSuccessful()) {
                            mRoomData = response.body();
                            setSpinnerAdapter( roomSpinner );
                        } else {
                            try {
                                // Any problem reading the error body, such as non-JSON text or a
                                // missing Message key that causes a NullPointerException, lands in
                                // the catch, which shows the exception's own message instead.
                                Map<String , String> errorParser = new ObjectMapper().readValue( response.errorBody().string() , HashMap.class );
                                Toast.makeText( NurseTasksActivity.this , errorParser.get( "Message" ).toString() , Toast.LENGTH_LONG ).show();
                            } catch (Exception e) {
                                Toast.makeText( NurseTasksActivity.this , e.getMessage() , Toast.LENGTH_LONG ).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure( Call<List<PatientRoomData>> call , Throwable t ) {
                        Toast.makeText( NurseTasksActivity.this , R.string.s_toast_onFailure_error_msg , Toast.LENGTH_LONG ).show();
                    }
                } );
    }


    /**
     * Rebuilds items and itemID from scratch on each response so their indexes stay aligned with
     * the adapter.
     */
    private void setSpinnerAdapter( Spinner spinner ) {
        items = new ArrayList<>();
        itemID = new ArrayList<>();

        // The leading "all" entry carries id 0, the value that later clears the room filter.
        items.add( 0 , getResources().getString( R.string.s_patient_type_all ) );
        itemID.add( 0 , Long.parseLong( "0" ) );

        for (int i = 0; i < mRoomData.size(); i++) {
            items.add( mRoomData.get( i ).getName() );
            itemID.add( mRoomData.get( i ).getID() );
        }

        // If roomName is not in the new list, getPosition returns -1 and Math.max falls back to
        // the "all" entry at index 0.
        final ArrayAdapter<String> adapterSpinner = new ArrayAdapter<>( this , R.layout.item_colored_texts_spinner , items );
        spinner.setAdapter( adapterSpinner );

        // keep the previously chosen room selected
        if (roomName == null)
            spinner.setSelection( 0 );
        else
            spinner.setSelection( Math.max( 0 , adapterSpinner.getPosition( roomName ) ) );
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        super.onCreateOptionsMenu( menu );
        this.mMainMenu = menu;

        // The filter action is added only when both ids are set, the same condition under which
        // the tabs are built; returning true still shows the menu.
        if (!medicalPostId.isEmpty() && !funcStructureId.isEmpty())
            getMenuInflater().inflate( R.menu.menu_inspection_func_structure , menu );

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    protected void attachBaseContext( Context newBase ) {
        // The base context is wrapped by LocaleHelper.onAttach before the activity inflates
        // layouts or reads strings.
        super.attachBaseContext( LocaleHelper.onAttach( newBase ) );
    }

}
