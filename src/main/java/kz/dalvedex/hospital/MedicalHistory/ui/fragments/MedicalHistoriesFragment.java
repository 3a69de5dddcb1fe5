/*
 * Shows a patient medical-history list inside MedicalHistoryActivity's view pager and lets the
 * user narrow it by search text or by a structure filter. A MedicalHistoryPatientListPresenter
 * loads the list and answers through the HospitalView callbacks setRV and
 * setVisibilityProgressBar. Typed search text goes through an Rx stream that calls the history API
 * and, on each response, has the presenter reload with the stored text. The filter menu item
 * fetches structures, shows them in a top dialog with a spinner, and on confirm hands the chosen
 * ID to the activity. levelType, searchName, funcStructureID and currentPage are the shared state
 * that every load sends.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments;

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

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.medical_history.medical_history.MedicalHistoryPatientResponse;
import kz.dalvedex.hospital.Global.model.user.UserFuncStructuresData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.InternetConnection;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryActivity;
import kz.dalvedex.hospital.MedicalHistory.view.HospitalView;
import kz.dalvedex.hospital.MedicalHistory.view.MedicalHistoryPatientListPresenter;
import kz.dalvedex.hospital.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MedicalHistoriesFragment extends Fragment implements HospitalView {

    private View mView;

    private static final String TAG = "MedicalHistoriesFragment";

    private SearchView searchView;

    /**
     * Subscription of the current search stream; it is replaced whenever a new stream subscribes
     * and disposed in onDestroy.
     */
    private Disposable searchDisposable;

    @BindView(R.id.rv_medical_history_patients_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.pb_medical_history)
    ProgressBar mProgressBar;

    /**
     * Host activity, cast from getContext in onCreateView, so this fragment must live in a
     * MedicalHistoryActivity; it is null before that, which loadData checks for.
     */
    private MedicalHistoryActivity mMainActivity;

    private MedicalHistoryPatientListPresenter mMedicalHistoryPatientListPresenter;

    /**
     * Structures from the last successful filter request; the dialog's confirm handler indexes
     * this list by spinner position.
     */
    List<UserFuncStructuresData> funcStructuresData = new ArrayList<>();

    /**
     * Page number sent with every list and search request; nothing in this class changes it from
     * 1.
     */
    private int currentPage = 1;
    private String levelType;
    /**
     * Current search text, read by the search stream, the presenter reloads and onResume; reset to
     * empty on search collapse and on filter confirm.
     */
    public String searchName = "";
    /**
     * Structure filter sent with each load and search; the filter confirm handler sets it back to
     * empty after reloading page 2.
     */
    private String funcStructureID = "";


    public static MedicalHistoriesFragment newInstance() {
        return new MedicalHistoriesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    // Inflate the xml view of Fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_medical_history,container,false);
        mMainActivity = (MedicalHistoryActivity) getContext();

        // Callers must set an arguments bundle; the level type read here goes out with every load
        // and search.
        levelType = getArguments().getString("LevelType");

        return mView;


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // The presenter is built after the views are bound and before onResume triggers the first
        // load.
        initPresenter();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on each resume with the stored search text and filter, except when the
        // activity's pager shows page 2.
        if (mMainActivity.getMViewPager().getCurrentItem() != 2) {
            loadData(levelType, funcStructureID, searchName);
        }

    }

    @Override
    public void onDestroy() {
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        super.onDestroy();
    }

    public void initPresenter(){
        mMedicalHistoryPatientListPresenter = new MedicalHistoryPatientListPresenter(mMainActivity, this);

    }

    /**
     * helper method for loading the patient list through the presenter
     */
    public void loadData(String levelType, String funcStructureId, String searchName) {
        // Does nothing until onCreateView has set the activity. Offline, no request is made and an
        // indefinite Snackbar stays on screen instead.
        if (mMainActivity != null) {
            if (InternetConnection.checkConnection(mMainActivity)) {
                mMedicalHistoryPatientListPresenter.loadDoctorRxData(levelType, funcStructureId, searchName, currentPage);
            } else {
                Snackbar.make(mView,R.string.string_internet_connection_warning, Snackbar.LENGTH_INDEFINITE).show();
            }
        }
    }

    /**
     * helper method for setting up adapter extracted from network call to itemView of Fragment
     */
    @Override
    public void setRV(RecyclerView.Adapter adapter) {
        // Called with each new adapter, and a fresh layout manager is set each time along with it.
        LinearLayoutManager manager = new LinearLayoutManager(mMainActivity);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void swipe(int position) {
    }


    /**
     * helper method for switching between progress bar and list
     */
    @Override
    public void setVisibilityProgressBar(int visibility) {
        // Only GONE and VISIBLE are handled; any other value, such as INVISIBLE, changes nothing.
        // Hiding the bar shows the list and, 200 ms later, scrolls it back to the first item
        // through a Handler bound to the calling thread's looper.
        switch (visibility) {
            case View.GONE:
                mProgressBar.setVisibility(visibility);
                mRecyclerView.setVisibility(View.VISIBLE);
                new Handler().postDelayed(() -> mRecyclerView.scrollToPosition(0), 200);
                break;
            case View.VISIBLE:
                mProgressBar.setVisibility(visibility);
                mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * helper method for SearchView of Fragment tool bar @SearchView
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_medical_history_list, menu);
        final MenuItem item = menu.findItem(R.id.action_search);
        searchView = (SearchView) item.getActionView();
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        // Each menu inflation, including those caused by invalidateOptionsMenu, builds a new
        // search stream; its onSubscribe disposes the previous one.
        searchPerson(item, searchView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_filter:
                // Sends this fixed set of structure type IDs to fetch the structures offered in
                // the filter dialog.
                getFuncStructures(new int[] {6,110,121,46001502,46001503,46001504,46001505,46001509,46001510,46001511,46001512,46001513,46001514,46001515,46001516,46001517,46001518,46001519,46001520,48001517
                        ,39,40,41,42,43,44,45,46,47,48,49,50,51,52,53,54,55,56,57,58,59,60,61,62,63,64,65,66,71,72,73,74,75,76,77,78,79,118,119,120,122,46001473,46001507,46001478});
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    private void getFuncStructures(int[] typeIDs) {
        ServiceGenerator.getRetrofitService(mMainActivity).getFuncStructures(AuthToken.getAuthHeader(mMainActivity), typeIDs).enqueue(new Callback<List<UserFuncStructuresData>>() {
            @Override
            public void onResponse(Call<List<UserFuncStructuresData>> call, Response<List<UserFuncStructuresData>> response) {
                if (response.isSuccessful()) {
                    // A null or empty list opens no dialog and shows no message.
                    funcStructuresData = response.body();
                    if (funcStructuresData != null && funcStructuresData.size() > 0) {
                        openDialog(funcStructuresData);
                    }
                } else {
                    try {
                        // Shows the "Message" field of the JSON error body; an unreadable body or
                        // a missing key lands in the catch, which shows the exception text
                        // instead.
                        Map<String, Object> map = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                        Toast.makeText(mMainActivity, map.get("Message").toString(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(mMainActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<UserFuncStructuresData>> call, Throwable t) {
                Toast.makeText(mMainActivity, mMainActivity.getResources().getText(R.string.s_toast_onFailure_error_msg), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void openDialog(List<UserFuncStructuresData> funcStructuresData) {

        View holderView = LayoutInflater.from(mMainActivity).inflate(R.layout.dialog_fragment_func_structure_change, null);
        View footerView = LayoutInflater.from(mMainActivity).inflate(R.layout.dialog_filter_fotter_view, null);

        ViewHolder viewHolder = new ViewHolder(holderView);

        Spinner spFuncStructures = holderView.findViewById(R.id.sp_func_structure);

        changeFuncStructure(spFuncStructures, funcStructuresData );


        // Dialog pinned to the top and pushed down by the status-bar height so it does not sit
        // under the status bar.
        DialogPlus dialogPlus = DialogPlus.newDialog(mMainActivity)
                .setGravity(Gravity.TOP)
                .setMargin(0, getStatusBarHeight(), 0, 0)
                .setContentHolder(viewHolder)
                .setFooter(footerView)
                .setOnClickListener((dialog, view) -> {
                    switch (view.getId()) {
                        case R.id.footer_close_button:
                            dialog.dismiss();
                            break;
                        case R.id.footer_confirm_button:
                            // Confirm order: the search text is cleared and the chosen structure
                            // ID is stored on the activity. Then, if the pager is not on page 2,
                            // the filter flag is set and the pager moves to page 2. If page 2 is
                            // already showing, its fragment reloads with level "FuncStructure" and
                            // that ID.
                            mMainActivity.invalidateOptionsMenu();
                            searchName = "";
                            // Spinner position indexes the list directly because
                            // changeFuncStructure adds names in list order; picking the third name
                            // reads element 2.
                            mMainActivity.setFuncStructureID(this.funcStructuresData.get(spFuncStructures.getSelectedItemPosition()).getID().toString());

                            if (mMainActivity.getMViewPager().getCurrentItem() != 2) {
                                mMainActivity.setFilter(true);
                                mMainActivity.getMViewPager().setCurrentItem(2);
                            } else {
                                mMainActivity.getFAll().loadData("FuncStructure", mMainActivity.getFuncStructureID(), "");
                                funcStructureID = "";
                            }

                            dialog.dismiss();
                            break;
                    }
                })
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)  // or any custom width ie: 300
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)  // or any custom height ie: 300
                .setPadding(20, 20, 20, 0)
                .create();

        dialogPlus.show();

    }

    // this method is used to get the status bar height
    private int getStatusBarHeight() {
        Rect rectangle = new Rect();
        Window window = mMainActivity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // Top edge of the window's visible display frame, used as the status-bar height for the
        // dialog margin.
        return rectangle.top;
    }

    private void changeFuncStructure(Spinner spinner, List<UserFuncStructuresData> funcStructuresData) {

        List<String> funcStructuresList = new ArrayList<>();

        for (int j = 0; j < funcStructuresData.size(); j++) {
            funcStructuresList.add(funcStructuresData.get(j).getName());
        }

        ArrayAdapter adapter = new ArrayAdapter(mMainActivity, R.layout.item_colored_texts_spinner, funcStructuresList);

        spinner.setAdapter(adapter);
        // Opens the dropdown at once, so the user picks without tapping the spinner first.
        spinner.performClick();

    }

    private void showSearchError(Throwable e) {
        // Expects an HttpException whose JSON body has a "message" string that itself
        // parses to JSON with "Message". Any other error shape shows e.getMessage(). A failed
        // request does not end the search stream, so later typing still searches.
        try {
            HttpException error = (HttpException) e;
            Map<String, Object> map1 = new ObjectMapper().readValue(error.response().errorBody().string(), HashMap.class);
            Map<String, Object> map2 = new ObjectMapper().readValue(map1.get("message").toString(), HashMap.class);
            Toast.makeText(mMainActivity, map2.get("Message").toString(), Toast.LENGTH_SHORT).show();
        }catch (Exception e1){
            Toast.makeText(mMainActivity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * helper method for SearchView. After searching text returns some result for user. To see, which user he/she searched for
     */
    private void searchPerson(MenuItem item, SearchView searchView) {

        // skip(2) drops the first two emissions, among them the current text that RxSearchView
        // emits on subscription. After that, typing must pause for 400 ms and the text must be at
        // least 3 characters: "ab" is ignored and "abc" searches. Clearing the field never
        // searches; collapsing the view resets the list instead.
        Observable<String> textChangeObservable = RxSearchView.queryTextChanges(searchView)
                .skip(2)
                .debounce(400, TimeUnit.MILLISECONDS)
                .map(CharSequence::toString)
                .filter(s -> s.length() >= 3)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io());


        // switchMap drops the in-flight request when newer text arrives. The lambda runs on an io
        // thread, stores the text in searchName before the request, and asks for pages of 50.
        textChangeObservable.switchMap((Function<String, Observable<MedicalHistoryPatientResponse>>) s -> { // listen patient's entered search text of SearchItem
            searchName = s;
            return ServiceGenerator.getRetrofitService(mMainActivity).getMedicalHistoryList(AuthToken.getAuthHeader(mMainActivity), levelType, s , funcStructureID, currentPage, 50)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(this::showSearchError)
                    .onErrorResumeNext(Observable.<MedicalHistoryPatientResponse>empty());
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MedicalHistoryPatientResponse>() {
            @Override
            public void onError(Throwable e) {
                // Per-request errors end in an empty stream and never reach here, so only failures
                // outside the request, such as one thrown while building it, arrive.
                showSearchError(e);
            }

            @Override
            public void onNext(MedicalHistoryPatientResponse patients) {
                // The response body is not read; its arrival makes the presenter load the list
                // again with the text just stored in searchName.
                mMedicalHistoryPatientListPresenter.loadDoctorRxData(levelType, funcStructureID, searchName, currentPage);
            }

            @Override
            public void onSubscribe(Disposable d) {
                if (searchDisposable != null) {
                    searchDisposable.dispose();
                }
                searchDisposable = d;
            }

            @Override
            public void onComplete() {

            }
        });


        item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Collapsing clears the search text, rebuilds the menu and reloads the list
                // without it; returning true lets the collapse go ahead.
                mMainActivity.invalidateOptionsMenu();
                searchName = "";
                loadData(levelType, funcStructureID, searchName);
                return true;
            }
        });


    }

}
