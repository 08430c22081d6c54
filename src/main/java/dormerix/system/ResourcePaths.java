/*
 * The resource path of the font file, rooted at the top of the class path.
 */
package dormerix.system;

public final class ResourcePaths {
	public static final String fontFile = "/font.fnt";
}
