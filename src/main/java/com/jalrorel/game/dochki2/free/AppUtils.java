/*
 * Static helpers for reading packaged resources, getting the current network operator code,
 * running the license check sequence and reading key/value settings from a Base64 resource.
 * getFromSectetJadProperty loads and decodes the "d_prefs" resource on its first call, caches the
 * pairs in a static table and answers later lookups from that table. decodeBase64 builds its
 * alphabet tables once, then reverses the chained XOR so the caller receives plain bytes in
 * DataInput format. androidDefence hands xorKeys and xorSeed to LicenseChecker and stores the
 * activation result in ResourceProperties.checksums[4].
 */
package com.jalrorel.game.dochki2.free;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

public final class AppUtils
{
	public static final InputStream getResourceAsStream(String path)
	{
		return AppCtrl.getResourceAsStream(path);
	}
	
	/**
	 * Returns the operator code (MCC+MNC) of the current network.
	 */
	public static final String getSmsc()
	{	
		TelephonyManager tm = (TelephonyManager)AppCtrl.context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getNetworkOperator();
	}
	
	/**
	 * Performs android defence sequence
	 */
	public static final void androidDefence()
	{
		try
		{
			Main.loader = new ResourceProperties("/trans/translate", true, true);
			// init receives the second key array, while needDialog and activateURL below receive
			// the first, all with the same seed.
			LicenseChecker.init(ResourceProperties.properties, new String(xorKeys[1]), xorSeed);
			if (LicenseChecker.needDialog(ResourceProperties.properties, new String(xorKeys[0]), xorSeed) && GameApp.debugOverlay)
				System.out.println("Warning! Need Activation!");
	
			// Any exception in this sequence is printed and swallowed, so checksums[4] keeps its
			// earlier value when loading or checking fails.
			ResourceProperties.checksums[4] = LicenseChecker.activateURL(ResourceProperties.properties, new String(xorKeys[0]), xorSeed);
			if (GameApp.debugOverlay)
				System.out.println("iDefenceParam[4]=" + ResourceProperties.checksums[4]);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads a property from the encoded "d_prefs" resource, or returns the default value when it is absent.
	 */
	public static String getFromSectetJadProperty(String key, String defaultValue)
	{
		// Loading runs once: after a read or parse failure the table stays empty or partly filled,
		// and it is not retried, because the table is no longer null.
		if(properties==null)
		{
			properties=new Hashtable();
			String encodedProps=null;				
			InputStream is=getResourceAsStream("d_prefs");
			if(is!=null)
			{
				try
				{
					// Only the first line of the resource is read, so the encoded text must be a
					// single line.
					encodedProps=new BufferedReader(new InputStreamReader(is)).readLine();
				}
				catch(IOException e)
				{
				}
			}
			
			//--------------------------------- parse encoded properties
			if(encodedProps!=null)
			{
				try
				{
					DataInputStream dis=decodeBase64(encodedProps,(byte)'1');
					// Entries are stored as UTF key and value pairs until no bytes remain; a
					// truncated pair throws, and the pairs read before it are kept.
					while(dis.available()>0)
					{
						String _key=dis.readUTF();
						String _value=dis.readUTF();
						properties.put(_key,_value);
					}
					dis.close();
				}
				catch(Exception e)
				{
				}
			}
		}
		
		String res=(String)properties.get(key);	
		return res!=null ? res : defaultValue;
	}
	private static Hashtable properties;
	
	private static char base64Chars[];
	private static byte base64Values[];

	/**
	 * Decodes a Base64 string and reverses the chained XOR that starts with the given seed.
	 */
	private static DataInputStream decodeBase64(String str,byte xor)
	{
		if(base64Values==null)
		{
			base64Chars=new char[64];
			base64Values=new byte[128];
			
			char c='A';
			int k=0;
			for(;c<='Z';c++,k++)
				base64Chars[k]=c;
			for(c='a';c<='z';c++,k++)
				base64Chars[k]=c;
			for(c='0';c<='9';c++,k++)
				base64Chars[k]=c;

			base64Chars[k++]='+';
			base64Chars[k++]='/';

  			for(int i=0;i<64;i++)
  				base64Values[base64Chars[i]]=(byte)i;			
		}

		char chars[]=str.toCharArray();
		int end=chars.length;	
		while(end>0 && chars[end-1]=='=')
			end--;
		// The output length comes from the character count without padding: 22 characters give
		// 22*3/4 = 16 bytes.
		byte data[]=new byte[end*3/4];

		int k=0;
		for(int i=0;i<end;)
		{
			char c1=chars[i++];
			char c2=chars[i++];
			
			// Missing trailing characters count as 'A', which has the value 0 and adds no bits.
			char c3='A';
			if(i<end)
				c3=chars[i++];
			char c4='A';
			if(i<end)
				c4=chars[i++];
			
			byte b1=base64Values[c1];
			byte b2=base64Values[c2];
			byte b3=base64Values[c3];
			byte b4=base64Values[c4];
			
			data[k++]=(byte)((b1<<2)|(b2>>>4));
			// These checks stop writing once data is full, so padding bits in the last group are
			// dropped.
			if(k<data.length)
				data[k++]=(byte)((b2<<4)|(b3>>>2));
			if(k<data.length)
				data[k++]=(byte)((b3<<6)|b4);
		}
		
		// Each output byte is the encoded byte XORed with the previous encoded byte, and the first
		// uses the seed: with seed 0x31, the bytes 0x35 and 0x40 become 0x04 and 0x75.
		for(int i=0;i<data.length;i++)
		{
			byte temp=data[i];
			data[i]=(byte)(temp^xor);
			xor=temp;
		}

		return new DataInputStream(new ByteArrayInputStream(data));
	}
	
	/**
	 * Keys and seed passed to the license checker.
	 */
	final static byte[][] xorKeys = new byte[][] {
			{0x53, 0x55, 0x43, 0x4B},
			{0x4B, 0x43, 0x55, 0x53},
			{0x41, 0x44, 0x5F}
	};
	static int xorSeed = 0XE8;
}
