// Stand-in for Phoenix's video-compress format strategy (not served here): the output formats of a transcode.
package com.guoxiaoxing.phoenix.compress.video.format;

import android.media.MediaFormat;

public interface MediaFormatStrategy {

    /** The encoder's video format for this input, or null to pass the video through. */
    MediaFormat createVideoOutputFormat(MediaFormat inputFormat);

    /** The encoder's audio format for this input, or null to pass the audio through. */
    MediaFormat createAudioOutputFormat(MediaFormat inputFormat);
}
