// Stand-in for Mp4Composer's Rotation: NORMAL keeps the video as it is.
package com.daasuu.mp4compose;

public enum Rotation {
    NORMAL
}
