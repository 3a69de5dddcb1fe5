/*
 * Fills one diagnosis row with its date, "(code) name" title and a comma-separated list of type
 * names.
 */
package kz.dalvedex.hospital.EmergencyRoom.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.dalvedex.hospital.Global.model.emergency_room.diagnosis.DiagnosisData;
import kz.dalvedex.hospital.R;

public class DiagnosisViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_diagnosis_name)
    TextView tvDiagnosisName;
    @BindView(R.id.tv_diagnosis_date)
    TextView tvDiagnosisDate;
    @BindView(R.id.tv_diagnosis_types)
    TextView tvDiagnosisTypes;


    public DiagnosisViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(DiagnosisData data) {
        tvDiagnosisDate.setText(String.valueOf(data.getDiseaseDate()));
        // For example, ICD code J18 with the name Pneumonia gives "(J18) Pneumonia". A null
        // getSick throws.
        tvDiagnosisName.setText(String.valueOf("(" + data.getSick().getICDCode() + ") " + data.getSick().getName()));
        // The trauma type is added only when its ID is set. getDiagnosisType and getDiagnosType
        // are always read, so both must be non-null, and getTraumaType must be non-null when the
        // ID is present.
        if (data.getTraumaTypeID() != null) {
            tvDiagnosisTypes.setText(String.valueOf(
                    data.getDiagnosisType().getName() + ", " +
                            data.getDiagnosType().getName() + ", " +
                            data.getTraumaType().getName()));
        } else {
            tvDiagnosisTypes.setText(String.valueOf(
                    data.getDiagnosisType().getName() + ", " +
                            data.getDiagnosType().getName()));
        }
    }
}
