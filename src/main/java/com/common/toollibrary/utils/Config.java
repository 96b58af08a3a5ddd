package com.common.toollibrary.utils;

import android.os.Environment;

/**
 * Where the camera screen saves each kind of photo before it is compressed, and the video
 * recorder its frame.
 */
public class Config {

    /**
     * Worked out once, when the class loads; every path shares this directory on external storage.
     */
    private static final String CAPTURED_FRAME_DIR =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/cashday/";

    /**
     * Each kind of photo has one fixed file, so a new photo of that kind overwrites the last.
     */
    public static final String CAPTURED_FRAME_FRONTIMG_PATH = CAPTURED_FRAME_DIR + "front.jpg";
    public static final String CAPTURED_FRAME_SIDEIMG_PATH = CAPTURED_FRAME_DIR + "side.jpg";
    public static final String CAPTURED_FRAME_HANDIMG_PATH = CAPTURED_FRAME_DIR + "hand.jpg";
    public static final String CAPTURED_FRAME_ONEIMG_PATH = CAPTURED_FRAME_DIR + "one.jpg";
    public static final String CAPTURED_FRAME_TWOIMG_PATH = CAPTURED_FRAME_DIR + "two.jpg";
    /**
     * A frame of the recorded verification video, uploaded as its thumbnail.
     */
    public static final String CAPTURED_FRAME_FILE_PATH = CAPTURED_FRAME_DIR + "video_frame.jpg";
}
