/*
 * Holds one of two kinds of state, chosen by constructor. The first is a validated, read-only
 * movie playlist built by fromJson through the require helpers and queried by indexOfItem and
 * hasSameItems, which validateReplacement uses. The second is a queue of e1.m_2 connections, used
 * by acquireConnection and pruneLeakedConnections. Methods cast items to the type of one form, so
 * each works only on instances built for that form.
 */
package app.playlist;

import java.lang.ref.Reference;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Playlist {
  /**
   * In the pool form this is 5 minutes in nanoseconds, subtracted from now when a connection goes
   * idle.
   */
  public final long revision;

  /**
   * The playlist ID string, or the result of taskRunner.e() in the pool form.
   */
  public final Object id;

  /**
   * A read-only list of MediaEntry, or a ConcurrentLinkedQueue of e1.m_2 connections.
   */
  public final Collection items;
	/**
	 * Null or an ID matching an item when built by fromJson. In the pool form it is a d1.b_2.
	 */
	public final Object currentId;

  /**
   * Performs no checks. items is a read-only view of the given list, so the caller must not change
   * that list afterward.
   */
  public Playlist(String id, long revision, ArrayList items, String currentId) {
    this.id = id;
    this.revision = revision;
    this.items = Collections.unmodifiableList(items);
    this.currentId = currentId;
  }
  /**
   * Rejects any field that is the wrong type, too long, blank, duplicated or unknown. Limits are
   * 200 movies, 64 subtitles per movie and 512 subtitles overall.
   */
  public static Playlist fromJson(JSONObject payload) throws URISyntaxException, UnknownHostException, JSONException {
		String id = requireNonBlankText(payload.get("id"), "Playlist ID");
		long revision = requireSafeNonNegativeLong(payload.get("revision"), "Playlist revision");
		JSONArray itemJson = payload.getJSONArray("items");
		if (itemJson.length() > 200) {
			throw new IllegalArgumentException("A playlist can contain up to 200 movies");
		}
		ArrayList items = new ArrayList();
		HashSet itemIds = new HashSet();
		int totalSubtitles = 0;
		for (int index = 0; index < itemJson.length(); ++index) {
			JSONObject itemObject = itemJson.getJSONObject(index);
			String itemId = requireNonBlankText(itemObject.get("id"), "Movie ID");
			// HashSet.add returns false on a repeat, so a second "a" fails.
			if (!itemIds.add(itemId)) {
				throw new IllegalArgumentException("Each movie must have a unique ID");
			}
			// The length bound and control-character check run before toLocalHttpUrl converts the
			// text.
			String itemUrl = MediaUtils.toLocalHttpUrl(requireBoundedText(8192, itemObject.get("url"), "Movie URL"));
			// An absent title becomes "Movie". A present JSON null is not a String, so it fails as
			// "must be text".
			String itemTitle = itemObject.has("title")
					? requireBoundedText(512, itemObject.get("title"), "Movie title")
					: "Movie";
			String itemMime = itemObject.has("mime") ? requireBoundedText(128, itemObject.get("mime"), "Movie MIME type") : "";
			long bytes = itemObject.has("size") ? requireSafeNonNegativeLong(itemObject.get("size"), "Movie size") : 0L;
			ArrayList subtitles = new ArrayList();
			HashSet subtitleIds = new HashSet();
			JSONArray subtitleJson = itemObject.has("subtitles") ? itemObject.getJSONArray("subtitles") : new JSONArray();
			if (subtitleJson.length() > 64) {
				throw new IllegalArgumentException("A movie can offer up to 64 subtitles");
			}
			// The running total is checked before subtitles are parsed. Eight movies with 64
			// subtitles reach 512, so any further subtitle fails.
			totalSubtitles += subtitleJson.length();
			if (totalSubtitles > 512) {
				throw new IllegalArgumentException("A playlist can offer up to 512 subtitles in total");
			}
			for (int j = 0; j < subtitleJson.length(); ++j) {
				JSONObject s = subtitleJson.getJSONObject(j);
				String subtitleId = requireNonBlankText(s.get("id"), "Subtitle ID");
				if (!subtitleIds.add(subtitleId)) {
					throw new IllegalArgumentException("Each subtitle must have a unique ID within its movie");
				}
				String label = requireBoundedText(512, s.get("label"), "Subtitle label");
				if (label.trim().isEmpty()) {
					throw new IllegalArgumentException("Subtitle label cannot be empty");
				}
				String subtitleUrl = MediaUtils.toLocalHttpUrl(requireBoundedText(8192, s.get("url"), "Subtitle URL"));
				String mimeType = requireBoundedText(128, s.get("mimeType"), "Subtitle MIME type");
				// Only the exact string "text/vtt" is accepted.
				if (!mimeType.equals("text/vtt")) {
					throw new IllegalArgumentException("Subtitles must be normalized to WebVTT");
				}
				// isNull is true for an absent key or JSON null, and both give null.
				String language = s.isNull("language") ? null
						: requireBoundedText(64, s.get("language"), "Subtitle language");
				// Example: "en-US" passes, while "en_US" or a trailing "-" fails.
				if (language != null && !language.matches("[A-Za-z0-9]+(?:-[A-Za-z0-9]+)*")) {
					throw new IllegalArgumentException("Subtitle language must be a language tag");
				}
				subtitles.add(new SubtitleTrack(subtitleId, label, subtitleUrl, mimeType, language));
			}
			String selectedSubtitleId = itemObject.isNull("selectedSubtitleId") ? null
					: requireNonBlankText(itemObject.get("selectedSubtitleId"), "Selected subtitle ID");
			if (selectedSubtitleId != null && !subtitleIds.contains(selectedSubtitleId)) {
				throw new IllegalArgumentException("Selected subtitle is not offered by this movie");
			}
			// Seconds become milliseconds, for example 2.5 gives 2500.
			long positionMs = itemObject.has("position") ? parseResumePositionMillis(itemObject.get("position")) : 0L;
			items.add(new MediaEntry(itemId, itemTitle, itemMime, itemUrl, bytes, subtitles, selectedSubtitleId,
					positionMs));
		}
		String currentId = payload.isNull("currentId") ? null
				: requireNonBlankText(payload.get("currentId"), "Current movie ID");
		// The current ID must name one of the parsed movies, or be absent or null.
		if (currentId != null && !itemIds.contains(currentId)) {
			throw new IllegalArgumentException("Current movie is not in the playlist");
		}
		return new Playlist(id, revision, items, currentId);
	}

	/**
	 * Limited to 200 chars. Whitespace-only text such as "   " fails after the length and control
	 * checks.
	 */
	public static String requireNonBlankText(Object value, String name) {
		String text = requireBoundedText(200, value, name);
		if (text.trim().isEmpty()) {
			throw new IllegalArgumentException(name + " cannot be empty");
		}
		return text;
	}

	/**
	 * JSON strings such as "5" fail. 3.0 gives 3, while 3.5, -1 and NaN fail.
	 */
	public static long requireSafeNonNegativeLong(Object value, String name) {
		if (!(value instanceof Number)) {
			throw new IllegalArgumentException(name + " must be a nonnegative integer");
		}
		Number number = (Number) value;
		double numeric = number.doubleValue();
		// 9.007199254740991E15 is the largest integer a double holds exactly
		if (!Double.isFinite(numeric) || numeric < 0.0 || numeric > 9.007199254740991E15
				|| numeric != Math.floor(numeric)) {
			throw new IllegalArgumentException(name + " must be a nonnegative safe integer");
		}
		// Reached only for integral values from 0 to 2^53 − 1, so longValue matches the checked
		// double.
		return number.longValue();
	}

	/**
	 * Length counts UTF-16 chars. Any ISO control char, including tab and newline, fails.
	 */
	public static String requireBoundedText(int maxChars, Object value, String name) {
		if (!(value instanceof String)) {
			throw new IllegalArgumentException(name + " must be text");
		}
		String text = (String) value;
		if (text.length() > maxChars) {
			throw new IllegalArgumentException(name + " is too long");
		}
		for (int index = 0; index < text.length(); index++) {
			if (Character.isISOControl(text.charAt(index))) {
				throw new IllegalArgumentException(name + " contains an invalid character");
			}
		}
		return text;
	}

	public static long parseResumePositionMillis(Object value) {
		if (!(value instanceof Number)) {
			throw new IllegalArgumentException("Resume position must be a number of seconds");
		}
		double seconds = ((Number) value).doubleValue();
		// The upper bound keeps seconds × 1000 within the long range.
		if (!Double.isFinite(seconds) || seconds < 0 || seconds > Long.MAX_VALUE / 1000.0) {
			throw new IllegalArgumentException("Resume position must be a nonnegative number of seconds");
		}
		// The cast truncates, so 0.0019 s gives 1 ms.
		return (long) (seconds * 1000.0);
	}

  /**
   * Scans connections in queue order and, under each connection's lock, skips those with null g
   * when requireMultiplexed is set and those whose h rejects the address and routes. Hands the
   * first remaining one to the sink and returns true, or returns false if none qualifies.
   */
  public boolean acquireConnection(a1.a_2 address, e1.j_2 connectionSink, ArrayList routes, boolean requireMultiplexed) {
    for (Object element : items) {
      e1.m_2 connection = (e1.m_2) element;
      W0.b_2.d(connection, "connection");
      synchronized (connection) {
        if (requireMultiplexed && !(connection.g != null)) continue;
        if (!connection.h(address, routes)) continue;
        connectionSink.b(connection);
        return true;
      }
    }
    return false;
  }

	/**
	 * Linear scan that returns the first matching index. A null or unknown ID gives -1.
	 */
	public int indexOfItem(String itemId) {
		if (itemId == null) {
			return -1;
		}
		List itemList = (List) items;
		for (int index = 0; index < itemList.size(); index++) {
			if (((MediaEntry) itemList.get(index)).id.equals(itemId)) {
				return index;
			}
		}
		return -1;
	}

  /**
   * Removes each cleared reference from connection.p, logs a leak message with its h_2 field a and
   * sets connection.j. index advances only past live references, since removal shifts the next one
   * into place. When none remain, q becomes now − revision (for example 1,000,000,000,000 −
   * 300,000,000,000 = 700,000,000,000) and 0 is returned. Otherwise the live count is returned.
   */
  public int pruneLeakedConnections(e1.m_2 connection, long now) {
    byte[] bytes = b1.b_2.a;
    ArrayList references = connection.p;
    int index = 0;
    while (index < references.size()) {
      Reference reference = (Reference)references.get(index);
      if (reference.get() != null) {
        ++index;
        continue;
      }
      e1.h_2 callRef = (e1.h_2)reference;
      String message = "A connection to " + connection.b.a.h + " was leaked. Did you forget to close a response body?";
      i1.m_2.a.j(callRef.a, message);
      references.remove(index);
      connection.j = true;
      if (references.isEmpty()) {
        connection.q = now - this.revision;
        return 0;
      }
    }
    return references.size();
  }

	/**
	 * Order matters: items are compared position by position. Titles are compared only when
	 * includeTitles is set. Resume position and selected subtitle are never compared, and tracks
	 * are compared through sameTracksAs.
	 */
	public boolean hasSameItems(Playlist other, boolean includeTitles) {
		List currentItems = (List) items;
		List otherItems = (List) other.items;
		if (currentItems.size() != otherItems.size()) {
			return false;
		}
		for (int index = 0; index < currentItems.size(); index++) {
			MediaEntry current = (MediaEntry) currentItems.get(index);
			MediaEntry replacement = (MediaEntry) otherItems.get(index);
			if (!current.id.equals(replacement.id) || includeTitles && !current.title.equals(replacement.title)
					|| !current.mimeType.equals(replacement.mimeType) || !current.url.equals(replacement.url)
					|| current.sizeBytes != replacement.sizeBytes
					|| !current.sameTracksAs(replacement, includeTitles)) {
				return false;
			}
		}
		return true;
	}
  // Connection pool with a five-minute keep-alive.
  public Playlist(d1.d_2 taskRunner) {
    TimeUnit timeUnit = TimeUnit.MINUTES;
    W0.b_2.e(taskRunner, "taskRunner");
    W0.b_2.e(timeUnit, "timeUnit");
    // TimeUnit converts 5 minutes to 300,000,000,000 nanoseconds.
    this.revision = timeUnit.toNanos(5L);
    this.id = taskRunner.e();
    this.currentId = new d1.b_2(this, b1.b_2.f + " ConnectionPool");
    // Unlike the read-only list of the other constructor, this queue is mutable and is what
    // acquireConnection iterates.
    this.items = new ConcurrentLinkedQueue<>();
  }
}
