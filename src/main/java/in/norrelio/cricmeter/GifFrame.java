package in.norrelio.cricmeter;

import unnamed.Image;

/**
 * The GifFrame is wrapper class for gif frame image and optional delay after
 * current image before the next frame of animation. 
 */
final class GifFrame
{
    /**
     * Pairs a decoded frame with the delay in milliseconds before the next one.
     */
    public Image image; //image
    public int delay; // milliseconds
    
    // Constructor
    public GifFrame(Image im, int del)
    {
        image = im;
        delay = del;
    }
}
