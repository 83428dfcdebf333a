package unnamed;

/** Type of an unused static field of ObjectDefinition4. */
public class GlobalContext {
}
