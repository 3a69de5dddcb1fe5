/*
 * Drives a drug-assignment form. It runs a live, debounced drug-name search that fills an
 * AutoCompleteTextView, and loads administration methods into a bottom DialogPlus picker. It also
 * saves the finished assignment and closes the screen on success. The user's choices are kept in
 * mDrugAssignments, drugUseMethodId and drugUseMethodName, which the caller reads through the
 * getters once the user has picked. Errors go to Snackbars on mView. The search and method-list
 * calls expect the error body in a nested JSON form, and the save call expects a flat one.
 */
package kz.dalvedex.hospital.MedicalHistory.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;
import com.orhanobut.dialogplus.DialogPlus;
import com.yandex.metrica.YandexMetrica;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomAssignmentsActivity;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.DrugAssignment;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.DrugUseMethod;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.SingleAssignmentData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.R;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaveDetourDrugsDataPresenter {

    private static final String TAG = "SaveDetourDrugsDataPresenter";


    /**
     * The cast in the constructor requires the context to be an EmergencyRoomAssignmentsActivity.
     * Results and finish() are set on this activity.
     */
    private EmergencyRoomAssignmentsActivity mMainActivity;
    private View mView;
    private AutoCompleteTextView dactvDrugsName;
    /**
     * Stays null until the user taps a search suggestion. Editing the text afterwards does not
     * reset it.
     */
    private DrugAssignment mDrugAssignments;
    private List<DrugUseMethod> drugUseMethodList;
    /**
     * Stays 0, and the name stays null, until a method is chosen in the picker.
     */
    private int drugUseMethodId = 0;
    private String drugUseMethodName;

    public SaveDetourDrugsDataPresenter(Context context, View view, AutoCompleteTextView dactvDrugsName){
        this.mMainActivity = (EmergencyRoomAssignmentsActivity) context;
        this.mView = view;
        this.dactvDrugsName = dactvDrugsName;
    }

    /**
     * Each call subscribes a new search pipeline to the text field. onError calls this again
     * because an Rx stream ends after an error.
     */
    public void setDrugsAdapter(){
        // skip(1) drops the event RxTextView emits at subscription with the current text. debounce
        // waits for a 400 ms typing pause, and the filter drops queries shorter than 2 characters.
        // For example, typing "asp" quickly sends one request for "asp", and "a" alone is never
        // sent. switchMap cancels an in-flight search when a newer query arrives, so only the
        // latest result reaches onNext.
        RxTextView.textChangeEvents(dactvDrugsName)
                .skip(1)
                .debounce(400, TimeUnit.MILLISECONDS)
                .map(new Function<TextViewTextChangeEvent, String>() {
                    @Override
                    public String apply(@io.reactivex.annotations.NonNull TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
                        return textViewTextChangeEvent.text().toString();
                    }
                })
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull String s) throws Exception {
                        return s.length() >= 2;
                    }
                })
                .switchMap(new Function<String, ObservableSource<List<DrugAssignment>>>() {
                    @Override
                    public ObservableSource<List<DrugAssignment>> apply(@io.reactivex.annotations.NonNull String s) throws Exception {
                        // Each query's request runs on the IO scheduler, and its result is
                        // delivered on the main thread.
                        return ServiceGenerator.getRetrofitService(mMainActivity)
                                .getDrugAssignment(AuthToken.getAuthHeader(mMainActivity), s)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DrugAssignment>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<DrugAssignment> list) {
                        // A new adapter is built for every result. ArrayAdapter puts each item's
                        // toString() into the tv_new_liner text view of the row layout.
                        ArrayAdapter adapter = new ArrayAdapter<>(mMainActivity, R.layout.item_services_drugs, R.id.tv_new_liner, list);
                        dactvDrugsName.setAdapter(adapter);
                        dactvDrugsName.showDropDown();
                        // The listener is set again on every result and stores the tapped
                        // DrugAssignment object itself, not its display text.
                        dactvDrugsName.setOnItemClickListener((parent, view, position, id) -> mDrugAssignments = (DrugAssignment) parent.getItemAtPosition(position));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors without an HTTP response show a generic message. After onError
                        // the stream has ended, so setDrugsAdapter is called again to keep
                        // searching.
                        setDrugsAdapter();
                        if (!(e instanceof HttpException)) {
                            Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_LONG).show();
                            return;
                        }
                        HttpException httpException = (HttpException) e;

                        // A 401 is shown as the not-enough-role message instead of the server's
                        // text.
                        if (httpException.code() == 401) {
                            Snackbar.make(mView, R.string.s_error_not_enough_role, Snackbar.LENGTH_LONG).show();
                        }else {
                            try {
                                ObjectMapper objectMapper = new ObjectMapper();
                                // The error body's "message" field is itself a JSON string, so it
                                // is parsed a second time to reach "Message". For example,
                                // {"message":"{\"Message\":\"x\"}"} shows x. Any step that fails
                                // lands in the catch.
                                Map<String, Object> map = objectMapper.readValue(httpException.response().errorBody().string(), HashMap.class);
                                Map<String, Object> mapString = objectMapper.readValue(map.get("message").toString(), HashMap.class);
                                Snackbar.make(mView, mapString.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                            }catch (Exception ex) {
                                Snackbar.make(mView, ex.getMessage(), Snackbar.LENGTH_LONG).show();
                                // The log records the original search error e, while the Snackbar
                                // above shows the parsing exception ex.
                                Log.d(TAG, "onFailure: @mDrugAssignment " + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The list is recreated on every call, so repeated calls do not pile up entries. Each call
     * makes a network request, and the picker opens only after a successful load.
     */
    public void searchDrugUseMethod(EditText mDrugUseMethodSpinner){
        drugUseMethodList = new ArrayList<>();
        Call<List<DrugUseMethod>> call = ServiceGenerator.getRetrofitService(mMainActivity)
                .getDrugsUseMethod(AuthToken.getAuthHeader(mMainActivity));

        call.enqueue(new Callback<List<DrugUseMethod>>() {
            @Override
            public void onResponse(Call<List<DrugUseMethod>> call, Response<List<DrugUseMethod>> response) {
                if (response.isSuccessful()){
                    drugUseMethodList.addAll(response.body());

                    setDrugsUseMethodAdapter(mDrugUseMethodSpinner);
                } else {
                    try {
                        ObjectMapper objectMapper = new ObjectMapper();
                        Map<String, Object> map = objectMapper.readValue(response.errorBody().string(), HashMap.class);
                        // The same nested error format as the drug search: an outer "message"
                        // string holding JSON with "Message".
                        Map<String, Object> mapString = objectMapper.readValue(map.get("message").toString(), HashMap.class);
                        Snackbar.make(mView, mapString.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                    }catch (Exception ex) {
                        Snackbar.make(mView, ex.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<DrugUseMethod>> call, Throwable t) {
                Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * categories is built in the same order as drugUseMethodList, so a position in the dialog
     * indexes both lists.
     */
    private void setDrugsUseMethodAdapter(EditText mDrugUseMethodSpinner){
        List<String> categories = new ArrayList<>();
        for (int i = 0; i < drugUseMethodList.size(); i++) {
            categories.add(drugUseMethodList.get(i).getName());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(mMainActivity,
                R.layout.item_colored_texts_spinner, categories);

        // The picker opens at the bottom of the screen and is expanded with a height of 500.
        DialogPlus dialog = DialogPlus.newDialog(mMainActivity)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(dataAdapter)
                .setOnItemClickListener((dialog1, item, view, position) -> {
                    // The position maps directly into drugUseMethodList because of the parallel
                    // order above. The id, the name and the field text are all set from the same
                    // entry.
                    drugUseMethodId = drugUseMethodList.get(position).getID();
                    drugUseMethodName = drugUseMethodList.get(position).getName();
                    mDrugUseMethodSpinner.setText(drugUseMethodList.get(position).getName());
                    dialog1.dismiss();
                })
                .setExpanded(true, 500)
                .create();
        dialog.show();
    }

    /**
     * Shows a blocking progress dialog until the response or failure arrives. The button is
     * re-enabled only on the failure paths so the user can retry. On success the screen finishes
     * instead.
     */
    public void saveDrugs(SingleAssignmentData singleAssignmentData, FloatingActionButton mFloatingActionButton) {
        ProgressDialogShow.showProgressDialog(mMainActivity);
        Call<ResponseBody> call = ServiceGenerator.getRetrofitService(mMainActivity)
                .savePatientAssignment(AuthToken.getAuthHeader(mMainActivity), singleAssignmentData);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Runs before the result is checked, so the dialog is hidden whether or not the
                // save succeeded.
                ProgressDialogShow.hideProgressDialog();
                if (response.isSuccessful()) {
                    // A YandexMetrica event is reported only after a successful save.
                    YandexMetrica.reportEvent("Регистрация назначении");

                    Intent returnIntent = new Intent();
                    mMainActivity.setResult(Activity.RESULT_OK, returnIntent);
                    // Finishes with RESULT_OK so the calling screen learns that the save
                    // succeeded. The message below is a toast, so it outlives the finished screen.
                    mMainActivity.finish();

                    Toast.makeText(mMainActivity.getApplicationContext(), R.string.s_you_saved_data, Toast.LENGTH_LONG).show();

                }else {
                    mFloatingActionButton.setEnabled(true);
                    try {
                        ObjectMapper objectMapper = new ObjectMapper();
                        // Save errors use a flat {"Message": ...} body, unlike the nested form
                        // from the search and method calls.
                        Map<String, Object> map = objectMapper.readValue(response.errorBody().string(), HashMap.class);

                        Snackbar.make(mView, map.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                    }catch (Exception e) {
                        Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mFloatingActionButton.setEnabled(true);
                ProgressDialogShow.hideProgressDialog();

                Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns null until a suggestion has been tapped.
     */
    public DrugAssignment getDrugAssignments() {
        return mDrugAssignments;
    }

    /**
     * Returns 0 until a method is chosen in the picker.
     */
    public int getDrugUseMethodId() {
        return drugUseMethodId;
    }

    /**
     * Returns null until a method is chosen in the picker.
     */
    public String getDrugUseMethodName() {
        return drugUseMethodName;
    }
}
