/*
 * A drawable screen element: a SpriteAnimation, a PackFrame image, or both, with optional text
 * drawn centred through a BitmapFont and an optional clip rectangle. draw copies the animation's
 * finished flag after each frame, and realised uses that flag and the PointerInput state to act as
 * a touch button. A press inside the bounds starts the animation, and a release inside reports a
 * click once. Two static methods compare decoded application properties with keys from GameApp and
 * store a derived request value.
 */
package com.jalrorel.game.dochki2.free;

import java.util.Hashtable;

public class Sprite
{    	
	/**
	 * Holds x, y, width and height; null means drawing is not clipped.
	 */
	private int[] clipRect;

	int width;
	int height;
	String text;
	PackFrame image;
	SpriteAnimation animation;
	int x;
	int y;
	protected boolean finished;
	BitmapFont font;
	int textX;
	int textY;
	protected boolean autoCircle, autoPlay;

	/**
	 * No text and no clip; width and height come from the animation.
	 */
	Sprite(int pFrame)
	{
		initAnimation(pFrame);		
		text = null;
		clipRect = null;
	}
	
	Sprite(int pFrame, int xp, int yp)
	{
		initAnimation(pFrame);		
		text = null;
		setCoords(xp, yp);
	}

	/**
	 * Image-only sprite: animation stays null, so realised would stop at its animation.finished
	 * check.
	 */
	Sprite(Image image, int xp, int yp)
	{		
		this.image = new PackFrame(image);
		width = this.image.width;
		height = this.image.height;
		x = xp;
		y = yp;
	}
	
	private void initAnimation(int pframe)
	{
		// The sprite's size is copied from the animation, so hit tests in realised use the
		// animation bounds.
		animation = new SpriteAnimation(pframe, true);
		width = animation.width;
		height = animation.height;
	}
	
	Sprite() { }
	
	public void setCoords(int xp, int yp)
	{
		x = xp;
		y = yp;
		if(text!=null)
		{			
			// Text position is computed only here, so text and font must be set before setCoords.
			// Example: height 40, font height 16 and y 100 give textY 112.
			textX=(width>>1) + x;
			textY=(
					(height - font.getHeight())>>1
					) + y;
		} 
	}
	
	public void setClip(int xp, int yp, int width, int height)
	{
		clipRect = new int[]{xp, yp, width, height};
	}
		
	public void draw(AbstractGraphics g)
	{
		if (image != null)
		{
			if (clipRect != null) 
			{
				// The previous clip is saved and restored, so drawing after this sprite is not
				// limited to clipRect.
				int[] oldClip = getClip(g);
				setClip(g, clipRect);
				image.draw(g, x, y);
				setClip(g, oldClip);
			}
			else 
				image.draw(g, x, y);
		}

		if (animation != null)
		{
			if (clipRect != null) 
			{
				int[] oldClip = getClip(g);
				setClip(g, clipRect);
				animation.drawFrame(g, x, y);
				setClip(g, oldClip);
			}
			else 
				animation.drawFrame(g, x, y);
	
		    // realised reads this flag to decide when to rewind the animation.
		    finished = animation.finished;
		}
		if(text!=null)
	    	font.drawString(g, text, textX, textY, 1);
	}

	/**
	 * Draws at the given point, ignoring the stored coordinates and clipRect. It draws the
	 * animation before the image and does not update finished.
	 */
	public void draw(AbstractGraphics g, int xp, int yp)
	{
		if (animation != null)
		{
			animation.drawFrame(g, xp, yp);
		}
		
		if (image != null)
		{
			image.draw(g, xp, yp);
		}
		
		if(text!=null) 
			font.drawString(g, text, xp + (width >> 1), yp + ((
					(height - font.getHeight())>>1
					)), 1);
		}
	
	/**
	 * Both flags change only when an animation exists.
	 */
	public void setAutoPlay(boolean doFlag)
	{
		if (animation != null)
		{
			animation.autoAdvance = doFlag;
			autoPlay = doFlag;
		}
	}

	public void setAutoCircle(boolean doFlag)
	{
		if (animation != null)
		{
			animation.loop = doFlag;
			autoCircle = doFlag;
		}
	}
	
	public void flushAnimation()
	{
		if (animation != null)
		{
			animation.frameIndex = 0;
		}
	}
	
	public static int[] getClip(AbstractGraphics g)
	{
		int[] clip = new int[4];
		clip[0] = g.getClipX();
		clip[1] = g.getClipY();
		clip[2] = g.getClipWidth();
		clip[3] = g.getClipHeight();
		return clip;
	}
	
	public static void setClip(AbstractGraphics g, int[] clip)
	{
		g.setClip(clip[0], clip[1], clip[2], clip[3]);
	}
	
	public void clear()
	{		
		animation = null;
	}
 
	public boolean realised()
	{
		return realised(x, y, CommandHolder.forceRealise);
	}
	
	public boolean realised(boolean flag)
	{
		return realised(x, y, flag);
	}

	public boolean realised(int xp, int yp, boolean flag)
	{
		boolean result = false;
		
		if(!flag && finished)
			if (animation != null && 
						animation.frameIndex == 1)
					{
		}
		
		// Passing true for flag counts as a touch inside the bounds.
		if (MenuController.pointInRect(PointerInput.touchX, PointerInput.touchY, xp, yp, width, height) || flag)
		{
			// Auto play starts only while PointerInput.changed is clear.
			if (PointerInput.pressed || flag)
			{
				if (!PointerInput.changed)
				{
					setAutoPlay(true);
				}
			}
		
			// A release inside the bounds reports true once. releaseAll clears the pointer state,
			// so the same release is not reported to another sprite.
			if (PointerInput.released && !PointerInput.changed)
			{
				result = true;
				flushAnimation();
				setAutoPlay(false);
				PointerInput.releaseAll();
			}
		}	
		
		// After any release or drag, a finished animation is rewound and stopped, wherever the
		// pointer is.
		if((PointerInput.released || PointerInput.dragging) && animation.finished)
		{
			flushAnimation();
			setAutoPlay(false);
		}
		
		return result;
	}
	
	/**
     * Verify application property.
     */
    static int verifyProperty()
    {
	String sp;
	// When the stored property is found and matches the expected value, this value is returned
	// unchanged and nothing is stored.
	int req = ByteUtil.getRequestValue();

        if((sp = (String)ResourceProperties.properties.get(new String(ResourceProperties.signatureFourth)))==null)
        {//  property not found, so it is new
	    // When the property is absent, the negated request value is stored under the encKeyJ key.
	    req = -req;	       
	    ResourceProperties.properties.put(new String(GameApp.encKeyJ) , "" + req);
	}
	else
	{
	    try
	    {	
		String key = new String(GameApp.encKeyJ);			
		String jadKey = Main.instance.getAppProperty(key);			
		// The stored hex property is decoded with length GameApp.thirdScreenWidth before it is
		// compared with encKeyM.
		String out = new String(ByteUtil.hexToBytes(sp, GameApp.thirdScreenWidth, false));
                
               
                    boolean rightJar = (out.equals(new String(GameApp.encKeyM)));
              
                    if(!rightJar)
                     {
                        // When there is no exact match, the app property loses its encKeyN and
                        // encKeyO prefixes, and the part before the first '/' is accepted if it
                        // contains any '$'-separated piece of the decoded value.
                        if (jadKey.startsWith(new String(GameApp.encKeyN)))
                            {
                                String paramP = null;
                                if (jadKey.startsWith(new String(GameApp.encKeyN)))
                                    jadKey = jadKey.substring(GameApp.encKeyN.length);
                                if (jadKey.startsWith(new String(GameApp.encKeyO)))
                                    jadKey = jadKey.substring(GameApp.encKeyO.length);
                                paramP = ResourceProperties.SplitValue(jadKey, '/')[0];
                                String[] tt = ResourceProperties.SplitValue(out, '$');

                                for (int i = 0; i < tt.length; i++)
                                    if(paramP.indexOf(tt[i]) >= 0)
                                    {
                                        rightJar = true;
                                        break;
                                    }
                           }   

                        // Counts the positions where a character of the key ANDed with a character
                        // of the app property gives zero, cycling through the key: a 2-character
                        // key is used at positions 0,1,0,1,0 for a 5-character property.
                        byte[] hashArray = new byte[jadKey.length()];
                        int j = 0;
                        for(int i = 0, h=0; h<hashArray.length; h++, i++)
                        {
                            if (i >= key.length())
                                i = 0;
                            hashArray[h] = (byte)(key.charAt(i) & jadKey.charAt(h));
			
                            if (hashArray[h] == 0)
                                j++;
                        }

                        // For an accepted property, req becomes -(j * key length) - req: j 3, key
                        // length 4 and req 10 give -22.
                        if(rightJar)
			    req = -(j * key.length()) - req;
		        ResourceProperties.properties.put(key, "" + req);
                    }
	    }
            catch( Exception e){}
	}
		
        return req;
    }
    
        public static boolean needParamsCheck(Hashtable props, String jadKey, 
                int len)
        {
            boolean result = false;
            try
            {
                // Any exception, such as from decoding the value, leaves the result false.
                String in = (String)props.get(jadKey);
                result = new String(ByteUtil.hexToBytes(in, len, false))
                        .equals(new String(GameApp.keyE2));
            }
            catch(Exception e){}
            return result;
        }
}
