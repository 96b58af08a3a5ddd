package nbvc.sdgf.ourty.beruntung.ourtyutils;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.guoxiaoxing.phoenix.compress.video.format.MediaFormatStrategy;

/**
 * Strategy for transcoding video to at most 1280 on its longer side, keeping its aspect ratio.
 */
public class Android720pFormatStrategy implements MediaFormatStrategy {
    private final static String TAG = "720pFormatStrategy";

    public final static int AUDIO_BITRATE_AS_IS = -1;
    public final static int AUDIO_CHANNELS_AS_IS = -1;

    private final static int LONGER_LENGTH = 1280;
    /**
     * 1280 * 9 / 16 = 720, the shorter side of a 16:9 frame.
     */
    private final static int SHORTER_LENGTH = LONGER_LENGTH * 9 / 16;  // 720

    private final static int DEFAULT_VIDEO_BITRATE = 8000 * 1000;

    private final int mVideoBitrate;
    private final int mAudioBitrate;
    private final int mAudioChannels;

    public Android720pFormatStrategy() {
        this(DEFAULT_VIDEO_BITRATE);
    }

    public Android720pFormatStrategy(int videoBitrate) {
        this(videoBitrate, AUDIO_BITRATE_AS_IS, AUDIO_CHANNELS_AS_IS);
    }

    /**
     * @param videoBitrate  Target video bitrate
     * @param audioBitrate  Target audio bitrate. Set to AUDIO_BITRATE_AS_IS to use source as-is.
     * @param audioChannels Target audio channel count. Set to AUDIO_CHANNELS_AS_IS to use source as-is.
     */
    public Android720pFormatStrategy(int videoBitrate, int audioBitrate, int audioChannels) {
        mVideoBitrate = videoBitrate;
        mAudioBitrate = audioBitrate;
        mAudioChannels = audioChannels;
    }

    @Override
    public MediaFormat createVideoOutputFormat(MediaFormat inputFormat) {
        int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
        int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
        // Only shrink when the longer side exceeds 1280: it becomes 1280 and the shorter side
        // keeps its proportion (1920x1080 gives 1280x720, 1600x1200 gives 1280x960)
        if (width >= height) {
            if (width > LONGER_LENGTH) {
                height = height * LONGER_LENGTH / width;
                width = LONGER_LENGTH;
            }
        } else if (height > LONGER_LENGTH) {
            width = width * LONGER_LENGTH / height;
            height = LONGER_LENGTH;
        }

        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mVideoBitrate);
        // Fixed 30 fps with a key frame every 3 seconds, whatever the source rate.
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);
        // Surface input: frames are fed through a Surface, not byte buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        return format;
    }

    @Override
    public MediaFormat createAudioOutputFormat(MediaFormat inputFormat) {
        // If either audio setting is left as-is, null is returned and the other setting is ignored
        // as well.
        if (mAudioBitrate == AUDIO_BITRATE_AS_IS || mAudioChannels == AUDIO_CHANNELS_AS_IS) return null;

        // Keeps the input sample rate.
        final MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
                inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE), mAudioChannels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mAudioBitrate);
        return format;
    }
}
