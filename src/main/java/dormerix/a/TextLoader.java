package dormerix.a;

import dormerix.system.ResourceLoader;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

// Reads the texts file: a UTF-8 text whose first line is the number of languages,
// then one line a text id: the id and its text in each language, separated by tabs.
// "\n" in a text starts a new line.
public final class TextLoader
{
  public static int loadedLanguage = -1;
  private Hashtable[] tables;
  
  public static TextLoader load(String path, int language)
  {
    TextLoader loader = new TextLoader();
    try {
      InputStream in = ResourceLoader.openStream(path);
      java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int n;
      while ((n = in.read(buffer)) > 0) {
        bytes.write(buffer, 0, n);
      }
      in.close();
      Vector lines = split(new String(bytes.toByteArray(), "UTF-8"), '\n');
      int count = Integer.parseInt(((String) lines.elementAt(0)).trim());
      loader.tables = new Hashtable[count];
      for (int i = 0; i < count; i++) {
        loader.tables[i] = new Hashtable();
      }
      for (int l = 1; l < lines.size(); l++) {
        Vector fields = split((String) lines.elementAt(l), '\t');
        for (int i = 0; i < count && i + 1 < fields.size(); i++) {
          loader.tables[i].put(fields.elementAt(0), replace((String) fields.elementAt(i + 1), "\\n", "\n"));
        }
      }
    } catch (Exception e) {
      GameLog.log(4, "Loading texts failed: " + path);
      return null;
    }
    loadedLanguage = language;
    return loader;
  }
  
  private static Vector split(String text, char separator)
  {
    Vector parts = new Vector();
    int start = 0;
    int end;
    while ((end = text.indexOf(separator, start)) != -1) {
      parts.addElement(text.substring(start, end));
      start = end + 1;
    }
    parts.addElement(text.substring(start));
    return parts;
  }
  
  private static String replace(String text, String from, String to)
  {
    StringBuffer buffer = new StringBuffer();
    int start = 0;
    int end;
    while ((end = text.indexOf(from, start)) != -1) {
      buffer.append(text.substring(start, end)).append(to);
      start = end + from.length();
    }
    return buffer.append(text.substring(start)).toString();
  }
  
  public final int getLanguageCount()
  {
    return tables.length;
  }
  
  // The text of the id in that language, mapped to the font's glyphs
  public final String getText(int language, String id)
  {
    String text = (String) tables[language].get(id);
    if (text == null) {
      text = id;
    }
    return ApplicationData.defaultFont.mapString(text);
  }
}
