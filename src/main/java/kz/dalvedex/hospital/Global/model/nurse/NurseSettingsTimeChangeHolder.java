/*
 * Immutable pair of Joda DateTime bounds that can also render each bound as short text. Both
 * formatted getters round-trip the value through its ISO string before printing.
 */
package kz.dalvedex.hospital.Global.model.nurse;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class NurseSettingsTimeChangeHolder {
    private DateTime beginDate;
    private DateTime endDate;

    public NurseSettingsTimeChangeHolder(DateTime beginDate, DateTime endDate) {
        this.beginDate = beginDate;
        this.endDate = endDate;
    }

    public DateTime getBeginDate() {
        return beginDate;
    }

    public DateTime getEndDate() {
        return endDate;
    }

    /**
     * Turns the begin date into its ISO text, parses that back with a matching pattern and prints
     * it with dd.MM HH:mm. Year, seconds and offset are dropped. A null begin date throws
     * NullPointerException at toString.
     */
    public String getFormattedBeginDate() {
        DateTimeFormatter inputFormatter =
                DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        DateTime dateTime = inputFormatter.parseDateTime(this.getBeginDate().toString());
        DateTimeFormatter outputFormatter =
                DateTimeFormat.forPattern("dd.MM HH:mm");
        return outputFormatter.print(dateTime);
    }

    /**
     * Same round trip as getFormattedBeginDate, applied to the end date.
     */
    public String getFormattedEndDate() {
        DateTimeFormatter inputFormatter =
                DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        DateTime dateTime = inputFormatter.parseDateTime(this.getEndDate().toString());
        DateTimeFormatter outputFormatter =
                DateTimeFormat.forPattern("dd.MM HH:mm");
        return outputFormatter.print(dateTime);
    }
}
