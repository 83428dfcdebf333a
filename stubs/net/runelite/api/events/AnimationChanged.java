// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.events;

/**
 * Posted when an actor's animation changes.
 */
public class AnimationChanged {
    private Object actor;

    public Object getActor() {
        return actor;
    }

    public void setActor(Object actor) {
        this.actor = actor;
    }
}
