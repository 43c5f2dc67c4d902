/*
 * Creates threads with a name chosen by kind. A kind of 0 gives the first fixed name, and any
 * other value gives the second.
 */
package app.playlist;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
	public final int kind;

	public NamedThreadFactory(int kind) {
		this.kind = kind;
	}

	@Override
	public final Thread newThread(Runnable runnable) {
		switch (kind) {
			case 0:
				return new Thread(runnable, "BraviTor-request");
			default:
				return new Thread(runnable, "ExoPlayer:AudioTrackReleaseThread");
		}
	}
}
