package unnamed;

/** Key of a Lookup.find call: the id of the value looked up. */
public class LookupKey {
    public int id;
}
