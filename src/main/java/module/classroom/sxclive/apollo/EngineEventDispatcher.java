/*
 * Fans the SDK's engine callbacks out to registered EngineEventListener instances. The worker
 * passes engineHandler to both SDK implementations it registers, so join, user-join, state and
 * error events from either one reach every listener in the map, while leave events are only
 * logged.
 */
package module.classroom.sxclive.apollo;

import android.content.Context;

import com.syrenor.core.DefaultListener;
import com.selrolin.util.logging.AppLogger;
import com.selrolin.wrapper.EngineEventListener;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class EngineEventDispatcher {
	private final Context context;
	/**
	 * Used as a thread-safe set whose value is always 0; adding the same listener twice keeps one
	 * entry, and the weakly consistent iteration tolerates adds and removes during a dispatch
	 * without throwing.
	 */
	private final ConcurrentHashMap<EngineEventListener, Integer> listeners = new ConcurrentHashMap<>();

	private final ChannelConfig config;

	public EngineEventDispatcher(Context app, ChannelConfig cfg) {
		this.context = app;
		this.config = cfg;
	}

	public void addListener(EngineEventListener listener) {
		this.listeners.put(listener, Integer.valueOf(0));
	}

	public void removeListener(EngineEventListener listener) {
		this.listeners.remove(listener);
	}

	public final DefaultListener engineHandler = new DefaultListener() {

		private final String tag = "ApolloEngineEventHandler";

		@Override
		public void onLeaveChannel(DefaultListener.ListenerEvent event) {
			AppLogger.debug(this.tag, "onLeaveChannel " + event);
		}

		@Override
		public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
			// The uid is logged both signed and masked as unsigned, so -1 appears as -1 and
			// 4294967295.
			AppLogger.debug(this.tag, "onJoinChannelSuccess " + channel
					+ " " + uid + " " + (uid & 4294967295L) + " " + elapsed);
			Iterator iterator = EngineEventDispatcher.this.listeners.keySet().iterator();

			EngineEventListener listener = null;
			while (iterator.hasNext()) {
				listener = (EngineEventListener) iterator.next();
				listener.onJoinSuccess(channel, uid, elapsed);
			}
		}

		@Override
		public void onUserJoined(int uid, int elapsed) {
			AppLogger.debug(this.tag, "onUserJoined "
					+ (uid & 4294967295L) + " " + elapsed);

			Iterator iterator = EngineEventDispatcher.this.listeners.keySet()
					.iterator();

			EngineEventListener listener = null;
			while (iterator.hasNext()) {
				listener = (EngineEventListener) iterator.next();
				// A remote user joining is forwarded to listeners as onRemoteStateChanged with the
				// same uid and elapsed values.
				listener.onRemoteStateChanged(uid, elapsed);
			}
		}

		@Override
		public void onStateChanged(int state, int tempo) {
			Iterator iterator = EngineEventDispatcher.this.listeners.keySet()
					.iterator();

			while (iterator.hasNext()) {
				EngineEventListener listener = (EngineEventListener) iterator
						.next();
				listener.onStatusChanged(state, tempo);
			}
		}

		@Override
		public void onError(int err) {
			// The superclass handler runs first, then the error code is logged and passed to each
			// listener.
			super.onError(err);
			AppLogger.debug(this.tag, "onError " + err);

			Iterator iterator = EngineEventDispatcher.this.listeners.keySet()
					.iterator();

			EngineEventListener listener = null;
			while (iterator.hasNext()) {
				listener = (EngineEventListener) iterator.next();
				listener.onError(err);
			}
		}
	};
}
