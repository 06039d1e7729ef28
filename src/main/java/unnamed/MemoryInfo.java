/*
 * Reads the first two lines of /proc/meminfo, turns their kB figures into bytes, and keeps the
 * total plus total minus the second value as used memory; I/O failures are only logged and leave
 * unset fields null.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MemoryInfo {
	/**
	 * Captures the first digit run that follows a non-digit: "MemTotal:  2048000 kB" yields
	 * 2048000, times 1024 gives 2097152000 bytes; a line with no such run yields null.
	 */
	private final static Pattern numberPattern = Pattern.compile("\\D(\\d+)");

	public Long totalMemory;
	public Long usedMemory;
	
	public MemoryInfo() {
		File procMeminfo = new File("/proc/meminfo");
		try {
			FileInputStream inStream = new FileInputStream(procMeminfo);
			InputStreamReader reader = new InputStreamReader(inStream);
			BufferedReader buffReader = new BufferedReader(reader);
			try {
				String totalMemList = buffReader.readLine();
				totalMemory = parseKilobytes(totalMemList);
				String freeMemList = buffReader.readLine();
				usedMemory = parseKilobytes(freeMemList);
				if (totalMemory != null && usedMemory != null) {
					// Subtracts only when both lines parsed; otherwise usedMemory keeps the raw
					// parsed value or null.
					usedMemory = totalMemory - usedMemory;
				}
				buffReader.close();
				reader.close();
				inStream.close();
			} catch (IOException e) {
				Log.e("ZRRequestMetaData", "Unable to execute a file stream operation:" + e.toString());
			}
		} catch (FileNotFoundException e) {
			Log.e("ZRRequestMetaData", "Unable to get info from /proc/meminfo:" + e.toString());
		}		
	}
	
	private static Long parseKilobytes(String infoLine) {
		Matcher matcher = numberPattern.matcher(infoLine);
		return matcher.find() ? Long.parseLong(matcher.group(1)) * 1024L : null;
	}
	

}
