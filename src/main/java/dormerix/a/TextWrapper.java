/*
 * Breaks text into lines for the bitmap fonts and formats times. Instances hold a value and a
 * selected flag, and they also serve as the key events returned by InputQueue.nextKey. splitText
 * cuts at explicit separators, then wrapLines fills each line greedily by measured width.
 * measureText and drawText resolve a font index through ApplicationData.getFont.
 */
package dormerix.a;

import java.util.Vector;

public class TextWrapper
{
  public int value;
  public boolean selected;
  
  public TextWrapper(int value, boolean selected) {
    this.value = value;
    this.selected = selected;
  }
  
  public TextWrapper() {}
  
  /**
   * Wraps to the full screen width using font 0.
   */
  public static Vector wrapText(String paramString1, String paramString2) {
    int i = ApplicationData.screenWidth;
    return splitText(paramString1, paramString2, i, 0);
  }
  
  public static Vector splitText(String paramString1, String paramString2, int paramInt1, int paramInt2) {
    int j = 0;
    Vector localVector = new Vector();
    ApplicationData.defaultFont.mapString(paramString2);
    
    // Character 255 separates explicit lines
    int k;
    while ((k = paramString1.indexOf(255, j)) != -1) {
      localVector.addElement(paramString1.substring(j, k));
      j = k + 1;
    }
    
    // Text after the last separator becomes the final line. An empty input still yields one empty
    // line.
    if (j < paramString1.length())
      localVector.addElement(paramString1.substring(j, paramString1.length()));
    if (localVector.size() == 0)
      localVector.addElement(paramString1);
    return wrapLines(localVector, paramInt1, paramInt2);
  }
  
  public static Vector wrapLines(Vector paramVector, int paramInt1, int paramInt2)
  {
    Vector localVector = new Vector();
    // Breaks happen only at the font's mapped space, so the input must already be in the
    // glyph-index form produced by mapString.
    String str1 = ApplicationData.defaultFont.mapString(" ");
    
    String str2 = new String();
    int i = 0;
    
    while (i < paramVector.size()) {
      str2 = (String)paramVector.elementAt(i);
      int j = 0;
      String str4 = new String();
      int k;
      while ((k = str2.indexOf(str1, j)) != -1) {
        // Each piece keeps its trailing space. When adding it makes the line reach the width or
        // more, the current line is emitted and the piece starts the next one.
        String str5 = str4 + str2.substring(j, k + 1);
        if (measureText(str5, paramInt2) >= paramInt1) {
          localVector.addElement(str4);
          str4 = str2.substring(j, k + 1);
        } else {
          str4 = str4 + str2.substring(j, k + 1);
        }
        j = k + 1;
      }
      // The remainder after the last space is handled the same way, going on a line of its own
      // when it does not fit.
      String str6 = str4 + str2.substring(j);
      if (measureText(str6, paramInt2) >= paramInt1) {
        localVector.addElement(str4);
        localVector.addElement(str2.substring(j));
      } else {
        localVector.addElement(str6);
      }
      i++;
    }
    return localVector;
  }
  
  public static int measureText(String paramString, int paramInt)
  {
    CustomFont f = ApplicationData.getFont(paramInt);
    return f.stringWidth(paramString);
  }
  
  public static void drawText(String paramString, int x, int y, int anchor, int paramInt) {
    CustomFont f = ApplicationData.getFont(paramInt);
    f.drawString(paramString, x, y, anchor);
  }
  
  public static String formatTime(long paramLong) {
    StringBuffer localStringBuffer = new StringBuffer();
    // Produces minutes:seconds:hundredths, each padded to at least two digits; for example, 83456
    // ms gives "01:23:45". Minutes are not capped at 59.
    long l2 = paramLong % 1000L / 10L;
    paramLong /= 1000L;
    long l1 = paramLong / 60L;
    paramLong %= 60L;
    if (l1 < 10L)
      localStringBuffer.append(0);
    localStringBuffer.append(l1);
    localStringBuffer.append(":");
    if (paramLong < 10L)
      localStringBuffer.append(0);
    localStringBuffer.append(paramLong);
    localStringBuffer.append(":");
    if (l2 < 10L)
      localStringBuffer.append(0);
    localStringBuffer.append(l2);
    return localStringBuffer.toString();
  }
}
