package com.gallenia.dhroster;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

/** The audio visualizer's capture range is a device's answer that Robolectric's visualizer leaves out. */
@Implements(Visualizer.class)
public class VisualizerWithCaptureRange extends ShadowVisualizer {
    @Implementation
    protected static int[] getCaptureSizeRange() {
        return new int[]{128, 1024};
    }
}
