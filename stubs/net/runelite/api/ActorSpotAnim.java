// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * A spot animation playing on an actor, as the host sees it.
 */
public interface ActorSpotAnim {

    int getId();

    void setId(int id);

    int getHeight();

    void setHeight(int height);

    int getStartCycle();

    void setStartCycle(int cycle);

    int getFrame();

    void setFrame(int frame);

    int getCycle();

    void setCycle(int cycle);
}
