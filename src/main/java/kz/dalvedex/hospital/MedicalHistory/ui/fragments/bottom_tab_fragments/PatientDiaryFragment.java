/*
 * Shows a medical history's diary entries in a paged list. The user adds an entry with the
 * floating button, edits one by swiping right and deletes one by swiping left after confirming.
 * Record IDs come from the hosting activity's intent extras in onCreate, and each onResume resets
 * paging and asks PatientDiaryPresenter for page 1. The presenter calls back through the
 * HospitalDiaryView methods to install the adapter, toggle the spinner and empty label, and report
 * how many rows each page added. Later pages are requested by the scroll listener, guarded by
 * isLoading and isLastPage, while deletion calls the Retrofit service directly and then updates
 * the presenter's models and adapter.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import kz.dalvedex.hospital.Global.model.medical_history.diary.PatientDiaryData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.InternetConnection;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourActivity;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourHelperActivity;
import kz.dalvedex.hospital.MedicalHistory.view.HospitalDiaryView;
import kz.dalvedex.hospital.MedicalHistory.view.PatientDiaryPresenter;
import kz.dalvedex.hospital.R;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PatientDiaryFragment extends Fragment implements HospitalDiaryView {
    private static final String TAG = "PatientDiaryFragment";
    /**
     * Row alpha at zero swipe offset; onChildDraw fades from this value as the row moves.
     */
    private static final float ALPHA_FULL = 1.0f;
    /**
     * Shared by the add and edit launches, and checked in onActivityResult.
     */
    private static final int REQUEST_CODE = 1;

    private Paint swipePaint;
    private PatientDiaryPresenter mPresenter;
    /**
     * The same list instance is handed to the presenter in initPresenter; the delete dialog reads
     * positions from it, and onResume clears it before reloading.
     */
    private ArrayList<PatientDiaryData> mDiaryDataList;
    private View mView;

    @BindView(R.id.pb_medical_diaries) ProgressBar mProgressBar;
    @BindView(R.id.rv_medical_diaries) RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    @BindView(R.id.fab_add_medical_diary) FloatingActionButton mFloatingActionButton;
    private MedicalHistoryDetourActivity mDetourActivity;
    private LinearLayoutManager linearLayoutManager;

    @BindView(R.id.txtNoRecords) TextView txtNoRecords;

    private int medHistoryId;
    private int patientAge;
    private String hospitalDate;
    private int patientDetailsHistoryID;
    private int patientAdmissionRegisterID;

    /**
     * Next page number to request, starting at 1; reset in onResume and incremented by the scroll
     * listener.
     */
    private int page = 1;
    /**
     * Set when a next-page request starts and cleared in notifyItemRange, so repeated scroll
     * events can't request the same page twice.
     */
    private Boolean isLoading = false;
    /**
     * Set once a page returns zero items, which stops further paging until onResume resets it.
     */
    private Boolean isLastPage = false;

    public PatientDiaryFragment() { }

    public static PatientDiaryFragment newInstance() {
        PatientDiaryFragment fragment = new PatientDiaryFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be MedicalHistoryDetourActivity, otherwise the cast throws
        // ClassCastException. Without extras the IDs stay 0 and hospitalDate stays null.
        mDetourActivity = (MedicalHistoryDetourActivity) getContext();
        if(mDetourActivity != null  && mDetourActivity.getIntent().getExtras() != null) {
            medHistoryId = mDetourActivity.getIntent().getExtras().getInt("MedicalHistoryID");
            patientAge = mDetourActivity.getIntent().getExtras().getInt("PatientAgeForDiary");
            hospitalDate = mDetourActivity.getIntent().getExtras().getString("HospitalDate");
            patientDetailsHistoryID = mDetourActivity.getIntent().getExtras().getInt("PatientDetailsHistoryID");
            patientAdmissionRegisterID = mDetourActivity.getIntent().getExtras().getInt("PatientAdmissionRegisterID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.btm_tab_fragment_patient_diary, container, false);
        ButterKnife.bind(this, view);
        mView = view;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initPresenter so the presenter receives this list; onResume relies on it
        // being non-null.
        mDiaryDataList = new ArrayList<>();
        initPresenter();
        setUpButtonBehavior();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, including after returning from the add or edit
        // screen, so old rows and paging flags are dropped first.
        if(mDiaryDataList.size() != 0) {
            mDiaryDataList.clear();
        }
        page = 1;
        isLastPage = false;
        isLoading = false;
        loadData(page);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only redraws the rows already held; fresh data comes from the reload in onResume.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void setUpButtonBehavior() {
        mFloatingActionButton.setOnClickListener(view -> {
            Intent intent = new Intent(mDetourActivity, MedicalHistoryDetourHelperActivity.class);
            // New entries are launched with ID 0 and the SaveNewDiary tag, unlike the edit launch
            // in swipe, which sends the entry's own ID and the PatientDiaryEdit tag.
            intent.putExtra("DiaryDataID", 0);
            intent.putExtra("MedicalHistoryID", medHistoryId);
            intent.putExtra("PatientAdmissionRegisterID", patientAdmissionRegisterID);
            intent.putExtra("DetourHelperTag", "PatientDiary");
            intent.putExtra("PatientAgeForDiary", patientAge);
            intent.putExtra("HospitalDate", hospitalDate);
            intent.putExtra("PatientDetailsHistoryID", patientDetailsHistoryID);
            intent.putExtra("PatientDiaryHelperTag", "SaveNewDiary");
            startActivityForResult(intent, REQUEST_CODE);
        });
    }

    private void initPresenter() {
        mPresenter = new PatientDiaryPresenter(mDetourActivity, this, mDiaryDataList);
    }

    private void loadData(int page) {
        // With no connection nothing is requested and an indefinite Snackbar is shown; isLoading
        // is not cleared here, so paging stays blocked until onResume.
        if(InternetConnection.checkConnection(mDetourActivity)) {
            mPresenter.loadData(medHistoryId, page);
        } else {
            Snackbar.make(mView, R.string.string_internet_connection_warning, BaseTransientBottomBar.LENGTH_INDEFINITE).show();
        }
    }

    @Override
    public void setRV(RecyclerView.Adapter adapter) {
        // Called back by the presenter with its adapter; the vertical layout manager created here
        // is the one the scroll listener queries.
        linearLayoutManager = new LinearLayoutManager(mDetourActivity);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = adapter;
        mRecyclerView.setAdapter(mAdapter);


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

                if (!isLoading && !isLastPage) {
                    // Requests the next page once the last item is on screen: 5 visible rows
                    // starting at position 10 in a list of 15 gives 15 >= 15. The position check
                    // skips the -1 returned when nothing is laid out, and lists under 4 items
                    // never page.
                    if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount)
                            && firstVisibleItemPosition >= 0
                            && totalItemCount >= 4) {
                        isLoading = true;

                        page++;
                        loadData(page);
                    }
                }
            }
        });
    }

    @Override
    public void notifyItemRange(Integer prevDataListSize, Integer itemsLoaded) {
        // The presenter passes the list size before the page and the number of rows added. Zero
        // marks the last page; otherwise a size of 20 with 10 loaded inserts positions 20 to 29.
        isLoading = false;
        if(itemsLoaded == 0) {
            isLastPage = true;
        } else {
            if(mAdapter != null) {
                mAdapter.notifyItemRangeInserted(prevDataListSize, itemsLoaded);
            }
        }
    }

    @Override
    public void setNoRecordsView(Boolean hasNoRecords) {
        if(hasNoRecords) {
            txtNoRecords.setVisibility(View.VISIBLE);
        } else {
            txtNoRecords.setVisibility(View.GONE);
        }


    }

    @Override
    public void setVisibilityProgressBar(int visibility) {
        // Only VISIBLE and GONE are handled, and the list is shown exactly when the spinner is
        // hidden; any other value changes nothing.
        switch (visibility) {
            case View.VISIBLE:
                mProgressBar.setVisibility(visibility);
                mRecyclerView.setVisibility(View.GONE);
                break;
            case View.GONE:
                mProgressBar.setVisibility(visibility);
                mRecyclerView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void swipe(List<PatientDiaryData> mHospitalDiaryData) {
        swipePaint = new Paint();
        // Swipe-only callback: drag flags are 0 and onMove returns false, so rows can't be
        // reordered.
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();
                // A left swipe asks for confirmation before deleting; a right swipe opens the
                // helper screen in edit mode for the row at the swiped position.
                if(direction == ItemTouchHelper.LEFT) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(mDetourActivity);
                    alertDialog.setTitle(R.string.s_alert_dialog_title_warning);
                    alertDialog.setMessage(R.string.s_alert_dialog_message_delete_warning);
                    alertDialog.setPositiveButton(R.string.s_just_yes, (dialogInterface, i) -> {
                        deleteDiary(mDiaryDataList.get(viewHolder.getAdapterPosition()).getID(), viewHolder);
                    });
                    alertDialog.setNegativeButton(R.string.s_just_no, (dialogInterface, i) -> {
                        // Rebinding the row brings the swiped-away item back into view when
                        // deletion is declined.
                        mPresenter.adapter.notifyItemChanged(viewHolder.getAdapterPosition());
                        dialogInterface.dismiss();
                    });
                    // With cancel disabled, the row stays swiped out until one of the two buttons
                    // is pressed.
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                } else {
                    Intent intent = new Intent(mDetourActivity, MedicalHistoryDetourHelperActivity.class);
                    intent.putExtra("DiaryDataID", mHospitalDiaryData.get(position).getID());
                    intent.putExtra("MedicalRecord", mHospitalDiaryData.get(position).getMedicalRecord().getRecord());
                    intent.putExtra("MedicalRecordID", mHospitalDiaryData.get(position).getMedicalRecordID());
                    intent.putExtra("DetourHelperTag", "PatientDiaryEdit");
                    intent.putExtra("PatientAdmissionRegisterID", patientAdmissionRegisterID);
                    intent.putExtra("MedicalHistoryID", mHospitalDiaryData.get(position).getMedicalHistoryID());
                    intent.putExtra("HospitalDate",hospitalDate);
                    intent.putExtra("PatientAgeForDiary", patientAge);
                    intent.putExtra("PatientDetailsHistoryID", patientDetailsHistoryID);
                    startActivityForResult(intent, REQUEST_CODE);

                }
            }
            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Paints a background behind the moving row: green with an edit icon for right
                // swipes (dX > 0), red with a delete icon for left swipes.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;
                    Paint p = new Paint();
                    Bitmap bitmap;

                    if (dX > 0) {
                        p.setColor(mDetourActivity.getResources().getColor(R.color.just_green));
                        c.drawRect(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom(), p);
                        bitmap = BitmapFactory.decodeResource(mDetourActivity.getResources(), R.drawable.ic_editwhite);
                        // The icon sits 16dp from the left edge and is centred vertically: top
                        // 100, bottom 200 and a 48px icon give y = 100 + (100 - 48) / 2 = 126.
                        c.drawBitmap(bitmap, (float) itemView.getLeft() + convertDpToPx(16), (float) itemView.getTop() + ((float) itemView.getBottom() - (float) itemView.getTop() - (float) bitmap.getHeight()) / (float) 2, p);
                    } else {
                        p.setColor(mDetourActivity.getResources().getColor(R.color.just_red));
                        c.drawRect((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom(), p);
                        bitmap = BitmapFactory.decodeResource(mDetourActivity.getResources(), R.drawable.ic_delete_white);
                        // Mirrors the edit icon: 16dp plus the icon width in from the right edge,
                        // with the same vertical centring.
                        c.drawBitmap(bitmap, (float) itemView.getRight() - convertDpToPx(16) - bitmap.getWidth(), (float) itemView.getTop() + ((float) itemView.getBottom() - (float) itemView.getTop() - (float) bitmap.getHeight()) / (float) 2, p);
                    }

                    // Fades the row as it moves: a 1000px wide row swiped by -250 gets alpha 1 -
                    // 250 / 1000 = 0.75.
                    float alpa = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
                    viewHolder.itemView.setAlpha(alpa);
                    viewHolder.itemView.setTranslationX(dX);
                }
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                c.restore();
            }

            private int convertDpToPx(int dp) {
                // Scales by the screen's horizontal dpi over the 160 dpi baseline: at 480 xdpi,
                // 16dp becomes 48px.
                return Math.round(dp * (getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * Sends the delete request with the auth header and changes the list only after the server
     * answers, using the holder's adapter position at that moment.
     */
    public void deleteDiary(int DiaryDataID, RecyclerView.ViewHolder viewHolder) {
        Call<ResponseBody> responseBodyCall = ServiceGenerator.getRetrofitService(mDetourActivity).deleteDiary(AuthToken.getAuthHeader(mDetourActivity), DiaryDataID);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    // Removes the row from the presenter's models and then notifies the
                    // presenter's adapter at the same position.
                    mPresenter.models.remove(viewHolder.getAdapterPosition());
                    mPresenter.adapter.notifyItemRemoved(viewHolder.getAdapterPosition());
                    Snackbar.make(mView, R.string. s_you_deleted_item, BaseTransientBottomBar.LENGTH_SHORT).show();
                } else {
                    try {
                        // Error bodies are read as JSON with a Message field; if reading or
                        // parsing fails, the exception's message is shown instead, and either way
                        // the row is redrawn so it slides back.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        Snackbar.make(mView, jsonObject.getString("Message"), Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                    mPresenter.adapter.notifyItemChanged(viewHolder.getAdapterPosition());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure a generic message is shown and the row is restored.
                Snackbar.make(mView, R.string. s_toast_onFailure_error_msg, BaseTransientBottomBar.LENGTH_SHORT).show();
                mPresenter.adapter.notifyItemChanged(viewHolder.getAdapterPosition());
            }
        });
    }

}
