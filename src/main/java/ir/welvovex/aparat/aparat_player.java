/*
 * Builds a VideoView as the whole screen when created and starts playing at once; the static
 * fields are how another screen hands it the link and the start position.
 */
package ir.welvovex.aparat;

// The player screen: plays _videolink in a VideoView from _startposition (milliseconds).
public class aparat_player extends android.app.Activity {
public static String _videolink = "";
public static int _linkindex = 0;
public static int _startposition = 0;
public android.widget.VideoView _videoview1 = null;
public static Class<?> getObject() {
return aparat_player.class;
}
@Override
public void onCreate(android.os.Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
_activity_create(true);
}
public String  _activity_create(boolean _firsttime) {
_videoview1 = new android.widget.VideoView(this);
setContentView(_videoview1);
// The caller sets the link and position before StartActivity.
_videoview1.setVideoURI(android.net.Uri.parse(_videolink));
// Seeking before start makes playback begin at the given position rather than at zero.
_videoview1.seekTo(_startposition);
_videoview1.start();
return "";
}
}
