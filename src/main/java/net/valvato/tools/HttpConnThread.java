/*
 * Runs one HTTP GET off the main thread and reports the outcome by broadcast. ValvatoApp runs it
 * on its executor. The broadcast carries the filter the caller set, so HttpConnReceiver can hand
 * the body or the IOException to the listener registered under that filter. Callers set url and
 * filter, plus cache type and path when caching, before it runs.
 */
package net.valvato.tools;

import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.valvato.boardcast.HttpConnReceiver;

/**
 * With cache type 2 the reply is kept in the cache folder and read from there while it exists.
 */
public class HttpConnThread extends Thread {

	private String siteAppId;
	private String url;
	private String filter;
	private int cacheType;
	private String cachePath;

	public HttpConnThread(){
	}

	public HttpConnThread(String _siteAppId, int type){
		siteAppId = _siteAppId;
	}

	public void setUrl(String _url){
		url = _url;
	}

	public void setFilter(String _filter){
		filter = _filter;
	}

	public void setCacheType(int _cacheType){
		cacheType = _cacheType;
	}

	public void setCachePath(String _cachePath){
		cachePath = _cachePath;
	}

	@Override
	public void run() {
		ValvatoApp app = ValvatoApp.getInstance();
		Intent intent = new Intent(HttpConnReceiver.ACTION).putExtra("filter", filter);
		// Only cache type 2 uses a file, named siteAppId + cachePath + url.hashCode() under the
		// app cache folder. For id "1", cachePath "/p/" and a hash of 42, that is cacheDir/1/p/42.
		// Any other type always goes to the network.
		File cacheFile = cacheType == 2 ? new File(app.getCacheDir(), siteAppId + cachePath + url.hashCode()) : null;
		try{
			boolean cached = cacheFile != null && cacheFile.exists();
			InputStream in = cached ? new FileInputStream(cacheFile) : new URL(url).openStream();
			byte[] data = in.readAllBytes();
			in.close();
			if(cacheFile != null && !cached){
				// cachePath can add folders to the name, so those folders are made before writing.
				// The body is written on a network fetch whether or not it later parses.
				cacheFile.getParentFile().mkdirs();
				Files.write(cacheFile.toPath(), data);
			}
			// The body is decoded as UTF-8.
			intent.putExtra("result", new String(data, StandardCharsets.UTF_8));
			intent.putExtra("cachePath", cacheFile == null ? null : cacheFile.getPath());
		}catch(IOException e){
			// IOException is Serializable, so it can travel in the intent, and HttpConnReceiver
			// treats its presence as failure.
			intent.putExtra("exception", e);
		}
		// The broadcast is sent after a success and after an IOException alike.
		app.sendBroadcast(intent);
	}
}
