/*
 * Static helpers used across the package: a network check, a launcher for the player activity, and
 * a duration formatter. _openplayer passes its arguments by writing them into fields of the player
 * module before starting that activity.
 */
package ir.welvovex.aparat;

import anywheresoftware.b4a.BA;

public class aparat_function {
    private static aparat_function mostCurrent = new aparat_function();
    public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httputilsservice = null;
public ir.welvovex.aparat.aparat_player _aparat_player = null;
public static String  _process_globals() throws Exception{
return "";
}
public static boolean  _isnetworkconnected(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
// Uses processBA when it is set, otherwise the given BA, to get the Android context.
_r.Target = (Object)(_r.GetContext((_ba.processBA == null ? _ba : _ba.processBA)));
// Calls getSystemService("connectivity") and then getActiveNetworkInfo by reflection.
_r.Target = _r.RunMethod2("getSystemService","connectivity","java.lang.String");
_r.Target = _r.RunMethod("getActiveNetworkInfo");
// No active network info means there is no connection
if (_r.Target== null) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;
 }else {
// Uses isConnectedOrConnecting, so a network that is still connecting also counts as connected.
if (true) return BA.ObjectToBoolean(_r.RunMethod("isConnectedOrConnecting"));
 };
return false;
}
/**
 * The link, index and start position reach the player only through these fields, so they are
 * written before StartActivity.
 */
public static String  _openplayer(anywheresoftware.b4a.BA _ba,String _videolink,int _linkindex,int _startposition) throws Exception{
mostCurrent._aparat_player._videolink = _videolink;
mostCurrent._aparat_player._linkindex = _linkindex;
mostCurrent._aparat_player._startposition = _startposition;
anywheresoftware.b4a.keywords.Common.StartActivity(_ba,mostCurrent._aparat_player.getObject());
return "";
}
// Formats as "seconds : minutes", each padded to two digits
public static String  _formatduration(anywheresoftware.b4a.BA _ba,int _totalseconds) throws Exception{
int _minutes = 0;
int _seconds = 0;
String _result = "";
_minutes = 0;
// Dividing as a double and truncating to int gives whole minutes. For example, 125 seconds gives 2
// minutes and 5 seconds, which is formatted as "05 : 02".
_minutes = (int) (_totalseconds/(double)60);
_seconds = 0;
_seconds = (int) (_totalseconds%60);
_result = "";
_result = anywheresoftware.b4a.keywords.Common.NumberFormat(_seconds,(int) (2),(int) (0))+" : "+anywheresoftware.b4a.keywords.Common.NumberFormat(_minutes,(int) (2),(int) (0));
if (true) return _result;
return "";
}
}
