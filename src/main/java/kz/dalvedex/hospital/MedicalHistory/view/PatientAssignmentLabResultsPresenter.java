/*
 * Shows one medical history's lab results a date page at a time, fetched with RxJava on the io
 * scheduler and handled on the main thread. Each response holds parameters, each with result
 * items, plus a list of result dates. The first result date becomes midDate, the target of the
 * next step back, while storeMaxDates keeps each requested date at the position of its step so
 * stepping forward can request it again. index counts steps back from the starting page and
 * decides which arrow buttons are enabled. Tapping the title opens a bottom dialog of parameter
 * names, and a choice there is kept on later pages.
 */
package kz.dalvedex.hospital.MedicalHistory.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.dialogplus.DialogPlus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.EmergencyRoom.view.EmergencyRoomView;
import kz.dalvedex.hospital.Global.model.medical_history.assignment_lab_result.AssignmentLaboratoryResultResponse;
import kz.dalvedex.hospital.Global.model.medical_history.assignment_lab_result.LabResultItemData;
import kz.dalvedex.hospital.Global.model.medical_history.assignment_lab_result.Parameter;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.MedicalHistory.adapters.AssignmentLabResultsAdapter;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourActivity;
import kz.dalvedex.hospital.R;

public class PatientAssignmentLabResultsPresenter {

    private TextView tvParamName;
    private ImageButton ibGoPrev, ibGoNext;
    private MedicalHistoryDetourActivity mActivity;
    /**
     * Name of the parameter on screen; after a dialog choice, later pages look up the parameter
     * with this same name.
     */
    private String paramName = "";
    private List<Parameter> mParameterList;
    private List<Float> numberResultList;
    private int medHistoryId;
    private AssignmentLaboratoryResultResponse mResponseList;
    /**
     * First entry of the latest response's result dates, requested by the next step back.
     */
    private String midDate;
    /**
     * Set when the user picks a parameter in the dialog and never reset here, so every later page
     * filters by paramName.
     */
    private boolean isReselected = false;
    /**
     * True while loadSelectedLabResults waits for a response; the button listeners ignore clicks
     * meanwhile. loadLabResults does not set it.
     */
    private boolean isLoading = false;
    /**
     * Records the direction of the pending request so onError can undo the change to index.
     */
    private boolean isStepBack = false;
    private EmergencyRoomView mEmergencyRoomView;
    /**
     * Requested dates, each stored at the index of the step that requested it; a step forward
     * reads and removes the entry at the new index.
     */
    private List<String> storeMaxDates;
    private static final String TAG = "PatientAssignmentLabResultsPresenter";

    public PatientAssignmentLabResultsPresenter(Context context,
                                                int medHistoryId,
                                                int index,
                                                TextView tvParamName,
                                                ImageButton ibGoNext,
                                                ImageButton ibGoPrev,
                                                EmergencyRoomView mEmergencyRoomView) {
        // The context must be a MedicalHistoryDetourActivity, or this cast throws
        // ClassCastException.
        this.mActivity = (MedicalHistoryDetourActivity) context;
        this.tvParamName = tvParamName;
        this.medHistoryId = medHistoryId;
        this.index = index;
        this.mParameterList = new ArrayList<>();
        this.numberResultList = new ArrayList<>();
        this.mEmergencyRoomView = mEmergencyRoomView;
        this.storeMaxDates = new ArrayList<>();
        this.ibGoNext = ibGoNext;
        this.ibGoPrev = ibGoPrev;
    }

    /**
     * First load for the given date: it always shows the first parameter, even after an earlier
     * dialog choice, and does not touch isLoading.
     */
    public void loadLabResults(int index, String date) {
        mEmergencyRoomView.setVisibilityProgressBar(View.VISIBLE);
        ServiceGenerator.getRetrofitService(mActivity)
                .getAssignmentLabResultList(AuthToken.getAuthHeader(mActivity), medHistoryId, date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AssignmentLaboratoryResultResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AssignmentLaboratoryResultResponse response) {
                        mEmergencyRoomView.setVisibilityProgressBar(View.GONE);
                        mResponseList = response;
                        // A non-empty list is required here, because the first parameter becomes
                        // the default title and list.
                        if (!mResponseList.getParameters().isEmpty()) {
                            mParameterList = mResponseList.getParameters();
                            //Текст в тайтле по дефалту
                            paramName = mParameterList.get(0).getParameterName();
                            tvParamName.setText(paramName);

                            generateDataList(mParameterList.get(0).getItems());

                            tvParamName.setOnClickListener(v -> setSpinnerAdapter(mParameterList));

                        } else {
                            //Если список параметров пуст
                            Toast.makeText(mActivity, R.string.s_not_filled_lab_results, Toast.LENGTH_SHORT).show();
                        }

                        // The requested date is stored at position index for later steps forward;
                        // with no result dates the view is cleared and step back is disabled.
                        if (!mResponseList.getResultDates().isEmpty()) {
                            midDate = mResponseList.getResultDates().get(0);
                            //Если текулная дата не последняя
                            storeMaxDates.add(index, date);

                        } else {
                            clearView();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mEmergencyRoomView.setVisibilityProgressBar(View.GONE);
                        Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Step back is disabled and greyed with RGB 128,128,128, the title is emptied and disabled,
     * and the list is removed; ibGoNext is left as it was, so the user can still go forward.
     */
    private void clearView() {
        //Если список дат пустой значит end
        ibGoPrev.setEnabled(false);
        ibGoPrev.setColorFilter(Color.rgb(128, 128, 128));

        tvParamName.setText("");
        tvParamName.setEnabled(false);

        mEmergencyRoomView.setRV(null);
    }

    /**
     * index changes before the load starts: step back increments it and step forward decrements
     * it, and onError in loadSelectedLabResults reverses the change.
     */
    public void initButtonBehavior() {

        ibGoPrev.setOnClickListener(v -> { if (!isLoading) loadPrevData(++index); });
        ibGoNext.setOnClickListener(v -> { if (!isLoading) loadNextData(--index); });
    }

    private int index;

    /**
     * At index 0 forward is disabled and greyed while back is enabled; at 1 or more both use
     * colorPrimaryDark; a negative index changes nothing. It runs right after the request starts,
     * so clearView in the response can still disable back afterwards.
     */
    private void toggleButtons() {
        if (index == 0) {
            ibGoNext.setEnabled(false);
            ibGoNext.setColorFilter(Color.rgb(128, 128, 128));
            ibGoPrev.setEnabled(true);
            ibGoPrev.setColorFilter(mActivity.getResources().getColor(R.color.colorPrimaryDark));
        } else if (index >= 1) {
            ibGoNext.setEnabled(true);
            ibGoNext.setColorFilter(mActivity.getResources().getColor(R.color.colorPrimaryDark));
            ibGoPrev.setEnabled(true);
            ibGoPrev.setColorFilter(mActivity.getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    /**
     * A step back always requests midDate from the most recent response.
     */
    private void loadPrevData(int index) {
        isStepBack = true;
        loadSelectedLabResults(index, midDate);
        toggleButtons();
    }

    /**
     * Starting at index 0 with date d0, two steps back leave [d0, m1, m2]; a step forward sets
     * index to 1, requests m1 and removes it, and a successful response puts m1 back at position
     * 1.
     */
    private void loadNextData(int index) {
        isStepBack = false;
        loadSelectedLabResults(index, storeMaxDates.get(index));
        storeMaxDates.remove(index);
        toggleButtons();
    }

    /**
     * Shared by both arrows; unlike the first load, it keeps a parameter chosen in the dialog and
     * re-enables the title.
     */
    private void loadSelectedLabResults(int index, String date) {
        isLoading = true;
        mEmergencyRoomView.setVisibilityProgressBar(View.VISIBLE);
        ServiceGenerator.getRetrofitService(mActivity)
                .getAssignmentLabResultList(AuthToken.getAuthHeader(mActivity), medHistoryId, date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AssignmentLaboratoryResultResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AssignmentLaboratoryResultResponse response) {
                        mEmergencyRoomView.setVisibilityProgressBar(View.GONE);
                        isLoading = false;
                        mResponseList = response;
                        if (!mResponseList.getParameters().isEmpty()) {
                            mParameterList = mResponseList.getParameters();

                            List<LabResultItemData> result = new ArrayList<>();

                            // Items of every parameter whose name equals paramName are gathered;
                            // when none matches on this page the list is cleared, but the title
                            // still shows paramName.
                            if (isReselected) {
                                //Если пользователь выбрал значение в спинере

                                for (int i = 0; i < mParameterList.size(); i++) {
                                    if (paramName.equals(mParameterList.get(i).getParameterName())) {
                                        //Записываем в title выбранное значение по имени
                                        paramName = mParameterList.get(i).getParameterName();
                                        //создаем полученный список спинера
                                        result.addAll(mParameterList.get(i).getItems());
                                    }
                                }

                                //вставляем в title текст выбранный
                                tvParamName.setText(paramName);
                                tvParamName.setEnabled(true);
                                tvParamName.setOnClickListener(v -> setSpinnerAdapter(mParameterList));

                                if (result.size() > 0) {
                                    initViews(result);
                                } else {
                                    mEmergencyRoomView.setRV(null);
                                }

                            } else {
                                //если не был выбран список

                                //Текст в тайтле по дефалту
                                paramName = mParameterList.get(0).getParameterName();
                                tvParamName.setText(paramName);

                                //заполняем
                                generateDataList(mParameterList.get(0).getItems());

                                tvParamName.setEnabled(true);
                                tvParamName.setOnClickListener(v -> setSpinnerAdapter(mParameterList));

                            }

                        } else {
                            //Если список параметров пуст
                            Toast.makeText(mActivity, R.string.s_not_filled_lab_results, Toast.LENGTH_SHORT).show();
                        }

                        // Same date bookkeeping as in loadLabResults: store the requested date at
                        // index, or clear the view when the page has no result dates.
                        if (!mResponseList.getResultDates().isEmpty()) {
                            midDate = mResponseList.getResultDates().get(0);
                            //Если текулная дата не последняя
                            storeMaxDates.add(index, date);

                        } else {
                            clearView();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mEmergencyRoomView.setVisibilityProgressBar(View.GONE);
                        isLoading = false;
                        // Here index is the method parameter, which hides the field, so the field
                        // is set through the outer instance. A failed step back goes to index - 1,
                        // and a failed step forward restores the removed date and goes to index +
                        // 1. Both restore the state from before the click.
                        if (isStepBack) {
                            PatientAssignmentLabResultsPresenter.this.index = index - 1;
                        } else {
                            storeMaxDates.add(index, date);
                            PatientAssignmentLabResultsPresenter.this.index = index + 1;
                        }
                        toggleButtons();
                        Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Lists every parameter name in order in a bottom dialog; picking position p shows parameter
     * p's items at once, with no new request.
     */
    private void setSpinnerAdapter(final List<Parameter> mParameterList) {
        final List<String> parameterNames = new ArrayList<>();

        for (int i = 0; i < mParameterList.size(); i++) {
            parameterNames.add(mParameterList.get(i).getParameterName());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, R.layout.item_colored_texts_spinner,
                parameterNames);
        DialogPlus dialog = DialogPlus.newDialog(mActivity)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter)
                .setOnItemClickListener((DialogPlus dialog1, Object item, View view, int position) -> {
                    isReselected = true;
                    paramName = mParameterList.get(position).getParameterName();
                    tvParamName.setText(paramName);
                    initViews(mParameterList.get(position).getItems());
                    dialog1.dismiss();
                })
                .setExpanded(true, 500)  // This will enable the expand feature, (similar to android L share dialog)
                .create();
        dialog.show();
    }

    /**
     * generateDataList runs once per item, each time on the full list and each time building a new
     * adapter; an empty list sets nothing, so the list on screen stays.
     */
    private void initViews(final List<LabResultItemData> modelList) {
        for (int i = 0; i < modelList.size(); i++){
            generateDataList(modelList);
        }
    }

    /**
     * Keeps only items whose result is not null, in order, and collects numeric results as floats
     * in a fresh list for the adapter. For example, three items (one without a result, one numeric
     * 5.2 and one non-numeric) give two rows and the float list [5.2].
     */
    private void generateDataList(final List<LabResultItemData> modelList) {
        List<LabResultItemData> modelsWithResult = new ArrayList<>();
        numberResultList = new ArrayList<>();
        for (int i = 0; i < modelList.size(); i++) {
            if (modelList.get(i).getParameterResult() != null) {
                modelsWithResult.add(modelList.get(i));
            }
        }

        for (int i = 0; i < modelsWithResult.size(); i++) {
            if (modelsWithResult.get(i).getIsNumeric())
                numberResultList.add(Float.valueOf(modelsWithResult.get(i).getParameterNumericResult()));
        }

        AssignmentLabResultsAdapter adapter = new AssignmentLabResultsAdapter(modelsWithResult, mActivity, numberResultList);
        mEmergencyRoomView.setRV(adapter);
    }

}
