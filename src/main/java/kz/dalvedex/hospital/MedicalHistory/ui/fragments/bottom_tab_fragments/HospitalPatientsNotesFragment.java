/*
 * Shows the notes of one medical history in a list, with a button to create a note and
 * swipe-to-delete behind a confirmation dialog. onCreate reads the medical history id from the
 * host activity's intent. onViewCreated binds the views and builds the presenter around the shared
 * models list. Each onResume empties that list and asks the presenter to reload it when a
 * connection is available. The presenter hands back its adapter through setRV and drives the
 * loading indicator through setVisibilityProgressBar. swipe attaches the delete gesture, and a
 * confirmed delete goes through deleteNote, which removes the row only when the server accepts it
 * and otherwise redraws the row in place.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.medical_history.notes.MedicalHistoryNotesData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.InternetConnection;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.Global.util.SwipeToDeleteCallback;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourActivity;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourHelperActivity;
import kz.dalvedex.hospital.MedicalHistory.view.HospitalNotesView;
import kz.dalvedex.hospital.MedicalHistory.view.MedicalHistoryPatientNotesPresenter;
import kz.dalvedex.hospital.R;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HospitalPatientsNotesFragment extends Fragment implements HospitalNotesView {

    /**
     * Request code for the create-note activity; onActivityResult only reacts when a result
     * arrives with this code and RESULT_OK.
     */
    private static final int REQUEST_CODE = 1;

    private MedicalHistoryDetourActivity mDetourActivity;

    private MedicalHistoryPatientNotesPresenter mPresenter;

    /**
     * List of notes that the presenter receives by reference. It is created once in onViewCreated
     * and after that only cleared in place, so the presenter and the swipe handler keep working on
     * the same instance.
     */
    private ArrayList<MedicalHistoryNotesData> models;

    private static final String TAG = "HospitalPatientsNotesFragment";

    private View mView;

    /**
     * Id sent to the server and to the create-note screen; it stays 0 when the activity intent
     * carries no extras.
     */
    private int medHistoryId;

    @BindView(R.id.fab_add_notes)
    FloatingActionButton mFloatingActionButton;

    @BindView(R.id.pb_details_notes)
    ProgressBar mProgressBar;

    @BindView(R.id.rv_details_patient_notes)
    RecyclerView mRecyclerView;

    public static HospitalPatientsNotesFragment newInstance(){
        return new HospitalPatientsNotesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host context is cast to MedicalHistoryDetourActivity, so hosting this fragment in
        // any other activity throws a ClassCastException here. The id comes from the
        // "MedicalHistoryID" intent extra, and Bundle.getInt returns 0 when that key is absent.
        mDetourActivity = (MedicalHistoryDetourActivity) getContext();
        if (mDetourActivity != null && mDetourActivity.getIntent().getExtras()!= null) {
            medHistoryId = mDetourActivity.getIntent().getExtras().getInt("MedicalHistoryID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_medical_history_patients_notes, container, false);

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Binding has to come first because initPresenter and setUpButtonBehavior use the bound
        // views. The list must also exist before initPresenter, since the presenter is given that
        // instance.
        ButterKnife.bind(this, view);
        models = new ArrayList<>();
        initPresenter();
        // Set click listener on button which takes to create note activity
        setUpButtonBehavior();

    }

    @Override
    public void onResume() {
        // Load data every time when application maximized
        super.onResume();

        // onResume runs after onViewCreated, so models is already non-null here. Clearing before
        // each load keeps notes from appearing twice when the user comes back to this tab.
        if (models.size() != 0) {
            models.clear();
        }
        loadData();
    }

    /**
     * Start new activity which gives the ability to create new patients note
     */
    private void setUpButtonBehavior(){
        mFloatingActionButton.setOnClickListener(v -> {
            Intent intent = new Intent(mDetourActivity, MedicalHistoryDetourHelperActivity.class);
            intent.putExtra("DetourHelperTag", "PatientNotes");
            intent.putExtra("NoteId", 0); //set 0 because this is intent to CREATE note, not update it
            intent.putExtra("MedicalHistoryID", medHistoryId);
            // Started from the fragment rather than the activity, so the result is delivered to
            // this fragment's onActivityResult with requestCode 1.
            startActivityForResult(intent, REQUEST_CODE);
        });
    }

    private void initPresenter() {
        mPresenter = new MedicalHistoryPatientNotesPresenter(mDetourActivity, this, models, this);
    }

    /**
     * Load data about patients' notes
     */
    private void loadData(){
        // Without a connection nothing is loaded, and an indefinite snackbar stays on screen until
        // it is dismissed or replaced.
        if (InternetConnection.checkConnection(mDetourActivity)){
            mPresenter.loadData(medHistoryId);
        } else {
            Snackbar.make(mView, R.string.string_internet_connection_warning, Snackbar.LENGTH_INDEFINITE).show();
        }
    }

    @Override
    public void setRV(RecyclerView.Adapter adapter) {
        // A new vertical layout manager is set along with each adapter the presenter supplies.
        LinearLayoutManager manager = new LinearLayoutManager(mDetourActivity);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setVisibilityProgressBar(int View) {
        // The parameter named View hides the android.view.View class, which is why the constants
        // are written fully qualified. Only VISIBLE and GONE are handled; any other value, such as
        // INVISIBLE, leaves both views as they are.
        switch (View) {
            case android.view.View.VISIBLE:
                mProgressBar.setVisibility(View);
                mRecyclerView.setVisibility(android.view.View.GONE);
                break;
            case android.view.View.GONE:
                mProgressBar.setVisibility(View);
                mRecyclerView.setVisibility(android.view.View.VISIBLE);
                // The scroll to the top is posted 200 ms later on the main thread, after the list
                // has been made visible and has had time to lay out.
                new Handler().postDelayed(() -> mRecyclerView.scrollToPosition(0), 200);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case REQUEST_CODE:
                    // Reload RecyclerView to show all actual data
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void swipe(List<MedicalHistoryNotesData> mHistoryNotesData) {
        // Each call builds a new touch helper and attaches it to the list. A swiped row stays
        // displaced until the dialog either deletes it or redraws it.
        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(mDetourActivity) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Ask for confirmation before deleting the swiped note
                AlertDialog.Builder builder = new AlertDialog.Builder(mDetourActivity);
                builder.setTitle(R.string.s_alert_dialog_title_warning);
                builder.setMessage(R.string.s_alert_dialog_message_delete_warning);
                // The note id is looked up in models at the row's current adapter position, so
                // models must stay in the same order as the adapter.
                builder.setPositiveButton(R.string.s_just_yes, (dialog, which) ->
                        deleteNote(models.get(viewHolder.getAdapterPosition()).getID(), viewHolder));
                builder.setNegativeButton(R.string.s_just_no, (dialog, which) -> {
                    // Cancel item deleting and return its to initial position
                    mPresenter.adapter.notifyItemChanged(viewHolder.getAdapterPosition());
                    dialog.cancel();
                });
                // The dialog cannot be cancelled, so a row is never left swiped away; the user
                // must answer yes or no.
                builder.setCancelable(false);
                builder.show();

            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * Sends the delete request for the note id asynchronously and shows a progress dialog until
     * the callback arrives. On success the adapter removes the row at the holder's current
     * position. On an HTTP error the "Message" field of the JSON error body is shown, or the
     * exception message if the body cannot be read or parsed, and the row is redrawn in place. A
     * network failure also redraws the row.
     */
    public void deleteNote(int id, RecyclerView.ViewHolder viewHolder){
        ProgressDialogShow.showProgressDialog(mDetourActivity);
        ServiceGenerator.getRetrofitService(mDetourActivity)
                .deleteMedicalHistoryPatientNote(AuthToken.getAuthHeader(mDetourActivity), id)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ProgressDialogShow.hideProgressDialog();
                        if (response.isSuccessful()) {
                            // The position is read when the response arrives, not when the swipe
                            // happened, so the holder's current position decides which row is
                            // removed.
                            mPresenter.adapter.removeAt(viewHolder.getAdapterPosition());
                            Snackbar.make(mView, R.string.s_deleted_item, Snackbar.LENGTH_SHORT).show();
                        } else {
                            try {
                                JSONObject errorObject = new JSONObject(response.errorBody().string());
                                Snackbar.make(mView, errorObject.getString("Message"), Snackbar.LENGTH_LONG).show();
                            } catch (Exception ex) {
                                Snackbar.make(mView, ex.getMessage(), Snackbar.LENGTH_LONG).show();
                            }
                            mPresenter.adapter.notifyItemChanged(viewHolder.getAdapterPosition());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ProgressDialogShow.hideProgressDialog();
                        Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
                        mPresenter.adapter.notifyItemChanged(viewHolder.getAdapterPosition());
                    }
                });
    }
}
