// Stand-in for the Paper API, built from what TransferX calls; not shipped with the plug-in.
package org.bukkit.configuration.file;

import org.bukkit.configuration.MemorySection;

/**
 * A configuration read from a file.
 */
public abstract class FileConfiguration extends MemorySection {
}
