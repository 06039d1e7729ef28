/*
 * Measures the device's data partition in bytes.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

final class StorageInfo {
	private final static StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
	
	public Long totalDisk;
	public Long freeDisk;
	
	public StorageInfo() {
		// The StatFs is static and shared, so restat refreshes it before each reading; 1000 blocks
		// of 4096 bytes give 4096000.
		statFs.restat(Environment.getDataDirectory().getPath());
		long freeBlocks = statFs.getAvailableBlocks();
		long totalBlocks = statFs.getBlockCount();

		long blockSize = statFs.getBlockSize();
		totalDisk = totalBlocks * blockSize / 1L;
		freeDisk = freeBlocks * blockSize / 1L;
	}

}
