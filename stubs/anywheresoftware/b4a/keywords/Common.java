// Stand-in for B4A's keywords module Common (not served by any registry): only the keywords that
// the library's classes call. A sub named "X_Video" is the public method "_x_video" of its target.
package anywheresoftware.b4a.keywords;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import anywheresoftware.b4a.BA;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Regex Regex = new Regex();
    // Delayed calls not yet run, in the order they were made.
    private static final ArrayList<Runnable> delayedCalls = new ArrayList<Runnable>();

    private static Method findSub(Object component, String sub) {
        if (component == null)
            return null;
        String name = "_" + sub.toLowerCase();
        for (Method m : component.getClass().getMethods()) {
            if (m.getName().equals(name))
                return m;
        }
        return null;
    }

    public static boolean SubExists(BA mine, Object object, String sub) {
        return findSub(object, sub) != null;
    }

    // Queues the call on the main thread's message queue; it runs then, or earlier in DoEvents.
    private static void callSubDelayed(final Object component, final String sub, final Object... args) {
        final Runnable call = new Runnable() {
            public void run() {
                try {
                    // The method is invoked directly on the object as given, whereas B4A's
                    // CallSubDelayed first starts a target activity or service that is not
                    // running.
                    findSub(component, sub).invoke(component, args);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        synchronized (delayedCalls) {
            delayedCalls.add(call);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                runIfQueued(call);
            }
        });
    }

    private static void runIfQueued(Runnable call) {
        boolean queued;
        synchronized (delayedCalls) {
            queued = delayedCalls.remove(call);
        }
        if (queued)
            call.run();
    }

    public static void CallSubDelayed2(BA mine, Object component, String sub, Object argument) {
        callSubDelayed(component, sub, argument);
    }

    public static void CallSubDelayed3(BA mine, Object component, String sub, Object argument1, Object argument2) {
        callSubDelayed(component, sub, argument1, argument2);
    }

    // Runs the delayed calls that are already queued.
    public static void DoEvents() {
        // Nothing else waiting in the main thread's queue runs here, unlike B4A's DoEvents, which
        // processes those waiting messages.
        Runnable[] queued;
        synchronized (delayedCalls) {
            queued = delayedCalls.toArray(new Runnable[0]);
        }
        for (Runnable call : queued)
            runIfQueued(call);
    }

    public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
        java.text.NumberFormat format = java.text.NumberFormat.getInstance();
        format.setMinimumIntegerDigits(minimumIntegers);
        format.setMaximumFractionDigits(maximumFractions);
        return format.format(number);
    }

    // The activity is given as its class, as the activities' getObject() return it.
    public static void StartActivity(BA mine, Object activity) {
        Intent intent = new Intent(mine.context, (Class<?>) activity);
        if (!(mine.context instanceof android.app.Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mine.context.startActivity(intent);
    }

    public static Exception LastException(BA ba) {
        return ba.getLastException();
    }
}
