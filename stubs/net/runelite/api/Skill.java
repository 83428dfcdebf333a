// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * The skills, in the order of the client's skill arrays.
 */
public enum Skill {
    ATTACK, DEFENCE, STRENGTH, HITPOINTS, RANGED, PRAYER, MAGIC, COOKING, WOODCUTTING, FLETCHING,
    FISHING, FIREMAKING, CRAFTING, SMITHING, MINING, HERBLORE, AGILITY, THIEVING, SLAYER, FARMING,
    RUNECRAFT, HUNTER, CONSTRUCTION, SAILING
}
