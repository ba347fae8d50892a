/*
 * Table of the six SDK encoder video profiles in order from PROFILE_ONE to PROFILE_SIX, so a
 * caller picks one by array index 0 through 5; any index outside that range throws
 * ArrayIndexOutOfBoundsException.
 */
package module.classroom.sxclive.apollo;

import com.syrenor.core.video.ApolloVideoEncoderConfiguration;

public class EncoderPresets
{
    public static ApolloVideoEncoderConfiguration.VideoProfile[] encoderPresets =
            {
                    ApolloVideoEncoderConfiguration.PROFILE_ONE,
                    ApolloVideoEncoderConfiguration.PROFILE_TWO,
                    ApolloVideoEncoderConfiguration.PROFILE_THREE,
                    ApolloVideoEncoderConfiguration.PROFILE_FOUR,
                    ApolloVideoEncoderConfiguration.PROFILE_FIVE,
                    ApolloVideoEncoderConfiguration.PROFILE_SIX
            };
}
