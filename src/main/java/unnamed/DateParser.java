package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The date of birth typed on the login screen and its parsing (DD/MM/YYYY, strictly, from
 * 01/01/1900 on).
 */
public final class DateParser {

    /** The text of the date field. */
    static String input = "";

    private DateParser() {
    }

    /**
     * The typed date; ParseException when it does not follow DD/MM/YYYY.
     */
    static Date parseDate(int guard) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        format.setLenient(false);
        String text = input == null ? "" : input.trim();
        Date date = format.parse(text);
        if (date.before(format.parse("01/01/1900"))) {
            throw new ParseException(text, 0);
        }
        return date;
    }
}
