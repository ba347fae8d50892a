package com.syrenor.core.video;

/**
 * Video encoder settings.
 */
public class ApolloVideoEncoderConfiguration {
}
