/*
 * Holds one sync batch: a timestamp, a done flag that starts false, and four string lists that the
 * constructor creates empty so callers can add to them without null checks.
 */
package global;

import java.util.ArrayList;

public class SyncBatch {

	public long timestamp = 0;
	public boolean done = false;
	
	public ArrayList<String> ids = null;
	public ArrayList<String> names = null;
	public ArrayList<String> urls = null;
	public ArrayList<String> paths = null;
	
	
	public SyncBatch(long ts) {
		this.timestamp = ts;
		this.done = false;
		
		this.ids = new ArrayList<String>();
		this.names = new ArrayList<String>();
		this.urls = new ArrayList<String>();
		this.paths = new ArrayList<String>();
	}
	
}
