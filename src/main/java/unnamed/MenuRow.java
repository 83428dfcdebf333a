package unnamed;

import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;

/**
 * One row of the right-click menu as the host sees it (client.getMenuEntries): a copy of the row's
 * values, which addTo writes back as a row of a menu (client.setMenuEntries).
 */
public class MenuRow implements MenuEntry {

    /** Added to an option's opcode to put it below the other options (MenuSender). */
    static final int LOW_PRIORITY = 2000;

    final String action;
    final String target;
    final int opcode;
    final long identifier;
    final int arg1;
    final int arg2;
    final int itemId;
    final boolean shift;
    final int worldViewId;

    /** Copies row number row of menu. */
    MenuRow(Menu menu, int row) {
        this.action = menu.actions[row];
        this.target = menu.targets[row];
        this.opcode = menu.opcodes[row];
        this.identifier = menu.identifiers[row];
        this.arg1 = menu.args1[row];
        this.arg2 = menu.args2[row];
        this.itemId = menu.itemIds[row];
        this.shift = menu.shiftClick[row];
        this.worldViewId = menu.worldViewIds[row];
    }

    /** Adds this row on top of the rows menu holds. */
    void addTo(Menu menu) {
        menu.add(this.action, this.target, this.opcode, this.identifier, this.arg1, this.arg2, this.itemId, this.shift,
                this.worldViewId);
    }

    @Override
    public MenuAction getType() {
        return typeOf(this.opcode);
    }

    /**
     * The kind of a menu opcode, for the opcodes this program adds: 3 to 6 and 1001 are a location's
     * five ops (LocationMenu), 7 uses the selected item on an NPC, 8 the target action on an NPC, 9
     * to 13 the NPC's five options (also with LOW_PRIORITY added), 1003 examines an NPC, 1006 is the
     * cancel row. Any other opcode is UNKNOWN.
     */
    static MenuAction typeOf(int opcode) {
        int option = opcode >= LOW_PRIORITY + 9 && opcode <= LOW_PRIORITY + 13 ? opcode - LOW_PRIORITY : opcode;
        switch (option) {
            case 3:
                return MenuAction.GAME_OBJECT_FIRST_OPTION;
            case 4:
                return MenuAction.GAME_OBJECT_SECOND_OPTION;
            case 5:
                return MenuAction.GAME_OBJECT_THIRD_OPTION;
            case 6:
                return MenuAction.GAME_OBJECT_FOURTH_OPTION;
            case 1001:
                return MenuAction.GAME_OBJECT_FIFTH_OPTION;
            case 7:
                return MenuAction.ITEM_USE_ON_NPC;
            case 8:
                return MenuAction.WIDGET_TARGET_ON_NPC;
            case 9:
                return MenuAction.NPC_FIRST_OPTION;
            case 10:
                return MenuAction.NPC_SECOND_OPTION;
            case 11:
                return MenuAction.NPC_THIRD_OPTION;
            case 12:
                return MenuAction.NPC_FOURTH_OPTION;
            case 13:
                return MenuAction.NPC_FIFTH_OPTION;
            case 1003:
                return MenuAction.EXAMINE_NPC;
            case 1006:
                return MenuAction.CANCEL;
            default:
                return MenuAction.UNKNOWN;
        }
    }
}
