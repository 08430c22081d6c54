/*
 * Opens a class path resource. A missing one, for which getResourceAsStream gives null, becomes an
 * IOException that callers already catch.
 */
package dormerix.system;

import java.io.IOException;
import java.io.InputStream;

public final class ResourceLoader {
	public static InputStream openStream(String path) throws IOException {
		InputStream in = ResourceLoader.class.getResourceAsStream(path);
		if (in == null) {
			throw new IOException(new StringBuffer().append("Resource not found: ").append(path).toString());
		}
		return in;
	}
}
