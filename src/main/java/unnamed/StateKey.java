package unnamed;

/** The effect flags by key index (ObjectDef opcodes 3 and 4). */
public class StateKey {
    public static EffectFlags[] keys = new EffectFlags[0];
}
