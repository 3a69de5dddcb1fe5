/*
 * Shows a nurse's patient list for the medical post saved in preferences, and lets the nurse
 * narrow it by room and by patient name. The fragment is the view of
 * MedicalHistoryPatientListPresenter: loadData passes level type, name, post and room to the
 * presenter, and setRV and setVisibilityProgressBar take the list adapter and the loading state.
 * The room dialog fetches rooms over Retrofit into parallel name and id lists, and confirming it
 * stores roomId and roomName and reloads. The search box drives an RxJava pipeline that sets
 * searchName and triggers the same reload. searchName and roomId are shared state that every
 * reload reads, including the one in onResume.
 */
package kz.dalvedex.hospital.Nurse.ui.patients.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.jakewharton.rxbinding2.support.v7.widget.RxSearchView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.EmergencyRoom.view.EmergencyRoomView;
import kz.dalvedex.hospital.Global.model.medical_history.medical_history.MedicalHistoryPatientResponse;
import kz.dalvedex.hospital.Global.model.nurse.PatientRoomData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.network.model.Constant;
import kz.dalvedex.hospital.Global.util.InternetConnection;
import kz.dalvedex.hospital.MedicalHistory.view.MedicalHistoryPatientListPresenter;
import kz.dalvedex.hospital.Nurse.ui.patients.activity.NursePatientsActivity;
import kz.dalvedex.hospital.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by NursePatientsActivity, since onCreate casts its context to that type.
 */
public class NursePatientsFragment extends Fragment implements EmergencyRoomView {

    private final static String TAG = NursePatientsFragment.class.getSimpleName();

    /**
     * Bound in onCreateView by ButterKnife; setVisibilityProgressBar shows either this list or the
     * progress bar below.
     */
    @BindView(R.id.rv_nurse_patients_list) RecyclerView mRecyclerView;
    @BindView(R.id.pb_nurse_patients) ProgressBar mProgressBar;

    private View mView;

    private NursePatientsActivity mActivity;

    /**
     * Read from the "LevelType" argument; stays null when no arguments are set, as with
     * newInstance.
     */
    private String levelType;
    /**
     * Loaded from default shared preferences and used only in the room request.
     */
    private String funcStructureId;
    private String medicalPostId;
    /**
     * Room filter for every reload: "" until a room is confirmed, then the chosen id as text, with
     * "0" for the all-rooms entry.
     */
    private String roomId;
    /**
     * Name of the confirmed room, used to reselect it in the spinner when the dialog is reopened.
     */
    private String roomName;

    private MedicalHistoryPatientListPresenter mMedicalHistoryPatientListPresenter;

    /**
     * Spinner labels and room ids kept as parallel lists, so position p in one matches position p
     * in the other; both stay null until the first room response arrives.
     */
    private List<String> items;
    private List<Long> itemID;
    private List<PatientRoomData> mRoomData;

    /**
     * Subscription of the search pipeline, disposed before a new pipeline is built and in
     * onDestroy.
     */
    private Disposable mSearchDisposable;

    public static NursePatientsFragment newInstance() {
        NursePatientsFragment patientsFragment = new NursePatientsFragment();
        return patientsFragment;
    }


    /**
     * Current name filter shared by onResume, the room dialog and the search; "" while no search
     * is active.
     */
    private String searchName = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // getContext is available here because onCreate runs after the fragment is attached.
        mActivity = (NursePatientsActivity) getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_nurse_patients, container, false);
        ButterKnife.bind(this, mView);

        if (getArguments() != null) {
            levelType = getArguments().getString("LevelType");
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);

        // Keys are string resources; a missing preference yields "", which is then sent in both
        // the patient and the room requests.
        medicalPostId = sharedPreferences.getString(getResources().getString(R.string.s_title_nurse_medical_post), "");
        funcStructureId = sharedPreferences.getString(getResources().getString(R.string.s_menu_func_structure_filter), "");


        return mView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reset each time the view is created, so a recreated view starts without a room filter,
        // while a kept searchName still applies.
        roomId = "";
        initPresenter();

    }

    private void initPresenter(){

        mMedicalHistoryPatientListPresenter = new MedicalHistoryPatientListPresenter(mActivity, this);

    }

    @Override
    public void onResume() {
        super.onResume();

       // Requests the list again each time the fragment resumes, using whatever name and room
       // filters are current.
       loadData(searchName, roomId);

    }

    @Override
    public void onDestroy() {
        if (mSearchDisposable != null) {
            mSearchDisposable.dispose();
        }
        super.onDestroy();
    }

    private void loadData(String searchName, String roomId) {

        // Without a connection no request is sent and LENGTH_INDEFINITE keeps the warning on
        // screen until dismissed.
        if (InternetConnection.checkConnection(mActivity)) {

            mMedicalHistoryPatientListPresenter.loadNurseRxData(
                    levelType,
                    searchName,
                    medicalPostId,
                    roomId
            );
            
        } else {
            Snackbar.make(mView, R.string.string_internet_connection_warning, Snackbar.LENGTH_INDEFINITE).show();
        }
    }

    @Override
    public void setRV(RecyclerView.Adapter adapter) {

        // A fresh layout manager is set together with each adapter passed in.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);


    }

    @Override
    public void setVisibilityProgressBar(int visibility) {
        // Only VISIBLE and GONE are handled, showing either the progress bar or the list but not
        // both; any other value changes nothing.
        switch (visibility) {
            case View.VISIBLE:
                mProgressBar.setVisibility(visibility);
                mRecyclerView.setVisibility(View.GONE);
                break;
            case View.GONE:
                mProgressBar.setVisibility(visibility);
                mRecyclerView.setVisibility(View.VISIBLE);
                // Scroll to the top after a short delay
                final Handler handler = new Handler();
                // Posted 200 ms later on this thread's looper, so the scroll runs after the list
                // has been made visible.
                handler.postDelayed(() -> mRecyclerView.scrollToPosition(0), 200);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.action_func_structure) {
            openDialog();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void openDialog() {

        View header = LayoutInflater.from(mActivity).inflate(R.layout.dialog_fragment_func_structure_change, null);
        View footer = LayoutInflater.from(mActivity).inflate(R.layout.dialog_filter_fotter_view, null);

        ViewHolder viewHolder = new ViewHolder(header);
        // The spinner starts empty; searchRooms fills it when the room response arrives.
        Spinner spinner = (Spinner) header.findViewById(R.id.sp_func_structure);

        searchRooms(spinner);

        // Anchored to the top with a top margin equal to the status bar height, so it opens just
        // below it.
        DialogPlus dialog = DialogPlus.newDialog(mActivity)
                .setGravity(Gravity.TOP)
                .setMargin(0, getStatusBarHeight(), 0, 0)
                .setContentHolder(viewHolder)
                .setFooter(footer)
                .setOnClickListener(((plus, view) -> {
                    switch (view.getId()) {
                        case R.id.footer_confirm_button:
                            // Until rooms are loaded the spinner has no selection, and this guard
                            // keeps the still-null items and itemID lists from being read.
                            if (spinner.getSelectedItemPosition() == Spinner.INVALID_POSITION) {
                                break;
                            }
                            // With ids [0, 5, 9] and position 2 selected, roomId becomes "9".
                            roomId =  String.valueOf(itemID.get(spinner.getSelectedItemPosition()));
                            roomName = String.valueOf(items.get(spinner.getSelectedItemPosition()));

                            loadData(searchName, roomId);

                            plus.dismiss();
                            break;
                        case R.id.footer_close_button:
                            plus.dismiss();
                            break;
                    }
                }))
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setPadding(20, 20, 20, 0)
                .create();
        dialog.show();
    }

    /**
     * The top of the window's visible display frame is the height taken by the status bar.
     */
    private int getStatusBarHeight(){
        Rect rect = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    private void showSearchError(Throwable e) {
        try {
            // Any Throwable other than HttpException fails this cast and falls into the catch,
            // which shows the exception's own message.
            HttpException httpException = (HttpException) e;
            // A failed request is reported here and the search keeps running.
            HashMap<String, Object> httpErrorMap = new ObjectMapper().readValue(httpException.response().errorBody().string(), HashMap.class);
            // The error body nests JSON: its "message" value is itself a JSON string with a
            // "Message" key, so {"message":"{\"Message\":\"Not found\"}"} shows Not found.
            HashMap<String, Object> errorMap = new ObjectMapper().readValue(httpErrorMap.get("message").toString(), HashMap.class);
            Snackbar.make(mView, errorMap.get("Message").toString(), Snackbar.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Snackbar.make(mView, ex.getMessage(), Snackbar.LENGTH_LONG).show();
        }
    }

    private void searchRooms(Spinner spinner) {
        // Rooms are requested for the preference-loaded funcStructureId and medicalPostId, with ""
        // as the last argument.
        ServiceGenerator.getRetrofitService(mActivity)
                .getPatientRooms(AuthToken.getAuthHeader(mActivity), funcStructureId, medicalPostId, "")
                .enqueue(new Callback<List<PatientRoomData>>() {
                    @Override
                    public void onResponse(Call<List<PatientRoomData>> call, Response<List<PatientRoomData>> response) {
                        if (response.isSuccessful()) {
                            // Retrofit delivers callbacks on the Android main thread, so the
                            // spinner can be filled directly here.
                            mRoomData = response.body();
                            setSpinnerAdapter(spinner);
                        } else {
                            try {
                                // Unlike showSearchError, this body is read as flat JSON with a
                                // top-level "Message" key; any parse failure shows the exception
                                // message.
                                HashMap<String, Object> errorHashMap = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                                Toast.makeText(mActivity, errorHashMap.get("Message").toString(), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<List<PatientRoomData>> call, Throwable t) {
                        Toast.makeText(mActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void setSpinnerAdapter(Spinner spinner) {

        // Rebuilt on every response, replacing the lists the dialog's confirm handler reads.
        items = new ArrayList<>();
        itemID = new ArrayList<>();

        // Position 0 is the all-rooms entry with id 0, and room i of the response lands at
        // position i + 1, so rooms A(5) and B(9) give labels [all, A, B] and ids [0, 5, 9].
        items.add(0, getResources().getString(R.string.s_patient_type_all));
        itemID.add(0, Long.parseLong("0"));


        for (int i = 0; i < mRoomData.size(); i++) {
            items.add(mRoomData.get(i).getName());
            itemID.add(mRoomData.get(i).getID());
        }

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(mActivity, R.layout.item_colored_texts_spinner, items);

        spinner.setAdapter(spinnerAdapter);

        if (roomName == null) {
            spinner.setSelection(0);
        } else {
            // getPosition returns -1 when the saved name is no longer among the rooms, and
            // Math.max then falls back to the all-rooms entry.
            spinner.setSelection(Math.max(0, spinnerAdapter.getPosition(roomName)));
        }

    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_nurse_room_change, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);

        searchPatient(menu, searchItem);

    }


    private void searchPatient(final Menu menu, MenuItem menuItem) {


        SearchView searchView = (SearchView) menuItem.getActionView();

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        // onCreateOptionsMenu runs again after each invalidateOptionsMenu, so the old pipeline is
        // disposed before one is bound to the new SearchView.
        if (mSearchDisposable != null) {
            mSearchDisposable.dispose();
        }

        // Drops the first two text values, waits for a 400 ms pause in typing and passes only
        // queries of three or more characters, so shorter text sends nothing.
        RxSearchView.queryTextChanges(searchView)
                .skip(2)
                .debounce(400, TimeUnit.MILLISECONDS)
                .map(CharSequence::toString)
                .filter(s -> s.length() >= 3)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .switchMap(s -> {
                    // observeOn(io) runs this lambda on an io thread, and switchMap discards an
                    // older query's request once a newer query arrives.
                    searchName = s;

                    Log.d(TAG, "searchPatient: " + searchName);

                    // Fetches page 1 with PAGE_SIZE items; errors are shown and replaced by an
                    // empty stream, so one failed request does not end the pipeline.
                    return ServiceGenerator.getRetrofitService(mActivity)
                            .getNurseMedicalHistoryList(
                                    AuthToken.getAuthHeader(mActivity),
                                    levelType,
                                    searchName,
                                    medicalPostId,
                                    roomId,
                                    1,
                                    Constant.PAGE_SIZE
                            )
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError(this::showSearchError)
                            .onErrorResumeNext(Observable.<MedicalHistoryPatientResponse>empty());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MedicalHistoryPatientResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSearchDisposable = d;

                    }

                    @Override
                    public void onNext(MedicalHistoryPatientResponse medicalHistoryPatientResponse) {

                        // The response itself is not used: a result only triggers loadData with
                        // the new searchName and the current roomId.
                        loadData(searchName, roomId);

                    }

                    @Override
                    public void onError(Throwable e) {

                        // Reached only if the pipeline itself fails, since request errors are
                        // absorbed inside switchMap; after that no further text is handled until
                        // the menu is recreated.
                        showSearchError(e);

                    }

                    @Override
                    public void onComplete() {

                    }


                });

        menuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {

                // Hides the room filter while the search field is expanded.
                menu.findItem(R.id.action_func_structure).setVisible(false);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {

                // Recreating the menu brings the filter item back and rebuilds the search pipeline
                // through onCreateOptionsMenu.
                mActivity.invalidateOptionsMenu();

                // Clearing the name before reloading leaves the room filter as the only filter.
                searchName = "";
                loadData(searchName, roomId);

                return true;
            }
        });

    }
}
