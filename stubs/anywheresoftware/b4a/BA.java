// Stand-in for B4A's runtime class BA (not served by any registry): only the members that the
// library's classes call. The app that uses the library makes the first BA with its Android
// Context as the target and no parent; every class's BA hangs below it.
package anywheresoftware.b4a;

import java.lang.reflect.Method;
import java.util.HashMap;

public class BA {
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
    public HashMap<String, Method> htSubs;
    public BA processBA;
    public final android.content.Context context;
    final BA parent;
    private final Object target;
    private Exception lastException;

    public interface SubDelegator {
        public static final Object SubNotFound = new Object();
        public Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public interface IterableList {
        public int getSize();
        public Object Get(int index);
    }

    public BA(BA parent, Object target, HashMap<String, Method> htSubs, String className) {
        this.parent = parent;
        this.target = target;
        this.htSubs = htSubs;
        this.context = parent == null ? (android.content.Context) target : parent.context;
    }

    // The BA made by the app, at the top of the chain.
    BA activityBA() {
        return parent == null ? this : parent.activityBA();
    }

    // Subs are the target's methods named with a leading underscore, keyed without it.
    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<String, Method>();
        for (Method m : cls.getMethods()) {
            if (m.getName().startsWith("_"))
                htSubs.put(m.getName().substring(1), m);
        }
    }

    /**
     * This stub ignores sender and allowDuringPause; B4A's BA records the sender for the Sender
     * keyword and skips events while the activity is paused unless they are allowed.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
        try {
            if (target instanceof SubDelegator) {
                Object o = ((SubDelegator) target).callSub(event, sender, params);
                if (o != SubDelegator.SubNotFound)
                    return o;
            }
            Method m = htSubs == null ? null : htSubs.get(event.toLowerCase());
            if (m == null) {
                if (throwErrorIfMissingSub)
                    throw new RuntimeException("Sub " + event + " was not found.");
                return null;
            }
            return m.invoke(target, params);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // No B4A debugger is attached here.
    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public void setLastException(Exception e) {
        activityBA().lastException = e;
    }

    public Exception getLastException() {
        return activityBA().lastException;
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static boolean ObjectToBoolean(Object o) {
        return o instanceof Boolean ? (Boolean) o : Boolean.parseBoolean(String.valueOf(o));
    }

    public static String NumberToString(int value) {
        return String.valueOf(value);
    }
}
