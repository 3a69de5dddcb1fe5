/*
 * Shows a patient's admission details in an emergency-room tab and lets the doctor edit and save
 * the patient's medical record. onCreate reads the patient fields from the hosting activity's
 * launch intent, and onViewCreated then builds the presenter, asks it to load the record for the
 * admission ID, and fills the views. The button sends the presenter's current record as JSON to
 * MedicalHistoryDetourHelperActivity. When that activity returns RESULT_OK, the edited field HTML
 * is merged into either a newly built SaveExaminationMedicalRecordModel or the presenter's loaded
 * one, and the presenter saves it.
 */
package kz.dalvedex.hospital.EmergencyRoom.ui.fragments.tab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomMagicActivity;
import kz.dalvedex.hospital.EmergencyRoom.view.EmergencyRoomPatientInfoPresenter;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.MedicalRecordFieldDataTypes;
import kz.dalvedex.hospital.Global.model.emergency_room.saveexaminationmedicalrecord.MedicalRecord;
import kz.dalvedex.hospital.Global.model.emergency_room.saveexaminationmedicalrecord.MedicalRecordsFieldsDatum;
import kz.dalvedex.hospital.Global.model.emergency_room.saveexaminationmedicalrecord.SaveExaminationMedicalRecordModel;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourHelperActivity;
import kz.dalvedex.hospital.R;

/**
 * Must be hosted by EmergencyRoomMagicActivity, because onCreate casts the context to that type
 * and reads its intent.
 */
public class EmergencyRoomPersonInfoTabFragment extends Fragment {
    private static final String TAG = EmergencyRoomPersonInfoTabFragment.class.getSimpleName();

    private EmergencyRoomMagicActivity mMagicActivity;
    private View mView;

    /**
     * Marks results from the record editor so that onActivityResult ignores results from other
     * requests.
     */
    private static final int REQUEST_CODE = 123;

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
    @BindView(R.id.tv_send_diagnosis_str)
    TextView personSendDiagnosis;
    @BindView(R.id.iv_person_sex)
    ImageView personSex;

    @BindView(R.id.button_open_rich_editor)
    FloatingActionButton mOpenRichEditor;

    /**
     * Filled once from the intent extras; setViews and setRequestData read them later.
     */
    private Long doctorPostID;
    private int medicalRecordId;
    private String patientHospitalDate;
    private int patientAdmissionRegisterId;
    private String patientBirthDate;
    private String patientName;
    private String patientDate;
    private String patientHospitalHour;
    private String patientSendDiagnosis;
    private Integer patientSex;
    private int patientCardNumber;

    private EmergencyRoomPatientInfoPresenter mPresenter;

    public EmergencyRoomPersonInfoTabFragment() { }

    public static EmergencyRoomPersonInfoTabFragment newInstance() {
        return new EmergencyRoomPersonInfoTabFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is captured here, before initIntentExtras, which reads this activity's
        // intent.
        mMagicActivity = (EmergencyRoomMagicActivity) getContext();
        initIntentExtras();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.tab_fragment_emergency_room_registration, container, false);
        ButterKnife.bind(this, mView);
        return mView;
    }

    /**
     * The order matters: the presenter needs mView from onCreateView, the record load needs the
     * presenter, and setViews needs the bound views.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPresenter();
        mPresenter.getMedicalRecord(patientAdmissionRegisterId);
        setViews();
    }

    private void initPresenter() {
        mPresenter = new EmergencyRoomPatientInfoPresenter(mMagicActivity, mView, medicalRecordId);
    }

    /**
     * Missing int and long extras come back as 0, so patientSex is never null here, and a missing
     * diagnosis gets placeholder text. Any exception is printed and swallowed, so the fields keep
     * their defaults.
     */
    private void initIntentExtras() {
        try {
            if (mMagicActivity != null && mMagicActivity.getIntent().getExtras() != null) {
                patientAdmissionRegisterId = mMagicActivity.getIntent().getExtras().getInt("PatientAdmissionRegisterID");
                patientName = mMagicActivity.getIntent().getExtras().getString("PatientName");
                patientBirthDate = mMagicActivity.getIntent().getExtras().getString("PatientBirthDate");
                patientCardNumber = mMagicActivity.getIntent().getExtras().getInt("PatientCardNumber");
                patientHospitalDate = mMagicActivity.getIntent().getExtras().getString("PatientReceiptDate");
                patientHospitalHour = mMagicActivity.getIntent().getExtras().getString("PatientReceiptHour");
                patientDate = mMagicActivity.getIntent().getExtras().getString("PatientDate");
                patientSendDiagnosis = mMagicActivity.getIntent().getExtras().getString("PatientSendDiagnosis");
                if (patientSendDiagnosis == null) {
                    patientSendDiagnosis = getString(R.string.s_person_send_diagnosis_null);
                }
                patientSex = mMagicActivity.getIntent().getExtras().getInt("PatientSex");
                doctorPostID = mMagicActivity.getIntent().getExtras().getLong("DoctorPostID");

                Log.d(TAG, "initIntentExtras: @patientAdmissionRegisterId " + patientAdmissionRegisterId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setViews() {
        personName.setText(patientName);
        // The birth date is followed by a space and a short suffix string; a null date shows as
        // the text "null".
        personBirthDate.setText(String.valueOf(patientBirthDate + " " + getString(R.string.s_shortned_birth_date_str)));
        personCardNumber.setText(String.valueOf("№ " + patientCardNumber));
        personHospitalDate.setText(String.valueOf(patientHospitalDate));
        personHospitalHour.setText(String.valueOf(patientHospitalHour));
        personSendDiagnosis.setText(String.valueOf(patientSendDiagnosis));


        // A value of 3 shows ic_male and 2 shows ic_female; any other value, including the default
        // 0, leaves the image as the layout set it.
        if (patientSex == 3) {
            personSex.setImageResource(R.drawable.ic_male);
        } else if (patientSex == 2) {
            personSex.setImageResource(R.drawable.ic_female);
        }
        setButtonBehavior();
    }

    /**
     * Hands the editor the admission ID, a routing tag and the presenter's record serialised with
     * Gson, and then starts it for a result with a fade transition.
     */
    private void setButtonBehavior() {
        mOpenRichEditor.setOnClickListener(view -> {
            Intent intent = new Intent(mMagicActivity, MedicalHistoryDetourHelperActivity.class);
            intent.putExtra("PatientAdmissionRegisterID", patientAdmissionRegisterId);
            intent.putExtra("DetourHelperTag", "PatientMedicalRecords");
            intent.putExtra("MedicalRecordData", new Gson().toJson(mPresenter.getMedicalRecordData()));
            startActivityForResult(intent, REQUEST_CODE);
            mMagicActivity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        });
    }

    /**
     * Acts only on RESULT_OK for REQUEST_CODE; the returned "MedicalRecordData" extra is parsed as
     * a list of field types, each giving an ID and its HTML.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == REQUEST_CODE) {
                String jsonStringMedicalFieldRecord = data.getStringExtra("MedicalRecordData");
                MedicalRecordFieldDataTypes medicalRecordFieldDataTypes = new Gson().fromJson(jsonStringMedicalFieldRecord, MedicalRecordFieldDataTypes.class);
                setRequestData(medicalRecordFieldDataTypes);
            }
        }
    }

    /**
     * Builds the payload for mPresenter.saveMedicalRecord. A new model is made when the presenter
     * holds no loaded record; otherwise the loaded model is updated.
     */
    private void setRequestData(MedicalRecordFieldDataTypes medicalRecordFieldDataTypes) {
        SaveExaminationMedicalRecordModel saveExaminationMedicalRecordModel = new SaveExaminationMedicalRecordModel();

        // New-record branch: one MedicalRecordsFieldsDatum is made per returned field type,
        // stamped with patientDate and doctorPostID.
        if(mPresenter.getMedicalRecordData() == null) {
            saveExaminationMedicalRecordModel.setPatientMedicalRecordId(medicalRecordId);

            List<MedicalRecordsFieldsDatum> medicalRecordsFieldsData = new ArrayList<>();

            StringBuilder rawRecord = new StringBuilder();

            for (int i = 0; i < medicalRecordFieldDataTypes.size(); i++) {
                MedicalRecordsFieldsDatum medicalRecordsFieldsDatum = new MedicalRecordsFieldsDatum();
                medicalRecordsFieldsDatum.setMedicalRecordFieldDataTypeID(medicalRecordFieldDataTypes.get(i).getID());
                medicalRecordsFieldsDatum.setPatientMedicalRecordID(medicalRecordId);

                MedicalRecord medicalRecord = new MedicalRecord();
                medicalRecord.setRecord(medicalRecordFieldDataTypes.get(i).getHtml());
                medicalRecord.setRegDateTime(patientDate);
                medicalRecord.setRegPostID(doctorPostID);
                medicalRecordsFieldsDatum.setMedicalRecord(medicalRecord);

                medicalRecordsFieldsData.add(medicalRecordsFieldsDatum);

                // The combined text is every field's HTML in list order, each followed by a
                // newline; for example, fields "A" and "B" give "A\nB\n".
                rawRecord.append(medicalRecordFieldDataTypes.get(i).getHtml());
                rawRecord.append("\n");
            }
            saveExaminationMedicalRecordModel.setRecord(rawRecord.toString());
            saveExaminationMedicalRecordModel.setPatientAdmissionRegisterId(patientAdmissionRegisterId);
            saveExaminationMedicalRecordModel.setMedicalRecordsFieldsData(medicalRecordsFieldsData);
        } else {
            // Update branch: only existing data whose type ID matches a returned field get new
            // HTML. Returned fields with no matching datum are dropped, and unmatched data keep
            // their old record text.
            saveExaminationMedicalRecordModel = mPresenter.getMedicalRecordData();
            saveExaminationMedicalRecordModel.setPatientAdmissionRegisterId(patientAdmissionRegisterId);

            StringBuilder rawRecord = new StringBuilder();
            // The outer loop follows the existing data list, so the combined text is in the stored
            // order, not the editor's order. If two returned fields share an ID, the last one sets
            // the record but both are appended.
            for (int i = 0; i < saveExaminationMedicalRecordModel.getMedicalRecordsFieldsData().size(); i++) {
                for (int j = 0; j < medicalRecordFieldDataTypes.size(); j++) {
                    // Objects.equals compares the IDs by value even when they are boxed, and
                    // tolerates nulls.
                    if (Objects.equals(saveExaminationMedicalRecordModel.getMedicalRecordsFieldsData().get(i).getMedicalRecordFieldDataTypeID(), medicalRecordFieldDataTypes.get(j).getID())) {
                        saveExaminationMedicalRecordModel.getMedicalRecordsFieldsData().get(i).getMedicalRecord().setRecord(medicalRecordFieldDataTypes.get(j).getHtml());
                        rawRecord.append(medicalRecordFieldDataTypes.get(j).getHtml());
                        rawRecord.append("\n");
                    }
                }
            }
            saveExaminationMedicalRecordModel.setRecord(rawRecord.toString());
        }

        mPresenter.saveMedicalRecord(saveExaminationMedicalRecordModel);
    }

}
