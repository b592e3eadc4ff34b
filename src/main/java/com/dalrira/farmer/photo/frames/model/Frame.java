/*
 * Holds a frame answer: success, which is 1 when StubApiServer found frames and 0 otherwise, and
 * frame, the list of image URLs.
 */
package com.dalrira.farmer.photo.frames.model;

import java.util.List;

public class Frame {
    private int success;
    private List<String> frame;

    public int getSuccess() {
        return success;
    }

    public List<String> getFrame() {
        return frame;
    }
}
