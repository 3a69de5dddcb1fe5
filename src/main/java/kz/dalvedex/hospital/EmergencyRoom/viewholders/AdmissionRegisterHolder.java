/*
 * Shows one emergency-room admission in a card and opens the patient's detail screen when the card
 * is tapped. The constructor binds the views with ButterKnife, and bind fills them from an
 * EmergencyRoomModel. setClick adds a listener that finds the tapped row in the list it was given
 * and puts that patient's fields into intent extras for EmergencyRoomMagicActivity. bind never
 * sets the card color, so the caller picks one with one of the three background setters.
 */
package kz.dalvedex.hospital.EmergencyRoom.viewholders;

import android.content.Context;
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

import java.util.List;

import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomMagicActivity;
import kz.dalvedex.hospital.Global.model.emergency_room.patient_list.EmergencyRoomModel;
import kz.dalvedex.hospital.Global.util.GetPatientFullAge;
import kz.dalvedex.hospital.R;

public class AdmissionRegisterHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.card_view_patients)
    CardView mCardView;
    @BindView(R.id.tv_person_name)
    TextView personName;
    @BindView(R.id.tv_person_birth_date)
    TextView personBirthDate;
    @BindView(R.id.tv_hospital_date)
    TextView personHospitalDate;
    @BindView(R.id.tv_hospital_hour)
    TextView personHospitalHour;
    @BindView(R.id.tv_card_number)
    TextView personCardNumber;
    @BindView(R.id.iv_person_sex)
    ImageView personSex;
    @BindView(R.id.ll_diagnosis)
    LinearLayout llDiagnosis;
    @BindView(R.id.tv_send_diagnosis_str)
    TextView personSendDiagnosis;
    @BindView(R.id.tv_str_preliminary_diagnosis)
    TextView preliminaryDiagnosis;
    @BindView(R.id.tv_str_reason_refusal)
    TextView refusalReason;


    /**
     * Holds the receipt date-hour from the latest bind and is read back only inside bind.
     */
    private String receiptDate;
    private int height;


    public AdmissionRegisterHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Each optional field is either filled or hidden on every call. A recycled holder therefore
     * shows nothing left over from the patient it showed before.
     */
    public void bind(EmergencyRoomModel model, Context context) {

        receiptDate = (model.getRecieptDateHour());
        personName.setText(String.valueOf(model.getPersonFullName()));
        // The birth date is followed by a space and a short suffix string from resources.
        personBirthDate.setText(model.getBirthDate() + " " + context.getText(R.string.s_shortned_birth_date_str));
        // A null card number shows a placeholder string instead of the text "№ null".
        if (model.getCardNumber() != null) {
            personCardNumber.setText("№ " + model.getCardNumber());
        } else {
            personCardNumber.setText(context.getString(R.string.s_person_card_number_is_null));
        }

        personHospitalDate.setText(String.valueOf(receiptDate));
        personHospitalHour.setText(String.valueOf(model.getReceiptHour()));

        // The preliminary diagnosis takes priority. When both diagnoses exist, only the
        // preliminary one is shown and the sending-diagnosis text is cleared. When neither exists,
        // the whole diagnosis row is hidden.
        if (model.getPreliminaryDiagnosis() != null) {
            llDiagnosis.setVisibility(View.VISIBLE);
            preliminaryDiagnosis.setText(String.valueOf(model.getPreliminaryDiagnosis()));
            personSendDiagnosis.setText("");
        } else if (model.getSendDiagnosis() != null) {
            llDiagnosis.setVisibility(View.VISIBLE);
            preliminaryDiagnosis.setText("");
            personSendDiagnosis.setText(String.valueOf(model.getSendDiagnosis()));
        } else {
            llDiagnosis.setVisibility(View.GONE);
        }

        // Only sex IDs 3 and 2 set an icon here. Other IDs clear the image.
        if (model.getPersonSexID() == 3) {
            personSex.setImageResource(R.drawable.ic_male);
        } else if (model.getPersonSexID() == 2) {
            personSex.setImageResource(R.drawable.ic_female);
        } else {
            personSex.setImageDrawable(null);
        }

        // Refusal Reasons
        if (model.getRefusalReason() != null) {
            // The refusal line is visible only while the model has a reason, and any other model
            // hides it again.
            refusalReason.setVisibility(View.VISIBLE);
            refusalReason.setText(model.getRefusalReason());
        } else {
            refusalReason.setVisibility(View.GONE);
        }

    }


    /**
     * The adapter position is read when the tap happens, not when the row is bound, so it follows
     * items that have moved. NO_POSITION, the value during a removal, is ignored. The list passed
     * in must be the one the adapter shows, because the position indexes into it.
     */
    public void setClick(List<EmergencyRoomModel> patientModels, AppCompatActivity activity) {
        itemView.setOnClickListener(v -> {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                startActivity(patientModels, activity, position);
            }
        });
    }

    /**
     * Any exception while building the intent or starting the activity, such as a position beyond
     * the list's end, is printed and swallowed, and the tap then does nothing visible.
     */
    private void startActivity(final List<EmergencyRoomModel> patientData, AppCompatActivity activity, int positionInList) {
        try {
            final Intent intent = new Intent(activity, EmergencyRoomMagicActivity.class);
            intent.putExtra("PatientAdmissionRegisterID", patientData.get(positionInList).getPatientAdmissionRegisterID());
            intent.putExtra("PatientName", patientData.get(positionInList).getPersonFullName());
            intent.putExtra("PatientBirthDate", patientData.get(positionInList).getBirthDate());
            intent.putExtra("PatientCardNumber", patientData.get(positionInList).getCardNumber());
            // Age is the one extra taken from a helper over the whole model rather than from a
            // single getter.
            intent.putExtra("PatientAge", GetPatientFullAge.getPatientFullAge(activity, patientData.get(positionInList)));
            intent.putExtra("PatientReceiptDate", patientData.get(positionInList).getRecieptDateHour());
            intent.putExtra("PatientReceiptHour", patientData.get(positionInList).getReceiptHour());
            intent.putExtra("PatientDate", patientData.get(positionInList).getDate());
            intent.putExtra("PatientSendDiagnosis", patientData.get(positionInList).getSendDiagnosis());
            intent.putExtra("PatientSex", patientData.get(positionInList).getPersonSexID());
            intent.putExtra("ReasonRefusalOfHospitalization", patientData.get(positionInList).getRefusalReason());
            intent.putExtra("PatientIin", patientData.get(positionInList).getPersonIin());
            intent.putExtra("PatientPreliminaryDiagnosis", patientData.get(positionInList).getPreliminaryDiagnosis());
            intent.putExtra("HistoryNumber", patientData.get(positionInList).getHistoryNumber());
            // FuncStructureID goes through String.valueOf, so the receiving screen has to read it
            // as a String extra.
            intent.putExtra("FuncStructureID", String.valueOf(patientData.get(positionInList).getFuncStructureID()));
            intent.putExtra("ReceiptDate", patientData.get(positionInList).getReceiptDate());
            intent.putExtra("DoctorPostID", patientData.get(positionInList).getDoctorPostID());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * These three setters overwrite the same card color, so the last one called decides the color.
     */
    public void setInEmergencyRoomBackgroundColor(Context context){
        mCardView.setCardBackgroundColor(ContextCompat.getColor(context
                ,R.color.admissionRegisterBackgroundColorInEmergency));
    }
    public void setRefusalBackgroundColor(Context context){
        mCardView.setCardBackgroundColor(ContextCompat.getColor(context
                ,R.color.admissionRegisterBackgroundColorRefused));
    }
    public void setHospitalizedBackgroundColor(Context context){
        mCardView.setCardBackgroundColor(ContextCompat.getColor(context
                ,R.color.admissionRegisterBackgroundColorHospitalized));
    }


}
