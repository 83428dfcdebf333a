package unnamed;

/**
 * Adds an NPC's own options (ConfigDefinition.actions) to the menu.
 */
public class MenuSender {

    /**
     * Opcodes of the five option slots, as Position.dispatchAction handles them.
     */
    static final int[] OPTION_OPCODES = {9, 10, 11, 12, 13};

    /**
     * Adds the options of config, last slot first so the first option ends on top. A pass adds
     * either the attack options (attackPass) or the others; attack options get lowPriority added
     * to their opcode, which puts them below the other options. The cycle the menu is built in is
     * not needed here.
     */
    static final void send(int lowPriority, ConfigDefinition config, int cycle, boolean attackPass, ActorEntity entity,
            String name, int identifier, int arg1, int arg2, int worldViewId, int guard) {
        String[] actions = config.actions;
        if (actions == null) {
            return;
        }
        for (int slot = Math.min(actions.length, OPTION_OPCODES.length) - 1; slot >= 0; slot--) {
            String action = actions[slot];
            if (action == null) {
                continue;
            }
            boolean attack = action.equalsIgnoreCase("Attack");
            if (attack != attackPass) {
                continue;
            }
            int opcode = OPTION_OPCODES[slot] + (attack ? lowPriority : 0);
            client.menu.add(action, name, opcode, identifier, arg1, arg2, -1, false, worldViewId);
        }
    }
}
