/*
 * Four enum constants whose ordinals, 0 to 3, follow declaration order.
 */
package unnamed;

public enum ClientMode {
    ENABLED,
    ENABLED_FLAGGED,
    DISABLED,
    DISABLED_MATCHED
}
