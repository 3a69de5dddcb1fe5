/*
 * Binds one patient medical record into a list row and, for editable record types, makes the row
 * open the detour helper screen. The constructor fills the view fields through ButterKnife, and
 * bind writes the date, hour, doctor name and type name. onClick then sets or clears the row's
 * click listener according to the record type. Both bind and onClick must be called for each
 * position, because a reused holder keeps whatever text and listener it had before.
 */
package kz.dalvedex.hospital.MedicalHistory.viewholders;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.dalvedex.hospital.Global.model.medical_history.medical_record.MedicalRecordData;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourHelperActivity;
import kz.dalvedex.hospital.R;

public class PatientMedicalRecordViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "PatientMedicalRecordViewHolder";

    @BindView(R.id.tv_medical_record_date)
    TextView medRecordDate;
    @BindView(R.id.tv_medical_record_hour)
    TextView medRecordHour;
    @BindView(R.id.tv_medical_record_doctor_name)
    TextView medRecordDoctorName;
    @BindView(R.id.tv_medical_record_type)
    TextView medRecordType;


    public PatientMedicalRecordViewHolder(View itemView) {
        super(itemView);
        // Fills the @BindView fields from itemView; bind relies on this having run, or the
        // TextViews are null.
        ButterKnife.bind(this, itemView);
    }

    public void bind(MedicalRecordData data) {
        // Expects getMedicalRecord() and its getRegPost() to be non-null for every record shown.
        medRecordDate.setText(data.getMedicalRecord().getRegDate());
        medRecordHour.setText(data.getMedicalRecord().getRegHour());
        medRecordDoctorName.setText(data.getMedicalRecord().getRegPost().getFullName());
        // A missing type name is shown as an empty string.
        medRecordType.setText(data.getMedicalRecordTypeName() != null ? data.getMedicalRecordTypeName() : "");
    }

    /**
     * Records of type 3 or 4 get no click listener. Other types open the detour helper in edit
     * mode. "Edit" is passed as a string; the IDs and the date keep their own types.
     */
    public void onClick(final AppCompatActivity activity, MedicalRecordData data, int medicalHistoryId, String hospitalDate, String fromWhere) {
        if (data.getMedicalRecordTypeID() != 4 && data.getMedicalRecordTypeID() != 3) {
            itemView.setOnClickListener((view) -> {
                Intent toDetour = new Intent(activity, MedicalHistoryDetourHelperActivity.class);
                toDetour.putExtra("RecordDataID", data.getID());
                toDetour.putExtra("DetourHelperTag", "PatientMedicalRecord");
                toDetour.putExtra("Edit", "true");
                toDetour.putExtra("MedicalRecordTypeID", data.getMedicalRecordTypeID());
                toDetour.putExtra("PatientAdmissionRegisterID", data.getPatientAdmissionRegisterID());
                toDetour.putExtra("MedicalHistoryID", medicalHistoryId);
                toDetour.putExtra("HospitalDate", hospitalDate);
                toDetour.putExtra("FromWhere", fromWhere);
                activity.startActivity(toDetour);
            });
        } else {
            // Clearing matters because holders are reused: a type 3 or 4 record would otherwise
            // keep the previous row's listener and open that row's record.
            itemView.setOnClickListener(null);
        }
    }
}
