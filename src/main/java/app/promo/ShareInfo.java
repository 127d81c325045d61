/*
 * Carries the settings for one share action and records when it was last shared.
 */
package app.promo;

public class ShareInfo {
	
	public String target;
	public String text;
	public String subject;

	public int position;

	public int flags;
	public String url;
	public String imagePath;
	
	public int sendType;
	public static final int SEND_TYPE_DIRECT = 0;
	public static final int SEND_TYPE_CLIPBOARD = 1;

	private long lastSharedMillis = 0;

	public void markShared() {
		this.lastSharedMillis = System.currentTimeMillis();
	}

	/**
	 * True within ten minutes (600,000 ms) of the last markShared. Before any call the stamp is 0,
	 * so the result is false.
	 */
	public boolean isRecentlyShared() {
		return (System.currentTimeMillis() - this.lastSharedMillis) < (10 * 60 * 1000L);
	}

	public boolean isDirect() {
		return sendType == SEND_TYPE_DIRECT;
	}
}
