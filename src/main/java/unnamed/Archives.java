package unnamed;

/**
 * The archive client scripts are loaded from (cache index 12), set when the cache is opened.
 */
public class Archives {

    static Archive scriptArchive;
}
