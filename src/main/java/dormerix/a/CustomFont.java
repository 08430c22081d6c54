/*
 * Loads a bitmap font from a binary resource, then measures and draws text with it. The resource
 * names a texture and describes a square grid of glyph cells. Each cell has a character code and
 * coordinates, which are rescaled to the loaded texture. Text is first converted by mapString into
 * glyph indices; measuring and drawing then use each char as an index into the width table and the
 * grid. A glyph is drawn by clipping to one cell and drawing the whole texture offset so that cell
 * lands there.
 */
package dormerix.a;

import dormerix.graphics.GameGraphics;
import dormerix.graphics.GameImage;
import dormerix.graphics.ImageLoader;
import dormerix.system.ResourceLoader;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class CustomFont
{
  private int cellHeight;
  private int cellWidth;
  public int spacing;
  public int ascentOffset;
  public int baselineOffset;
  private GameImage texture;
  private int columns;
  private int rows;
  private short[] letterCodes = null;
  private int[] letterX = null;
  private int[] letterY = null;
  private int[] letterWidths = null;
  private int unusedCount = 0;
  
  public final int getCellHeight() {
    return cellHeight;
  }
  
  /**
   * Any failure while opening or parsing is logged and returns null. Once opened, the stream is
   * closed in every case.
   */
  public static CustomFont loadFont(String paramString1, String paramString2) {
    CustomFont localCustomFont = new CustomFont();
    GameLog.log(16, "Creating custom font: " + paramString1);
    try {
      InputStream localInputStream = ResourceLoader.openStream(paramString1);
      DataInputStream localDataInputStream = new DataInputStream(localInputStream);
      try {
        localCustomFont.readFontData(localDataInputStream, null);
      } finally {
        localDataInputStream.close();
      }
    } catch (Exception localException) {
      GameLog.log(16, "Error when loading font! Font name: " + paramString1);
      localException.printStackTrace();
      return null;
    }
    GameLog.log(16, "Font created sucessfully. Font name: " + paramString1);
    return localCustomFont;
  }
  
  private CustomFont readFontData(DataInputStream paramDataInputStream, String paramString) throws IOException {
    // The stream holds the name length and name bytes, then the texture width the coordinates were
    // made for, then the grid divisions. After that comes one record per cell: a short code and
    // three ints. A non-empty path argument replaces the stored texture name.
    int i = paramDataInputStream.readInt();
    byte[] arrayOfByte = new byte[i];
    paramDataInputStream.read(arrayOfByte, 0, i);
    String str = new String(arrayOfByte);
    GameLog.log(16, "Bitmap name = " + str);
    
    if ((paramString != null) && (paramString.length() > 0)) {
      texture = ImageLoader.load(paramString);
    } else {
      texture = ImageLoader.load("/" + str);
    }
    int j = paramDataInputStream.readInt();
    int k = texture.getWidth();
    // Fixed-point (4096 = 1.0) scale from the stored coordinates to the loaded texture
    long l = k * 4096 / j;
    
    GameLog.log(16, "Texture size = " + k);
    
    int m = paramDataInputStream.readInt();
    // The grid is square, and each cell is the texture width divided by the divisions; for
    // example, 256 / 16 gives 16 pixels.
    columns = (rows = m);
    GameLog.log(16, "Number of divisions = " + columns);
    cellHeight = (cellWidth = k / rows);
    
    int n = columns * rows;
    GameLog.log(16, "Number of letters = " + n);
    letterCodes = new short[n];
    letterX = new int[n];
    letterY = new int[n];
    letterWidths = new int[n];
    for (int i1 = 0; i1 < n; i1++) {
      letterCodes[i1] = paramDataInputStream.readShort();
      // With a 256-pixel texture and a stored size of 512, the scale is 2048. A stored 100 then
      // becomes 100 * 2048 / 4096 = 50.
      letterX[i1] = ((int)(paramDataInputStream.readInt() * l) / 4096);
      letterY[i1] = ((int)(paramDataInputStream.readInt() * l) / 4096);
      letterWidths[i1] = ((int)(paramDataInputStream.readInt() * l) / 4096);
      GameLog.log(32, "Letter,x,y,w: " + letterCodes[i1] + "," + letterX[i1] + "," + letterY[i1] + "," + letterWidths[i1]);
      
      if (letterCodes[i1] > 0) {
        System.out.println("Letter,x,y,w: " + letterCodes[i1] + "," + letterX[i1] + "," + letterY[i1] + "," + letterWidths[i1]);
      }
    }
    
    return null;
  }
  
  public final String mapString(String paramString) {
    StringBuffer localStringBuffer = new StringBuffer();
    for (int i = 0; i < paramString.length(); i++) {
      // An unknown character maps to -1, which becomes char 65535 and so measures as width 0.
      short s1 = (short)paramString.charAt(i);
      int j = indexOfLetter(s1);
      localStringBuffer.append((char)j);
    }
    String str = localStringBuffer.toString();
    return str;
  }
  
  /**
   * Linear search over the codes. For duplicates the first match wins, and -1 means the code is
   * not in the font.
   */
  public final int indexOfLetter(short paramShort) {
    for (int i = 0; i < letterCodes.length; i++) {
      if (paramShort == letterCodes[i]) {
        return i;
      }
    }
    return -1;
  }
  
  private int measureWidth(String paramString, int paramInt1, int paramInt2) {
    int j = 0;
    int k = paramInt1;
    while (k < paramInt1 + paramInt2) {
      char c = paramString.charAt(k);
      int m = charWidth(c);
      j += m;k++;
    }
    return j;
  }
  
  private int charWidth(char paramChar) {
    // Indices past the table, including unknown characters, have width 0.
    if (paramChar >= letterWidths.length) {
      return 0;
    }
    int i = letterWidths[paramChar];
    return i;
  }
  
  public final int stringWidth(String paramString) {
    return measureWidth(paramString, 0, paramString.length());
  }
  
  public final void drawString(String paramString, int paramInt1, int paramInt2, int paramInt3) {
    int i = paramString.length();
    drawSubstring(paramString, 0, i, paramInt1, paramInt2, paramInt3);
  }
  
  private void drawSubstring(String paramString, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5) {
    // BOTTOM and VCENTER shift y by the font's own offsets. RIGHT moves x left by the whole
    // measured width, and HCENTER by half of it.
    if ((paramInt5 & Graphics.BOTTOM) != 0)
      paramInt4 += ascentOffset;
    if ((paramInt5 & Graphics.VCENTER) != 0)
      paramInt4 += baselineOffset;
    if ((paramInt5 & Graphics.RIGHT) != 0) {
      paramInt3 -= measureWidth(paramString, 0, paramInt2);
    } else if ((paramInt5 & Graphics.HCENTER) != 0) {
      paramInt3 -= measureWidth(paramString, 0, paramInt2) / 2;
    }
    for (int i = 0; i < paramInt2; i++) {
      char c = paramString.charAt(paramInt1 + i);
      // Each glyph is drawn with TOP|LEFT = 20. x then advances by that glyph's width, not by the
      // cell width.
      int j = 20;
      
      drawCharacter(c, paramInt3, paramInt4, j);
      
      paramInt3 += charWidth(c);
    }
  }
  
  private void drawCharacter(char paramChar, int paramInt1, int paramInt2, int paramInt3) {
    int i = GameGraphics.getClipX();
    int j = GameGraphics.getClipY();
    int k = GameGraphics.getClipWidth();
    int m = GameGraphics.getClipHeight();
    // The glyph index gives the grid row and column. With 16 columns and 16-pixel cells, index 37
    // is row 2, column 5, so the texture is drawn 80 pixels left and 32 pixels up from the target.
    int i1 = paramChar / columns;
    int i2 = paramChar - i1 * columns;
    // Clip to the glyph cell (within the current clip) and draw the texture shifted to that cell
    GameGraphics.setClip(paramInt1, paramInt2, cellWidth, cellHeight);
    GameGraphics.clipRect(i, j, k, m);
    GameGraphics.drawImage(texture, paramInt1 - cellWidth * i2, paramInt2 - cellHeight * i1, 20);
    // Restoring the saved clip leaves the caller's clipping unchanged after each glyph.
    GameGraphics.setClip(i, j, k, m);
  }
}
