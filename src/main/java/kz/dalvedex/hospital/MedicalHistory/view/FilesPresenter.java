/*
 * Fetches the file list for one patient admission over Retrofit and shows it through a
 * HospitalFilesView. loadData shows the progress bar and enqueues the call. On a successful
 * response, inLoadData appends the rows to the list given to the constructor, wraps that same list
 * in a new adapter for the view, sorts it, and passes it to swipe when it has rows. Error
 * responses are read as a JSON object, and its "Message" value is shown as a toast.
 */
package kz.dalvedex.hospital.MedicalHistory.view;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.medical_history.files.FilesData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.MedicalHistory.adapters.HospitalListAdapter;
import kz.dalvedex.hospital.MedicalHistory.viewholders.FilesViewHolder;
import kz.dalvedex.hospital.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilesPresenter {

    private final HospitalFilesView mView;
    private final Context context;
    public HospitalListAdapter<FilesData, FilesViewHolder> adapter;
    /**
     * Owned by the caller and filled in place: each successful load appends to it, so repeated
     * loads add to the rows already there.
     */
    private ArrayList<FilesData> models;

    private static final String TAG = "FilesPresenter";

    private static final int MY_PERMISSION_CODE = 100;

    public FilesPresenter(Context context, HospitalFilesView view, ArrayList<FilesData> models) {
        this.context = context;
        this.mView = view;
        this.models = models;
    }


    public void loadData(int patientAdmissionRegisterId) {
        mView.setVisibilityProgressBar(View.VISIBLE);
        // Retrofit on Android delivers this callback on the main thread, so inLoadData can touch
        // views and show toasts directly.
        ServiceGenerator.getRetrofitService(context).getPatientFiles(AuthToken.getAuthHeader(context), 3, patientAdmissionRegisterId).enqueue(new Callback<List<FilesData>>() {
            @Override
            public void onResponse(Call<List<FilesData>> call, retrofit2.Response<List<FilesData>> response) {
                inLoadData(response);
            }

            @Override
            public void onFailure(Call<List<FilesData>> call, Throwable t) {
                // A transport failure hides the progress bar and shows a generic message.
                mView.setVisibilityProgressBar(View.GONE);
                Toast.makeText(context, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void inLoadData(Response<List<FilesData>> response) {
        if (response.isSuccessful()) {
            models.addAll(response.body());

            mView.setVisibilityProgressBar(View.GONE);

            // A new adapter is built over the shared list on every successful load. Binding casts
            // context to AppCompatActivity, so the presenter must be created with an activity.
            adapter = new HospitalListAdapter<FilesData, FilesViewHolder>(R.layout.item_files_list, FilesViewHolder.class, FilesData.class, models) {
                @Override
                protected void bindView(FilesViewHolder viewHolder, FilesData model, int position) {
                    viewHolder.bind(model);
                    viewHolder.setClick(model, (AppCompatActivity) context);
                }
            };
            mView.setRV(adapter);
            sortFilesByDate(models);
            if (models.size() != 0 ) {
                mView.swipe(models);
            }

        } else {
            mView.setVisibilityProgressBar(View.GONE);
            try {
                // If the error body cannot be read, is not a JSON object, or has no "Message" key,
                // the resulting exception is caught and its own message is shown instead.
                Map errorBody = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                Toast.makeText(context, errorBody.get("Message").toString(), Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void sortFilesByDate(List<FilesData> models) {
        // Sorts in descending lexicographic order on the raw string, because o2 is compared to o1;
        // for example "b" sorts ahead of "a".
        Collections.sort(models, (o1, o2) -> {
            String mmdyyyy1 = o1.getRegFullDate();
            return o2.getRegFullDate().compareTo(mmdyyyy1);
        });
    }


}
