package kz.dalvedex.hospital.Nurse.util;

/**
 * Date header row of the grouped list, reported as TYPE_DATE.
 */
public class DateItem extends ListItem {
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public int getType() {
        return TYPE_DATE;
    }
}
