/*
 * Shows the reanimation days of one medical history as a list. onCreateView reads the IDs from the
 * host intent, empties the model list and starts the request. On success, the returned days are
 * appended to models and a new adapter binds each row through DaysViewHolder. It passes
 * medicalHistoryID, funcStructureID and the host to the holder for click handling. A progress
 * dialog covers the request, and failures appear in a Snackbar.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.medical_history.reanimation.ReanimationDaysModel;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.MedicalHistory.adapters.HospitalListAdapter;
import kz.dalvedex.hospital.MedicalHistory.viewholders.DaysViewHolder;
import kz.dalvedex.hospital.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DaysInReanimationListFragment extends Fragment {
    private View            mView;
    private int             medicalHistoryID;
    private Long            funcStructureID;
    /**
     * This list is shared with the adapter. It is emptied in onCreateView, so a recreated view
     * does not show the days twice.
     */
    private ArrayList<ReanimationDaysModel> models = new ArrayList<>();
    public  HospitalListAdapter<ReanimationDaysModel, DaysViewHolder>  adapter;

    private AppCompatActivity mAppCompatActivity;

    /**
     * Found with findViewById in onCreateView, not through annotation binding.
     */
    RecyclerView mRecyclerView;

    public static DaysInReanimationListFragment newInstance() {
        return new DaysInReanimationListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_days_in_reanimation_list, container, false);

        // The host must be an AppCompatActivity. The IDs come from its intent ("FuncStructureID" is
        // sent as a String), and funcStructureID stays null when there are no extras at all.
        mAppCompatActivity = (AppCompatActivity) getContext();

        mRecyclerView = mView.findViewById(R.id.rv_days_in_reanimation_list);
        if (mAppCompatActivity != null && mAppCompatActivity.getIntent().getExtras() != null) {
            // Номер истории болезни (Medical history ID)
            medicalHistoryID        = mAppCompatActivity.getIntent().getExtras().getInt("MedicalHistoryID");
            // The extra must hold a decimal number string; otherwise Long.valueOf throws
            // NumberFormatException, including when the string is null.
            funcStructureID         = Long.valueOf(mAppCompatActivity.getIntent().getExtras().getString("FuncStructureID"));
        }

        models.clear();

        // The request starts before the view is returned, and its callbacks use mView for
        // Snackbars.
        getReanimationDays(medicalHistoryID);

        return mView;
    }


    private void setRvAdapter(List<ReanimationDaysModel> reanimationDaysModelList){
        // Appends rather than replaces, so this relies on the clear done in onCreateView.
        models.addAll(reanimationDaysModelList);
        // A new adapter is built for each successful response over the same models list.
        adapter = new HospitalListAdapter<ReanimationDaysModel, DaysViewHolder>(R.layout.item_days_list, DaysViewHolder.class, ReanimationDaysModel.class, models) {
            @Override
            protected void bindView(DaysViewHolder holder, ReanimationDaysModel model, int position) {
                holder.bind(model);
                holder.setClick(medicalHistoryID, funcStructureID, model, mAppCompatActivity);
            }
        };


        mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppCompatActivity));
        mRecyclerView.setAdapter(adapter);

    }

    private void getReanimationDays(int medicalHistoryID){
        ProgressDialogShow.showProgressDialog(mAppCompatActivity);

        Call<List<ReanimationDaysModel>> call = ServiceGenerator.getRetrofitService(mAppCompatActivity).getReanimationDays(
                AuthToken.getAuthHeader(mAppCompatActivity),
                medicalHistoryID
        );

        call.enqueue(new Callback<List<ReanimationDaysModel>>() {
            @Override
            public void onResponse(Call<List<ReanimationDaysModel>> call, Response<List<ReanimationDaysModel>> response) {
                ProgressDialogShow.hideProgressDialog();
                if (response.isSuccessful()) {
                    // A successful response with no body sets no adapter, so the list stays empty.
                    if (response.body() != null)
                        setRvAdapter(response.body());
                } else {
                    try {
                        ObjectMapper mapper = new ObjectMapper();
                        // The error body is parsed as a JSON object and its "Message" is shown. A
                        // missing key or unreadable body falls into the catch and shows the
                        // exception's message.
                        Map<String, Object> jsonError = mapper.readValue(response.errorBody().string(), HashMap.class);
                        String errorMessage = jsonError.get("Message").toString();
                        Snackbar.make(mView, errorMessage, Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ReanimationDaysModel>> call, Throwable t) {
                ProgressDialogShow.hideProgressDialog();
                // A network failure shows the throwable's localized message.
                Snackbar.make(mView, t.getLocalizedMessage(), Snackbar.LENGTH_LONG).show();
            }
        });
    }

}
