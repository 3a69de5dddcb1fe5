/*
 * Opens a time picker at the current hour and minute and writes HH:mm into one of eight TextViews
 * of the host activity, chosen by the TimeTAG argument. The tag names match those of the date
 * picker, and each points at the hour field next to the matching date field. Any other tag shows a
 * snackbar asking for a time.
 */
package kz.dalvedex.hospital.Global.ui.fragment_helper;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;

import kz.dalvedex.hospital.R;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    public static final String TIME_TAG = "TimePickerFragment";
    /**
     * Set from the TimeTAG argument in onCreateDialog; it stays null if the fragment was shown
     * without arguments.
     */
    private String tag;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) tag = arguments.getString("TimeTAG");
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // The final true selects 24-hour mode, so hours arrive as 0 to 23 with no AM/PM handling.
        return new TimePickerDialog(getActivity(), this, hour, minute, true);
    }

    public void onTimeSet(TimePicker view, int hour, int minute) {
        // Both fields are zero-padded to two digits: hour 9 and minute 5 give "09:05", and hour 14
        // and minute 30 give "14:30".
        String time = String.format("%02d:%02d", hour, minute);
        // Each case looks up its view in getActivity() when the time is set, so the host must
        // still be attached and showing a layout that contains that id.
        switch (tag) {
            case "Examination":
                TextView tvDate = (TextView) getActivity().findViewById(R.id.tv_str_examinations_prescribed_hour);
                tvDate.setText(time);
                break;
            case "Prescriptions":
                TextView newPrescriptionDate = (TextView) getActivity().findViewById(R.id.et_str_prescription_hour);
                newPrescriptionDate.setText(time);
                break;
            case "InspectionExecute":
                TextView inspectionsDate = (TextView) getActivity().findViewById(R.id.tv_inspections_registration_str_execute_hour);
                inspectionsDate.setText(time);
                break;
            case "ManipulationsPrescribed":
                TextView manipulationsPrescribedDate = (TextView) getActivity().findViewById(R.id.tv_str_manipulations_prescribed_hour);
                manipulationsPrescribedDate.setText(time);
                break;
            case "ManipulationsExecuted":
                TextView manipulationsExecutedDate = (TextView) getActivity().findViewById(R.id.tv_str_manipulations_executed_hour);
                manipulationsExecutedDate.setText(time);
                break;
            case "SaveInspection":
                TextView saveInspection = (TextView) getActivity().findViewById(R.id.tv_medical_services_hour);
                saveInspection.setText(time);
                break;
            case "MedicalRecord":
                TextView medicalRecord = (TextView) getActivity().findViewById(R.id.tv_save_medical_record_hour);
                medicalRecord.setText(time);
                break;
            case "Diary":
                TextView diary = (TextView) getActivity().findViewById(R.id.tv_diary_save_hour);
                diary.setText(time);
                break;
            default:
                Snackbar.make(view, R.string.s_choose_time, Snackbar.LENGTH_LONG).show();
                break;
        }
    }
}
