// Stand-in for the B4A Reflection library (not served by any registry), on Java reflection:
// only the members that the library's classes call.
package anywheresoftware.b4a.agraham.reflection;

import anywheresoftware.b4a.BA;

public class Reflection {
    public Object Target;

    public android.content.Context GetContext(BA ba) {
        return ba.context;
    }

    public Object RunMethod(String method) throws Exception {
        return Target.getClass().getMethod(method).invoke(Target);
    }

    public Object RunMethod2(String method, String arg, String type) throws Exception {
        return Target.getClass().getMethod(method, Class.forName(type)).invoke(Target, arg);
    }
}
