/*
 * Stand-in for k4l-video-trimmer's OnRangeSeekBarListener (not served): thumb events of the range
 * bar; index 0 is the start thumb, 1 the end thumb, value is in percent of the bar.
 */
package life.knowledge4.videotrimmer.interfaces;

import life.knowledge4.videotrimmer.view.RangeSeekBarView;

public interface OnRangeSeekBarListener {
    void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value);
}
