/*
 * Accepts only directories when used as a FileFilter in a file listing.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public final class DirectoryFilter implements FileFilter {

	@Override
	public final boolean accept(File pathname)
	{
		return pathname.isDirectory();
	}
}
