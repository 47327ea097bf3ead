// Stand-in for HttpUtils2's httpjob (not served by any registry): a real HTTP GET with
// HttpURLConnection on its own thread; JobDone(job) then reaches the target through the main
// thread's message queue.
package anywheresoftware.b4a.samples.httputils2;

import anywheresoftware.b4a.BA;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class httpjob {
    public boolean _success = false;
    public String _errormessage = "";
    private BA ba;
    private Object target;
    private String response;

    /**
     * The name is dropped here, whereas HttpUtils2's httpjob keeps it as JobName.
     */
    public String _initialize(BA _ba, String _name, Object _target) {
        ba = _ba;
        target = _target;
        return "";
    }

    public String _download(final String _link) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(_link).openConnection();
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0;)
                        out.write(buffer, 0, n);
                    in.close();
                    response = out.toString("UTF-8");
                    _success = true;
                } catch (Exception e) {
                    _success = false;
                    // Any failure, a 404 included, leaves the exception's text here rather than
                    // the server's error reply that HttpUtils2 gives.
                    _errormessage = e.toString();
                }
                anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba, target, "JobDone", httpjob.this);
            }
        }).start();
        return "";
    }

    public String _getstring() {
        return response;
    }

    public String _release() {
        response = null;
        return "";
    }
}
