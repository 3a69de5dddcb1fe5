/*
 * Fetches a patient's health-indicator readings through RxJava on an IO thread and handles them on
 * the main thread. One loadData overload queries by hmid alone; the other queries by structure,
 * post and hmid and takes the readings of the first returned patient. Both drop readings whose
 * indicator data type is 5, sort the rest by hour text, group them under hour headers and hand a
 * GroupedListRecyclerAdapter to the EmergencyRoomView. The progress bar is shown when a request
 * starts and hidden in onNext or onError, and the not-found text is toggled by whether any reading
 * survived. The context must be an AppCompatActivity.
 */
package kz.dalvedex.hospital.Nurse.view;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.EmergencyRoom.view.EmergencyRoomView;
import kz.dalvedex.hospital.Global.model.medical_history.medical_history.MedicalHistoryPatientData;
import kz.dalvedex.hospital.Global.model.medical_history.temperature_list.TemperatureListData;
import kz.dalvedex.hospital.Global.model.nurse.health_indicators.EditHealthIndicators;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Nurse.adapter.GroupedListRecyclerAdapter;
import kz.dalvedex.hospital.Nurse.util.DateItem;
import kz.dalvedex.hospital.Nurse.util.GeneralItem;
import kz.dalvedex.hospital.Nurse.util.ListItem;
import kz.dalvedex.hospital.R;

public class NurseEditHealthIndicatorPresenter {

    private static final String TAG = "MedicalHistoriesFragment";
    private AppCompatActivity mActivity;

    private GroupedListRecyclerAdapter adapter;
    private EmergencyRoomView mEmergencyRoomView;

    /**
     * Flat list for the adapter where each DateItem header is followed by the GeneralItem rows for
     * that hour; rebuilt on every load.
     */
    private List<ListItem> consolidatedList;
    private HashMap<String, List<TemperatureListData>> groupedHashMap;
    /**
     * Readings kept after filtering; reset at the start of each load so results never mix between
     * calls.
     */
    private List<TemperatureListData> models;

    public NurseEditHealthIndicatorPresenter(Context mContext, EmergencyRoomView mEmergencyRoomView) {
        this.mActivity = (AppCompatActivity) mContext;
        this.mEmergencyRoomView = mEmergencyRoomView;
    }

    /**
     * Loads readings by hmid for the given source type and date range; hmid, the dates and
     * fromWhere are also passed to the adapter.
     */
    public void loadData(int hmid, String sourceType, String beginDate, String endDate, String fromWhere) {
        models = new ArrayList<>();
        mEmergencyRoomView.setVisibilityProgressBar(View.VISIBLE);
        ServiceGenerator.getRetrofitService(mActivity).getEditHealthIndicators(
                AuthToken.getAuthHeader(mActivity),
                hmid,
                sourceType,
                beginDate,
                endDate,
                1,
                50)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EditHealthIndicators>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(EditHealthIndicators response) {
                        // The bar is hidden before processing so it disappears on empty results
                        // too.
                        mEmergencyRoomView.setVisibilityProgressBar(View.GONE);
                        for (int j = 0; j < response.getHealthIndicators().size(); j++) {
                            // Readings whose indicator data type equals 5 are skipped; all others
                            // are kept in server order until grouping sorts them.
                            if (response.getHealthIndicators().get(j).getPatientHealthIndicator().getHealthIndicator().getDataType() != 5) {
                                models.add(response.getHealthIndicators().get(j));
                            }
                        }
                        // If every indicator was filtered out, or none came back, an empty list
                        // is set and the not-found text is made visible.
                        if (models.isEmpty()) {
                            consolidatedList = new ArrayList<>();
                            // An adapter over an empty list is still set, which replaces any rows
                            // from an earlier load.
                            adapter = new GroupedListRecyclerAdapter(mActivity, consolidatedList, hmid, beginDate, endDate, fromWhere);
                            mEmergencyRoomView.setRV(adapter);
                            // The not-found view is looked up in the host activity's layout, so
                            // that layout must contain this ID.
                            mActivity.findViewById(R.id.tv_not_found_empty_health_indicators).setVisibility(View.VISIBLE);
                        } else {
                            mActivity.findViewById(R.id.tv_not_found_empty_health_indicators).setVisibility(View.GONE);
                            groupedHashMap = groupDataIntoHashMap(models);
                            consolidatedList = new ArrayList<>();
                            // The map is a LinkedHashMap filled from sorted readings, so headers
                            // come out in ascending hour order.
                            for (String date : groupedHashMap.keySet()) {
                                DateItem dateItem = new DateItem();
                                dateItem.setDate(date);
                                consolidatedList.add(dateItem);
                                for (TemperatureListData general : groupedHashMap.get(date)) {
                                    GeneralItem generalItem = new GeneralItem();
                                    generalItem.setPojoOfJsonArray(general);
                                    consolidatedList.add(generalItem);
                                }
                            }

                            adapter = new GroupedListRecyclerAdapter(mActivity, consolidatedList, hmid, beginDate, endDate, fromWhere);
                            adapter.notifyDataSetChanged();
                            mEmergencyRoomView.setRV(adapter);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mEmergencyRoomView.setVisibilityProgressBar(View.GONE);
                        Toast.makeText(mActivity, mActivity.getResources().getText(R.string.s_toast_onFailure_error_msg), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads readings through the empty-indicator list query; hmid is sent formatted with a leading
     * ampersand, so 42 becomes "&42".
     */
    public void loadData(int hmid, String funcStructureId, String medicalPostId, String sourceType, String beginDate, String endDate, String fromWhere) {
        models = new ArrayList<>();
        mEmergencyRoomView.setVisibilityProgressBar(View.VISIBLE);
        ServiceGenerator.getRetrofitService(mActivity).getEmptyHealthIndicatorList(
                AuthToken.getAuthHeader(mActivity),
                funcStructureId,
                beginDate,
                endDate,
                sourceType,
                medicalPostId,
                "",
                String.format("&%s", hmid),
                1,
                50)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MedicalHistoryPatientData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<MedicalHistoryPatientData> healthIndicatorList) {
                        mEmergencyRoomView.setVisibilityProgressBar(View.GONE);
                        // Only the first patient in the result is read; an empty result or a null
                        // indicator list leaves models empty and shows the not-found text.
                        if (healthIndicatorList.size() > 0) {
                            if (healthIndicatorList.get(0).getHealthIndicators() != null) {
                                for (int j = 0; j < healthIndicatorList.get(0).getHealthIndicators().size(); j++) {
                                    if (healthIndicatorList.get(0).getHealthIndicators().get(j).getPatientHealthIndicator().getHealthIndicator().getDataType() != 5) {
                                        models.add(healthIndicatorList.get(0).getHealthIndicators().get(j));
                                    }
                                }
                            }
                        }
                        if (models.isEmpty()) {
                            consolidatedList = new ArrayList<>();
                            adapter = new GroupedListRecyclerAdapter(mActivity, consolidatedList, hmid, beginDate, endDate, fromWhere);
                            mEmergencyRoomView.setRV(adapter);
                            mActivity.findViewById(R.id.tv_not_found_empty_health_indicators).setVisibility(View.VISIBLE);
                        } else {
                            mActivity.findViewById(R.id.tv_not_found_empty_health_indicators).setVisibility(View.GONE);
                            // Grouping and flattening are the same as in the other overload.
                            groupedHashMap = groupDataIntoHashMap(models);
                            consolidatedList = new ArrayList<>();
                            for (String date : groupedHashMap.keySet()) {
                                DateItem dateItem = new DateItem();
                                dateItem.setDate(date);
                                consolidatedList.add(dateItem);
                                for (TemperatureListData general : groupedHashMap.get(date)) {
                                    GeneralItem generalItem = new GeneralItem();
                                    generalItem.setPojoOfJsonArray(general);
                                    consolidatedList.add(generalItem);
                                }
                            }

                            adapter = new GroupedListRecyclerAdapter(mActivity, consolidatedList, hmid, beginDate, endDate, fromWhere);
                            adapter.notifyDataSetChanged();
                            mEmergencyRoomView.setRV(adapter);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mEmergencyRoomView.setVisibilityProgressBar(View.GONE);
                        Toast.makeText(mActivity, mActivity.getResources().getText(R.string.s_toast_onFailure_error_msg), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sorts the given list in place, then buckets readings by hour text while keeping first-seen
     * key order. Example: hours "14:00", "08:00", "08:00" sort to "08:00", "08:00", "14:00" and
     * give {"08:00": [two readings], "14:00": [one]}, which flattens to header, row, row, header,
     * row.
     */
    private HashMap<String, List<TemperatureListData>> groupDataIntoHashMap(List<TemperatureListData> listOfPojosOfJsonArray) {
        HashMap<String, List<TemperatureListData>> groupedHashMap = new LinkedHashMap<>();
        sortByDate(listOfPojosOfJsonArray);
        for (int i = 0; i < listOfPojosOfJsonArray.size(); i++) {
            String hashMapKey = listOfPojosOfJsonArray.get(i).getPatientHealthIndicator().getHealthIndicatorHour();
            TemperatureListData tempHealth = listOfPojosOfJsonArray.get(i);

            // A repeated hour appends to its existing bucket; a new hour opens a new one.
            if (groupedHashMap.containsKey(hashMapKey)) {
                groupedHashMap.get(hashMapKey).add(tempHealth);
            } else {
                List<TemperatureListData> list = new ArrayList<>();
                list.add(tempHealth);
                groupedHashMap.put(hashMapKey, list);
            }
        }
        return groupedHashMap;
    }

    private void sortByDate(List<TemperatureListData> listOfPojosOfJsonArray) {
        // Compares hour strings character by character, not as times; Collections.sort is stable,
        // so readings with equal hours keep their relative order.
        Collections.sort(listOfPojosOfJsonArray, (o1, o2) ->
                o1.getPatientHealthIndicator().getHealthIndicatorHour().compareTo(o2.getPatientHealthIndicator().getHealthIndicatorHour()));
    }
}
