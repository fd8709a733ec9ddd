/*
 * Static helpers that give other code access to the app's assets, private files, package info,
 * locale, thread and filesystem. The methods share one Activity, stored by SetActivity.
 * SetActivity must be called before anything that reads assets, files or ApplicationInfo.
 * GetFileMd5 hashes an asset's bytes into hex. GetFileBuffer returns a file's whole contents as
 * bytes.
 */
package per.songj.lib;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;

public class ToolAndroidJava
{
	/**
	 * Returns the MD5 of an asset as 32 lowercase hex characters, or null on any exception, such
	 * as a missing asset or no Activity having been set.
	 */
	public static String GetFileMd5( String path )
	{
		try
		{
			// Asset paths are relative, so a leading slash is dropped; unlike in GetFileBuffer,
			// "/x" still reads the asset "x", not a private file.
			if ( path.startsWith( "/" ) )
				path = path.substring( 1 );

			InputStream is = GetActivity().getAssets().open( path );
			int nLength = is.available();
			// 创建MD5
			MessageDigest digest = MessageDigest.getInstance( "MD5" );
			digest.reset();

			// 创建缓冲区
			// available() can be 0 for an asset, so the buffer has a floor and the loop reads to
			// the end.
			byte[] buffer = new byte[Math.max( nLength, 4096 )];
			int read;
			while ( (read = is.read( buffer )) > 0 )
			{
				digest.update( buffer, 0, read );
			}
			is.close();
			// 转换为十六进制字符串
			StringBuilder hex = new StringBuilder();
			for ( byte b : digest.digest() )
			{
				// Masking gives 0..255, so -1 prints as "ff" and 10 as "0a", always two digits per
				// byte.
				hex.append( String.format( "%02x", b & 0xff ) );
			}
			return hex.toString();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		return null;
	}

	public static String GetDataDir()
	{
		return GetApplicationInfo().dataDir;
	}

	public static String GetSourceDir()
	{
		return GetApplicationInfo().sourceDir;
	}

	private static ApplicationInfo GetApplicationInfo()
	{
		return GetActivity().getApplicationInfo();
	}
	
	public static String GetPackageName()
	{
		return GetApplicationInfo().packageName;
	}
	
	public static String GetProcessName()
	{
		return GetApplicationInfo().processName;
	}
	
	public static String GetCurrentLanguage()
	{
		return Locale.getDefault().getLanguage();
	}
	
	/**
	 * Stays null until SetActivity runs; until then the ApplicationInfo getters throw
	 * NullPointerException, while the two file readers catch it and return null.
	 */
	private static Activity _acActivity = null;
	public static void SetActivity( Activity acActivity )
	{
		_acActivity = acActivity;
	}

	private static Activity GetActivity()
	{
		return _acActivity;
	}

	/**
	 * Returns the whole file as bytes, or null if opening or reading fails.
	 */
	public static byte[] GetFileBuffer( String path )
	{
		try
		{
			InputStream is = null;

			Log.i( "ToolAndroidJava GetFileBuffer ", "path=" + path );
			// A leading slash selects app-private files through openFileInput, which takes the name
			// without the slash; otherwise the path is read from assets.
			if ( path.startsWith( "/" ) )
			{
				is = GetActivity().openFileInput( path.substring( 1 ) );
			}
			else
			{
				is = GetActivity().getAssets().open( path );
			}
			
			int nFileLength = is.available();
			Log.i( "ToolAndroidJava GetFileBuffer ", "path=" + path +",nFileLength="+nFileLength );
			// available() is only an estimate and one read() may return less, so it reads to the
			// end.
			ByteArrayOutputStream out = new ByteArrayOutputStream( nFileLength );
			byte[] buffer = new byte[4096];
			int read;
			while ( (read = is.read( buffer )) > 0 )
				out.write( buffer, 0, read );
			is.close();
			byte[] result = out.toByteArray();
			Log.i( "ToolAndroidJava GetFileBuffer ", "buffer length=" + result.length );
			return result;
		}
		catch ( Exception e )
		{
			Log.i( "ToolAndroidJava GetFileBuffer2 ", "path=" + path );
			e.printStackTrace();
		}
		return null;
	}

	public static long GetThreadId()
	{
		return Thread.currentThread().getId();
	}

	public static void Sleep( long nMillis )
	{
		try
		{
			// A nanosecond value of 0 makes this the same as sleep(nMillis); a negative value
			// throws IllegalArgumentException, which is not caught here.
			Thread.sleep( nMillis, 0 );
		}
		catch ( InterruptedException e )
		{
			e.printStackTrace();
			// Catching InterruptedException clears the thread's interrupt flag, so it is set again
			// for callers to see.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Returns true if the path already exists, even as a regular file, or if mkdirs created it
	 * along with any missing parents.
	 */
	public static boolean MakeDir( String strPath )
	{
		boolean bFlag = true;
		File file = new File( strPath );
		if ( !file.exists() )
		{
			bFlag = file.mkdirs();
		}
		return bFlag;
	}
}
