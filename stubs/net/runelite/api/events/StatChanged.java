// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.events;

import net.runelite.api.Skill;

/**
 * Posted when a skill's experience or level changes.
 */
public final class StatChanged {
    private final Skill skill;
    private final int xp;
    private final int level;
    private final int boostedLevel;

    public StatChanged(Skill skill, int xp, int level, int boostedLevel) {
        this.skill = skill;
        this.xp = xp;
        this.level = level;
        this.boostedLevel = boostedLevel;
    }

    public Skill getSkill() {
        return skill;
    }

    public int getXp() {
        return xp;
    }

    public int getLevel() {
        return level;
    }

    public int getBoostedLevel() {
        return boostedLevel;
    }

    @Override
    public String toString() {
        return "StatChanged(skill=" + skill + ", xp=" + xp + ", level=" + level + ", boostedLevel=" + boostedLevel + ")";
    }
}
