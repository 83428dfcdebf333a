/*
 * Keeps the owning ClientShell's windowSize equal to its canvas size after each resize event;
 * resetIfEmpty separately clears a channel's current entry when its scaled tick counter is zero.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener
		extends ComponentAdapter
{
	public final ClientShell	owner;

	public ResizeListener(ClientShell owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void componentResized(ComponentEvent event)
	{
		owner.windowSize = owner.canvas.getSize();
	}

	public static void resetIfEmpty(final ChannelState channel)
	{
		if (channel == null)
		{
			channel.resetIfSpan();
			return;
		}
		if (channel.tickCounter * 148711961 == 0)
		{
			channel.clearCurrent(-1902761009);
		}
	}
}
