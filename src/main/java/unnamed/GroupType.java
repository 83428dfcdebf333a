/*
 * Two constants with no fields or methods; RESIZE has ordinal 0 and SUB_CHANGE has 1, so
 * reordering them changes ordinal() and values().
 */
package unnamed;

public enum GroupType {
    RESIZE, SUB_CHANGE;
}
