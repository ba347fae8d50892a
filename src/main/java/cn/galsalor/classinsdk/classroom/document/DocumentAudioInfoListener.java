/*
 * Only logs: each known info code from the player is written to the "document" log, and nothing on
 * the audio view is read or changed. Rendering-start, rotation and bandwidth events also log their
 * extra value. Every code, matched or not, is reported as handled.
 */
package cn.galsalor.classinsdk.classroom.document;

import cn.galsalor.classin.logger.EOLogger;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class DocumentAudioInfoListener implements IMediaPlayer.OnInfoListener {
    final DocumentAudioView target;

    DocumentAudioInfoListener(DocumentAudioView documentAudioView) {
        this.target = documentAudioView;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Codes not listed below reach the default branch and are dropped without a log line.
        switch(what) {
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                // The extra value is logged as given; this listener does not interpret it.
                EOLogger.i("document", "MEDIA_INFO_VIDEO_RENDERING_START:"+extra);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                EOLogger.i("document", "MEDIA_INFO_BUFFERING_START:");
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                EOLogger.i("document", "MEDIA_INFO_BUFFERING_END:");
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                EOLogger.i("document", "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                break;
            case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                EOLogger.i("document", "MEDIA_INFO_AUDIO_RENDERING_START:"+extra);
                break;
            case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                EOLogger.i("document", "MEDIA_INFO_BAD_INTERLEAVING:");
                break;
            case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                EOLogger.i("document", "MEDIA_INFO_NOT_SEEKABLE:");
                break;
            case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                EOLogger.i("document", "MEDIA_INFO_METADATA_UPDATE:");
                break;
            case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                EOLogger.i("document", "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                break;
            case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                EOLogger.i("document", "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                EOLogger.i("document", "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                break;
            case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                // Bandwidth events carry their figure in extra, so it is appended to the log line.
                EOLogger.i("document", "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                break;
            default:
                break;
        }
        // Returning true for every code, including unmatched ones, tells the player the info was
        // consumed.
        return true;
    }
}
