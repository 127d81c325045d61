package global;

public class BuildVersion {
	
	public static boolean isJellyBeanOrLater() {
		return android.os.Build.VERSION.SDK_INT >= 16;
	}
	
}
