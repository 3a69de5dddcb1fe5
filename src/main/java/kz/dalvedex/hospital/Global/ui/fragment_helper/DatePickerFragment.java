/*
 * Opens a date picker at today's date and writes the chosen date as dd.MM.yyyy into a TextView of
 * the host activity. The DateTAG argument picks which of eight views receives the date, and an
 * unmatched tag only shows a snackbar asking for a date. Views are looked up by id on
 * getActivity(), so the host layout must contain the view for the tag it passes.
 */
package kz.dalvedex.hospital.Global.ui.fragment_helper;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;

import kz.dalvedex.hospital.R;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Read from the arguments when the dialog is built and used later in onDateSet; it stays null
     * when no arguments were set.
     */
    private String tag;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            tag = arguments.getString("DateTAG");
        }
        // Calendar.getInstance uses the default time zone and locale, so the dialog opens on the
        // device's current day.
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Calendar months count from 0, hence month + 1. Day 5 with month index 2 becomes "05.03."
        // followed by the year, which is not padded.
        String date = String.format("%02d.%02d.%d", day, month + 1, year);
        switch (tag) {
            case "Examination":
                TextView tvDate = (TextView) getActivity().findViewById(R.id.tv_str_examinations_prescribed_date);
                tvDate.setText(date);
                break;
            case "Prescriptions":
                TextView newPrescriptionDate = (TextView) getActivity().findViewById(R.id.et_str_prescription_date);
                newPrescriptionDate.setText(date);
                break;
            case "InspectionExecute":
                TextView inspectionsDate = (TextView) getActivity().findViewById(R.id.tv_inspections_registration_str_execute_date);
                inspectionsDate.setText(date);
                break;
            case "ManipulationsPrescribed":
                TextView manipulationsPrescribedDate = (TextView) getActivity().findViewById(R.id.tv_str_manipulations_prescribed_date);
                manipulationsPrescribedDate.setText(date);
                break;
            case "ManipulationsExecuted":
                TextView manipulationsExecutedDate = (TextView) getActivity().findViewById(R.id.tv_str_manipulations_executed_date);
                manipulationsExecutedDate.setText(date);
                break;
            case "SaveInspection":
                TextView saveInspection = (TextView) getActivity().findViewById(R.id.tv_medical_services_date);
                saveInspection.setText(date);
                break;
            case "MedicalRecord":
                TextView medicalRecord = (TextView) getActivity().findViewById(R.id.tv_save_medical_record_date);
                medicalRecord.setText(date);
                break;
            case "Diary":
                TextView diary = (TextView) getActivity().findViewById(R.id.tv_diary_save_date);
                diary.setText(date);
                break;
            default:
                // Reached for any tag not listed above; the chosen date is discarded and the
                // snackbar is anchored to the picker view.
                Snackbar.make(view, R.string.s_choose_date, Snackbar.LENGTH_LONG).show();
                break;
        }
    }
}
