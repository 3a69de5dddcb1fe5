/*
 * Shows the diagnoses of one admission as a list tab and lets the user add or delete them.
 * onCreate reads the admission ID, medical-history ID and receipt date from the host activity's
 * intent. onViewCreated creates the presenter with the shared models list, and each onResume
 * empties that list and asks the presenter to reload it for the admission ID. The view-interface
 * methods setRV, setVisibilityProgressBar and swipe are the callbacks through which the list gets
 * its adapter, its loading state and its swipe handling. A left swipe asks for confirmation and
 * then deletes on the server through deleteDiagnosis, while the button opens an assignments screen
 * whose result refreshes the list.
 */
package kz.dalvedex.hospital.EmergencyRoom.ui.fragments.tab;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomAssignmentsActivity;
import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomMagicActivity;
import kz.dalvedex.hospital.EmergencyRoom.view.EmergencyRoomDiagnosisPresenter;
import kz.dalvedex.hospital.EmergencyRoom.view.EmergencyRoomDiagnosisView;
import kz.dalvedex.hospital.Global.model.emergency_room.diagnosis.DiagnosisData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.InternetConnection;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourActivity;
import kz.dalvedex.hospital.R;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmergencyRoomDiagnosisTabFragment extends Fragment
        implements EmergencyRoomDiagnosisView {

    /**
     * One request code serves both new and edited diagnoses, so onActivityResult treats both
     * results alike.
     */
    private static final int REQUEST_CODE = 1;
    private static final float ALPHA_FULL = 1.0f;
    private static final String TAG = "EmergencyRoomDiagnosisTabFragment";
    /**
     * Read from the host intent in onCreate; getInt yields 0 when the extra is missing.
     */
    private int patientAdmissionRegisterId;
    private String receiptDate;
    private int medicalHistoryID;
    /**
     * Set from the "FromWhere" argument. The value "DetourActivity" changes the host cast, the
     * swipe rules and an extra sent to the next screen; the field is null when no arguments were
     * given.
     */
    private String fromWhere;

    private EmergencyRoomDiagnosisPresenter mPresenter;
    @BindView(R.id.rv_diagnosis)
    RecyclerView mRecyclerView;
    @BindView(R.id.pb_diagnosis)
    ProgressBar mProgressBar;
    @BindView(R.id.fab_new_diagnosis)
    FloatingActionButton fabNewDiagnosis;


    private Activity mActivity;

    /**
     * One shared instance is handed to the presenter, and the swipe and delete code look rows up
     * in it by position or by ID.
     */
    private ArrayList<DiagnosisData> models;
    private View mView;
    private Paint p;

    public static EmergencyRoomDiagnosisTabFragment newInstance() {
        return new EmergencyRoomDiagnosisTabFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = getArguments();
        if (bundle != null) {
            fromWhere = bundle.getString("FromWhere");
        }
        // The host must be a MedicalHistoryDetourActivity for "DetourActivity" and an
        // EmergencyRoomMagicActivity otherwise, or the cast throws ClassCastException.
        if(fromWhere != null && fromWhere.equals("DetourActivity"))
            mActivity = (MedicalHistoryDetourActivity) getContext();
        else
            mActivity = (EmergencyRoomMagicActivity) getContext();
        // Without extras, both IDs stay 0 and receiptDate stays null, and loading still goes ahead
        // with ID 0.
        if (mActivity != null && mActivity.getIntent().getExtras() != null) {
            patientAdmissionRegisterId = mActivity.getIntent().getExtras().getInt("PatientAdmissionRegisterID");
            medicalHistoryID = mActivity.getIntent().getExtras().getInt("MedicalHistoryID");
            receiptDate = mActivity.getIntent().getExtras().getString("ReceiptDate");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.tab_fragment_emergency_room_diagnosis, container, false);
        ButterKnife.bind(this, mView);

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initPresenter, so the presenter receives a non-null list; onResume clears
        // this same instance.
        models = new ArrayList<>();

        initPresenter();
        initBtnBehavior();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing and notifying before the reload keeps stale rows off the screen. This also runs
        // when the user returns from the assignments screen.
        models.clear();
        if (mRecyclerView.getAdapter() != null)
            mRecyclerView.getAdapter().notifyDataSetChanged();
        loadData();
    }

    private void loadData() {
        // Without a connection nothing is loaded, and an indefinite snackbar stays until it is
        // dismissed; the check repeats on every onResume.
        if (InternetConnection.checkConnection(mActivity))
            mPresenter.loadWithRxData(patientAdmissionRegisterId);
        else
            Snackbar.make(mView, R.string.string_internet_connection_warning, BaseTransientBottomBar.LENGTH_INDEFINITE).show();
    }

    private void initBtnBehavior() {
        fabNewDiagnosis.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, EmergencyRoomAssignmentsActivity.class);
            // A new diagnosis is requested with ID 0; the edit branch in onSwiped sends the row's
            // ID instead.
            intent.putExtra("AssignmentTag", 5);
            intent.putExtra("ID", 0);
            intent.putExtra("PatientAdmissionRegisterID", patientAdmissionRegisterId);
            intent.putExtra("MedicalHistoryID", medicalHistoryID);
            intent.putExtra("ReceiptDate", receiptDate);
            // Only the detour flow forwards FromWhere; otherwise the extra is absent.
            if(fromWhere != null && fromWhere.equals("DetourActivity"))
                intent.putExtra("FromWhere", "DetourActivity");
            startActivityForResult(intent, REQUEST_CODE);
        });
    }

    private void initPresenter() {
        mPresenter = new EmergencyRoomDiagnosisPresenter(mActivity, this, models);
    }

    @Override
    public void setRV(RecyclerView.Adapter adapter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setVisibilityProgressBar(int visibility) {
        // Only VISIBLE and GONE are handled, and the list is always set to the state opposite to
        // the bar. Any other value, such as INVISIBLE, leaves both views unchanged.
        switch (visibility) {
            case View.VISIBLE:
                mProgressBar.setVisibility(visibility);
                mRecyclerView.setVisibility(View.GONE);
                break;
            case View.GONE:
                mProgressBar.setVisibility(visibility);
                mRecyclerView.setVisibility(View.VISIBLE);

                Handler handler = new Handler();
                // The scroll to the top is posted 200 ms later rather than run at once.
                handler.postDelayed(() -> mRecyclerView.scrollToPosition(0), 200);
                break;
        }
    }

    @Override
    public void swipe(List<DiagnosisData> list) {

        p = new Paint();

        // The directions given here are replaced by getMovementFlags below, which allows at most a
        // left swipe and no dragging.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback
                (0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

                int position = viewHolder.getAdapterPosition();

                int dragFlags = 0;
                int swipeFlags = ItemTouchHelper.LEFT;
                // In the detour flow, a row with getDiagnosisTypeID 2 or 3 cannot be swiped;
                // elsewhere a row is locked only when both getDiagnosisTypeID and getDiagnosTypeID
                // equal 2. For example, type 2 with getDiagnosTypeID 1 can be swiped outside the
                // detour flow but is locked inside it.
                if(fromWhere != null && fromWhere.equals("DetourActivity")) {
                    if (models.get(position).getDiagnosisTypeID() == 2 || models.get(position).getDiagnosisTypeID() == 3)
                        swipeFlags = 0;
                } else {
                    if (models.get(position).getDiagnosisTypeID() == 2 && models.get(position).getDiagnosTypeID() == 2)
                        swipeFlags = 0;
                }
                return makeMovementFlags(dragFlags, swipeFlags);
            }
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // Returning false, together with drag flags of 0, keeps rows from being reordered.
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // The position is captured at swipe time and reused by both dialog callbacks.
                int position = viewHolder.getAdapterPosition();

                if (direction == ItemTouchHelper.LEFT) {
                    // Ask for confirmation before deleting the diagnosis
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle(R.string.s_alert_dialog_title_warning);
                    builder.setMessage(R.string.s_alert_dialog_message_delete_warning);
                    // The delete runs only on Yes; until the server answers, or until No redraws
                    // the row, the swiped row keeps its swiped-out state.
                    builder.setPositiveButton(R.string.s_just_yes, (dialog, which) -> deleteDiagnosis(models.get(position).getID(), position));
                    builder.setNegativeButton(R.string.s_just_no, (dialog, which) -> {
                        mPresenter.adapter.notifyItemChanged(position);
                        dialog.dismiss();
                    });
                    // Not cancelable, so the dialog closes only through Yes or No, and either one
                    // leads to the swiped row being removed or redrawn.
                    builder.setCancelable(false);
                    builder.show();
                }
                else {
                    // Open the diagnosis for editing
                    Intent intent = new Intent(mActivity, EmergencyRoomAssignmentsActivity.class);
                    intent.putExtra("AssignmentTag", 5);
                    intent.putExtra("ID", list.get(position).getID());
                    intent.putExtra("PatientAdmissionRegisterID", patientAdmissionRegisterId);
                    intent.putExtra("ReceiptDate", receiptDate);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // The backgrounds are drawn only while swiping and not while idle.
                if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;
                    Paint p = new Paint();
                    // A positive dX means the row moves right: a green strip runs from the left
                    // edge to dX with the edit icon. Otherwise a red strip runs from right + dX to
                    // the right edge with the delete icon.
                    if (dX > 0) {
                        p.setColor(mActivity.getResources().getColor(R.color.just_green));
                        c.drawRect(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom(), p);
                        Bitmap icon = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_editwhite);
                        // The icon sits 16 dp from the edge and is centred vertically: with top
                        // 100, bottom 260 and a 48 px icon, y = 100 + (160 − 48) / 2 = 156.
                        c.drawBitmap(icon, (float) itemView.getLeft() + convertDpToPx(16), itemView.getTop() + ((float) itemView.getBottom() - (float) itemView.getTop() - icon.getHeight()) / 2 , p);
                    } else {
                        p.setColor(mActivity.getResources().getColor(R.color.just_red));
                        c.drawRect((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom(), p);
                        Bitmap icon = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_delete_white);
                        c.drawBitmap(icon, (float) itemView.getRight() - convertDpToPx(16) - icon.getWidth(), itemView.getTop() + ((float) itemView.getBottom() - (float) itemView.getTop() - icon.getHeight()) / 2, p);
                    }
                    // Fades the row as it moves: on a 1000 px wide row, dX = −250 gives alpha 1 −
                    // 0.25 = 0.75.
                    final float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
                    viewHolder.itemView.setAlpha(alpha);
                    viewHolder.itemView.setTranslationX(dX);
                }
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                c.restore();
            }

            private int convertDpToPx(int i) {
                // Scales by horizontal dpi over the default density: at xdpi 320 the factor is 320
                // / 160 = 2, so 16 becomes 32.
                float densityDpi = getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
                return Math.round(i * densityDpi);
            }

        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * The row leaves the adapter only after the server confirms the delete. It is found again by
     * its ID then, since the rows may have moved since the swipe; position is not used.
     */
    public void deleteDiagnosis (final int id, int position) {
        // Retrofit enqueues the request with the AuthToken header and, on Android, delivers the
        // callbacks below on the main thread, so they can touch views and the adapter.
        Call<ResponseBody> call = ServiceGenerator.getRetrofitService(mActivity)
                .deleteDiagnosis(AuthToken.getAuthHeader(mActivity), id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    int index = -1;
                    // Linear search by ID. If the row is no longer in the list, for example after
                    // onResume cleared it, index stays −1 and nothing is removed, but the snackbar
                    // still reports the delete.
                    for (int i = 0; i < models.size(); i++) {
                        if (models.get(i).getID() == id) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0)
                        mPresenter.adapter.removeAt(index);
                    Snackbar.make(mView, R.string.s_you_deleted_item, Snackbar.LENGTH_SHORT).show();
                }
                else {
                    try {
                        // The error body is parsed as JSON and its "Message" field is shown. A
                        // missing body, invalid JSON or an absent key falls into the catch, which
                        // shows that exception's message instead.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Snackbar.make(mView, jObjError.getString("Message"), Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                    // The row was not removed, so it is redrawn back into place at its original
                    // position.
                    mPresenter.adapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
                // A network failure also restores the swiped row at the position it had when
                // swiped.
                mPresenter.adapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            // Only refreshes the adapter; the rows themselves are reloaded by onResume, which
            // follows when the fragment returns to the foreground.
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
