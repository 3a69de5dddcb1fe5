/*
 * Shows a searchable list of templates inside TemplateActivity and leaves loading and list
 * building to a SaveTemplatePresenter. Launch parameters are read from the activity's intent
 * extras in onCreate. onResume reloads the unfiltered list, and the menu's search view drives
 * filtered reloads. The presenter reports back through setRV and setVisibilityProgressBar, which
 * this fragment implements as an EmergencyRoomView. When opened from "Main", a medical-post field
 * is also shown and its clicks go to the presenter.
 */
package kz.dalvedex.hospital.Global.ui.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.support.v7.widget.RxSearchView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.EmergencyRoom.view.EmergencyRoomView;
import kz.dalvedex.hospital.Global.model.emergency_room.template.TemplateDataResponse;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.ui.activities.TemplateActivity;
import kz.dalvedex.hospital.Global.view.SaveTemplatePresenter;
import kz.dalvedex.hospital.R;

import retrofit2.HttpException;

public class SaveTemplateFragment extends Fragment implements EmergencyRoomView {

    private static final String TAG = "SaveTemplateFragment";
    private TemplateActivity mTemplateActivity;
    private View mView;

    private String templateScope;
    private String openedFromWhere;
    private String funcStructureId;
    private int medicalHistoryId;
    private int patientAdmissionRegisterId;
    /**
     * Last search query. onResume and collapsing the search view reset it to "", and it is passed
     * to the presenter on every reload.
     */
    private String name;
    private int assignmentRecId;
    private String assignmentType;
    /**
     * The "" default is overwritten in onCreate by getString, which gives null when the extra is
     * absent.
     */
    private String templateType = "";

    private SaveTemplatePresenter mPresenter;
    /**
     * Subscription to the search stream; it is disposed before resubscribing and when the view is
     * destroyed.
     */
    private Disposable mSearchDisposable;

    @BindView(R.id.toolbar_template)
    Toolbar mToolbar;
    @BindView(R.id.rv_template)
    RecyclerView mRecyclerView;
    @BindView(R.id.pb_template)
    ProgressBar mProgressBar;
    @BindView(R.id.til)
    TextInputLayout til;
    @BindView(R.id.et_medical_post)
    EditText etMedicalPost;

    public static SaveTemplateFragment newInstance() {
        return new SaveTemplateFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The cast requires a TemplateActivity host; getContext is null before attachment.
        mTemplateActivity = (TemplateActivity) getContext();
        if(mTemplateActivity != null) {
            if(mTemplateActivity.getIntent().getExtras() != null){
                templateScope = mTemplateActivity.getIntent().getExtras().getString("TemplateScope");
                openedFromWhere = mTemplateActivity.getIntent().getExtras().getString("OpenedFromWhere");
                funcStructureId = mTemplateActivity.getIntent().getExtras().getString("FuncStructureID");
                patientAdmissionRegisterId = mTemplateActivity.getIntent().getExtras().getInt("PatientAdmissionRegisterID");
                medicalHistoryId = mTemplateActivity.getIntent().getExtras().getInt("MedicalHistoryID");
                assignmentRecId = mTemplateActivity.getIntent().getExtras().getInt("AssignmentRecId");
                assignmentType = mTemplateActivity.getIntent().getExtras().getString("AssignmentType");
                templateType = mTemplateActivity.getIntent().getExtras().getString("TemplateType");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_save_template, container, false);
        ButterKnife.bind(this, mView);
        mTemplateActivity.setSupportActionBar(mToolbar);
        if (mTemplateActivity.getSupportActionBar() != null) {
            mTemplateActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mTemplateActivity.getSupportActionBar().setTitle(R.string.s_choose_template);
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPresenter();
        // openedFromWhere must be set, since a switch on a null String throws
        // NullPointerException; other values leave the field at its layout default.
        switch (openedFromWhere) {
            case "Main":
                til.setVisibility(View.VISIBLE);
                etMedicalPost.setOnClickListener(v -> mPresenter.searchMedicalPostId(mView, funcStructureId));
                break;
            case "MedicalRecord":
            case "MedicalHistory":
                til.setVisibility(View.GONE);
                break;
        }
    }

    private void initPresenter() {
        // The presenter is created with the view, before onResume first uses it.
        mPresenter = new SaveTemplatePresenter(mTemplateActivity, this, openedFromWhere, etMedicalPost, patientAdmissionRegisterId, assignmentType);
    }

    @Override
    public void onResume() {
        super.onResume();
        name = "";
        // Passing "" as the query means each return to the screen shows the full list and drops
        // any earlier search.
        mPresenter.loadWithRxData(templateScope, templateType, "", medicalHistoryId, assignmentRecId);
    }

    @Override
    public void onDestroyView() {
        if (mSearchDisposable != null) {
            mSearchDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void setRV(RecyclerView.Adapter adapter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mTemplateActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setVisibilityProgressBar(int visibility) {
        // Only GONE and VISIBLE are handled. GONE shows the list and scrolls it to the top 200 ms
        // later, after the adapter has had time to lay it out.
        switch (visibility) {
            case ProgressBar.GONE:
                mProgressBar.setVisibility(visibility);
                mRecyclerView.setVisibility(View.VISIBLE);
                new Handler().postDelayed(() -> mRecyclerView.scrollToPosition(0), 200);
                break;
            case ProgressBar.VISIBLE:
                mProgressBar.setVisibility(visibility);
                mRecyclerView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_inspection_history_list, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) menuItem.getActionView();
        SearchManager searchManager = (SearchManager) mTemplateActivity.getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(mTemplateActivity.getComponentName()));
        // Runs each time the menu is built, including after invalidateOptionsMenu on search
        // collapse.
        searchTemplate(menuItem, searchView);
    }

    /**
     * Drops the first two query emissions, waits 400 ms of quiet, and ignores queries shorter than
     * 2 characters, so "a" is skipped and "ab" searches. switchMap drops an earlier request when a
     * new query arrives. Each request asks for page 1 of up to 50 templates. On error it shows a
     * toast and completes empty, so the outer stream survives.
     */
    private void searchTemplate(MenuItem menuItem, SearchView searchView) {
        if (mSearchDisposable != null) {
            mSearchDisposable.dispose();
        }
        RxSearchView.queryTextChanges(searchView)
                .skip(2)
                .debounce(400, TimeUnit.MILLISECONDS)
                .map(CharSequence::toString)
                .filter(s -> s.length() >= 2)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .switchMap(name -> {
                    // Saved so onNext can pass the same query to the presenter.
                    SaveTemplateFragment.this.name = name;
                    return ServiceGenerator.getRetrofitService(mTemplateActivity).getTemplateList(AuthToken.getAuthHeader(mTemplateActivity), templateScope, templateType, name, 1, 50)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError(SaveTemplateFragment.this::showSearchError)
                            .onErrorResumeNext(Observable.<TemplateDataResponse>empty());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TemplateDataResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSearchDisposable = d;
                    }

                    @Override
                    public void onError(Throwable e) {
                        showSearchError(e);
                    }

                    @Override
                    public void onNext(TemplateDataResponse response) {
                        // The response is not used directly; each successful request triggers a
                        // presenter reload with the saved query.
                        mPresenter.loadWithRxData(templateScope, templateType, name, medicalHistoryId, assignmentRecId);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        menuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Rebuilding the menu calls onCreateOptionsMenu again, which resubscribes the
                // search after disposing the old subscription.
                mTemplateActivity.invalidateOptionsMenu();
                name = "";
                mPresenter.loadWithRxData(templateScope, templateType, name, medicalHistoryId, assignmentRecId);
                return true;
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void showSearchError(Throwable e) {
        // Non-HTTP errors show their message. 400 and 401 show fixed strings. Any other code is
        // parsed twice, first the JSON error body, then the JSON string in its "message" field,
        // and its "Message" is shown. For example, {"message":"{\"Message\":\"Not found\"}"} shows
        // "Not found". Any parse failure or missing key shows the exception message instead.
        if (!(e instanceof HttpException)) {
            Toast.makeText(mTemplateActivity, e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        HttpException error = (HttpException) e;
        if (error.code() == 400) {
            Toast.makeText(mTemplateActivity, R.string.s_error_too_long_header, Toast.LENGTH_LONG).show();
        } else if (error.code() == 401) {
            Toast.makeText(mTemplateActivity, R.string.s_error_not_enough_role, Toast.LENGTH_LONG).show();
        } else {
            try {
                Map<String, Object> errorMap;
                Map<String, Object> errorMap1;
                errorMap = new ObjectMapper().readValue(error.response().errorBody().string(), HashMap.class);
                errorMap1 = new ObjectMapper().readValue(errorMap.get("message").toString(), HashMap.class);
                Toast.makeText(mTemplateActivity, errorMap1.get("Message").toString(), Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                Toast.makeText(mTemplateActivity, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes back through the activity.
        if (item.getItemId() == android.R.id.home) {
            mTemplateActivity.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
