/*
 * Draws a small 2D graphics API (clip, fills, rectangles and anchored images) with OpenGL ES 1.x
 * on an Android surface, all through static EGL and GL state. init creates the EGL context, sets
 * up a pixel-sized orthographic projection and re-uploads textures listed in textureRequests. Each
 * frame runs beginPaint, then the draw calls, then endPaint, which swaps buffers and flags context
 * loss. Images become power-of-two textures drawn with glDrawTexiOES through a crop rect. Texture
 * deletions are queued under deleteLock and flushed while drawing, and the clip is kept in
 * top-left screen pixels and turned into a scissor box by setClipRect.
 */
package com.jalrorel.game.dochki2.free;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class OpenGlGraphics extends AbstractGraphics {

    /**
     * Set by setScreenSize; screenHeight is used to flip y, because GL puts y = 0 at the bottom.
     */
    public static int screenWidth, screenHeight;
    public static boolean initialized = false;

    /**
     * Stays null until initGL and again after destroy; bitmapToTexture and initImageTexture check
     * it, but the other GL methods assume it is set.
     */
    private static GL10 gl = null;

    private static EGL10 egl = null;
    private static EGLDisplay eglDisplay = null;
    private static EGLSurface eglSurface = null;
    private static EGLContext eglContext = null;

    private static GL11Ext gl11Ext = null;
    public static boolean contextLost = false;

    /**
     * Reused buffer for the crop rect that bitmapToTexture sets on each texture.
     */
    private static int[] cropRect = new int[4];
    private static int[] nameBuffer = new int[1];
    private static Paint paint2 = new Paint();//Поле для дефолтного объекта Paint
    private static Canvas canvas = new Canvas();//Поле для работы с Canvas

    protected static Rect clipRect = new Rect(0, 0, 0, 0); // область отрисовки
    protected static Rect screenRect = new Rect(0, 0, 0, 0);

    /**
     * Scratch outputs of bitmapToTexture, which initImageTexture copies into the image right after
     * the call; any later upload overwrites them.
     */
    private static int textureWidth = 0, textureHeight = 0, imageWidth = 0, imageHeight = 0, spareA = 0, spareB = 0;
    private static int[] nameArray = new int[1];


    /**
     * Holds names waiting for glDeleteTextures; queueTextureToDelete doubles its size when it is
     * full, and deleteQueuedTextures empties it.
     */
    protected static int[] textureDeleteQueue = new int[100]; // смотри queueTextureToDelete
    protected static int textureDeleteCount = 0;

    protected static Object deleteLock = new Object();

    protected static Vector pendingTextures = new Vector();

    /** содержит объекты типа FrameImage, у которых есть картинка и есть текстура.
     * при повторной инициализации этот массив позволяет восстановить текстуры */
    protected static Vector textureRequests = new Vector();

    /**
     * Scratch rectangles: clipTemp holds the candidate clip, and savedClip lets fillRect restore
     * the clip it narrows.
     */
    private Rect clipTemp = new Rect();
    private Rect savedClip = new Rect();

    @Override
    public void setClip(int x, int y, int width, int height) {
        // The new clip replaces the old one and is limited only by the screen. For example, with
        // origin (10,0), setClip(5,5,20,20) gives clipTemp (15,5,35,25).
        x += originX;
        y += originY;
        clipTemp.set(x, y, x + width, y + height);
        // An empty intersection or a negative size becomes an empty clip, so nothing is drawn.
        if (width < 0 || height < 0 || !clipRect.setIntersect(screenRect, clipTemp)) {
            // пустой прямоугольник
            clipRect.set(0, 0, 0, 0);
        }
        setClipRect();
    }

    @Override
    public void clipRect(int x, int y, int width, int height) {
        x += originX;
        y += originY;
        clipTemp.set(x, y, x + width, y + height);
        // Unlike setClip, this intersects with the current clip, so it can only shrink the
        // drawable area.
        if (width < 0 || height < 0 || !clipRect.setIntersect(clipRect, clipTemp)) {
            // пустой прямоугольник
            clipRect.set(0, 0, 0, 0);
        }
        setClipRect();
    }

    @Override
    public void fillRect(int x, int y, int width, int height) {
        // The fill is a glClear limited by the scissor box, so the clip is narrowed to the
        // rectangle and then put back.
        savedClip.set(clipRect);
        clipRect(x, y, width, height);

        int color = paint.getColor();
        // Colour 0xFF8040 gives red 1.0, green 128/255 ≈ 0.502 and blue 64/255 ≈ 0.251. glClear
        // ignores blending, so these values are written directly.
        gl.glClearColor((color >> 16 & 255) / 255.0f, (color >> 8 & 255) / 255.0f, (color & 255) / 255.0f, 0);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        // Resets the clear colour to zero, so later glClear calls, such as the one in beginPaint,
        // clear to zero instead of the fill colour.
        gl.glClearColorx(0, 0, 0, 0);

        clipRect.set(savedClip);
        setClipRect();
    }

    @Override
    public void drawImage(Image img, int x, int y, int anchor) {
        if(img == null)
            throw new NullPointerException("Image is null");
        x += originX;
        y += originY;

        // 1 - по центру, 8 - по правому краю
        if ((anchor & 1) == 1)
            x -= (img.getWidth() >> 1);
        else if ((anchor & 8) == 8)
            x -= img.getWidth();

        // 2 - по центру, 32 - по нижнему краю
        if ((anchor & 2) == 2)
            y -= (img.getHeight() >> 1);
        else if ((anchor & 32) == 32)
            y -= img.getHeight();

        // Flushing above 50 keeps the deletion queue short between draws.
        if (textureDeleteCount > 50)
            deleteQueuedTextures();

        // Only TextureImage works here; any other Image type throws ClassCastException.
        TextureImage ti = (TextureImage)(img);

        if (ti.dirty)
            initImageTexture(ti);

        // An id of -1 means no texture was made (for example, the bitmap was null), so the image
        // is skipped without any error.
        if(ti.frame.id != -1)
        {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, ti.frame.id);
            // в OpenGL ось y направлена снизу вверх
            y = screenHeight - y - ti.imageHeight;
            // Draws at image size rather than texture size; the crop rect limits sampling to the
            // image part of the padded texture.
            gl11Ext.glDrawTexiOES(x, y, 0, ti.imageWidth, ti.imageHeight);
        }
    }

    @Override
    public void drawRect(int x, int y, int width, int height) {
        // Each edge is a one-pixel fill, so each edge goes through a full clip save, narrow and
        // restore.
        fillRect(x, y, width, 1);
        fillRect(x, y, 1, height);
        fillRect(x, y + height - 1, width, 1);
        fillRect(x + width - 1, y, 1, height);
    }

    @Override
    public int getClipY() {
        // Reported relative to the current origin, which mirrors the translation done in setClip.
        return clipRect.top - originY;
    }

    @Override
    public int getClipHeight() {
        return clipRect.height();
    }

    @Override
    public int getClipX() {
        return clipRect.left - originX;
    }

    @Override
    public int getClipWidth() {
        return clipRect.width();
    }

    @Override
    public void drawRegion(Image src, int x_src, int y_src, int width, int height,
                           int transform, int x_dest, int y_dest, int anchor)
    {
        x_dest += originX;
        y_dest += originY;
        Log.e("OGL_GRAPHX", "drawRegion is not supported!");
        // Every call throws, so callers must avoid drawRegion on this graphics.
        throw new RuntimeException("drawRegion is not supported!");
    }

    public static void init(SurfaceHolder holder, int screenWidth, int screenHeight) {
        Log.d("OGL_GRAPHX", "MidletOGL_init");
        // The order matters: setScreenSize needs gl from initGL, and the texture restore needs a
        // current context.
        initGL(holder);
        setScreenSize(screenWidth, screenHeight);

        // Queued names belong to the previous context, so they are dropped rather than deleted in
        // the new one.
        textureDeleteCount = 0;

        // Если были изображения, созданные до этого вызова, их нужно восстановить
        synchronized (textureRequests) {
            int index = 0, size = textureRequests.size();
            if (size > 0)
                for (; index < size; ++index) {
                    Object obj = textureRequests.get(index);
                    if (obj != null) {
                        FrameImage fimg = (FrameImage)obj;
                        // bitmapToTexture reuses a non-negative id, so each image gets its old
                        // name back in the new context; the return value is ignored because the
                        // name does not change.
                        if (fimg.bitmap != null && fimg.id > -1) {
                            bitmapToTexture(fimg);
                        }
                    }
                }
        }
        initialized = true;
    }

    public static void initGL(SurfaceHolder holder) {
        egl = (EGL10) EGLContext.getEGL();
        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        egl.eglInitialize(eglDisplay, version);

        // Asks for no depth buffer and takes only the first matching config.
        int[] configSpec = {
                EGL10.EGL_DEPTH_SIZE,   0,
                EGL10.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfig = new int[1];
        egl.eglChooseConfig(eglDisplay, configSpec, configs, 1, numConfig);
        EGLConfig config = configs[0];
        eglContext = egl.eglCreateContext(eglDisplay,
                config, EGL10.EGL_NO_CONTEXT, null);
        eglSurface = egl.eglCreateWindowSurface(eglDisplay,
                config, (Object) holder, null);
        // The context must be current before getGL and any GL call.
        egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
        gl = (GL10) eglContext.getGL();

        // The cast assumes the GL object implements GL11Ext; otherwise it throws
        // ClassCastException.
        gl11Ext = (GL11Ext) gl;

        checkGL("initGL", true);
    }

    public static void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        screenRect.set(0, 0, screenWidth, screenHeight);

        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Maps one unit to one pixel with the origin at the bottom-left, which is why drawImage
        // and setClipRect flip y.
        gl.glOrthox(0, width, 0, height, 0, 1);
        gl.glShadeModel(GL10.GL_FLAT);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // With GL_REPLACE set on each texture, this colour does not tint textured draws.
        gl.glColor4x(0, 0, 0, 0);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glHint(GL11.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
        // Opaque black here lasts only until the first fillRect, which leaves the clear colour at
        // zero.
        gl.glClearColor(0, 0, 0, 1);
        gl.glShadeModel(GL10.GL_FLAT);

        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glDisable(GL10.GL_DITHER);
        gl.glDisable(GL10.GL_LIGHTING);

        checkGL("GL setScreenSize", true);
    }

    public static void destroy() {
        initialized = false;
        // The context is released before the surface and the context are destroyed; with gl set to
        // null, later uploads do nothing.
        egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE,
                EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(eglDisplay, eglSurface);
        egl.eglDestroyContext(eglDisplay, eglContext);
        egl.eglTerminate(eglDisplay);
        gl = null;
    }

    /**
     * Создаёт текстуру для изображения
     */
    public static final void initImageTexture(TextureImage img) {
        // Does nothing without GL or a bitmap; dirty then stays true, so drawImage tries again on
        // the next draw.
        if (gl != null) {
            if (img != null) {

                // Если изображение уже содержит текстуру, она будет удалена
                if (img.frame.bitmap != null) {
                    if (img.frame.id != -1) {
                        // frame.id keeps its value, so bitmapToTexture binds the same name again,
                        // which creates a new texture object under it.
                        deleteTexture(img.frame.id);
                    }

                    // Flushes any pending deletions before the new upload.
                    if (textureDeleteCount > 0)
                        deleteQueuedTextures();

                    img.frame.id = bitmapToTexture(img.frame);

                    img.textureWidth = textureWidth;
                    img.textureHeight = textureHeight;
                    img.imageWidth = imageWidth;
                    img.imageHeight = imageHeight;
                    img.dirty = false;
                }
            }
        }
    }

    // Создаем новую текстуру (или используем уже выданный id) и возвращаем её id.
    public static int bitmapToTexture(FrameImage fimg) {
        int texture = -1;
        if (gl != null) {
            // A name is generated only when the image has none yet.
            if (fimg.id == -1) {
                gl.glGenTextures(1, nameBuffer, 0);
                texture = nameBuffer[0];
            } else
                texture = fimg.id;

            gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
            // Устанавливаем фильтрацию
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            // Задаем тайлинг
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
            // Задаем GL_REPLACE
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);

            textureHeight = 2;
            textureWidth = 2;

            imageWidth = fimg.bitmap.getWidth();
            imageHeight = fimg.bitmap.getHeight();

            // размеры текстуры - степени двойки
            while (textureWidth < imageWidth)
                textureWidth <<= 1;
            while (textureHeight < imageHeight)
                textureHeight <<= 1;

            Bitmap textureBitmap = Bitmap.createBitmap(textureWidth, textureHeight, BitmapConfigs.bitmapConfig);
            canvas.setBitmap(textureBitmap);// пока можно пользоваться одним canvas-ом.
            // The image goes into the top-left of the padded bitmap; the crop rect keeps the
            // padding from being sampled.
            canvas.drawBitmap(fimg.bitmap, 0, 0, paint2);

            // Кладем в текстуру

            // Устанавливаем текстуру.
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, textureBitmap, 0);
            cropRect[0] = 0;
            // The crop starts at v = imageHeight and has a negative height, so bitmap row 0,
            // uploaded at t = 0, appears at the top on screen.
            cropRect[1] = imageHeight;
            cropRect[2] = imageWidth;
            cropRect[3] = -imageHeight;
            // texImage2D has already copied the pixels into GL, so the temporary bitmap can be
            // freed.
            textureBitmap.recycle();
            ((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, cropRect, 0);

            // Upload errors are only logged; the name is still returned and stored.
            checkGL("Texture Load GLError", false);
        }
        return texture;
    }

    protected static final void deleteTexture(int textureName) {
        // Deletes at once, which needs a current context, unlike the queued path.
        Log.d("OGL_GRAPHX", "---- deleteTexture 1111 textureName=" + textureName);

        nameArray[0] = textureName;
        gl.glDeleteTextures(1, nameArray, 0);
    }

    protected static final void deleteQueuedTextures() {
        // Shares deleteLock with queueTextureToDelete, so the count and the array change together.
        synchronized (deleteLock) {
            if (textureDeleteCount > 0) {
                Log.d("OGL_GRAPHX", "------------------------DELETING TEXTURES: " + textureDeleteCount);
                gl.glDeleteTextures(textureDeleteCount, textureDeleteQueue, 0);
                textureDeleteCount = 0;
            }
        }
    }

    /**
     * Добавляет текстуру в очередь удаления.
     */
    public static final void queueTextureToDelete(int textureName) {
        // Names are ignored when negative or when no context is initialized, so names queued after
        // destroy are never stored.
        if (textureName >= 0 && initialized) {
            synchronized (deleteLock) {
                // Overflow grows the queue instead of dropping the name, so no texture is silently
                // kept alive.
                if (textureDeleteCount >= textureDeleteQueue.length)
                    textureDeleteQueue = Arrays.copyOf(textureDeleteQueue, textureDeleteQueue.length * 2);
                textureDeleteQueue[textureDeleteCount++] = textureName;
            }
            Log.d("OGL_GRAPHX", "queueTextureToDelete !!! texturesToDeleteQueue_pointer=" + textureDeleteCount);
        }
    }

    /**
     * Вызывается перед началом рисования
     */
    public static final void beginPaint() {
        // Each frame starts with a full-screen scissor and clip, discarding the clip left by the
        // previous frame.
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glEnable(GL10.GL_SCISSOR_TEST);
        gl.glScissor(0, 0, screenWidth, screenHeight);
        clipRect.set(screenRect);
    }

    /**
     * Вызывается после рисования
     */
    public static final void endPaint() {
        gl.glDisable(GL10.GL_SCISSOR_TEST);
        egl.eglSwapBuffers(eglDisplay, eglSurface);
        // Context loss is checked only after a swap; contextLost is set here but never cleared in
        // this class.
        if (egl.eglGetError() == EGL11.EGL_CONTEXT_LOST) {
            System.out.println("EGL11.EGL_CONTEXT_LOST");
            contextLost = true;
        }
    }

    /**
     * Проверяем был ли создан контекст OpenGL и вызовы GL без ошибок
     * Выводит ошибки в лог с тэгом OGL_GRAPHX
     * @return true в случае успеха
     */
    public static boolean checkGL(String mess, boolean throwException) {
        // Stays -1 when gl is null, so a missing context is logged as error -1.
        int glError = -1;
        if (gl != null) {
            glError = gl.glGetError();
            if (glError == GL11.GL_NO_ERROR)
                return true;
        }
        Log.e("OGL_GRAPHX", mess + " error: " + glError);
        if (throwException)
            throw new RuntimeException("MidletOGL " + mess + " error: " + glError);
        return false;
    }

    public static final void setClipRect() {
        int scissorHeight = clipRect.height();
        // Converts from a top-left origin to GL's bottom-left origin: with screenHeight 480, top
        // 100 and height 50, scissorY is 330.
        int scissorY = screenHeight - clipRect.top - scissorHeight;
        gl.glScissor(clipRect.left, scissorY, clipRect.width(), scissorHeight);
    }
}
