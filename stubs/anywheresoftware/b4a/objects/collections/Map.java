// Stand-in for B4A's Map object (not served by any registry): only the members that the
// library's classes call.
package anywheresoftware.b4a.objects.collections;

public class Map {
    public static class MyMap extends java.util.LinkedHashMap<Object, Object> {
    }

    private MyMap map;

    public void setObject(MyMap map) {
        this.map = map;
    }

    public Object Get(Object key) {
        return map.get(key);
    }
}
