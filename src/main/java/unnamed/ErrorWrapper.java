package unnamed;

/**
 * The exception every catch block rethrows: it keeps the first cause and adds the tag of each
 * method it passes through, so the message reads from the failing method outwards.
 */
public class ErrorWrapper extends RuntimeException {
    String trail;

    ErrorWrapper(Throwable cause, String tag) {
        super(cause);
        trail = tag;
    }

    public static ErrorWrapper wrap(Throwable t, String tag) {
        if (t instanceof ErrorWrapper) {
            ErrorWrapper wrapper = (ErrorWrapper) t;
            wrapper.trail = wrapper.trail + ' ' + tag;
            return wrapper;
        }
        return new ErrorWrapper(t, tag);
    }

    @Override
    public String getMessage() {
        return trail;
    }
}
