/*
 * Builds roadside scenery objects, either read from a stream or made from a built-in type table,
 * and loads each one's image pre-scaled at several distance samples. Positions and sizes are kept
 * in fixed point with 12 fractional bits. Both paths derive the sample sizes from
 * TrackCamera.instance, so the camera and its settings must exist first. create also resets the
 * shared GameImage.sampleCount to its maximum, and later load calls then use that value.
 */
package dormerix.race;

import dormerix.graphics.GameImage;
import dormerix.graphics.ImageLoader;
import java.io.DataInputStream;
import java.io.IOException;

public final class SceneObject {

    /**
     * The five tables are parallel, with 25 entries each, indexed by the type passed to create; a
     * type outside 0 to 24 throws.
     */
    private static String[] imagePaths = {
            "/gameplay/start.png",         "/gameplay/start.png",
            "/gameplay/finish.png",        "/gameplay/finish.png",
            "/gameplay/lamp1.png",         "/gameplay/lamp1.png",
            "/gameplay/sign1.png",         "/gameplay/sign2.png",
            "/gameplay/building_1.png",    "/gameplay/building_1.png",
            "/gameplay/building_2.png",    "/gameplay/building_2.png",
            "/gameplay/building_3.png",    "/gameplay/building_3.png",
            "/gameplay/14_radar.png",
            "/gameplay/house.png",         "/gameplay/house.png",
            "/gameplay/trybuny.png",       "/gameplay/trybuny.png",
            "/gameplay/baltoro_const.png", "/gameplay/baltoro_const.png",
            "/gameplay/baltoro_sign.png",
            "/gameplay/palm.png",
            "/gameplay/lights.png",        "/gameplay/lights.png"
    };

    /**
     * Widths and heights are in pixels at full scale; create shifts them into fixed point.
     */
    private static int[] widths = {
            206, 206, 24, 24, 85, 85, 173, 173, 160, 160, 107, 107, 147, 147,
             68, 176, 176, 198, 198, 331, 331, 187,  74,  34,  34
    };
    private static int[] heights = {
             89,  89, 60, 60,150,150, 150, 150,200, 200, 150, 150, 250, 250,
            100, 133, 133, 132, 132, 103, 103, 107, 122,  28,  28
    };
    private static int[] variants = {
              0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
              0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
              0, 0, 0, 0, 0
    };
    private static int[] layerTypes = {
              0, 1, 0, 1, 1, 0, 0, 0, 0, 1,
              0, 1, 0, 1, 0, 0, 1, 0, 1, 0,
              1, 0, 0, 0, 1
    };

    public GameImage frames;
    public long posX;
    public long posY;
    public long width;
    public long height;
    public long depth;
    public int  variant;
    public int  state;
    public long distance;
    public int  layerType;

    public long worldX;
    public long worldY;
    public long worldZ;

    public SceneObject() { state = 0; layerType = 0; }

    public final void load(DataInputStream dis) throws IOException {
        // The name is a length-prefixed run of single bytes, each widened to a char, and is made
        // absolute with a leading slash.
        int len = dis.readInt();
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) chars[i] = (char) dis.readByte();
        String name = new String(chars);
        String fullPath = "/" + name;

        // Fields are read in this fixed order, so the stream layout must match it.
        posX   = (long) dis.readInt() << 12;
        posY   = (long) dis.readInt() << 12;
        width  = (long) dis.readInt() << 12;
        height = (long) dis.readInt() << 12;
        depth  = (long) dis.readInt() << 12;
        variant   = dis.readInt();
        layerType = dis.readInt();
        // Any positive layer type is folded to 2; zero and negatives stay as read.
        if (layerType > 0) layerType = 2;

        // Pre-scaled image sizes, one per distance sample
        long baseLength = TrackCamera.instance.baseLength();
        long totalLength = 4096 - baseLength;
        // Dividing by sampleCount - 1 lets the last sample come close to 4096, full size, up to
        // rounding; a sampleCount of 1 divides by zero.
        long increment = totalLength / (GameImage.sampleCount - 1);
        long curLength = baseLength;
        int[] imgWidths  = new int[GameImage.sampleCount];
        int[] imgHeights = new int[GameImage.sampleCount];
        for (int i = 0; i < GameImage.sampleCount; i++) {
            // scale and curLength each carry 12 fractional bits, which the division by 16777216 =
            // 4096*4096 removes; with scale 4096, width 206 and curLength 4096 the image is 206
            // pixels wide.
            imgWidths[i]  = (int)(TrackCamera.instance.settings.scale * (width  / 4096L) * curLength / 16777216L);
            imgHeights[i] = (int)(TrackCamera.instance.settings.scale * (height / 4096L) * curLength / 16777216L);
            curLength += increment;
        }
        frames = ImageLoader.loadImage(fullPath, 0, 1, imgWidths, imgHeights);
    }

    /**
     * Creates a scenery object of the given type at the given position
     * and loads its pre-scaled images.
     */
    public static SceneObject create(int type, long scenePx, long sceneZ, long sceneY) {
        SceneObject obj = new SceneObject();

        obj.posX  = scenePx;
        obj.depth = sceneZ;
        obj.posY  = sceneY;

        obj.width  = widths[type]  << 12;
        obj.height = heights[type] << 12;
        obj.variant    = variants[type];
        obj.layerType  = layerTypes[type];

        String imgPath = imagePaths[type];
        if (imgPath != null) {
            if (obj.layerType > 0) obj.layerType = 2;
            GameImage.sampleCount = GameImage.maxSampleCount;

            // Sampling here starts at 1.3 times the camera's base length, and the step divides by
            // sampleCount, so the last sample stays one step below 4096.
            long baseLength  = 13L * TrackCamera.instance.baseLength() / 10L;
            long increment   = (4096 - baseLength) / GameImage.sampleCount;
            long curLength   = baseLength;
            int[] imgWidths  = new int[GameImage.sampleCount];
            int[] imgHeights = new int[GameImage.sampleCount];
            for (int i = 0; i < GameImage.sampleCount; i++) {
                imgWidths[i]  = (int)(TrackCamera.instance.settings.scale * (obj.width  / 4096L) * curLength / 16777216L);
                imgHeights[i] = (int)(TrackCamera.instance.settings.scale * (obj.height / 4096L) * curLength / 16777216L);
                curLength += increment;
            }
            obj.frames = ImageLoader.loadImage(imgPath, 0, 1, imgWidths, imgHeights);
        }

        return obj;
    }
}
