// Stand-in for Mp4Composer's FillMode: PRESERVE_ASPECT_FIT scales the video into the output size and pads the rest.
package com.daasuu.mp4compose;

public enum FillMode {
    PRESERVE_ASPECT_FIT
}
