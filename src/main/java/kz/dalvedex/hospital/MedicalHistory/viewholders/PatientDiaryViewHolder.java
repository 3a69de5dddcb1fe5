/*
 * Renders one patient diary entry: date, hour and author from its medical record, the record's
 * HTML reduced to plain text, and a strip of up to six vital-sign values. bind hides every
 * indicator view before revealing the ones present, so a recycled row never keeps another entry's
 * readings. onClick opens the diary detail screen with this entry's ids and with patient context
 * copied from the hosting activity's launch Intent. viewForeground is looked up by hand and left
 * public for code outside the holder.
 */
package kz.dalvedex.hospital.MedicalHistory.viewholders;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.dalvedex.hospital.Global.model.medical_history.diary.PatientDiaryData;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourHelperActivity;
import kz.dalvedex.hospital.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class PatientDiaryViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_medical_diary_date)
    TextView diaryDate;
    @BindView(R.id.tv_medical_diary_hour)
    TextView diaryHour;
    @BindView(R.id.tv_medical_diary_doctor_name)
    TextView diaryPostDoctorName;
    @BindView(R.id.ll_health_indicators_params)
    LinearLayout mLinearLayout;
    @BindView(R.id.tv_patient_temperature)
    TextView patientTemperature;
    @BindView(R.id.tv_patient_pulse)
    TextView patientPulse;
    @BindView(R.id.tv_patient_pressure_top)
    TextView patientBloodPressureTop;
    @BindView(R.id.tv_patient_pressure_bot)
    TextView patientBloodPressureBot;
    @BindView(R.id.tv_patient_breath)
    TextView patientBreath;
    @BindView(R.id.tv_patient_saturation)
    TextView patientSaturation;
    @BindView(R.id.tv_medical_diary_record)
    TextView diaryRecord;

    /**
     * Found with findViewById rather than ButterKnife, so it is null if the layout has no
     * view_foreground id.
     */
    public RelativeLayout viewForeground;

    public PatientDiaryViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        viewForeground = itemView.findViewById(R.id.view_foreground);
    }

    public void bind(PatientDiaryData patientDiaryData) {
        // getMedicalRecord() and its getRegPost() are used without checks, so both must be
        // non-null for every entry.
        diaryDate.setText(patientDiaryData.getMedicalRecord().getRegDate());
        diaryHour.setText(patientDiaryData.getMedicalRecord().getRegHour());
        diaryPostDoctorName.setText(patientDiaryData.getMedicalRecord().getRegPost().getFullName());
        if (patientDiaryData.getMedicalRecord().getRecord() != null) {
            // Jsoup parses the record as HTML, and text() keeps only the text content, so
            // "<p>Pulse <b>stable</b></p>" shows as "Pulse stable".
            Document doc = Jsoup.parse(patientDiaryData.getMedicalRecord().getRecord());
            diaryRecord.setText(doc.text());
        } else {
            // A null record shows a fixed resource string instead of an empty line.
            diaryRecord.setText(R.string.s_record_no_data);
        }

        // A null list hides the whole indicator strip. An empty list shows the strip with all six
        // values hidden.
        if (patientDiaryData.getHealthIndicatorList() == null) {
            mLinearLayout.setVisibility(View.GONE);
        } else {
            mLinearLayout.setVisibility(View.VISIBLE);
            // Hiding all six first is what clears readings from a recycled row; each matching
            // entry below turns its view back on.
            patientPulse.setVisibility(View.GONE);
            patientBloodPressureTop.setVisibility(View.GONE);
            patientBloodPressureBot.setVisibility(View.GONE);
            patientTemperature.setVisibility(View.GONE);
            patientBreath.setVisibility(View.GONE);
            patientSaturation.setVisibility(View.GONE);
            for (int i = 0; i < patientDiaryData.getHealthIndicatorList().size(); i++) {
                // IDs without a case are skipped, and when two entries share an ID the later one's
                // value wins. With entries ID 1 value 72 and ID 4 value 36.6, only pulse "72" and
                // temperature "36.6" appear.
                switch (patientDiaryData.getHealthIndicatorList().get(i).getPatientHealthIndicator().getHealthIndicatorID()) {
                    case 1: { // Пульс
                        patientPulse.setVisibility(View.VISIBLE);
                        patientPulse.setText(String.valueOf(patientDiaryData.getHealthIndicatorList().get(i).getPatientHealthIndicator().getHealthIndicatorValue()));
                        break;
                    }
                    case 2: { // Верхнее АД
                        patientBloodPressureTop.setVisibility(View.VISIBLE);
                        patientBloodPressureTop.setText(String.valueOf(patientDiaryData.getHealthIndicatorList().get(i).getPatientHealthIndicator().getHealthIndicatorValue()));
                        break;
                    }
                    case 3: { // Нижнее АД
                        patientBloodPressureBot.setVisibility(View.VISIBLE);
                        patientBloodPressureBot.setText(String.valueOf(patientDiaryData.getHealthIndicatorList().get(i).getPatientHealthIndicator().getHealthIndicatorValue()));
                        break;
                    }
                    case 4: { // Температура тела
                        patientTemperature.setVisibility(View.VISIBLE);
                        patientTemperature.setText(String.valueOf(patientDiaryData.getHealthIndicatorList().get(i).getPatientHealthIndicator().getHealthIndicatorValue()));
                        break;
                    }
                    case 5: { // Дыхание
                        patientBreath.setVisibility(View.VISIBLE);
                        patientBreath.setText(String.valueOf(patientDiaryData.getHealthIndicatorList().get(i).getPatientHealthIndicator().getHealthIndicatorValue()));
                        break;
                    }
                    case 81: { // Сатурация
                        patientSaturation.setVisibility(View.VISIBLE);
                        patientSaturation.setText(String.valueOf(patientDiaryData.getHealthIndicatorList().get(i).getPatientHealthIndicator().getHealthIndicatorValue()));
                        break;
                    }
                }
            }
        }
    }

    public void onClick(AppCompatActivity activity, PatientDiaryData patientDiaryData) {
        // Each call swaps in a new listener bound to this entry.
        itemView.setOnClickListener(v -> {
            Intent intentPatientDiaryDetail = new Intent(activity, MedicalHistoryDetourHelperActivity.class);
            intentPatientDiaryDetail.putExtra("DiaryDataID", patientDiaryData.getID());
            intentPatientDiaryDetail.putExtra("MedicalRecordID", patientDiaryData.getMedicalRecordID());
            intentPatientDiaryDetail.putExtra("DetourHelperTag", "PatientDiaryDetail");
            // getExtras() returns null when the hosting activity was started without extras, and
            // this line then throws. A missing int key reads as 0, and a missing string key reads
            // as null.
            intentPatientDiaryDetail.putExtra("PatientAdmissionRegisterID", activity.getIntent().getExtras().getInt("PatientAdmissionRegisterID"));
            intentPatientDiaryDetail.putExtra("MedicalHistoryID", activity.getIntent().getExtras().getInt("MedicalHistoryID"));
            intentPatientDiaryDetail.putExtra("PatientName", activity.getIntent().getExtras().getString("PatientName"));
            intentPatientDiaryDetail.putExtra("HospitalDate", activity.getIntent().getExtras().getString("HospitalDate"));
            intentPatientDiaryDetail.putExtra("PatientAgeForDiary", activity.getIntent().getExtras().getInt("PatientAgeForDiary"));
            intentPatientDiaryDetail.putExtra("PatientDetailsHistoryID", activity.getIntent().getExtras().getInt("PatientDetailsHistoryID"));
            activity.startActivity(intentPatientDiaryDetail);
        });
    }

}
