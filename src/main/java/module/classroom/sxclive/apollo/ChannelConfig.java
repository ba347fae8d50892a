/*
 * Mutable channel state shared by the worker thread and the event dispatcher; clearChannel drops
 * only the channel name, keeping uid, role and encoder profile.
 */
package module.classroom.sxclive.apollo;

import com.syrenor.core.IApolloVideoSdk;
import com.syrenor.core.video.ApolloVideoEncoderConfiguration;

public class ChannelConfig
{
	public void clearChannel()
	{
		this.channelName = null;
	}

	ChannelConfig()
	{
	}

	public String channelName;
	public int uid;
	public ApolloVideoEncoderConfiguration.VideoProfile encoderConfig;
	public IApolloVideoSdk.CLIENT_ROLE clientRole;
	public int streamMode;
}
