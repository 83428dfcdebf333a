/*
 * Keeps outgoing request headers in a name-to-value map and copies them onto an HttpsURLConnection
 * with setRequestProperty. A second map links each MediaRange to a Float quality clamped to 0..1.
 * Every quality change rebuilds the Accept header from that map, so Accept follows the qualities.
 * The Accept value lists ranges by descending quality through EntryValueComparator and adds ";q="
 * only below 1. Authorization helpers write "scheme credentials" into the same map. The headers
 * must be applied before the connection connects, because URLConnection rejects request properties
 * after that.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpHeaders {

	/**
	 * The pattern "0.##" with Locale.ROOT symbols always writes '.' as the decimal separator,
	 * whatever the default locale, and keeps at most two fraction digits.
	 */
	final DecimalFormat qualityFormat;
	public static final int MAX_QUALITY_DIGITS = 11;
	/**
	 * MediaRange keys mapped to clamped Float qualities; being a HashMap, ranges with equal
	 * quality reach the stable sort in no fixed order.
	 */
	final Map qualities;
	/**
	 * One value per name, so a later put under the same name replaces the earlier value; names
	 * match by exact String equality.
	 */
	final Map headers;
	static final int MAX_ENTRIES = 5;
	public static final String CONTENT_TYPE = "Content-Type";
	static final String AUTHORIZATION = "Authorization";
	static final int FLAGS = 249;

	public HttpHeaders() {
		this.headers = new HashMap();
		this.qualities = new HashMap();
		this.qualityFormat = new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.ROOT));
		this.qualityFormat.setMaximumFractionDigits(2);
	}

	public void setBearerToken(String token, byte check) {
		try {
			this.setAuthorization(AuthScheme.BEARER, token, 1385298460);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qt.ah(" + ')');
		}
	}

	/**
	 * Builds the value as the scheme name, a space, then the credentials; String.format writes a
	 * null credential as the text "null".
	 */
	void setAuthorization(AuthScheme scheme, String credentials, int check) {
		try {
			String value = String.format("%s %s", new Object[]{scheme.getSchemeName((byte)-88), credentials});
			// 96 is the only check value for which putHeader stores anything.
			this.putHeader("Authorization", value, (byte)96);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qt.ae(" + ')');
		}
	}

	/**
	 * setRequestProperty replaces any value the connection already has for the same key, so map
	 * entries win over earlier settings.
	 */
	public void applyHeaders(HttpsURLConnection connection) {
		Iterator iterator = this.headers.entrySet().iterator();

		while(iterator.hasNext()) {
			Map.Entry entry = (Map.Entry)iterator.next();
			connection.setRequestProperty((String)entry.getKey(), (String)entry.getValue());
		}

	}

	/**
	 * Returns the live map, not a copy, so changes made by the caller affect what later gets
	 * applied.
	 */
	public Map getHeaderMap() {
		return this.headers;
	}

	public void setBearerAuth(String token) {
		this.setAuthorization(AuthScheme.BEARER, token, 1505958397);
	}

	public void setBearerSecret(String token) {
		this.setAuthorization(AuthScheme.BEARER, token, 1255038985);
	}

	/**
	 * Ignores a null or empty name, stores a null value as "", and returns without storing when
	 * check is not 96.
	 */
	public void putHeader(String name, String value, byte check) {
		try {
			if(name != null) {
				if(check != 96) {
					return;
				}

				if(!name.isEmpty()) {
					if(check != 96) {
						return;
					}

					Map target = this.headers;
					String stored;
					if(null != value) {
						if(check != 96) {
							throw new IllegalStateException();
						}

						stored = value;
					} else {
						stored = "";
					}

					target.put(name, stored);
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qt.az(" + ')');
		}
	}

	public static void removeHeaderOn(HttpHeaders target, String name) {
		if(target != null) {
			// A null or empty name is a no-op.
			if(name != null && !name.isEmpty()) {
				target.headers.remove(name);
			}

		} else {
			target.setBearerCredentials(name);
		}
	}

	public void setBearerCredentials(String token) {
		this.setAuthorization(AuthScheme.BEARER, token, 1790880503);
	}

	public static void applyHeadersChecked(HttpHeaders target, HttpsURLConnection connection, int check) {
		if(target == null) {
			target.applyQualityHeaders(connection, check);
		}

		try {
			// Copies every header, Accept included, exactly as applyHeaders does.
			Iterator iterator = target.headers.entrySet().iterator();

			while(iterator.hasNext()) {
				Map.Entry entry = (Map.Entry)iterator.next();
				connection.setRequestProperty((String)entry.getKey(), (String)entry.getValue());
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qt.ak(" + ')');
		}
	}

	public void setMime(MediaRange range) {
		// Replaces Content-Type with the range's header text; the quality map and Accept are
		// untouched.
		this.headers.put("Content-Type", MediaRange.toHeaderValue(range, -1442469949));
	}

	public static void setFullQuality(HttpHeaders target, MediaRange range) {
		if(target == null) {
			target.setContentTypeValue(range);
		}

		// Quality 1.0 makes this range appear in Accept with no q parameter.
		target.putQualityChecked(range, 1.0F, -2040722444);
	}

	public void putContentType(MediaRange range, int check) {
		try {
			this.headers.put("Content-Type", MediaRange.toHeaderValue(range, -1442469949));
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qt.ay(" + ')');
		}
	}

	public void clearHeader(String name) {
		if(name != null && !name.isEmpty()) {
			this.headers.remove(name);
		}

	}

	public void setContentType(MediaRange range) {
		this.headers.put("Content-Type", MediaRange.toHeaderValue(range, -1442469949));
	}

	void putQuality(MediaRange range, float quality) {
		// Clamps the quality, so 1.5 becomes 1.0 and -0.2 becomes 0.0; NaN passes through as NaN
		// because Math.min and Math.max return NaN. A key equal to an existing one replaces its
		// quality.
		this.qualities.put(range, Math.max(0.0F, Math.min(1.0F, quality)));
		this.refreshAccept(-97894378);
	}

	public void setHeader(String name, String value) {
		if(name != null && !name.isEmpty()) {
			this.headers.put(name, null != value?value:"");
		}

	}

	public void prefer(MediaRange range) {
		this.putQualityChecked(range, 1.0F, 1295424848);
	}

	void resetAccept() {
		// Removing first ensures that an empty quality map leaves no Accept header, and any Accept
		// set by hand is dropped here.
		this.headers.remove("Accept");
		if(!this.qualities.isEmpty()) {
			this.headers.put("Accept", buildAccept(this, -1195680930));
		}

	}

	public static String buildAccept(HttpHeaders target, int check) {
		if(target == null) {
			return target.buildAcceptHeader(check);
		} else {
			try {
				// An empty quality map yields "". With ranges A at 1.0 and B at 0.5, where A and B
				// stand for each range's header text, the result is "A,B;q=0.5".
				ArrayList entries = new ArrayList(target.qualities.entrySet());
				// Descending order puts the highest quality first.
				Collections.sort(entries, new EntryValueComparator(target));
				StringBuilder builder = new StringBuilder();
				Iterator iterator = entries.iterator();

				while(iterator.hasNext()) {
					// A check other than -1195680930 throws as soon as there is an entry, so
					// callers must pass that exact value.
					if(check != -1195680930) {
						throw new IllegalStateException();
					}

					Map.Entry entry = (Map.Entry)iterator.next();
					// Writes a comma before every entry except the first.
					if(builder.length() > 0) {
						if(check != -1195680930) {
							throw new IllegalStateException();
						}

						builder.append(",");
					}

					builder.append(MediaRange.toHeaderValue((MediaRange)entry.getKey(), -1442469949));
					float quality = ((Float)entry.getValue()).floatValue();
					// Quality 1.0 is written bare; only lower values get ";q=".
					if(quality < 1.0F) {
						if(check != -1195680930) {
							throw new IllegalStateException();
						}

						// The float is widened to double before formatting, so 0.7f, held as
						// 0.699999988..., is still written as "0.7".
						String formatted = target.qualityFormat.format((double)quality);
						builder.append(";q=").append(formatted);
					}
				}

				return builder.toString();
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrap(e, "qt.au(" + ')');
			}
		}
	}

	/**
	 * Runs after each quality change; it does the same as resetAccept but wraps failures.
	 */
	void refreshAccept(int check) {
		try {
			this.headers.remove("Accept");
			if(!this.qualities.isEmpty()) {
				this.headers.put("Accept", buildAccept(this, -1195680930));
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qt.al(" + ')');
		}
	}

	/**
	 * Despite its name, it copies every header, not only quality-related ones.
	 */
	public void applyQualityHeaders(HttpsURLConnection connection, int check) {
		try {
			Iterator iterator = this.headers.entrySet().iterator();

			while(iterator.hasNext()) {
				Map.Entry entry = (Map.Entry)iterator.next();
				connection.setRequestProperty((String)entry.getKey(), (String)entry.getValue());
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qt.ak(" + ')');
		}
	}

	void putQualityChecked(MediaRange range, float quality, int check) {
		try {
			// prefer, preferOne, setPreferred and setFullQuality reach this method with quality
			// 1.0.
			this.qualities.put(range, Math.max(0.0F, Math.min(1.0F, quality)));
			this.refreshAccept(-942108932);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qt.af(" + ')');
		}
	}

	public Map getHeadersView(int check) {
		try {
			// Also the live map, with no copy.
			return this.headers;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qt.ag(" + ')');
		}
	}

	public void setContentTypeValue(MediaRange range) {
		this.headers.put("Content-Type", MediaRange.toHeaderValue(range, -1442469949));
	}

	public void removeContentType() {
		this.headers.remove("Content-Type");
	}

	public static void applyHeadersAlt(HttpHeaders target, HttpsURLConnection connection) {
		Iterator iterator = target.headers.entrySet().iterator();

		while(iterator.hasNext()) {
			Map.Entry entry = (Map.Entry)iterator.next();
			connection.setRequestProperty((String)entry.getKey(), (String)entry.getValue());
		}

	}

	void setQuality(MediaRange range, float quality) {
		this.qualities.put(range, Math.max(0.0F, Math.min(1.0F, quality)));
		this.refreshAccept(1094302496);
	}

	public void dropHeader(String name) {
		if(name != null && !name.isEmpty()) {
			this.headers.remove(name);
		}

	}

	public static void clearContentTypeOn(HttpHeaders target, int check) {
		if(target == null) {
			target.clearContentType(check);
			return;
		}

		try {
			target.headers.remove("Content-Type");
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qt.as(" + ')');
		}
	}

	public void setBasicToken(String token) {
		// The token is placed after the scheme as given; nothing here Base64-encodes it.
		this.setAuthorization(AuthScheme.BASIC, token, -183241274);
	}

	public void setPreferred(MediaRange range, byte check) {
		try {
			this.putQualityChecked(range, 1.0F, -1249394228);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qt.ar(" + ')');
		}
	}

	public void setBasicAuth(String token, int check) {
		try {
			this.setAuthorization(AuthScheme.BASIC, token, 602689305);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qt.aw(" + ')');
		}
	}

	public static void putContentTypeOn(HttpHeaders target, MediaRange range, int check) {
		if(target == null) {
			target.putContentType(range, check);
		}

		try {
			target.headers.put("Content-Type", MediaRange.toHeaderValue(range, -1442469949));
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qt.ay(" + ')');
		}
	}

	/**
	 * Produces the same string as buildAccept, but has no check guards and no exception wrapping.
	 */
	String buildAcceptValue() {
		ArrayList entries = new ArrayList(this.qualities.entrySet());
		Collections.sort(entries, new EntryValueComparator(this));
		StringBuilder builder = new StringBuilder();
		Iterator iterator = entries.iterator();

		while(iterator.hasNext()) {
			Map.Entry entry = (Map.Entry)iterator.next();
			if(builder.length() > 0) {
				builder.append(",");
			}

			builder.append(MediaRange.toHeaderValue((MediaRange)entry.getKey(), -1442469949));
			float quality = ((Float)entry.getValue()).floatValue();
			if(quality < 1.0F) {
				String formatted = this.qualityFormat.format((double)quality);
				builder.append(";q=").append(formatted);
			}
		}

		return builder.toString();
	}

	public Map getHeaders() {
		return this.headers;
	}

	public static void applyHeaders(HttpHeaders target, HttpsURLConnection connection) {
		Iterator iterator = target.headers.entrySet().iterator();

		while(iterator.hasNext()) {
			Map.Entry entry = (Map.Entry)iterator.next();
			connection.setRequestProperty((String)entry.getKey(), (String)entry.getValue());
		}

	}

	/**
	 * Replaces any existing value for the name instead of appending, since the map holds one value
	 * per name.
	 */
	public void addHeader(String name, String value) {
		if(name != null && !name.isEmpty()) {
			this.headers.put(name, null != value?value:"");
		}

	}

	/**
	 * Identical to buildAcceptValue.
	 */
	String buildAcceptString() {
		ArrayList entries = new ArrayList(this.qualities.entrySet());
		Collections.sort(entries, new EntryValueComparator(this));
		StringBuilder builder = new StringBuilder();
		Iterator iterator = entries.iterator();

		while(iterator.hasNext()) {
			Map.Entry entry = (Map.Entry)iterator.next();
			if(builder.length() > 0) {
				builder.append(",");
			}

			builder.append(MediaRange.toHeaderValue((MediaRange)entry.getKey(), -1442469949));
			float quality = ((Float)entry.getValue()).floatValue();
			if(quality < 1.0F) {
				String formatted = this.qualityFormat.format((double)quality);
				builder.append(";q=").append(formatted);
			}
		}

		return builder.toString();
	}

	public void setMediaType(MediaRange range) {
		this.headers.put("Content-Type", MediaRange.toHeaderValue(range, -1442469949));
	}

	/**
	 * Same algorithm and check value as the instance part of buildAccept.
	 */
	String buildAcceptHeader(int check) {
		try {
			ArrayList entries = new ArrayList(this.qualities.entrySet());
			Collections.sort(entries, new EntryValueComparator(this));
			StringBuilder builder = new StringBuilder();
			Iterator iterator = entries.iterator();

			while(iterator.hasNext()) {
				if(check != -1195680930) {
					throw new IllegalStateException();
				}

				Map.Entry entry = (Map.Entry)iterator.next();
				if(builder.length() > 0) {
					if(check != -1195680930) {
						throw new IllegalStateException();
					}

					builder.append(",");
				}

				builder.append(MediaRange.toHeaderValue((MediaRange)entry.getKey(), -1442469949));
				float quality = ((Float)entry.getValue()).floatValue();
				if(quality < 1.0F) {
					if(check != -1195680930) {
						throw new IllegalStateException();
					}

					String formatted = this.qualityFormat.format((double)quality);
					builder.append(";q=").append(formatted);
				}
			}

			return builder.toString();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qt.au(" + ')');
		}
	}

	public void clearContentType(int check) {
		try {
			this.headers.remove("Content-Type");
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qt.as(" + ')');
		}
	}

	public void preferOne(MediaRange range) {
		this.putQualityChecked(range, 1.0F, -558438998);
	}

	/**
	 * Behaves exactly like setHeader and addHeader.
	 */
	public void replaceHeader(String name, String value) {
		if(name != null && !name.isEmpty()) {
			this.headers.put(name, null != value?value:"");
		}

	}

	public static void setHeaderFor(HttpHeaders target, String name, String value) {
		if(target == null) {
			target.setBearerCredentials(name);
			return;
		}

		if(name != null && !name.isEmpty()) {
			target.headers.put(name, null != value?value:"");
		}

	}

	/**
	 * For a non-null name, a check of 6 or more throws an IllegalStateException, which is wrapped;
	 * lower values remove a non-empty name.
	 */
	public void removeHeader(String name, byte check) {
		try {
			if(name != null) {
				if(check >= 6) {
					throw new IllegalStateException();
				}

				if(!name.isEmpty()) {
					if(check >= 6) {
						return;
					}

					this.headers.remove(name);
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qt.av(" + ')');
		}
	}
}
