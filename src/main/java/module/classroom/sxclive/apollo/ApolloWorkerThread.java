/*
 * Runs a dedicated Looper thread that owns the video SDK router and keeps every engine call on
 * that one thread. Each public operation first checks the calling thread. A call from another
 * thread packs its arguments into a Message for WorkerHandler, whose handleMessage calls the same
 * method again on this thread, where the engine calls run directly. run prepares the Looper,
 * creates the handler, builds the engine and only then sets ready, which waitForReady polls. The
 * ChannelConfig is shared with EngineEventDispatcher, whose handler receives the SDK callbacks.
 */
package module.classroom.sxclive.apollo;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.SurfaceView;

import com.syrenor.core.IApolloVideoSdk;
import com.syrenor.core.VideoSdkRouter;
import com.syrenor.core.video.ApolloVideoEncoderConfiguration;
import com.syrenor.core.video.VideoSurfaceConfig;
import com.selrolin.util.logging.AppLogger;
import com.selrolin.wrapper.ApolloVideoSdkImpl;
import com.selrolin.wrapper.apolloconf.VideoSdkWrapper;

import java.io.File;

import module.classroom.sxclive.R;

@SuppressWarnings("deprecation")
public class ApolloWorkerThread extends Thread
{
	private final Context context;
	private ChannelConfig config;

	private EngineEventDispatcher eventDispatcher;
	private VideoSdkRouter engine = null;

	/**
	 * Created inside run, so it is null until the thread has started running; calls from other
	 * threads made before waitForReady returns would find no handler.
	 */
	private WorkerHandler handler;
	private boolean ready;

	/**
	 * The uid comes from default shared preferences and falls back to 0 when none is stored; the
	 * same config object is passed to the dispatcher, so both see later updates.
	 */
	public ApolloWorkerThread(Context context)
	{
		AppLogger.info("jdoe_test", "APWorkerThread create");
		this.context = context;
		this.config = new ChannelConfig();
		this.config.uid = PreferenceManager.getDefaultSharedPreferences(context).getInt("pOCXx_uid", 0);

		eventDispatcher = new EngineEventDispatcher(this.context, config);
	}

	@Override
	public void run()
	{
		AppLogger.info("APWorkerThread", "start to run");
		// The Looper must exist before the Handler is constructed on this thread, because the
		// Handler binds to the current thread's Looper.
		Looper.prepare();

		handler = new WorkerHandler(this);

		ensureEngine();

		// Set only after the engine exists, so a caller released by waitForReady can use
		// createRenderView and the handler.
		ready = true;

		// Blocks here, processing queued messages until exit quits the Looper.
		Looper.loop();
	}

	/**
	 * Builds the router only once; later calls return the cached engine, so every operation can
	 * call this defensively.
	 */
	private VideoSdkRouter ensureEngine()
	{
		if (engine == null)
		{
			String appId = context.getString(R.string.private_app_id);

			ApolloVideoSdkImpl apollo = null;
			try {
				apollo = new ApolloVideoSdkImpl(context, appId, eventDispatcher.engineHandler);
			} catch (Exception e) {
				e.printStackTrace();
			}

			VideoSdkWrapper apolloWrapper = new VideoSdkWrapper(context, eventDispatcher.engineHandler);
			// Two implementations are registered under separate instance types, and
			// setInstanceType below picks which one the router forwards to.
			VideoSdkRouter.registerSdk(IApolloVideoSdk.SDK_INSTANCE_TYPE.AGORA, apollo);
			VideoSdkRouter.registerSdk(IApolloVideoSdk.SDK_INSTANCE_TYPE.APOLLO, apolloWrapper);


			engine = VideoSdkRouter.getInstance();

			engine.setInstanceType(IApolloVideoSdk.SDK_INSTANCE_TYPE.AGORA);

			engine.setChannelProfile(IApolloVideoSdk.CHANNEL_PROFILE.CHANNEL_PROFILE_BROADCAST);



			engine.setEnableVideo(true);

			// Points the SDK log output at a file under external storage, inside a folder named
			// after the package.
			engine.setParameter(5, Environment.getExternalStorageDirectory()
					+ File.separator + context.getPackageName() + "/log/agora-rtc.log");
		}

		return engine;
	}

	/**
	 * Polls every 20 ms until run has built the engine; an interrupt is printed and polling
	 * continues.
	 */
	public final void waitForReady()
	{
		while (!ready) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			AppLogger.debug("APWorkerThread", "wait for " + ApolloWorkerThread.class.getSimpleName());
		}
	}

	public final void joinChannel(String channelName, int uid)
	{
		if (Thread.currentThread() != this) {
			AppLogger.warn("APWorkerThread", "joinChannel() - worker thread asynchronously " + channelName + " " + uid);
			Message envelop = new Message();
			envelop.what = ACTION_WORKER_JOIN_CHANNEL;
			// The channel name travels in obj and the uid in arg1, matching what handleMessage
			// unpacks.
			envelop.obj = new String[] { channelName };
			envelop.arg1 = uid;
			handler.sendMessage(envelop);
			return;
		}

		ensureEngine();

		engine.joinChannel(channelName, uid, null);

		config.channelName = channelName;
		onJoinedHook();

		// Masking with 4294967295L prints the uid as unsigned, so uid -1 logs as 4294967295.
		AppLogger.debug("APWorkerThread", "joinChannel " + channelName + " " + (uid & 4294967295L));
	}

	public final void onJoinedHook()
	{
	}

	public final void leaveChannel(String channelName)
	{
		if (Thread.currentThread() != this) {
			AppLogger.warn("APWorkerThread", "leaveChannel() - worker thread asynchronously " + channelName);
			Message envelop = new Message();
			envelop.what = ACTION_WORKER_LEAVE_CHANNEL;
			envelop.obj = channelName;
			handler.sendMessage(envelop);
			return;
		}

		if (engine != null) {
			engine.startPreview();
		}

		onLeftHook();

		// The role is captured before clearChannel so the log shows it; clearChannel itself resets
		// only the channel name.
		IApolloVideoSdk.CLIENT_ROLE beforeRole = config.clientRole;

		config.clearChannel();

		AppLogger.debug("APWorkerThread", "leaveChannel " + channelName + " " + beforeRole);
	}

	public final void onLeftHook()
	{
	}

	/**
	 * Stores the role and profile in the shared config, then applies the profile at 24 fps with
	 * adaptive orientation and sets the client role.
	 */
	public final void configEngine(IApolloVideoSdk.CLIENT_ROLE role, ApolloVideoEncoderConfiguration.VideoProfile cfg)
	{
		if (Thread.currentThread() != this) {
			AppLogger.warn("APWorkerThread", "configEngine() - worker thread asynchronously " + role + " " + cfg);
			Message envelop = new Message();
			envelop.what = ACTION_WORKER_CONFIG_ENGINE;
			envelop.obj = new Object[] { role, cfg};
			handler.sendMessage(envelop);
			return;
		}
		ensureEngine();

		this.config.clientRole = role;
		this.config.encoderConfig = cfg;

		engine.setVideoEncoderConfiguration(new ApolloVideoEncoderConfiguration(cfg, ApolloVideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24, 0, ApolloVideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE));

		engine.setClientRole(role);

		AppLogger.debug("APWorkerThread", "configEngine " + role + " " + this.config.encoderConfig);
	}

	public final void preview(boolean start, SurfaceView view, int uid)
	{
		if (Thread.currentThread() != this)
		{
			AppLogger.warn("APWorkerThread", "preview() - worker thread asynchronously " + start + " " + view + " " + (uid & 4294967295L));

			Message envelop = new Message();
			envelop.what = ACTION_WORKER_PREVIEW;
			envelop.obj = new Object[] { Boolean.valueOf(start), view, Integer.valueOf(uid)};
			handler.sendMessage(envelop);

			return;
		}

		ensureEngine();

		if (start)
		{
			// With start true, the given view and uid are bound through VideoSurfaceConfig before
			// stopPreview; with start false, the engine is released instead.
			engine.configureVideo(new VideoSurfaceConfig(view, 1, uid), true);
			engine.stopPreview();
		}
		else
		{
			engine.release();
		}
	}

	public final void exit()
	{
		if (Thread.currentThread() != this)
		{
			AppLogger.warn("APWorkerThread", "exit() - exit app thread asynchronously");
			handler.sendEmptyMessage(ACTION_WORKER_THREAD_QUIT);
			return;
		}

		// Clearing ready means a later waitForReady would block again.
		this.ready = false;

		AppLogger.debug("APWorkerThread", "exit() > start");

		Looper.myLooper().quit();

		// Detaching the worker makes any message already queued be logged and dropped rather than
		// run.
		handler.release();

		AppLogger.debug("APWorkerThread", "exit() > end");
	}

	/**
	 * Message codes; the channel, config and preview actions sit at offsets 16 to 20 above 0x2000,
	 * and each case in handleMessage depends on these values being distinct.
	 */
	private static final int ACTION_WORKER_THREAD_QUIT = 0x1010;
	private static final int ACTION_WORKER_THREAD = 0x2000;
	private static final int ACTION_WORKER_CONFIG_ENGINE = ACTION_WORKER_THREAD + 18;
	private static final int ACTION_WORKER_PREVIEW = ACTION_WORKER_THREAD + 20;
	private static final int ACTION_WORKER_JOIN_CHANNEL = ACTION_WORKER_THREAD + 16;
	private static final int ACTION_WORKER_LEAVE_CHANNEL = ACTION_WORKER_THREAD + 17;

	/**
	 * Because it is built on the worker's Looper, handleMessage runs on the worker thread, so the
	 * re-invoked methods pass the thread check and execute directly instead of posting again.
	 */
	private static final class WorkerHandler extends Handler
	{

		private ApolloWorkerThread worker;

		WorkerHandler(ApolloWorkerThread wk)
		{
			this.worker = wk;
		}

		public void release()
		{
			this.worker = null;
		}

		@Override
		public void handleMessage(Message msg)
		{
			if (this.worker == null) {
				AppLogger.warn("APWorkerThread", "handler is already released! " + msg.what);
				return;
			}

			int action = msg.what;
			Object[] args;
			String[] channelArgs;
			switch (action) {

			case ACTION_WORKER_PREVIEW:
				args = (Object[]) msg.obj;
				this.worker.preview(((Boolean) args[0]).booleanValue(),
						(SurfaceView) args[1], ((Integer) args[2]).intValue());
				break;
			case ACTION_WORKER_CONFIG_ENGINE:
				args = (Object[]) msg.obj;
				this.worker.configEngine((IApolloVideoSdk.CLIENT_ROLE) args[0],
						(ApolloVideoEncoderConfiguration.VideoProfile) args[1]);
				break;
			case ACTION_WORKER_JOIN_CHANNEL:
				channelArgs = (String[]) msg.obj;
				this.worker.joinChannel(channelArgs[0], msg.arg1);
				break;
			case ACTION_WORKER_LEAVE_CHANNEL:
				String channel = (String) msg.obj;
				this.worker.leaveChannel(channel);
				break;
			case ACTION_WORKER_THREAD_QUIT:
				this.worker.exit();
				break;
			}
		}
	}

	public EngineEventDispatcher getEventDispatcher()
	{
		return this.eventDispatcher;
	}

	public final ChannelConfig getConfig()
	{
		return config;
	}

	/**
	 * Uses engine without ensureEngine, so it needs run to have built the engine, for example
	 * after waitForReady.
	 */
	public SurfaceView createRenderView(Context context) {
		return engine.createRenderView(context);
	}
}
