package unnamed;

/** A table searched by Lookup.find. */
public class LookupTable {
    public Lookup[] lookups;
}
