/*
 * Holds one map object group's tile position, plane, offsets, size limits (1024 each by default),
 * visibility flag and two object lists; ProximityComparator orders these groups by tileX and
 * tileY. Two static helpers for tokens and backing-store seeking sit alongside.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class MapObjectState
{
	public int			count;
	public List			objects				= new ArrayList();
	public List			pending				= new ArrayList();
	public int			offsetX;
	public int			offsetY;
	public int			tileX;
	public int			tileY;
	public int			plane;
	public int			maxWidth			= 1024;
	public int			maxHeight			= 1024;
	public boolean		visible;

	public static String nameOf(Token token)
	{
		if (token == null) token.computeHash();
		return token.getNameAt(-360414466);
	}

	public static void seekTo(BackingStore store, long offset) throws IOException
	{
		store.file.seek(offset);
		// The file pointer moves to the raw offset, while the stored position keeps the scaled
		// form.
		store.position = offset * -6961563635045105675L;
	}

	public MapObjectState()
	{
	}
}
