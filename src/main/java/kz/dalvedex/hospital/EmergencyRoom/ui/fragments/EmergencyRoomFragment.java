/*
 * Shows emergency-room patients in a RecyclerView loaded through EmergencyRoomPresenter, and lets
 * the user narrow the list with a status dialog or a live name search in the toolbar. After the
 * view is created, the presenter is built and asked for page 1 with an empty name and the first
 * status. setRV and setVisibilityProgressBar are the EmergencyRoomView callbacks that apply a list
 * adapter and the loading state. The fields name, patientTypeId and currentPage hold the current
 * query and are shared by the search stream, the collapse listener and the dialog, so each reload
 * reuses the values the others last set. onDestroy cancels the search stream and disposes the
 * presenter.
 */
package kz.dalvedex.hospital.EmergencyRoom.ui.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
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
import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomActivity;
import kz.dalvedex.hospital.EmergencyRoom.view.EmergencyRoomPresenter;
import kz.dalvedex.hospital.EmergencyRoom.view.EmergencyRoomView;
import kz.dalvedex.hospital.Global.model.emergency_room.patient_list.EmergencyRoomListResponse;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.network.model.Constant;
import kz.dalvedex.hospital.Global.util.InternetConnection;
import kz.dalvedex.hospital.R;

public class EmergencyRoomFragment extends Fragment implements EmergencyRoomView {

    private static final String TAG = "EmergencyRoomFragment";

    @BindView(R.id.rv_admission_register_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.pb_main)
    ProgressBar mProgressBar;

    private View mView;

    private EmergencyRoomPresenter mEmergencyRoomPresenter;

    private EmergencyRoomActivity mEmergencyRoomActivity;

    /**
     * Spinner position of the chosen status filter, 0 to 2, turned into a server value by
     * isInEmergencyRoom; openDialog also uses it as the spinner's starting selection.
     */
    private int patientTypeId;

    /**
     * Current search text, where empty means no name filter; the search stream sets it and
     * collapsing the search clears it.
     */
    private String name;

    /**
     * Page number sent with every request; nothing in this class changes it from 1.
     */
    private int currentPage = 1;

    /**
     * Subscription to the live search stream, kept so a rebuilt menu or onDestroy can cancel it.
     */
    private Disposable mSearchDisposable;

    public static EmergencyRoomFragment newInstance() {
        return new EmergencyRoomFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The cast throws ClassCastException unless the host is EmergencyRoomActivity, so this
        // fragment only works inside that activity.
        mEmergencyRoomActivity = (EmergencyRoomActivity) getContext();
    }

    @Override
    public void onDestroy() {
        // Both may still be null if the menu or the view was never created.
        if (mSearchDisposable != null) {
            mSearchDisposable.dispose();
        }
        if (mEmergencyRoomPresenter != null) {
            mEmergencyRoomPresenter.dispose();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_emergency_room, container, false);

        // Fills the @BindView fields, which stay null until this runs, so setRV and
        // setVisibilityProgressBar cannot be used before this point.
        ButterKnife.bind(this, mView);

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter has to exist before the first load and before the menu listeners call it.
        initPresenter();

        // Without a connection no load is made, and the indefinite snackbar stays on screen until
        // it is dismissed.
        if (InternetConnection.checkConnection(mEmergencyRoomActivity)) {
            patientTypeId = 0;
            name = "";
            // Status position 0 maps to "InEmergencyRoom", so the first screen lists patients who
            // are still in the room.
            mEmergencyRoomPresenter.loadWithRxData("", isInEmergencyRoom(0), currentPage);
        }else {
            Snackbar.make(mView, R.string.string_internet_connection_warning, Snackbar.LENGTH_INDEFINITE).show();
        }
    }

    private void initPresenter(){
        mEmergencyRoomPresenter = new EmergencyRoomPresenter(mEmergencyRoomActivity, this);
    }

    @Override
    public void setRV(RecyclerView.Adapter mAdapter) {

        // Each call installs a new vertical LinearLayoutManager together with the new adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mEmergencyRoomActivity));

        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void setVisibilityProgressBar(int visibility) {
        // Only VISIBLE and GONE are handled, and any other value such as INVISIBLE is ignored; the
        // bar and the list are always set to opposite states.
        switch (visibility) {
            case View.VISIBLE:
                mProgressBar.setVisibility(visibility);
                mRecyclerView.setVisibility(View.GONE);
                break;
            case View.GONE:
                mProgressBar.setVisibility(visibility);
                mRecyclerView.setVisibility(View.VISIBLE);
                // The scroll is posted 200 ms after the list becomes visible, so a reload returns
                // the view to the first row instead of keeping the old offset.
                new Handler().postDelayed(() -> mRecyclerView.scrollToPosition(0), 200);
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_nurse_room_change, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Search always sends the fixed type "All", whatever status the dialog last selected.
        String patienctType = "All";

        SearchView searchView = (SearchView) searchItem.getActionView();
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        // This method runs again after invalidateOptionsMenu, so searchPerson first cancels any
        // earlier stream before it subscribes a new one.
        searchPerson(menu, searchItem, patienctType, searchView);
    }

    private void searchPerson(Menu menu, MenuItem searchItem, String patienctType, SearchView searchView) {
        if (mSearchDisposable != null) {
            mSearchDisposable.dispose();
        }
        // skip(2) drops the first two values, including the current text that the binding emits on
        // subscribe; debounce waits 400 ms after the last change, and only text of 3 or more
        // characters passes. For example, typing "Ab" sends nothing, while "Abc" sends one request
        // 400 ms after the last key. switchMap drops the result of an older request once a newer
        // query arrives.
        RxSearchView.queryTextChanges(searchView)
                .skip(2)
                .debounce(400, TimeUnit.MILLISECONDS)
                .map(CharSequence::toString)
                .filter(text -> text.length() >= 3)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .switchMap(query -> {
                    // Stored here on the io scheduler so that the reload in onNext, and any later
                    // dialog confirm, use this query.
                    name = query;
                    return ServiceGenerator.getRetrofitService(mEmergencyRoomActivity)
                            .getEmergencyRooms(AuthToken.getAuthHeader(mEmergencyRoomActivity), query, patienctType, currentPage, Constant.PAGE_SIZE);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmergencyRoomListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Saved so that the next searchPerson call or onDestroy can cancel this
                        // subscription.
                        mSearchDisposable = d;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The stream ends on any error, so search is started again.
                        searchPerson(menu, searchItem, patienctType, searchView);
                        // Failures that are not HTTP errors, such as network exceptions, show
                        // their own message.
                        if (!(e instanceof HttpException)) {
                            Toast.makeText(
                                    mEmergencyRoomActivity,
                                    e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                        HttpException error = (HttpException) e;
                        try {
                            // The error body is JSON whose "message" field is itself a JSON
                            // string, and the inner "Message" value is what gets shown; for
                            // example {"message":"{\"Message\":\"Not found\"}"} shows Not found.
                            Map<String, Object> map = new ObjectMapper().readValue(error.response().errorBody().string(), HashMap.class);
                            Map<String, Object> mapMsg = new ObjectMapper().readValue(map.get("message").toString(), HashMap.class);
                            Toast.makeText(
                                    mEmergencyRoomActivity,
                                    mapMsg.get("Message").toString(),
                                    Toast.LENGTH_SHORT).show();
                        } catch (Exception ex) {
                            // A body that cannot be parsed or lacks either key ends up here, and
                            // the exception's own message is shown instead.
                            Toast.makeText(
                                    mEmergencyRoomActivity,
                                    ex.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onNext(EmergencyRoomListResponse wardList) {
                        // The response object is not read; the presenter reloads using the stored
                        // name and the fixed type "All".
                        mEmergencyRoomPresenter.loadWithRxData(name,
                                patienctType, currentPage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Hides the filter action while the search view is open.
                menu.findItem(R.id.action_func_structure).setVisible(false);
                return true; // Return true to expand action view

            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Rebuilding the menu brings back the filter action and, through
                // onCreateOptionsMenu, restarts the search stream.
                mEmergencyRoomActivity.invalidateOptionsMenu();

                name = "";

                // Reloads the unfiltered list under the status last chosen in the dialog.
                mEmergencyRoomPresenter.loadWithRxData(name, isInEmergencyRoom(patientTypeId), currentPage);
                return true; // Return true to collapse action view
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_func_structure:
                openDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void openDialog(){
        LayoutInflater inflater = LayoutInflater.from(mEmergencyRoomActivity);
        View headerUID = inflater.inflate(R.layout.dialog_fragment_func_structure_change, null);
        View footerUID = inflater.inflate(R.layout.dialog_filter_fotter_view, null);
        ViewHolder viewHolder = new ViewHolder(headerUID);
        Spinner spPatientType = headerUID.findViewById(R.id.sp_func_structure);

        // Filled before the dialog is shown, so the spinner opens on the current filter.
        changeInpatientType(spPatientType);

        DialogPlus.newDialog(mEmergencyRoomActivity)
                .setGravity(Gravity.TOP)
                .setMargin(0, getStatusBarHeight(), 0, 0)
                .setContentHolder(viewHolder)
                .setFooter(footerUID)
                .setOnClickListener((dialog, view) -> {
                    switch (view.getId()){
                        case R.id.footer_close_button:
                            dialog.dismiss();
                            break;
                        case R.id.footer_confirm_button:
                            // The spinner position becomes the new filter, while name is kept so
                            // that an active search combines with the new status.
                            patientTypeId = spPatientType.getSelectedItemPosition();
                            mEmergencyRoomPresenter.loadWithRxData(
                                    name,
                                    isInEmergencyRoom(patientTypeId),
                                    currentPage);
                            dialog.dismiss();
                            break;
                    }
                })
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setPadding(20,20,20,0)
                .create()
                .show();
    }

    private void changeInpatientType(Spinner spPatientType){
        List<String> typeList = new ArrayList<>();
        // The order of these three entries has to match positions 0, 1 and 2 in isInEmergencyRoom.
        typeList.add(mEmergencyRoomActivity.getResources().getString(R.string.menu_filter_in_emergency_room));
        typeList.add(mEmergencyRoomActivity.getResources().getString(R.string.menu_filter_hospitalized));
        typeList.add(mEmergencyRoomActivity.getResources().getString(R.string.menu_filter_declined));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(mEmergencyRoomActivity,
                R.layout.item_colored_texts_spinner,
                typeList);

        spPatientType.setAdapter(adapter);
        spPatientType.setSelection(patientTypeId);
    }

    /**
     * Returns the top of the window's visible display frame, which is the space the status bar
     * takes above it.
     */
    private int getStatusBarHeight() {
        Rect rectangle = new Rect();
        Window window = mEmergencyRoomActivity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        return rectangle.top;
    }

    /**
     * Maps a spinner position to the status string passed to the presenter, for example 2 gives
     * "Refusal"; any position outside 0 to 2 falls back to "InEmergencyRoom".
     */
    private String isInEmergencyRoom(int pos) {
        switch (pos) {
            case 0:
                return "InEmergencyRoom";
            case 1:
                return "Hospitalized";
            case 2:
                return "Refusal";
            default:
                return "InEmergencyRoom";
        }
    }
}
