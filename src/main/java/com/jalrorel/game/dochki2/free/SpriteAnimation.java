package com.jalrorel.game.dochki2.free;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * Plays animations from loaded paks. frameCode is pak * 1000 + animation index, e.g. 2015 is pak
 * 2, animation 15.
 */
class SpriteAnimation
{
    /**
     * Indexed [pak][animation][frame][piece]. Each int packs x + 1024 in bits 14-25, y + 1024 in
     * bits 3-13 and a transform in bits 0-2.
     */
    private static int[][][][] sequenceOffsets;
    /**
     * Which PackFrame of the pak each piece draws. Parallel to sequenceOffsets.
     */
    private static int[][][][] pieceIndices;
    public  static PackFrame[][] frames;
    /**
     * Ticks each frame stays shown before nextFrame advances, indexed [pak][animation][frame].
     */
    private static int[][][] frameDurations;

    private static int pakCount;

    public  int     frameIndex;
    protected int   frameCode;
    private int     tick;
    public  boolean autoAdvance = true;
    public  boolean loop        = false;
    public  boolean finished    = false;
    protected int width;
    protected int height;

    public SpriteAnimation(int  frameCode)
    {
        setFrame(frameCode);
    }

    /**
     * With showBounds, width and height come from frame 0, so the pak must already be loaded.
     */
    public SpriteAnimation(int  frameCode, boolean showBounds)
    {
        setFrame(frameCode);

        if (showBounds)
        {
            width  = SpriteAnimation.getWidth(this.frameCode);
            height = SpriteAnimation.getHeight(this.frameCode);
        }
    }

    private void setFrame(int  frameCode)
    {
        this.frameCode = frameCode;
        tick = 0;
        frameIndex = 0;
    }

    /**
     * Pak 0 must be loaded first, because it reads the pak count and allocates the arrays the
     * other paks fill. The .dat read order is: animation count; per frame, a duration byte and a
     * piece count int; per piece, an index byte and a placement int. A read error is printed and
     * the .pak images still load.
     */
    public static void init(int pak_number) 
    {
        DataInputStream s = new DataInputStream(AppUtils.getResourceAsStream("/objs/paks/" + pak_number + ".dat"));
        if (s == null) return;
        try
        {
            if (pak_number == 0)
            {   
                pakCount = s.readByte();
                sequenceOffsets = new int[pakCount][][][];
                pieceIndices    = new int[pakCount][][][];
                frames          = new PackFrame[pakCount][];
                frameDurations  = new int[pakCount][][];
            }

            int animationCount = Card.readByte(s);
            sequenceOffsets[pak_number] = new int[animationCount][][];
            pieceIndices[pak_number]    = new int[animationCount][][];
            frameDurations[pak_number]  = new int[animationCount][];

            for (int animationIndex = 0; animationIndex < animationCount; animationIndex++)
            {
                int moduleCount = s.readByte();
                sequenceOffsets[pak_number][animationIndex] = new int[moduleCount][];
                pieceIndices[pak_number][animationIndex]    = new int[moduleCount][];
                frameDurations[pak_number][animationIndex]  = new int[moduleCount];

                for (int moduleIndex = 0; moduleIndex < moduleCount; moduleIndex++)
                {
                    frameDurations[pak_number][animationIndex][moduleIndex] = Card.readByte(s);

                    int frameCount = s.readInt();
                    sequenceOffsets[pak_number][animationIndex][moduleIndex] = new int[frameCount];
                    pieceIndices[pak_number][animationIndex][moduleIndex]    = new int[frameCount];

                    for (int frameIndex = 0; frameIndex < frameCount; frameIndex++)
                    {
                        pieceIndices[pak_number][animationIndex][moduleIndex][frameIndex] = Card.readByte(s);
                        sequenceOffsets[pak_number][animationIndex][moduleIndex][frameIndex] = s.readInt();
                    }
                }
            }
            s.close();
        }
        catch (Exception e) 
        { 
            e.printStackTrace();
            try { s.close(); } catch (Exception ce) { }
        }

        Main.freeMem(0);

        try
        {
            InputStream st = AppUtils.getResourceAsStream("/objs/paks/" + pak_number + ".pak");
            ImagePack   p = new ImagePack(st);

            Main.freeMem(0);
            // Replaces the pak's frame array, so call destroy first if old bitmaps should be
            // cleared.
            frames[pak_number] = p.getFrames();
            Main.freeMem(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

  // Returns the vertical shift for the pieces of the first animation of pak 0:
  // the largest of GameApp.loadingShift and the offsets that piece 15 requires.
  public int sdvigPugi(int y)
  {
    int loadingShift=GameApp.loadingShift;
    int pak = frameCode / 1000;
    int animationIndex = frameCode % 1000;

    // Reset when frame 0 is drawn again, so a looping animation reports finished only from the
    // wrap until the next draw.
    if (frameIndex == 0) finished = false;
    
    int[] depth      = sequenceOffsets[pak][animationIndex][frameIndex];
    int[] pieceIndex = pieceIndices[pak][animationIndex][frameIndex];
    
    PackFrame[] f = frames[pak];
    int frameIndexCount = depth.length;

    for (int frameIndexBeh = 0; frameIndexBeh < frameIndexCount; frameIndexBeh++) 
    {
        int dd      = depth[frameIndexBeh];
        int index   = pieceIndex[frameIndexBeh];
        if (f[index]!=null)
        {
          if (index==15&&frameCode==0&&pak==0)
          {
            // Example: y = 300, piece y = -50 and piece 15 height 80 give 300 + 50 - 80 = 270.
            // This applies only for frameCode 0.
            int newLoadingShift=(y-((((int) dd>>3)&0x7FF)-1024)-frames[0][15].height);
            if (newLoadingShift>loadingShift) loadingShift=newLoadingShift;
            
          }
        }
    }

      return loadingShift;
  }
    
    public void drawFrame(AbstractGraphics g, int x, int y)
    {
        int pak           = frameCode / 1000;
        int animationIndex = frameCode % 1000;

        
        if (frameIndex == 0) finished = false;
        
        int[] depth      = sequenceOffsets[pak][animationIndex][frameIndex];
        int[] pieceIndex = pieceIndices[pak][animationIndex][frameIndex];
        
        PackFrame[] f = frames[pak];
        int frameIndexCount = depth.length;
        
        for (int frameIndexBeh = 0; frameIndexBeh < frameIndexCount; frameIndexBeh++) 
        {
            int dd      = depth[frameIndexBeh];
            int index   = pieceIndex[frameIndexBeh];

            // Example: dd = (1124 << 14) | (974 << 3) | 2 gives tx = 100, ty = -50, transform 2. x
            // spans -1024..3071 and y spans -1024..1023.
            int tx = (((int) dd >> 14) & 0xFFF) - 1024;
            int ty = (((int) dd >> 3 ) & 0x7FF) - 1024;
            int transform = dd & 0x7;
            if (f[index]!=null)
            {
              // For frameCode 0, pieces 15-20 and 26-30 are moved down by sdvigPugi(y), which
              // rescans the whole frame for each such piece.
              if (frameCode==0&&pak==0&&((index>=15&&index<=20)||(index>=26&&index<=30))) f[index].draw(g, tx + x, ty + y+sdvigPugi(y), transform);
              else f[index].draw(g, tx + x, ty + y, transform);
            
            }
        }

        // With autoAdvance set, every draw call counts as one tick.
        if (autoAdvance) nextFrame();
    }

    public void nextFrame()
    {
        int pak = frameCode / 1000;
        int animationIndex = frameCode % 1000;

        tick++;
        // A duration of 3 shows a frame for three ticks. Zero or a negative value still lasts one
        // tick.
        if (tick >= frameDurations[pak][animationIndex][frameIndex])
        {
            tick = 0;
            frameIndex++;

            // Past the last frame, a looping animation wraps to 0 and any other holds the last
            // frame. Both cases set finished.
            if (frameIndex > (sequenceOffsets[pak][animationIndex].length - 1))
            {
                if (loop)
                {
                    frameIndex = 0;
                }
                else
                {
                    frameIndex--;
                }
                finished = true;
            }
        }
    }

    public int getFramesCount()
    {
         return sequenceOffsets[frameCode / 1000][frameCode % 1000].length;
    }

    /**
     * Height of frame 0's bounding box over all its pieces. Transforms 4-7 swap width and height,
     * and a missing image counts as 1. Example: pieces at y -10 (height 20) and y 5 (height 30)
     * give 35 - (-10) = 45. With no pieces the result is -2048.
     */
    public static int getHeight(int  frameCode)
    {
        int pak = frameCode / 1000;
        int animationIndex = frameCode % 1000;

        int leftTop     = 1024;
        int rightBottom = -1024;

        for (int frameIndex = 0; frameIndex < sequenceOffsets[pak][animationIndex][0].length; frameIndex++) 
        {
            long dd      = sequenceOffsets[pak][animationIndex][0][frameIndex];
            int index   = pieceIndices[pak][animationIndex][0][frameIndex];
            
            int height;
            if (frames[pak][index] == null)
            {
                height = 1;
            }
            else 
            {
                switch((int)(dd & 7)) 
                {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        height = frames[pak][index].height;
                        break;
                    default:
                        height = frames[pak][index].width;
                }
            }

            int pieceY = (int) ((dd >> 3) & 0x7FF) - 1024;
            if (pieceY < leftTop)
            {
                leftTop = pieceY;
            }
            if ((pieceY + height) > rightBottom)
            {
                rightBottom = pieceY + height;
            }
        }

        return rightBottom - leftTop;
    }

    /**
     * Width counterpart of getHeight, using the 12-bit x field. Transforms 4-7 use the image
     * height.
     */
    public static int getWidth(int  frameCode)
    {
        int pak            = frameCode / 1000;
        int animationIndex = frameCode % 1000;

        int wleft       = 3072;
        int wright      = -1024;

        for (int frameIndex = 0; frameIndex < sequenceOffsets[pak][animationIndex][0].length; frameIndex++) 
        {
            long dd      = sequenceOffsets[pak][animationIndex][0][frameIndex];
            int index   = pieceIndices[pak][animationIndex][0][frameIndex];

            int width;
            if (frames[pak][index] == null)
            {
                width = 1;
            }
            else 
            {
                switch((int)(dd & 7)) 
                {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        width = frames[pak][index].width;
                        break;
                    default:
                        width = frames[pak][index].height;
                }
            }

            int pieceX = (int) ((dd >> 14) & 0xFFF) - 1024;
            if (pieceX < wleft)
            {
                wleft = pieceX;
            }
            if ((pieceX + width) > wright)
            {
                wright = pieceX + width;
            }
        }

        return wright - wleft;
    }

    /**
     * Uses the first piece of the given frame only.
     */
    public static int getTx(int  frameCode, int  frameIndex)
    {
        int pak           = frameCode / 1000;
        int animationIndex = frameCode % 1000;
        int dd         = sequenceOffsets[pak][animationIndex][frameIndex][0];
        return (((int)dd >> 14)  & 0xFFF) - 1024;
    }

    public static int getTy(int  frameCode, int  frameIndex)
    {
        int pak    = frameCode / 1000;
        int animationIndex  = frameCode % 1000;
        int dd      = sequenceOffsets[pak][animationIndex][frameIndex][0];
        return (((int)dd >> 3) & 0x7FF) - 1024;
    }

    /**
     * Clears a pak's bitmaps but keeps its sequence tables. Null entries are skipped when drawing.
     */
    public static void destroy(int pak_number)
    {
        if (frames[pak_number] != null)
        {
            for (int index = 0; index < frames[pak_number].length; index++) 
            {
                if (frames[pak_number][index] != null)
                {
                    frames[pak_number][index].clearImage();
                    frames[pak_number][index] = null;
                }
            }
            Main.freeMem(0);
        }
    }
}
