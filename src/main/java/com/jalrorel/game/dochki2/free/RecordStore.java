/*
 * Keeps numbered binary records in app-private files: a counter file "<name>.datrms" holds the
 * record count, and record n is stored in "<name>_n.datrms". Ids start at 1, so the count is also
 * the highest id. addRecord writes the new record file and then rewrites the counter, while
 * getRecord and setRecord work on a single record file. deleteRecordStore reads the counter to
 * find the record files, deletes each one and then deletes the counter. closeRecordStore does
 * nothing, because every write goes straight to its file.
 */
package com.jalrorel.game.dochki2.free;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecordStore
{
	/**
	 * The static context is set by each constructor call, so deleteRecordStore needs a store to
	 * have been opened earlier.
	 */
	protected static Context context = null;
	protected String name;
	protected int count = 0;
	
	protected RecordStore(String name, boolean createIfNeeded) throws IOException
	{
		this.name = name;
		context = AppCtrl.context;
		// If the counter file is missing or unreadable, count stays 0, and the file is written
		// only when createIfNeeded is true; otherwise the store still opens, empty.
		try
		{
			FileInputStream fis = context.openFileInput(name + ".datrms");
			DataInputStream dis = new DataInputStream(fis);
			try
			{
				count = dis.readInt();
			}
			finally
			{
				dis.close();
			}
		}
		catch(Exception e)
		{
			if (createIfNeeded)
				writeCounter();
		}
	}
	
	protected void writeCounter() throws IOException
	{
		FileOutputStream fos = context.openFileOutput(name + ".datrms", Context.MODE_PRIVATE);
		DataOutputStream dos = new DataOutputStream(fos);
		dos.writeInt(count);
		dos.flush();
		dos.close();
	}

	public static RecordStore openRecordStore(String recordStoreName, boolean createIfNeeded)
	{
		RecordStore res = null;
		try
		{
			// Returns null when writing a new counter file throws.
			res = new RecordStore(recordStoreName, createIfNeeded);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return res;
	}

	public int getNumRecords()
	{
		return count;
	}

	public byte[] getRecord(int recordId) throws IOException
	{
		FileInputStream fis = context.openFileInput(name + "_" + recordId + ".datrms");
		DataInputStream dis = new DataInputStream(fis);
		// The buffer is sized from available(), so the whole file is read as the record.
		byte[] b = new byte[fis.available()];
		dis.readFully(b);
		dis.close();
		return b;
	}

	public int addRecord(byte[] data, int offset, int numBytes)
	{
		byte[] d = new byte[numBytes];
		System.arraycopy(data, offset, d, 0, numBytes);
		
		// The id is taken before writing: with count 2, the data goes to "<name>_3.datrms", and 3
		// is returned. Write errors are printed, and the count stays incremented.
		count++;
		
		try
		{
			FileOutputStream fos = context.openFileOutput(name + "_" + count + ".datrms", Context.MODE_PRIVATE);
			DataOutputStream dos = new DataOutputStream(fos);
			dos.write(d);
			dos.flush();
			dos.close();
			writeCounter();
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		
		return count;
	}

	public void closeRecordStore()
	{
	}

	public void setRecord(int recordId, byte[] data, int offset, int numBytes)
	{
		// Ids above count are ignored without error, and the counter is left unchanged because no
		// record is added.
		if (recordId <= count)
		{
			byte[] d = new byte[numBytes];
			System.arraycopy(data, offset, d, 0, numBytes);
			
			try
			{
				FileOutputStream fos = context.openFileOutput(name + "_" + recordId + ".datrms", Context.MODE_PRIVATE);
				DataOutputStream dos = new DataOutputStream(fos);
				dos.write(d);
				dos.flush();
				dos.close();
			}
			catch(FileNotFoundException e)
			{
				throw new RuntimeException(e);
			}
			catch(IOException e)
			{
				throw new RuntimeException(e);
			}
		}
	}

	public static void deleteRecordStore(String recordStoreName)
	{
		// When the counter cannot be read, cnt stays 0, so only the counter file deletion is
		// attempted.
		int cnt = 0;
		try
		{
			FileInputStream fis = context.openFileInput(recordStoreName + ".datrms");
			DataInputStream dis = new DataInputStream(fis);
			try
			{
				cnt = dis.readInt();
			}
			finally
			{
				dis.close();
			}
		}
		catch(Exception e)
		{
		}
		
		// record ids start at 1
		for(int i = 1; i <= cnt; i++)
		{
			try
			{
				context.deleteFile(recordStoreName + "_" + i + ".datrms");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		context.deleteFile(recordStoreName + ".datrms");
	}
}
