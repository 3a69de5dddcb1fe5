/*
 * Fills one patient card in a RecyclerView list of medical histories and sends taps on it to a
 * screen chosen by the caller's role string. The adapter calls bind to copy a
 * MedicalHistoryPatientData record into the views, and onClick to attach a listener that builds an
 * Intent from that same record. Both must run on every bind, because a recycled holder keeps the
 * text, visibility, card color and listener left by its previous item. The view fields are filled
 * once, in the constructor, through ButterKnife.
 */
package kz.dalvedex.hospital.MedicalHistory.viewholders;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.dalvedex.hospital.Global.model.medical_history.medical_history.MedicalHistoryPatientData;
import kz.dalvedex.hospital.Global.util.GetPatientFullAge;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourActivity;
import kz.dalvedex.hospital.Nurse.ui.patients.activity.NurseHelperActivity;
import kz.dalvedex.hospital.Nurse.ui.patients.activity.NursePatientsDetailActivity;
import kz.dalvedex.hospital.Nurse.ui.tasks.activities.NurseTasksDetailActivity;
import kz.dalvedex.hospital.R;

public class MedicalHistoryListViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "MedicalHistoryListViewHolder";
    /**
     * Request code for the room-change screen started in the "Unplaced" branch; its result comes
     * back under this value to onActivityResult of the activity passed to onClick.
     */
    private static final int REQUEST_CODE = 123;

    @BindView(R.id.card_view_patients)
    CardView mCardView;
    @BindView(R.id.tv_hospital_date)
    TextView hospitalDate;
    @BindView(R.id.tv_hospital_hour)
    TextView hospitalHour;
    @BindView(R.id.tv_hospital_room_number)
    TextView hospitalRoomNumber;
    @BindView(R.id.tv_patient_name)
    TextView patientName;
    @BindView(R.id.tv_patient_birth_date)
    TextView patientBirthDate;
    @BindView(R.id.tv_history_number)
    TextView patientHistoryNumber;
    @BindView(R.id.tv_department_str)
    TextView patientDepartment;
    @BindView(R.id.iv_patient_sex)
    ImageView patientSex;

    public MedicalHistoryListViewHolder(@NonNull View itemView) {
        super(itemView);
        // Looks up every @BindView field in itemView. It must run before bind touches any of them,
        // or they are still null.
        ButterKnife.bind(this, itemView);
    }

    public void bind(AppCompatActivity activity, MedicalHistoryPatientData medicalHistoryPatientData) {
        hospitalDate.setText(medicalHistoryPatientData.getHospitalDate());
        hospitalHour.setText(medicalHistoryPatientData.getHospitalHour());
        // Room and department are optional: a null name hides the view with GONE so the card
        // closes the gap. The VISIBLE branch is needed because an earlier item may have hidden
        // this view in a recycled holder.
        if (medicalHistoryPatientData.getRoomFStructName() != null) {
            hospitalRoomNumber.setVisibility(View.VISIBLE);
            hospitalRoomNumber.setText(medicalHistoryPatientData.getRoomFStructName());
        } else {
            hospitalRoomNumber.setVisibility(View.GONE);
        }
        patientName.setText(medicalHistoryPatientData.getPersonFullName());
        patientBirthDate.setText(medicalHistoryPatientData.getPersonBirthDate());
        // The number is shown with a "№" prefix, so history number 1542 reads "№1542".
        patientHistoryNumber.setText(String.valueOf("№" + medicalHistoryPatientData.getHistoryNumber()));
        if (medicalHistoryPatientData.getFuncStructureName() != null) {
            patientDepartment.setVisibility(View.VISIBLE);
            patientDepartment.setText(medicalHistoryPatientData.getFuncStructureName());
        } else {
            patientDepartment.setVisibility(View.GONE);
        }
        // Sex codes: 3 picks the male icon and 2 the female one. Other codes clear the icon.
        if (medicalHistoryPatientData.getPersonSex() == 3) {
            patientSex.setImageResource(R.drawable.ic_male);
        } else if (medicalHistoryPatientData.getPersonSex() == 2) {
            patientSex.setImageResource(R.drawable.ic_female);
        } else {
            // Clearing the drawable stops a recycled card from keeping the previous patient's
            // icon.
            patientSex.setImageDrawable(null);
        }

        // Switching on a String throws NullPointerException when the help type is null, so every
        // record must carry one. A value other than the three cases leaves the card background as
        // it was.
        switch (medicalHistoryPatientData.getInPatientHelpType()) {
            case "Hospital": {//стационар
                mCardView.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.medical_history_in_patient_type_hospital));
                break;
            }
            case "DayHospital": {//дневной стационар
                mCardView.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.medical_history_in_patient_type_day_hospital));
                break;
            }
            case "HomeHospital": {//стационар на дому
                mCardView.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.medical_history_in_patient_type_home_hospital));
                break;
            }
        }
    }

    /**
     * Replaces any listener on itemView with one that captures this record, so a tap acts on the
     * item last bound. fromWhere is read only at tap time: a null value throws
     * NullPointerException then, and an unlisted value makes the tap do nothing.
     */
    public void onClick(AppCompatActivity activity, MedicalHistoryPatientData medicalHistoryPatientData, String fromWhere) {
        itemView.setOnClickListener(view -> {
            switch (fromWhere) {
                case "Doctor": {
                    // Opens the detour screen with ids, name, two age forms from
                    // GetPatientFullAge, admission date and department id.
                    // PatientDiaryViewHolder.onClick reads extras under these same key names from
                    // its hosting activity's intent.
                    Intent intentMedicalHistoryDetails = new Intent(activity, MedicalHistoryDetourActivity.class);
                    intentMedicalHistoryDetails.putExtra("FromWhere", "MedicalHistory");
                    intentMedicalHistoryDetails.putExtra("MedicalHistoryID", medicalHistoryPatientData.getID());
                    intentMedicalHistoryDetails.putExtra("PatientAdmissionRegisterID", medicalHistoryPatientData.getPatientAdmissionRegisterID());
                    intentMedicalHistoryDetails.putExtra("PatientName", medicalHistoryPatientData.getPersonFullName());
                    intentMedicalHistoryDetails.putExtra("PatientAge", GetPatientFullAge.getPatientFullAge(activity, medicalHistoryPatientData));
                    intentMedicalHistoryDetails.putExtra("HistoryNumber", medicalHistoryPatientData.getHistoryNumber());
                    intentMedicalHistoryDetails.putExtra("PatientAdmissionRegisterID", medicalHistoryPatientData.getPatientAdmissionRegisterID());
                    intentMedicalHistoryDetails.putExtra("PatientAgeForDiary", GetPatientFullAge.getPatientFullAgeForDiary(medicalHistoryPatientData));
                    intentMedicalHistoryDetails.putExtra("HospitalDate", medicalHistoryPatientData.getHospitalFullDate());
                    intentMedicalHistoryDetails.putExtra("PatientDetailsHistoryID", medicalHistoryPatientData.getPatientDetailsHistoryID());
                    // The department id is sent as a String, so the receiver has to read it with
                    // getString, not getInt.
                    intentMedicalHistoryDetails.putExtra("FuncStructureID", String.valueOf(medicalHistoryPatientData.getFuncStructureID()));
                    activity.startActivity(intentMedicalHistoryDetails);
                    break;
                }
                case "Nurse": {
                    // The nurse screen gets a smaller set of extras: ids, name, display age and
                    // history number, with no "FromWhere" marker.
                    Intent intentNursePatientDetails = new Intent(activity, NursePatientsDetailActivity.class);
                    intentNursePatientDetails.putExtra("MedicalHistoryID", medicalHistoryPatientData.getID());
                    intentNursePatientDetails.putExtra("PatientAdmissionRegisterID", medicalHistoryPatientData.getPatientAdmissionRegisterID());
                    intentNursePatientDetails.putExtra("PatientName", medicalHistoryPatientData.getPersonFullName());
                    intentNursePatientDetails.putExtra("PatientAge", GetPatientFullAge.getPatientFullAge(activity, medicalHistoryPatientData));
                    intentNursePatientDetails.putExtra("HistoryNumber", medicalHistoryPatientData.getHistoryNumber());
                    activity.startActivity(intentNursePatientDetails);
                    break;
                }
                case "Unplaced": {
                    // Tags the helper screen with "NursePatientRoomChange" and passes the
                    // placement data. TreatingPostID goes as a String, like FuncStructureID above.
                    Intent intentNursePatientRoomChange = new Intent(activity, NurseHelperActivity.class);
                    intentNursePatientRoomChange.putExtra("FromWhere", "NursePatientRoomChange");
                    intentNursePatientRoomChange.putExtra("MedicalHistoryID", medicalHistoryPatientData.getID());
                    intentNursePatientRoomChange.putExtra("InPatientHelpType", medicalHistoryPatientData.getInPatientHelpType());
                    intentNursePatientRoomChange.putExtra("TreatingPostID", String.valueOf(medicalHistoryPatientData.getTreatingPostID()));
                    intentNursePatientRoomChange.putExtra("BedProfileID", medicalHistoryPatientData.getBedProfileID());
                    intentNursePatientRoomChange.putExtra("BeginDate", medicalHistoryPatientData.getHospitalDate());
                    intentNursePatientRoomChange.putExtra("BeginHour", medicalHistoryPatientData.getHospitalHour());
                    activity.startActivityForResult(intentNursePatientRoomChange, REQUEST_CODE);
                    // Called right after the start so that the fade pair applies to this
                    // transition.
                    activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                    break;
                }
                case "EmptyHealthIndicator": {
                    Intent intentNursePatientDetails = new Intent(activity, NurseTasksDetailActivity.class);
                    intentNursePatientDetails.putExtra("FromWhere","EmptyHealthIndicator");
                    intentNursePatientDetails.putExtra("MedicalHistoryID", medicalHistoryPatientData.getID());
                    activity.startActivity(intentNursePatientDetails);
                    break;
                }
            }
        });
    }

}
