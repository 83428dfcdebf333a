package unnamed;

/**
 * Superclass of ConstantHelper, which only holds statics.
 */
public class BaseConstants {
}
