/*
 * Sends a string to a remote script over HTTP on a background thread and leaves the reply in the
 * public ret field. Each constructor starts its own thread at once, so ret holds the outgoing
 * request until thread t has finished, and holds the reply only after that.
 */
package com.obtalio.spaceshooter;

import com.badlogic.gdx.utils.Base64Coder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class CallNetwork implements Runnable {
	
	public CallNetwork(String ret){
       this.ret = ret;
	   this.t = new Thread(this);
	   t.start();
	}
	
	public CallNetwork(String ret,int oper){
	       this.ret = ret;
		   this.oper = oper;
		   this.t = new Thread(this);
		   t.start();
	   }
	
	
	public String ret;
	public Thread t;
	
	private final static String urlText = "http://www.gamestudio.example/SpaceJhanjat/";
	/**
	 * Index oper chooses the script. The one-argument constructor keeps the default 0, the score
	 * script, and 1 selects the purchase script.
	 */
	private String[] operation = new String[]{
			"score.php?payload=",
			"purchase.php?payload="
	};
	private int oper = 0;
	
	@Override
	public void run() {
		BufferedReader in = null;
		try {
			// The payload is Base64-encoded first and then URL-encoded, so characters such as '+'
			// or '=' survive as a query parameter.
			URL url = new URL(urlText + operation[oper] + URLEncoder.encode(Base64Coder.encodeString(ret), "UTF-8"));
			in = new BufferedReader(
			new InputStreamReader(url.openStream()));

			// Reply lines are joined with no separator, so a multi-line reply loses its line
			// breaks.
			ret = "";
			String inputLine;
			while((inputLine = in.readLine()) != null) 
				ret += inputLine;
			in.close();
			} catch (MalformedURLException me) {

			} catch (IOException ioe) {
				// An I/O failure, including one partway through reading, replaces ret with a fixed
				// message and drops any partial reply.
				ret = "No Connection";
			} finally {
				if (in != null) try { in.close(); } catch (IOException e) { }
			}
		
	}
	
	

}
