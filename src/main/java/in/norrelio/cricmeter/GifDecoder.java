package in.norrelio.cricmeter;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import unnamed.Image;

// GIF file decoder to support animating GIF images. 
// 1. Allocate the GifDecoder class with GifDecoder gd = new GifDecoder();
// 2. Read(gd.read(InputStream is)) the stream containing the GIF file or animation
// 3. Query for the frames with (gd.getFrame(int n)) and the animation information
// (getFrameCount(), getDelay(int n))
// GIF Images are stored using the structure specified below:
//
// GIF = Header + Logical Screen + Data + Trailer
//
// In order to simplify navigation through the information, the file
// was first divided conceptually into Header, Logical Screen
// Descriptor, Global Color Table, Data and Trailer stored in that order.
// Each graphic in the GIF consists of the combination of Graphic Control,
// Graphic Rendering Block and Special Purposes Blocks. Strict order is not
// required within a Data stream, but there can be some constraints on placement
// of control blocks relative to the graphic they apply.
// 
// Blocks in [ ] are optional and can be present several times.
// 
// GIF = Header + Screen + [Loop] + [Data1 + Data2 + ... + DataN] + Trailer
// Data = [Global Pallette] + [Graphic Control] + [Comment] + Graphic Rendering
// Graphic Block = Image Descriptor + [Local Pallette] + Image data
// Special Purpose Block = [Comment] OR [Loop] OR Application Extension + Application Data + data sub-blocks
final class GifDecoder
{
    //current data block
    private byte[] blockBuffer = new byte[256];
    // block size
    private int blockSize = 0;

    // last graphic control references
    private int nextDisposal = 0;
    /**
     * Disposal method that governs the previous frame while the current one is built; stays 0 if
     * no graphic control extension was seen.
     */
    private int disposal = 0;
    private boolean hasTransparency = false;
    private int delay = 0; // delay to the next frame in milliseconds
    /**
     * Palette index marked transparent when hasTransparency is set; it carries over to later
     * frames until the next graphic control extension.
     */
    private int transparentIndex;

    // LZW decoder working arrays
    private short[] prefixTable;
    /**
     * suffixTable and prefixTable hold one entry per LZW code (4096) and pixelStack one more; all
     * are reused across frames.
     */
    private byte[] suffixTable;
    private byte[] pixelStack;
    /**
     * Palette indices of the current frame, row by row with frameWidth entries per row.
     */
    private byte[] indexBuffer;

    // size of image, (read at start) 
    private int width;
    private int height;

    // global GIF pallette information 
    //
    // Is there a global pallette?
    //
    private boolean hasGlobalTable;
    private int globalTableSize; //size of global (2 ^ n) in entries
    //
    // color table with 256 entries packed as 0xFFRRGGBB, or null if not present
    //
    private int[] globalColorTable;

    // local pallette information (present only when indicated by the associated image descriptor)
    private int[] localColorTable;

    //
    // there are two tables which can be active at a time (global, local).
    //
    // this is a pointer to the color table currently in use
    private int[] activeColorTable;

    // current background color
    private int bgColor;
    // bgColor index component from header
    private int bgColorIndex;
    // last background color for graphic control
    private int lastBgColor;

    // image descriptor 
    // is the local pallette present?
    private boolean hasLocalTable;

    // is the scanline interlaced ?
    private boolean interlaced;

    // local pallette size in number of colors (not bytes)
    private int localTableSize;

    // image x coord of frame
    private int frameLeft;

    // image y coord of frame
    private int frameTop;

    // frame width in pixels
    private int frameWidth;

    // frame height in pixels
    private int frameHeight;

    // previous frame coordinates (for disposal)
    private int prevLeft;
    private int prevTop;
    private int prevWidth;
    private int prevHeight;

    // currently displayed image
    private static Image currentImage;

    // previous displayed image
    private static Image previousImage;

    //
    // pixels to decode and accumulate into the current image. 0xFFRRGGBB packed
    private int[] currentPixels;

    //
    // pixels of the previously displayed image
    private int[] previousPixels;

    // stream being decoded
    private DataInputStream input;

    // frames read from current file
    private Vector frames;
    /**
     * Incremented before buildFrame, so while a frame is built, frameCount - 1 is its own index.
     */
    private int frameCount;

    /*
     * Returns the delay in milliseconds for the frame denoted by the given 
     * index.
     *
     * If the index is out of range, this method will return -1.
     *
     * @param index - the index of a frame in the animated group.
     * @return the delay value attached to a frame or -1 
     *
     * @see #getFrameCount()
     */
    public final int getDelay(int index)
    {
        delay = -1;
        if (index >= 0 && index < frameCount)
        {
            delay = ((GifFrame) frames.elementAt(index)).delay;
        }
        return delay;
    }

    /*
     * Returns the number of frames in the GIF.
     * @return the number of frames in the GIF.
     * @see #getFrame(int)
     */
    public final int getFrameCount()
    {
        return frameCount;
    }

    /*
     * Return the image at the beginning of the animated GIF
     * @return the image.
     */
    public final Image getFirstFrame()
    {
        return getFrame(0);
    }

    /*
     * Builds the pixels of the current frame from the decoded indices,
     * taking the disposal of the previous frame into account.
     */
    private void buildFrame()
    {
        try
        {
            // If getRgb throws, the blank array of width * height pixels stays in use.
            currentPixels = new int[width * height];
            currentPixels = currentImage.getRgb();
        }
        catch (Exception e)
        {
        }
        // Disposal 0 copies no previous frame, so drawing starts from currentImage's own pixels.
        if (disposal > 0)
        {
            if (disposal == 3)
            {
                // restore to the frame before the previous one
                int n = frameCount - 2;
                // frameCount already counts this frame, so n is the previous frame's index. For
                // the third frame n = 1 and frame 0 is restored; for the second nothing is copied.
                if (n > 0)
                {
                    previousImage = getFrame(n - 1);
                }
                else
                {
                    previousImage = null;
                }
            }
            if (previousImage != null)
            {
                try
                {
                    previousPixels = new int[width * height];
                    previousPixels = previousImage.getRgb();
                }
                catch (Exception e)
                {
                }
                // Every non-zero disposal starts from the previous picture; method 2 then clears
                // part of it.
                System.arraycopy(previousPixels, 0, currentPixels, 0, width * height);
                if (disposal == 2)
                {
                    // fill the previous frame area with the background color
                    int color = 0;
                    // With transparency the area becomes 0, a pixel with zero alpha.
                    if (!hasTransparency)
                    {
                        color = lastBgColor;
                    }
                    // Rows past the logical screen are dropped and columns clipped to the row end.
                    // For example, width 100, prevLeft 90 and prevWidth 20 fill only columns 90 to
                    // 99.
                    for (int i = 0; i < prevHeight; i++)
                    {
                        int line = prevTop + i;
                        if (line >= height)
                        {
                            break;
                        }
                        int rowEnd = (line + 1) * width;
                        int start = line * width + prevLeft;
                        int stop = start + prevWidth;
                        if (stop > rowEnd)
                        {
                            stop = rowEnd;
                        }
                        for (int k = start; k < stop; k++)
                        {
                            currentPixels[k] = color;
                        }
                    }
                }
            }
        }

        // copy each source line to its place in the image, handling interlaced order
        int pass = 1;
        // Interlaced rows arrive in four passes: every 8th from 0, every 8th from 4, every 4th
        // from 2, every 2nd from 1. For frameHeight 10 the order is 0, 8, 4, 2, 6, 1, 3, 5, 7, 9.
        int inc = 8;
        int iline = 0;
        for (int i = 0; i < frameHeight; i++)
        {
            int line = i;
            if (interlaced)
            {
                // A pass ends once its row index reaches the frame height.
                if (iline >= frameHeight)
                {
                    pass++;
                    switch (pass)
                    {
                        case 2:
                            iline = 4;
                            break;
                        case 3:
                            iline = 2;
                            inc = 4;
                            break;
                        case 4:
                            iline = 1;
                            inc = 2;
                            break;
                        default:
                            break;
                    }
                }
                line = iline;
                iline += inc;
            }
            // Frame rows are offset by frameTop; rows below the logical screen are skipped.
            line += frameTop;
            if (line < height)
            {
                int k = line * width;
                int dx = k + frameLeft;
                int dlim = dx + frameWidth;
                // Clip at the end of the destination row so a frame wider than the screen does not
                // wrap into the next row.
                if (k + width < dlim)
                {
                    dlim = k + width;
                }
                // The source offset uses the full frameWidth, so clipped columns are skipped, not
                // shifted.
                int sx = i * frameWidth;
                while (dx < dlim)
                {
                    int index = indexBuffer[sx++] & 0xff;
                    int color = activeColorTable[index];
                    // 0 marks the transparent entry and unused palette slots. Real colors carry
                    // alpha 0xFF and are never 0, so such pixels keep what lies beneath.
                    if (color != 0)
                    {
                        currentPixels[dx] = color;
                    }
                    dx++;
                }
            }
        }
        // The finished pixel array replaces the blank canvas as currentImage.
        currentImage = Image.fromRgb(currentPixels, width, height);
    }

    /*
     * Returns the image at the given index in the frames array.
     * read() has to be executed before this method.
     *
     * @param index - the index of a frame in the frames array. The index values 
     * range from 0 to getFrameCount()-1.
     *
     * @return the specified frame as an Image, or null if the index is out of range.
     */
    public final Image getFrame(int index)
    {
        Image image = null;
        if (index >= 0 && index < frameCount)
        {
            image = ((GifFrame) frames.elementAt(index)).image;
        }
        return image;
    }

    /*
     * Read GIF from stream with optional GCE.
     * If IOException occurs while data is transferred, the data read so far
     * is kept. Depending on status result some data may be uninitialized.
     *
     * <p>Each individual frame may include transparency by using the graphic 
     * control extension block specified in GIF89a.
     *
     * @param is - input stream with GIF data
     * @return status code (STATUS_OK if a file is parsed fully)
     * @see #getFrame(int)
     */
    public final int read(InputStream is)
    {
        // Status, frame list, disposal and transparency state are reset on each call, so nothing
        // of an earlier read reaches this one. previousImage and currentImage are static and
        // shared by all decoders.
        status = STATUS_OK;
        frameCount = 0;
        frames = new Vector();
        nextDisposal = 0;
        disposal = 0;
        hasTransparency = false;
        previousImage = null;
        globalColorTable = null;
        localColorTable = null;
        if (is != null)
        {
            if (!(is instanceof DataInputStream))
            {
                input = new DataInputStream(is);
            }
            else
            {
                input = (DataInputStream) is;
            }
            readHeader();
            if (!hasError())
            {
                readContents();
                if (frameCount < 0)
                {
                    status = STATUS_FORMAT_ERROR;
                }
            }
        }
        else
        {
            status = STATUS_OPEN_ERROR;
        }
        // The caller's stream is closed in every case, including after a format error.
        if (is != null)
        {
            try
            {
                is.close();
            }
            catch (IOException e1)
            {
            }
        }
        return status;
    }

    /*
     * GIF reading status to test is error or not
     * @return false if no error
     */
    private boolean hasError()
    {
        return (status != STATUS_OK) ? true : false;
    }

    /*
     * Read next stream byte or error
     * @return next stream byte 
     */
    private int readByte()
    {
        // At end of stream read() returns -1, which is passed on without setting an error. An
        // IOException yields 0 and a format error.
        int value = 0;
        try
        {
            value = input.read();
        }
        catch (IOException e)
        {
            status = STATUS_FORMAT_ERROR;
        }
        return value;
    }

    /*
     * Read next chunk of data (stored in the blockBuffer array)
     * @return received number of bytes
     */
    private int readBlock()
    {
        // blockSize is 0 to 255, so a block always fits blockBuffer. A size of 0 or -1 reads
        // nothing and returns 0.
        int received = 0;
        blockSize = readByte();
        if (blockSize > 0)
        {
            try
            {
                int rd = 0;
                // read may return fewer bytes than asked, so loop until the block is full or the
                // stream ends. A short block is a format error.
                while (received < blockSize)
                {
                    rd = input.read(blockBuffer, received, blockSize - received);
                    if (rd != -1)
                    {
                        received += rd;
                        rd = -1;
                    }
                    else
                    {
                        break;
                    }
                }
            }
            catch (IOException e1)
            {
            }
            if (received < blockSize)
            {
                status = STATUS_FORMAT_ERROR;
            }
        }
        return received;
    }

    /*
     * Read pallette block
     * @param ncolors - number of colors in a palette as defined in the stream
     * @return pallette
     */
    private int[] readColorTable(int ncolors)
    {
        int idx = 0;
        int nbytes = 3 * ncolors;
        int[] tab = null;
        // ncolors is 2 to 256 here; 256 colors take 768 bytes.
        byte[] c = new byte[nbytes];
        try
        {
            for (idx = 0; idx < nbytes; idx++)
            {
                c[idx] = input.readByte();
            }
        }
        catch (IOException e)
        {
        }
        // A table cut short by an IOException gives null plus a format error.
        if (idx < nbytes)
        {
            status = STATUS_FORMAT_ERROR;
        }
        else
        {
            // Entries past ncolors stay 0, which buildFrame treats as transparent, and any byte
            // index stays in range.
            tab = new int[256]; //max size to avoid bounds checks
            int i = 0;
            int j = 0;
            while (i < ncolors)
            {
                int r = ((int) c[j++]) & 0xFF;
                int g = ((int) c[j++]) & 0xFF;
                int b = ((int) c[j++]) & 0xFF;
                // For example, bytes 0x12 0x34 0x56 give 0xFF123456.
                tab[i++] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return tab;
    }

    /*
     * Main file parser: read GIF contents blocks.
     * Here is implemented the main loop of data extraction. The loop ends at the trailer or on an error.
     * There are just two not ignored blocks: Image Descriptor and Graphic Control Extension.
     * Application extension (Netscape loop) is also read. All other blocks are skipped.
     */
    private void readContents()
    {
        boolean done = false;
        // Stops at the trailer or at the first error; frames built so far are kept.
        while (!(done || hasError()))
        {
            switch (readByte())
            {
                case 0x2C : // ','
                    //***** Image Descriptor ********
                    frameLeft = readShort(); //start X pixel
                    frameTop = readShort();  //start Y pixel
                    frameWidth = readShort(); //width
                    frameHeight = readShort(); // height
                    int packed = readByte();
                    // 3 fields of the packed byte:
                    hasLocalTable = (packed & 0x80) != 0; 
                    
                     //1 - local color table flag bit 7
                    interlaced = (packed & 0x40) != 0;   
                    
                    //2 - interlace flag
                    // 3 - sort flag
                    // 4-5 - reserved
                    localTableSize = 2 << (packed & 0x7);
                    //6-8 - local color table size                
                    
                    if (hasLocalTable)
                    {
                        // localTableSize = 2 << n gives 2 colors for n = 0 and 256 for n = 7.
                        localColorTable = readColorTable(localTableSize);
                        activeColorTable = localColorTable;
                    }
                    else
                    {
                        activeColorTable = globalColorTable;
                        // Only when the global table is used: a background index equal to the
                        // transparent index makes the background transparent.
                        if (bgColorIndex == transparentIndex)
                        {
                            bgColor = 0; 
                            // background is transparent
                        }
                    }
                    // The transparent entry is zeroed for this frame and restored after
                    // buildFrame, because the table is shared with later frames.
                    int trans = 0;
                    boolean markTransparent = hasTransparency && activeColorTable != null
                        && transparentIndex >= 0 && transparentIndex < activeColorTable.length;
                    if (markTransparent)
                    {
                        // mark the transparent entry so its pixels are not drawn
                        trans = activeColorTable[transparentIndex];
                        activeColorTable[transparentIndex] = 0;
                    }
                    if (activeColorTable == null)
                    {
                        status = STATUS_FORMAT_ERROR;
                    }
                    // readShort gives -1 at end of stream, hence the negative checks. The product
                    // is computed in long so an int overflow is caught.
                    if (frameLeft < 0 || frameTop < 0 || frameWidth < 0 || frameHeight < 0
                        || (long) frameWidth * frameHeight > Integer.MAX_VALUE)
                    {
                        status = STATUS_FORMAT_ERROR;
                    }

                    if (!hasError())
                    {
                        prepareIndexBuffer();
                        readRasterData();
                        // Consumes the sub-blocks left after the last pixel, up to the zero-length
                        // terminator.
                        skipBlock(); // skip terminator block
                        if (!hasError())
                        {
                            // Must come before buildFrame: disposal method 3 derives the previous
                            // frame's index from frameCount.
                            frameCount++;
                            // A fresh blank canvas for each frame; buildFrame copies the previous
                            // picture into it when disposal asks.
                            currentImage = Image.createMutable(width, height);
                            buildFrame();
                            frames.addElement(new GifFrame(currentImage, delay));
                            // restore transparent color
                            if (markTransparent)
                            {
                                activeColorTable[transparentIndex] = trans;
                            }

                            // This frame's control extension values take effect when the next
                            // frame is built.
                            disposal = nextDisposal; //frame control data
                            prevLeft = frameLeft;
                            prevTop = frameTop;
                            prevWidth = frameWidth;
                            prevHeight = frameHeight;
                            previousImage = currentImage;
                            lastBgColor = bgColor;
                            // A local table applies to one image only; the next descriptor selects
                            // its table again.
                            localColorTable = null;
                        }
                    }
                    break;

                case 0x21:  // '!' extension
                    switch (readByte())
                    {
                        case 0xf9 : // graphic control extension
                            //*** Graphic Control Extension ***
                            readByte(); // block size
                            packed = readByte();
                            // Bits 2 to 4 give 0 to 7. Method 0 is treated as 1, so the next frame
                            // draws over this one.
                            nextDisposal = (packed & 0x1c) >> 2; // disposal method (3-5 bits of the packed byte)
                            if (nextDisposal == 0)
                            {
                                nextDisposal = 1; // overwrite disposal msthod with "not dispose"
                            }
                            // Transparency is bit 0. The delay that follows is in hundredths of a
                            // second, so 5 becomes 50 ms.
                            hasTransparency = (packed & 1) != 0; // transparency flag (1st bit of the packed byte)
                            //delay time in milliseconds
                            delay = readShort() * 10;  
                            transparentIndex = readByte(); // transparent color index
                            readByte(); // block terminator
                            break;

                        case 0xFF: // '\377' application extension
                            //*** Application Extension ****
                            readBlock();
                            // The first sub-block holds the 11-byte application identifier.
                            String app = "";
                            for (int i = 0; i < 11; i++)
                            {
                                app += (char) blockBuffer[i];
                            }

                            // Only the Netscape block is parsed; other application data sub-blocks
                            // are skipped.
                            if (app.equals("NETSCAPE2.0"))
                            {
                                readLoopExtension();
                            }
                            else
                            //ignoring other application extensions
                            {
                                skipBlock(); 
                            }
                            break;

                        default: // skip comments and other extensions
                            skipBlock();
                            break;
                    }
                    break;

                case 0x3b: // ';' Gif end
                    done = true;
                    break;

                // Stray zero bytes between blocks are ignored.
                case 0x00: // '\0' empty block
                    break;

                // Any other byte, including -1 at end of stream, stops parsing with a format
                // error.
                default:
                    status = STATUS_FORMAT_ERROR;
                    break;
            }
        }
    }

    /*
     * Read File header and gloal color table
     */
    private void readHeader()
    {
        String id = "";
        for (int i = 0; i < 6; i++)
        {
            id += (char) readByte();
        }
        // Only the GIF signature is checked, not the version bytes.
        if (!id.startsWith("GIF"))
        {
            status = STATUS_FORMAT_ERROR;
            return;
        }
        //** Process Logical Screen Descriptor**: 
        //**********************************************
        width = readShort();
        height = readShort();
        // Rejects -1 from a truncated stream and sizes whose product overflows int.
        if (width < 0 || height < 0 || (long) width * height > Integer.MAX_VALUE)
        {
            status = STATUS_FORMAT_ERROR;
            return;
        }
        
        int packed = readByte();
        // 3 fields of the packed byte:
        hasGlobalTable = (packed & 0x80) != 0;
        //1 - global color table flag
        // 2-4 - color resolution
        // 5 - GCT sort flag
        globalTableSize = 2 << (packed & 7);
        
        //6-8 - GCT size              
        bgColorIndex = readByte(); 
        //background color index
        readByte(); 
        //pixel aspect ratio
        if (hasGlobalTable && !hasError())
        {
            //*** Global Color Table ***
            globalColorTable = readColorTable(globalTableSize);
            // bgColorIndex is -1 at end of stream; other values are 0 to 255 and always fit the
            // 256-entry table.
            if (globalColorTable != null && bgColorIndex >= 0 && bgColorIndex < globalColorTable.length)
            {
                bgColor = globalColorTable[bgColorIndex];
            }
        }
    }

    /*
     * Read netscape loop extension block.
     */
    private void readLoopExtension()
    {
        do
        {
            readBlock();
            // Sub-block ID 1 carries a 16-bit little-endian loop count.
            if (blockBuffer[0] == 0x01)
            {
                @SuppressWarnings("unused")
                int loopCounter = (int) blockBuffer[1] | ((int) blockBuffer[2] << 8);
            }
        }
        while (blockSize > 0 && !hasError());
    }

    /*
     * Read data block length and skip its content
     */
    private void skipBlock()
    {
        // Reads sub-blocks until a zero-length one or an error.
        do
        {
            readBlock();
        }
        while (blockSize > 0 && !hasError());
    }

    /*
     * Allocates the buffers used by the LZW decoder
     */
    private void prepareIndexBuffer()
    {
        int npix = frameWidth * frameHeight;
        // Reallocated only when a frame needs more room than any earlier frame.
        if (indexBuffer == null || indexBuffer.length < npix)
        {
            indexBuffer = new byte[npix];
        }
        if (prefixTable == null)
        {
            // 4096 entries cover every 12-bit LZW code.
            prefixTable = new short[4096];
        }
        if (suffixTable == null)
        {
            suffixTable = new byte[4096];
        }
        if (pixelStack == null)
        {
            // One slot more than the code table, for a full chain plus the extra first pixel
            // pushed when a code equals avail.
            pixelStack = new byte[4097];
        }
    }

    /*
     * Decodes the LZW-compressed pixel indices of the current frame into indexBuffer.
     */
    private void readRasterData()
    {
        // decoder
        int code; // the value of a decoded string
        int count; // the number of bytes left in the current block
        int bi; // current position in blockBuffer
        int pi; // current position in indexBuffer
        int top; // current position in pixelStack
        int bits; // current number of bits in datum
        int i; // all purpose loop counter
        int first; // first pixel of the current string
        int clear; // reset code
        int datum; // pending bits not yet decoded
        int avail; // next available free code
        int codeSize; // current number of bits in a code
        int codeMask; // mask to extract the current code (from the available bits)
        int oldCode; // the code before the current one

        // LZW initialization and parameteres
        int initCodeSize = readByte();
        // A minimum code size above 11 would make codes wider than 12 bits and overrun the
        // 4096-entry tables.
        if (initCodeSize < 0 || initCodeSize > 11)
        {
            status = STATUS_FORMAT_ERROR;
            return;
        }
        // For example, initCodeSize 8 gives clear 256, end 257, first free code 258, codeSize 9
        // and codeMask 511.
        clear = 1 << initCodeSize; // clear code
        int end = clear + 1;     // end of transmission indicator code
        avail = clear + 2;        // first available code
        oldCode = -1;       // last old code, indicated no code yet
        codeSize = initCodeSize + 1; // current codeSize is start codeSize + 1
        codeMask = (1 << codeSize) - 1; // mask for extracting the last 'codeSize' bits of codes
        for (code = 0; code < clear; code++)
        {
            prefixTable[code] = 0; // prefix is empty
            suffixTable[code] = (byte) code; // suffix is the current code
        }

        // decode GIF pixel stream
        i = 0;
        bi = 0;
        datum = 0;
        bits = 0;
        count = 0;
        first = 0;
        top = 0;
        pi = 0;

        // main loop, here we decode all pixels
        int npix = frameWidth * frameHeight;
        // Stops after npix pixels, at the end code, at a zero-length block, or when the code table
        // is full.
        while (i < npix)
        {
            //NEXT_CODE
            if (top == 0)
            {
                // Codes are packed least significant bit first; each new byte goes above the bits
                // already held.
                if (bits < codeSize)
                {
                    // count == 0 means the current sub-block is used up; a zero-length block ends
                    // the data.
                    if (count == 0)
                    {
                        count = readBlock();
                        if (count > 0)
                        {
                            bi = 0;
                        }
                        else
                        {
                            break;
                        }
                    }
                    //NEXT_BYTE(datum)
                    datum += ((int) blockBuffer[bi] & 0xFF) << bits;
                    bits += 8;
                    bi++;
                    count--;
                    continue;
                }
                else
                {
                    //NEXT_CODE_SUB
                    code = datum & codeMask;
                    datum >>= codeSize;
                    bits -= codeSize;
                    // A code beyond the next free one cannot be decoded, so decoding stops there.
                    if (code > avail || code == end)
                    {
                        break;
                    }
                    if (code == clear)
                    {
                        codeSize = initCodeSize + 1;
                        codeMask = (1 << codeSize) - 1;
                        avail = clear + 2;
                        oldCode = -1;
                        continue;
                    }

                    // The first code after a clear is a single pixel and adds no table entry.
                    if (oldCode == -1)
                    {
                        pixelStack[top++] = suffixTable[code];
                        oldCode = code;
                        first = code;
                        continue;
                    }
                    int inCode = code;
                    // A code not yet in the table is the previous string plus that string's first
                    // pixel.
                    if (code == avail)
                    {
                        pixelStack[top++] = (byte) first;
                        code = oldCode;
                    }
                    // Pushes the string from last pixel to first so the pixels pop out in order.
                    while (code > clear)
                    {
                        pixelStack[top++] = suffixTable[code];
                        code = prefixTable[code];
                    }
                    first = ((int) suffixTable[code]) & 0xFF;
                    // The table is full at 4096 codes; decoding ends instead of writing past it.
                    if (avail >= 4096)
                    {
                        break;
                    }
                    pixelStack[top++] = (byte) first;
                    prefixTable[avail] = (short) oldCode;
                    suffixTable[avail] = (byte) first;
                    avail++;
                    // When the next free code reaches a power of two the code grows by one bit.
                    // For example, avail 512 with mask 511 gives codeSize 10 and mask 1023. The
                    // code never passes 12 bits.
                    if (((avail & codeMask) == 0) 
                        && (avail < 4096))
                    {
                        codeSize++;
                        codeMask += avail;
                    }
                    oldCode = inCode;
                }
            }
            //POP(pixelStack, top, indexBuffer[pi++])
            top--;
            indexBuffer[pi++] = pixelStack[top];
            i++;
        }
        // Pixels the stream did not supply become index 0.
        for (i = pi; i < npix; i++)
        {
            // clear mising pixels
            indexBuffer[i] = 0;
        }
    }

    /*
     * Reads 16-bit value in LSB order from the stream
     * @return 16 bit value
     */
    private int readShort()
    {
        // Little-endian: bytes 0x40 0x01 give 320. A byte missing at end of stream makes the
        // result negative.
        return readByte() | (readByte() << 8);
    }

    // Output parameters and arrays
    private int status;
    // return status codes
    private static final int STATUS_OK = 0;

    private static final int STATUS_FORMAT_ERROR = 1;

    /**
     * Returned only when read() is given a null stream.
     */
    private static final int STATUS_OPEN_ERROR = 2;
}
