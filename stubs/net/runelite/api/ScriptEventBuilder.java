// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

import net.runelite.api.widgets.Widget;

/**
 * Builds a script event for the host.
 */
public interface ScriptEventBuilder {
    ScriptEventBuilder setOp(int op);

    ScriptEventBuilder setArguments(Object[] arguments);

    ScriptEventBuilder setSource(Widget widget);

    ScriptEventBuilder setTarget(Widget widget);

    int getOp();

    Object[] getArguments();

    Widget getSource();

    Widget getTarget();

    Object build();
}
