/*
 * Shows one medical history row (hospital date, hour, patient name, history number). When the row
 * is tapped, it opens SaveInspectionFragment for that history in the activity's inspection
 * container. bind fills the text only; setClick must be called separately to install the tap
 * handler.
 */
package kz.dalvedex.hospital.Inspection.viewholder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.dalvedex.hospital.Global.model.medical_history.medical_history.MedicalHistoryPatientData;
import kz.dalvedex.hospital.Inspection.ui.fragments.main.SaveInspectionFragment;
import kz.dalvedex.hospital.R;

public class InspectionMedicalHistoriesViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_insp_medical_history_hospital_date)
    TextView tvHospitalDate;
    @BindView(R.id.tv_insp_medical_history_hospital_hour)
    TextView tvHospitalHour;
    @BindView(R.id.tv_insp_medical_history_patient_name)
    TextView tvPatientName;
    @BindView(R.id.tv_insp_medical_history_number)
    TextView tvHistoryNumber;

    public InspectionMedicalHistoriesViewHolder(View itemView) {
        super(itemView);
        // ButterKnife.bind fills the @BindView fields through the matching _ViewBinding class;
        // they stay null until this runs.
        ButterKnife.bind(this, itemView);
    }

    public void bind(MedicalHistoryPatientData patientData) {
        tvHospitalDate.setText(patientData.getHospitalDate());
        tvHospitalHour.setText(patientData.getHospitalHour());
        tvPatientName.setText(patientData.getPersonFullName());
        // Adds a "№ " prefix, so history number 57 shows as "№ 57".
        tvHistoryNumber.setText(String.valueOf("№ " + patientData.getHistoryNumber()));
    }

    public void setClick(AppCompatActivity appCompatActivity, MedicalHistoryPatientData models) {
        itemView.setOnClickListener(v -> {
            SaveInspectionFragment dialog = SaveInspectionFragment.newInstance();
            Bundle bundle = new Bundle();
            // The history ID is stored as a string under MedicalHistoryID, and FromWhere is set to
            // NewInspections.
            bundle.putString("MedicalHistoryID", String.valueOf(models.getID()));
            bundle.putString("FromWhere", "NewInspections");
            dialog.setArguments(bundle);
            // replace swaps out whatever is in inspection_add_container, and addToBackStack lets
            // Back return to this list.
            appCompatActivity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.inspection_add_container, dialog)
                    .addToBackStack("inspection_medical_histories_tag")
                    .commit();
        });
    }
}
