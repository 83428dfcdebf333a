/*
 * Holds a labelled pair of bounds with a Threshold type, storing min and max scaled by fixed
 * multipliers. reset flushes the shared script-context object cache.
 */
package unnamed;

public class DateRange {
	public static final String DATE_HINT = "DD/MM/YYYY and is after 01/01/1900";
	final int minValue;
	final int maxValue;
	final Threshold type;
	final String label;
	static ClanChannelModel sharedState;

	static void reset(int check) {
		try {
			ObjectCache.flush(ScriptContext.cache);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("gw.aw(").append(')').toString());
		}
	}

	DateRange(String label, int min, int max, Threshold type) {
		this.label = label;
		this.minValue = (min * 648777057);
		this.maxValue = (max * -1755921147);
		this.type = type;
	}
}
