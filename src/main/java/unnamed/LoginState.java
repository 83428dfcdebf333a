package unnamed;

/** The name of the operating system, lower case. */
public class LoginState {
    public static String osName = System.getProperty("os.name", "unknown").toLowerCase();
}
