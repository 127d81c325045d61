/*
 * Builds one debug log entry from an uncaught exception and its direct cause, writing each one's
 * stack frames on indented lines. It then passes the exception to the handler that was the default
 * when this object was constructed, so that earlier crash handling still runs.
 */
package global;

import android.content.Context;

public class CrashReportHandler implements java.lang.Thread.UncaughtExceptionHandler {
	
	private Thread.UncaughtExceptionHandler defaultHandler = null;
	private Context context = null;
	
	public CrashReportHandler(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		String crashLog = "";
		StackTraceElement[] st = ex.getStackTrace();
		crashLog += ex.toString() + "\n\n";
		for (int i = 0; i < st.length; i++)
			crashLog += "    " + st[i].toString() + "\n";
		
		Throwable t = ex.getCause();
		if (t != null) {
			crashLog += t.toString() + "\n\n";
			st = t.getStackTrace();
			for (int i = 0; i < st.length; i++)
				crashLog += "    " + st[i].toString() + "\n";
		}
		
		Logger.logDebug(crashLog);
		
		if (defaultHandler != null)
			defaultHandler.uncaughtException(thread, ex);
	}
	
}
