/*
 * Contract for handing out MediaRange entries by primary, secondary or index, and for reading raw
 * bytes.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public interface DataSource {
	MediaRange getPrimary();

	byte[] readBytes(int count) throws UnsupportedEncodingException;

	MediaRange getSecondary();

	MediaRange getAt(int index);

	byte[] readAll() throws UnsupportedEncodingException;
}
