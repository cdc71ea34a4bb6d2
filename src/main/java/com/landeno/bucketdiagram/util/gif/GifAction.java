package com.landeno.bucketdiagram.util.gif;

/**
 * Told by GifDecoder how decoding went.
 */
public interface GifAction {
    /**
     * @param parseStatus whether the GIF was decoded
     * @param frameIndex  -1 once all frames are read (or decoding stopped)
     */
    void parseOk(boolean parseStatus, int frameIndex);
}
