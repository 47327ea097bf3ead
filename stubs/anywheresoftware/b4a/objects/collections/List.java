// Stand-in for B4A's List object (not served by any registry): only the members that the
// library's classes call.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.BA;

public class List implements BA.IterableList {
    private java.util.List<Object> list;

    public void Initialize() {
        list = new java.util.ArrayList<Object>();
    }

    @SuppressWarnings("unchecked")
    public void setObject(java.util.List<?> list) {
        this.list = (java.util.List<Object>) list;
    }

    public void Clear() {
        list.clear();
    }

    public void Add(Object item) {
        list.add(item);
    }

    public Object Get(int index) {
        return list.get(index);
    }

    public int getSize() {
        return list.size();
    }
}
