// Stand-in for HttpUtils2's service (not served by any registry): the library's classes use it
// only as a field's type; httpjob makes its requests itself.
package anywheresoftware.b4a.samples.httputils2;

public class httputils2service {
}
