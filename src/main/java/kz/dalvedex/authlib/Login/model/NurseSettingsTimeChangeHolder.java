/*
 * Holds a begin and an end moment as Joda DateTime values and gives each as short "dd.MM HH:mm"
 * text for display, by turning the value into ISO text, parsing it back and printing it with the
 * short pattern.
 */
package kz.dalvedex.authlib.Login.model;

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
     * Throws on a null begin date, since toString is called on it directly.
     */
    public String getFormattedBeginDate() {
        DateTimeFormatter isoFormat = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        DateTime dateTime = isoFormat.parseDateTime(getBeginDate().toString());
        return DateTimeFormat.forPattern("dd.MM HH:mm").print(dateTime);
    }

    /**
     * Same round trip as the begin date, applied to the end date.
     */
    public String getFormattedEndDate() {
        DateTimeFormatter isoFormat = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        DateTime dateTime = isoFormat.parseDateTime(getEndDate().toString());
        return DateTimeFormat.forPattern("dd.MM HH:mm").print(dateTime);
    }
}
