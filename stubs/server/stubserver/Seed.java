// Part of the stand-in for the hospital's REST server (see HospitalServer).
package stubserver;

import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Seed dates relative to the day the server starts: "{d}" = today, "{d-3}" = three days ago. */
final class Seed {
    private static final Pattern DAY = Pattern.compile("\\{d([+-]\\d+)?}");

    private Seed() {
    }

    static String dates(String text) {
        Matcher m = DAY.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            long shift = m.group(1) == null ? 0 : Long.parseLong(m.group(1).replace("+", ""));
            m.appendReplacement(out, LocalDate.now().plusDays(shift).toString());
        }
        m.appendTail(out);
        return out.toString();
    }
}
