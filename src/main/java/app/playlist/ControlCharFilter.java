/*
 * Accepts a code point only when it is not an ISO control character.
 */
package app.playlist;

import java.util.function.IntPredicate;

public final class ControlCharFilter implements IntPredicate {
	@Override
	public final boolean test(int codePoint) {
		return !Character.isISOControl(codePoint);
	}
}
