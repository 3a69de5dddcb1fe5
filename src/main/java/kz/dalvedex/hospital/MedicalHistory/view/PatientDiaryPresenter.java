/*
 * Loads diary entries for one medical history a page at a time and puts them into the caller's
 * list. It shows them through a HospitalListAdapter handed to the HospitalDiaryView. Each call to
 * loadData fires one asynchronous Retrofit request. When the response arrives while the shared
 * list is still empty, a fresh adapter is built and installed. Otherwise the rows are appended and
 * the view is told which range was inserted. The progress bar is shown before the request and
 * hidden in each outcome handler, and server errors are shown as toasts.
 */
package kz.dalvedex.hospital.MedicalHistory.view;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.medical_history.diary.PatientDiaryData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.network.model.Constant;
import kz.dalvedex.hospital.MedicalHistory.adapters.HospitalListAdapter;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourActivity;
import kz.dalvedex.hospital.MedicalHistory.viewholders.PatientDiaryViewHolder;
import kz.dalvedex.hospital.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PatientDiaryPresenter {

    private static final String TAG = "PatientDiaryPresenter";

    private final Context context;
    private final HospitalDiaryView mHospitalView;
    private MedicalHistoryDetourActivity mMainActivity;
    /**
     * The caller's own list, kept by reference. The adapter is built over this same list, so
     * appending here is what later pages add to the screen.
     */
    public ArrayList<PatientDiaryData> models;
    /**
     * Built only inside the first-load branch of onResponse. It stays null until a response
     * arrives while models is empty.
     */
    public HospitalListAdapter<PatientDiaryData, PatientDiaryViewHolder> adapter;

    public PatientDiaryPresenter(Context context, HospitalDiaryView view, ArrayList<PatientDiaryData> arrayList) {
        this.context = context;
        mHospitalView = view;
        // The cast means the context must be a MedicalHistoryDetourActivity. Any other context
        // throws ClassCastException at construction.
        this.mMainActivity = (MedicalHistoryDetourActivity) context;
        this.models = arrayList;
    }

    /**
     * The page number is passed through unchanged with Constant.PAGE_SIZE. The caller must track
     * which page comes next, because nothing here counts pages.
     */
    public void loadData(int medicalHistoryId, int page) {
        mHospitalView.setVisibilityProgressBar(View.VISIBLE);
        Call<List<PatientDiaryData>> call = ServiceGenerator.getRetrofitService(mMainActivity)
                .getDiaryList(AuthToken.getAuthHeader(mMainActivity), medicalHistoryId, page, Constant.PAGE_SIZE);

        call.enqueue(new Callback<List<PatientDiaryData>>() {
            @Override
            public void onResponse(Call<List<PatientDiaryData>> call, Response<List<PatientDiaryData>> response) {
                if (response.isSuccessful()){

                    List<PatientDiaryData> arrayList = response.body();

                    // Whether models is empty decides between the first-load path and the append
                    // path. If the first page returns no rows, models stays empty, so the next
                    // call takes this branch again and builds a new adapter.
                    if (models.isEmpty()){
                        models.addAll(arrayList);
                        mHospitalView.setVisibilityProgressBar(View.GONE);
                        adapter = new HospitalListAdapter<PatientDiaryData, PatientDiaryViewHolder>(R.layout.item_medical_diary_list, PatientDiaryViewHolder.class, PatientDiaryData.class, models) {

                            @Override
                            protected void bindView(PatientDiaryViewHolder viewHolder, PatientDiaryData model, int position) {
                                viewHolder.bind(model);
                                // The click handler gets the activity and the row's model, so a
                                // tap can act on that entry.
                                viewHolder.onClick(mMainActivity, model);
                            }
                        };



                        // The view receives the list before the adapter is attached to the
                        // RecyclerView.
                        mHospitalView.swipe(models);
                        mHospitalView.setRV(adapter);
                    }else {
                        // newListSize is the count just fetched and oldListSize is the count
                        // already shown. With 20 shown and 20 fetched, notifyItemRange gets (20,
                        // 20).
                        Integer newListSize = arrayList.size();
                        Integer oldListSize = models.size();
                        mHospitalView.setVisibilityProgressBar(View.GONE);
                        models.addAll(arrayList);
                        // oldListSize was read before addAll, so the notified range starts at the
                        // first appended row. Reading it afterwards would point past the new
                        // items.
                        mHospitalView.notifyItemRange(oldListSize, newListSize);
                    }

                    // This check runs after both branches, so an empty first page turns on the
                    // no-records view and any later non-empty state turns it off.
                    if (models.size() == 0){
                        mHospitalView.setNoRecordsView(true);
                    }else {
                        mHospitalView.setNoRecordsView(false);
                    }
                } else {
                    mHospitalView.setVisibilityProgressBar(View.GONE);
                    try {

                        ObjectMapper objectMapper = new ObjectMapper();
                        // The error body is expected to be a JSON object with a top-level
                        // "Message" key. A missing key or unreadable body throws, and the catch
                        // below shows the exception's message instead.
                        Map<String, Object> map = objectMapper.readValue(response.errorBody().string(), HashMap.class);
                        Toast.makeText(mMainActivity, map.get("Message").toString(), Toast.LENGTH_SHORT)
                                .show();
                    } catch (Exception e) {
                        Toast.makeText(mMainActivity, e.getMessage(), Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<PatientDiaryData>> call, Throwable t) {
                mHospitalView.setVisibilityProgressBar(View.GONE);
                // A transport failure, such as no connection or a timeout, shows a fixed string
                // resource rather than the throwable's text.
                Toast.makeText(mMainActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT)
                        .show();
            }
        });

    }

    /**
     * Sorts in place, newest first, by comparing the registration date-time strings in reverse.
     * String "B" sorts before "A", so the result is correct only when the string format sorts
     * lexically in time order. A null medical record throws NullPointerException.
     */
    private void sortByDate(List<PatientDiaryData> dataList) {
        Collections.sort(dataList, (pnd, patientNameData1) -> {
            String date = pnd.getMedicalRecord().getRegDateTime();
            String date1 = patientNameData1.getMedicalRecord().getRegDateTime();

            return date1.compareTo(date);
        });
    }
}
