/*
 * Remembers up to 100 message ids in an LruCache mirrored to a text file, one id per line. The
 * constructor loads the file; each add updates the cache and rewrites the whole file, so an id
 * evicted past 100 entries also leaves the file.
 */
package mpush.dispatch;

import android.util.LruCache;

import com.alipay.pushsdk.util.log.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Set;

public class RecordCache
{
	private final LruCache entries;
	private final String path;
	
	public RecordCache(final String path)
	{
		this.entries = new LruCache(100);
		this.path = path;
		this.load();
	}
	
	private void load()
	{
		final String tag = "mpush" + ".RecordCache";
		final File file = new File(this.path);
		
		try
		{
			// a new empty file may be created.
			if (file.createNewFile())
			{
				LogUtil.d(tag, "new empty file is created.");
				return;
			}
			
			String line;
			final BufferedReader reader = new BufferedReader(new FileReader(file));
			final long begin = System.currentTimeMillis();
			
			while ((line = reader.readLine()) != null)
			{
				// Lines are put in file order, so later lines count as more recently used.
				this.entries.put(line, line);
			}
			
			LogUtil.d(tag, "load into cache cost = " + (System.currentTimeMillis() - begin) + ", size = " + this.entries.size());
			reader.close();
		}
		catch (Exception ex)
		{
			LogUtil.d(tag, "error occurred when loading into cache. e = " + ex);
		}
	}
	
	private void writeBack()
	{
		final String tag = "mpush" + ".RecordCache";
		
		try
		{
			final BufferedWriter writer = new BufferedWriter(new FileWriter(this.path));
			try
			{
				final long begin = System.currentTimeMillis();

				// snapshot lists entries from least to most recently accessed, so a reload
				// rebuilds the same order.
				for (final String key : (Set<String>) this.entries.snapshot().keySet())
				{
					writer.write(key);
					writer.newLine();
				}
				
				writer.flush();
				
				LogUtil.d(tag, "write back " + this.entries.size() + " entries cost = " + (System.currentTimeMillis() - begin));
			}
			finally
			{
				writer.close();
			}
		}
		catch (IOException ex)
		{
			LogUtil.w(tag, "write back failure " + ex);
		}
	}
	
	public boolean contains(final String msgId)
	{
		// get also marks the id as recently used, delaying its eviction.
		return this.entries.get(msgId) != null;
	}
	
	public synchronized void add(final String msgId)
	{
		this.entries.put(msgId, msgId);
		this.writeBack();
	}
}
