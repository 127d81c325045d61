/*
 * Collects per-SIM device ids and SIM-ready flags once, on the first getInstance call, and caches
 * them in a singleton. It reads TelephonyManager's plain getters first. Reflection then overwrites
 * those values using per-slot methods, trying the names ending in Gemini before the standard
 * names. Any reflection failure is raised as ReflectionException, which sends the code on to the
 * next attempt.
 */
package global;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public final class DeviceInfo {
    private boolean simReady;
    private boolean secondSimReady;
    private String deviceId;
    private String secondDeviceId;
    private static DeviceInfo instance;

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance(Context context) {
        // Later calls return the cached instance and ignore their context.
        if (instance == null) {
            instance = new DeviceInfo();
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            instance.simReady = tm.getSimState() == TelephonyManager.SIM_STATE_READY;
            instance.secondSimReady = false;
            instance.deviceId = tm.getDeviceId();
            instance.secondDeviceId = null;
            // Dual-SIM vendor method first, then the standard per-slot method
            try {
                // Slot 0 is written before slot 1 is tried, so a failure on slot 1 starts the
                // fallback over. If the fallback fails too, deviceId keeps the last value that was
                // read successfully and secondDeviceId stays null.
                instance.deviceId = readDeviceId(context, "getDeviceIdGemini", 0);
                instance.secondDeviceId = readDeviceId(context, "getDeviceIdGemini", 1);
            } catch (ReflectionException e) {
                try {
                    instance.deviceId = readDeviceId(context, "getDeviceId", 0);
                    instance.secondDeviceId = readDeviceId(context, "getDeviceId", 1);
                } catch (ReflectionException e2) {
                }
            }

            try {
                instance.simReady = readSimState(context, "getSimStateGemini", 0);
                instance.secondSimReady = readSimState(context, "getSimStateGemini", 1);
            } catch (ReflectionException e) {
                try {
                    instance.simReady = readSimState(context, "getSimState", 0);
                    instance.secondSimReady = readSimState(context, "getSimState", 1);
                } catch (ReflectionException e2) {
                }
            }

        }

        return instance;
    }

    private static String readDeviceId(final Context context, final String methodName, final int slotId)
            throws ReflectionException {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        try {

            // Searches the runtime class of the TelephonyManager, so a method declared by a
            // device's subclass can be found; getMethod finds only public methods that take one
            // int.
            final Class telephonyClass = Class.forName(tm.getClass().getName());

            final Method method = telephonyClass.getMethod(methodName, int.class);

            final Object value = method.invoke(tm, slotId);

            if (value != null) {
                return value.toString();

            }
        } catch (final Exception e) {
            // Every failure, from a missing method to an exception thrown inside the invoked
            // method, is reported this way, with the method name as the message.
            throw new ReflectionException(methodName);
        }

        // A method that exists but returns null gives null, not an exception.
        return null;
    }

    private static boolean readSimState(final Context context, final String methodName, final int slotId)
            throws ReflectionException {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        try {

            final Class telephonyClass = Class.forName(tm.getClass().getName());

            final Method method = telephonyClass.getMethod(methodName, int.class);

            final Object value = method.invoke(tm, slotId);

            if (value != null) {
                // The result is parsed from its string form, so an Integer return value works; a
                // non-numeric result fails parsing and becomes a ReflectionException.
                final int simState = Integer.parseInt(value.toString());
                if (simState == TelephonyManager.SIM_STATE_READY) {
                    return true;
                }
            }
        } catch (final Exception e) {
            throw new ReflectionException(methodName);
        }

        return false;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getSecondDeviceId() {
        return secondDeviceId;
    }

    private static class ReflectionException extends Exception {
        public ReflectionException(String message) {
            super(message);
        }
    }
}
