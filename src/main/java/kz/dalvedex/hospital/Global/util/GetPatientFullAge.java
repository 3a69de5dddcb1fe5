/*
 * Turns separate year, month and day parts into a Joda period that runs from the birth date to
 * today. The four getPatientFullAge overloads pull the parts from different list models and all go
 * through ageText to format the period. getPatientFullAgeForDiary returns just the year count.
 * Both paths rely on age, which returns null when the year is missing.
 */
package kz.dalvedex.hospital.Global.util;

import android.content.Context;

import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.PeriodType;

import kz.dalvedex.hospital.Global.model.emergency_room.patient_list.EmergencyRoomModel;
import kz.dalvedex.hospital.Global.model.inspection.inspection_execution.InspectionsExecutionData;
import kz.dalvedex.hospital.Global.model.inspection.inspections_patient_list.InspectionsData;
import kz.dalvedex.hospital.Global.model.medical_history.medical_history.MedicalHistoryPatientData;

/**
 * Patient age from the birth date parts of the list models: a text such as "35 лет" (or "5 мес."
 * under one year) for titles, and whole years for the diary.
 */
public class GetPatientFullAge {

    public static String getPatientFullAge(Context context, MedicalHistoryPatientData data) {
        return ageText(data.getPersonBirthYear(), data.getPersonBirthMonth(), data.getPersonBirthDay());
    }

    public static String getPatientFullAge(Context context, EmergencyRoomModel data) {
        return ageText(data.getPersonBirthYear(), data.getPersonBirthMonth(), data.getPersonBirthDay());
    }

    public static String getPatientFullAge(Context context, InspectionsData data) {
        return ageText(data.getPersonBirthYear(), data.getPersonBirthMonth(), data.getPersonBirthDay());
    }

    public static String getPatientFullAge(Context context, InspectionsExecutionData data) {
        return ageText(data.getPersonBirthYear(), data.getPersonBirthMonth(), data.getPersonBirthDay());
    }

    /**
     * Full years, read back with getInt("PatientAgeForDiary"); 0 without a birth date.
     */
    public static int getPatientFullAgeForDiary(MedicalHistoryPatientData data) {
        Period age = age(data.getPersonBirthYear(), data.getPersonBirthMonth(), data.getPersonBirthDay());
        // A patient under one year also gives 0, the same result as a missing birth date.
        return age == null ? 0 : age.getYears();
    }

    /**
     * The models give 0 for every part when the birth date is missing.
     */
    private static Period age(Integer year, Integer month, Integer day) {
        // Only the year is tested, so once a year is present the month and day must be non-null
        // valid values. LocalDate throws for 0 in either of them.
        if (year == null || year == 0) {
            return null;
        }
        LocalDate birthDate = new LocalDate(year, month, day);
        // yearMonthDay leaves weeks out, so the remainder after years goes to months. A child born
        // nine and a half months ago gives 0 years, 9 months and about 15 days.
        return new Period(birthDate, LocalDate.now(), PeriodType.yearMonthDay());
    }

    private static String ageText(Integer year, Integer month, Integer day) {
        Period age = age(year, month, day);
        if (age == null) {
            return "";
        }
        int years = age.getYears();
        if (years == 0) {
            // Under one year only months are shown, so a baby 20 days old yields "0 мес.".
            return age.getMonths() + " мес.";
        }
        // This is the Russian plural rule: 11 to 14 take лет, and otherwise the last digit
        // decides. So 21 gives год, 23 gives года, 112 gives лет and 25 gives лет.
        int lastTwo = years % 100;
        int last = years % 10;
        String word;
        if (lastTwo >= 11 && lastTwo <= 14) {
            word = "лет";
        } else if (last == 1) {
            word = "год";
        } else if (last >= 2 && last <= 4) {
            word = "года";
        } else {
            word = "лет";
        }
        return years + " " + word;
    }
}
