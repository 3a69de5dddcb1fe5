/*
 * Displays one inspection row and opens its detail screen on tap. bind fills the text, the sex
 * icon and the urgent marker. setItemViewBackground colors the card by whether the inspection was
 * executed. onClick installs a listener that fetches the full record and, on success, launches
 * InspectionDetailActivity with data taken partly from the list item and partly from the fetched
 * record. Each of the three sets separate state, so a recycled row keeps its old color or listener
 * unless that method runs again.
 */
package kz.dalvedex.hospital.Inspection.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.inspection.inspection_execution.InspectionsExecutionData;
import kz.dalvedex.hospital.Global.model.inspection.inspections_patient_list.InspectionsData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.GetPatientFullAge;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.Inspection.ui.activity.InspectionDetailActivity;
import kz.dalvedex.hospital.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InspectionsListViewHolder extends RecyclerView.ViewHolder {

    private final static String TAG = "InspectionsListViewHolder";

    @BindView(R.id.card_view_inspections_list)
    CardView mCardView;
    @BindView(R.id.tv_inspections_date)
    TextView tvInspectionsDate;
    @BindView(R.id.tv_inspections_hour)
    TextView tvInspectionsHour;
    @BindView(R.id.tv_inspections_name)
    TextView tvInspectionsName;
    @BindView(R.id.iv_inspections_patient_sex)
    ImageView ivPatientSex;
    @BindView(R.id.tv_inspections_patient_name)
    TextView tvPatientName;
    @BindView(R.id.tv_inspections_patient_birth_date)
    TextView tvPatientBirthDate;
    @BindView(R.id.tv_inspections_history_number)
    TextView tvPatientHistoryNumber;
    @BindView(R.id.tv_inspections_department_str)
    TextView tvPatientDepartment;
    @BindView(R.id.iv_inspections_isCito)
    ImageView ivIsCito;
    @BindView(R.id.tv_inspections_mo)
    TextView tvMo;
    @BindView(R.id.tv_inspections_doctor)
    TextView tvDoctor;

    private Integer medicalHistoryId;
    /**
     * Replaced with a fresh LayoutParams on every non-urgent bind.
     */
    private LinearLayout.LayoutParams llp;
    /**
     * Admission register ID from the last fetched record, overwritten on each successful tap.
     */
    private int patientAdmRegId;
    /**
     * The name view's layout params from the row layout, captured before any bind changes them.
     */
    private final android.view.ViewGroup.LayoutParams nameDefaultParams;

    public InspectionsListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Must be read here, before bind ever replaces the params. Otherwise a recycled holder
        // that last showed a non-urgent row would keep the margin layout after switching to an
        // urgent one.
        nameDefaultParams = tvInspectionsName.getLayoutParams();
    }

    public void bind(InspectionsData inspectionsData) {
        // String.valueOf turns a null object value into the text "null" rather than throwing.
        tvInspectionsDate.setText(String.valueOf(inspectionsData.getAppointDate()));
        tvInspectionsHour.setText(String.valueOf(inspectionsData.getAppointHour()));
        tvInspectionsName.setText(String.valueOf(inspectionsData.getServiceName()));
        tvPatientName.setText(String.valueOf(inspectionsData.getPersonFullName()));
        tvPatientBirthDate.setText(String.valueOf(inspectionsData.getPersonBirthDate()));
        // No space after the sign here, so history number 57 shows as "№57".
        tvPatientHistoryNumber.setText(String.valueOf("№" + inspectionsData.getHistoryNumber()));
        tvPatientDepartment.setText(String.valueOf(inspectionsData.getFuncStructureName()));
        tvDoctor.setText(String.valueOf(inspectionsData.getAssignmentPostName()));
        tvMo.setText(String.valueOf(inspectionsData.getAssignmentMoName()));
        // Sex ID 3 shows the male icon and 2 the female. Any other ID clears the image.
        if (inspectionsData.getPersonSexID() == 3) {
            ivPatientSex.setImageResource(R.drawable.ic_male);
        } else if (inspectionsData.getPersonSexID() == 2) {
            ivPatientSex.setImageResource(R.drawable.ic_female);
        } else {
            ivPatientSex.setImageDrawable(null);
        }
        // Urgent rows show the red warning icon and restore the name's original layout params.
        if (inspectionsData.getIsCito()) {
            ivIsCito.setImageResource(R.drawable.ic_warning_red_20dp);
            ivIsCito.setVisibility(View.VISIBLE);
            tvInspectionsName.setLayoutParams(nameDefaultParams);
        } else {
            ivIsCito.setVisibility(View.GONE);
            // Non-urgent rows hide the icon with GONE, so it takes no space. The name gets
            // wrap_content size with 10-pixel top and bottom margins, since setMargins takes
            // pixels, not dp.
            llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llp.setMargins(0, 10, 0, 10);
            tvInspectionsName.setLayoutParams(llp);
        }
    }

    public void setItemViewBackground(AppCompatActivity appCompatActivity, InspectionsData model) {
        // A null execution time means the inspection is only assigned; any non-null value means it
        // was executed.
        if (model.getExecuteDateTime() == null) {
            mCardView.setCardBackgroundColor(ContextCompat.getColor(appCompatActivity, R.color.inspectionsAssignedItemBackgroundColor));
        } else {
            mCardView.setCardBackgroundColor(ContextCompat.getColor(appCompatActivity, R.color.inspectionsExecutedItemBackgroundColor));
        }
    }

    public void onClick(AppCompatActivity appCompatActivity, InspectionsData inspectionsData) {
        // Only installs the listener; the network request is sent on each tap, not here.
        itemView.setOnClickListener(v -> loadData(appCompatActivity, inspectionsData));
    }

    private void loadData(AppCompatActivity appCompatActivity, InspectionsData inspectionsData) {
        ProgressDialogShow.showProgressDialog(appCompatActivity);
        // The record is fetched by the list item's ID, and the same ID is sent as
        // AssignmentRecordID.
        ServiceGenerator.getRetrofitService(appCompatActivity).getInspection(AuthToken.getAuthHeader(appCompatActivity), inspectionsData.getID()).enqueue(new Callback<InspectionsExecutionData>() {
            @Override
            public void onResponse(Call<InspectionsExecutionData> call, Response<InspectionsExecutionData> response) {
                // Hides the dialog first on every response, before status or body are checked.
                ProgressDialogShow.hideProgressDialog();
                if (response.isSuccessful()) {
                    InspectionsExecutionData models = response.body();
                    if (models != null) {
                        patientAdmRegId = models.getPatientsAdmissionRegisterID();
                        Intent intent = new Intent(appCompatActivity, InspectionDetailActivity.class);
                        intent.putExtra("FromWhere", "Inspection");
                        intent.putExtra("AssignmentRecordID", inspectionsData.getID());
                        // HospitalDate and the admission register ID come from the fetched record;
                        // name, age text and history number come from the list item.
                        intent.putExtra("HospitalDate", models.getFullHospitalDate());
                        intent.putExtra("PatientName", inspectionsData.getPersonFullName());
                        // The age text is computed from the list item, not from the fetched
                        // record.
                        intent.putExtra("PatientBirthDate", GetPatientFullAge.getPatientFullAge(appCompatActivity, inspectionsData));
                        intent.putExtra("HistoryNumber", inspectionsData.getHistoryNumber());
                        intent.putExtra("PatientAdmissionRegisterID", patientAdmRegId);
                        appCompatActivity.startActivity(intent);
                    }

                } else {
                    try {
                        ObjectMapper mapper = new ObjectMapper();
                        // The error body is read as a JSON object and its "Message" value is
                        // shown; any parse failure or missing key falls to the catch.
                        Map<String, String> err = mapper.readValue(response.errorBody().string(), HashMap.class);
                        Snackbar.make(itemView, err.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        // The exception's message is shown on the card view rather than itemView;
                        // both belong to the same row.
                        Snackbar.make(mCardView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<InspectionsExecutionData> call, Throwable t) {
                ProgressDialogShow.hideProgressDialog();
                Snackbar.make(itemView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
            }
        });
    }
}
