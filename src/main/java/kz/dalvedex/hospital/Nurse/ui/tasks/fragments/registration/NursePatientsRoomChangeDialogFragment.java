/*
 * A dialog for moving a patient to another room at a chosen date and hour. onCreateView inflates
 * and binds the layout, then reads patient and room values from the host activity's intent extras
 * and two preference entries. It builds the presenter from those values together with the date,
 * hour and confirm views, fills the fields, and wires the clicks. The presenter carries out the
 * room search and the transfer; the fragment only writes the picked date and hour into the text
 * views the presenter holds. Cancelling sets a canceled result and finishes the host activity.
 */
package kz.dalvedex.hospital.Nurse.ui.tasks.fragments.registration;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Calendar;

import kz.dalvedex.hospital.Nurse.ui.patients.activity.NurseHelperActivity;
import kz.dalvedex.hospital.Nurse.view.NursePatientRoomChangePresenter;
import kz.dalvedex.hospital.R;

public class NursePatientsRoomChangeDialogFragment extends AppCompatDialogFragment {

    private static final String TAG = NursePatientsRoomChangeDialogFragment.class.getSimpleName();
    private NursePatientRoomChangePresenter mPresenter;
    /**
     * These fields are filled only from intent extras, so they keep 0 or null when the intent has
     * no extras.
     */
    private int medHistoryId, bedProfileId;
    private long roomId;
    private String treatingPostId, inPatientHelpType, medicalPostId, funcStructureId, roomName, beginDate, beginHour;
    private View mView;
    /**
     * Obtained by casting getContext(), so the dialog must be attached to a NurseHelperActivity or
     * the cast throws.
     */
    private NurseHelperActivity mNurseHelperActivity;
    //date change

    private Calendar dateAndTime;

    @BindView(R.id.button_close)
    ImageButton ivCancelDialog;
    @BindView(R.id.button_confirm)
    ImageButton btnConfirm;
    @BindView(R.id.tv_str_room_change_date)
    TextView tvChangeDate;
    @BindView(R.id.tv_str_room_change_hour)
    TextView tvChangeHour;
    @BindView(R.id.sp_room_change_number)
    EditText etRoomChangeNumber;

    public static NursePatientsRoomChangeDialogFragment newInstance() {
        NursePatientsRoomChangeDialogFragment fragmentDialog = new NursePatientsRoomChangeDialogFragment();
        return fragmentDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding comes first because every call below uses bound views. initActivityIntents must
        // run before initPresenter and setInitialDate, since both read the values it copies out of
        // the extras.
        ButterKnife.bind(this, mView = inflater.inflate(R.layout.dialog_fragment_nurse_patients_room_change, container, false));
        initActivityIntents();
        initPresenter();
        setInitialDate();
        getRoomIdSpinner();
        setBtnBehavior();

        return mView;
    }



    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before the window gets its content, so it is set
        // right after the base dialog is created.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    private void initActivityIntents() {
        mNurseHelperActivity = (NurseHelperActivity) getContext();
        // Without extras, nothing in this block runs, so medicalPostId and funcStructureId stay
        // null rather than "".
        if (mNurseHelperActivity.getIntent().getExtras() != null) {
            medHistoryId = mNurseHelperActivity.getIntent().getExtras().getInt("MedicalHistoryID");
            inPatientHelpType = mNurseHelperActivity.getIntent().getExtras().getString("InPatientHelpType");
            treatingPostId = mNurseHelperActivity.getIntent().getExtras().getString("TreatingPostID");
            roomName = mNurseHelperActivity.getIntent().getExtras().getString("RoomName");
            // BedProfileID is read as a long extra and narrowed to int for the presenter.
            bedProfileId = (int) mNurseHelperActivity.getIntent().getExtras().getLong("BedProfileID");
            beginDate = mNurseHelperActivity.getIntent().getExtras().getString("BeginDate");
            beginHour = mNurseHelperActivity.getIntent().getExtras().getString("BeginHour");
            roomId = mNurseHelperActivity.getIntent().getExtras().getLong("RoomId");
            SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(mNurseHelperActivity);
            // The preference keys are the texts of string resources; a missing entry yields "".
            medicalPostId = mPreferences.getString(getResources().getString(R.string.s_title_nurse_medical_post), "");
            funcStructureId = mPreferences.getString(getResources().getString(R.string.s_menu_func_structure_filter), "");
        }
    }

    private void initPresenter() {
        // roomId is handed over as text, for example "0" when the extras were absent.
        mPresenter = new NursePatientRoomChangePresenter(mNurseHelperActivity, roomName, bedProfileId, medHistoryId, funcStructureId, String.valueOf(roomId), treatingPostId, tvChangeDate, tvChangeHour, btnConfirm);
    }

    /**
     * Shows the known room name. When there is none, it disables confirm and shows the gray save
     * icon, so a transfer cannot start from an empty room. Tapping the field passes the field and
     * the filter ids to the presenter's room search.
     */
    private void getRoomIdSpinner() {
        if (roomName != null)
            etRoomChangeNumber.setText(roomName);
        else {
            btnConfirm.setEnabled(false);
            btnConfirm.setImageDrawable(mNurseHelperActivity.getResources().getDrawable(R.drawable.ic_save_gray));
        }
        etRoomChangeNumber.setOnClickListener(v -> mPresenter.searchRooms(etRoomChangeNumber,funcStructureId, medicalPostId, inPatientHelpType));
    }

    private void setBtnBehavior() {
        btnConfirm.setOnClickListener(v -> mPresenter.transferPatient());
        // Returns RESULT_CANCELED with an empty intent, finishes the host activity, and then
        // dismisses the dialog.
        ivCancelDialog.setOnClickListener(v -> {
            Intent intent = new Intent();
            mNurseHelperActivity.setResult(AppCompatActivity.RESULT_CANCELED, intent);
            mNurseHelperActivity.finish();
            dismiss();
        });
    }

    /**
     * The text views start with the BeginDate and BeginHour extras. The pickers open at the
     * device's current time, because dateAndTime is taken once here and the listeners never update
     * it.
     */
    public void setInitialDate() {
        // Инициализируем диалоги
        tvChangeDate.setText(beginDate);
        tvChangeHour.setText(beginHour);
        dateAndTime = Calendar.getInstance();
        setDate();
    }

    public void setDate() {
        tvChangeDate.setOnClickListener(v -> {
            new DatePickerDialog(mNurseHelperActivity, dateSetListener,
                    dateAndTime.get(Calendar.YEAR),
                    dateAndTime.get(Calendar.MONTH),
                    dateAndTime.get(Calendar.DAY_OF_MONTH))
                    .show();
        });
        // The final true argument makes the time picker use the 24-hour format.
        tvChangeHour.setOnClickListener(v -> new TimePickerDialog(mNurseHelperActivity, timeSetListener,
                dateAndTime.get(Calendar.HOUR_OF_DAY),
                dateAndTime.get(Calendar.MINUTE), true)
                .show());
    }

    /**
     * The listener is created with the fragment, before onCreateView, so it already exists when
     * setDate passes it to the picker.
     */
    TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hour, int minute) {
            // Both parts are zero-padded to two digits; for example, hour 9 and minute 5 become
            // "09:05".
            @SuppressLint("DefaultLocale") String timeStr = String.format("%02d:%02d", hour, minute);
            tvChangeHour.setText(timeStr);
        }
    };

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @SuppressLint("DefaultLocale")
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based, hence the +1. For example, dayOfMonth 7 and monthOfYear 0
            // give "07.01." followed by the unpadded year.
            String dateStr = String.format("%02d.%02d.%d", dayOfMonth, monthOfYear + 1, year);
            tvChangeDate.setText(dateStr);
        }
    };
}
