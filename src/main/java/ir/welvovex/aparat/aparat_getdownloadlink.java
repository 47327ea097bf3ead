/*
 * Downloads a video's web page and scans its HTML for .mp4 links, returning them to a caller as
 * one list. _initialize stores the callback and event name, sets up _links, and starts an httpjob
 * whose completion arrives in _jobdone. A good body goes through _parselinks. Whether it succeeds
 * or fails, <eventname>_GetDownloadLink is queued with the success flag and _links.
 */
package ir.welvovex.aparat;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class aparat_getdownloadlink extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	/**
	 * Shared by all instances; only the first initialization fills it.
	 */
	private static HashMap<String, Method> htSubs;
	
    // Creates the BA context once and then runs Class_Globals
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ir.welvovex.aparat.aparat_getdownloadlink");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", ir.welvovex.aparat.aparat_getdownloadlink.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public Object _callback = null;
public String _eventname = "";
public anywheresoftware.b4a.samples.httputils2.httpjob _httpjob = null;
public boolean _success = false;
public String _errormessage = "";
/**
 * Emptied at the start of each parse and then filled in match order; duplicates are kept.
 */
public anywheresoftware.b4a.objects.collections.List _links = null;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httputilsservice = null;
public ir.welvovex.aparat.aparat_function _aparat_function = null;
public ir.welvovex.aparat.aparat_player _aparat_player = null;
public String  _class_globals() throws Exception{
_callback = new Object();
_eventname = "";
_httpjob = new anywheresoftware.b4a.samples.httputils2.httpjob();
_success = false;
_errormessage = "";
_links = new anywheresoftware.b4a.objects.collections.List();
return "";
}
// Collects every .mp4 link found in the page
public String  _parselinks(String _html) throws Exception{
anywheresoftware.b4a.keywords.Regex.MatcherWrapper _matcher1 = null;
_links.Clear();
try { 
_matcher1 = new anywheresoftware.b4a.keywords.Regex.MatcherWrapper();
_matcher1 = anywheresoftware.b4a.keywords.Common.Regex.Matcher("http:\\S+\\.mp4",_html);
while (_matcher1.Find()) {
_links.Add((Object)(_matcher1.getMatch()));
 }
;
_success = anywheresoftware.b4a.keywords.Common.True;
_raiselinkevent();
 } 
       catch (Exception e) {
			ba.setLastException(e);
_success = anywheresoftware.b4a.keywords.Common.False;
_errormessage = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()));
_raiselinkevent();
 };
return "";
}
/**
 * Does nothing unless the callback has a sub named _eventname + "_GetDownloadLink"; otherwise it
 * queues the call with the flag and the list.
 */
public String  _raiselinkevent() throws Exception{
if (anywheresoftware.b4a.keywords.Common.SubExists(getActivityBA(),_callback,_eventname+"_GetDownloadLink")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(getActivityBA(),_callback,_eventname+"_GetDownloadLink",_success,(Object)(_links));
 };
return "";
}
/**
 * innerInitialize comes first because _class_globals replaces _links and the callback fields; the
 * list is initialized only after that.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _cb,String _evt,String _videohash) throws Exception{
innerInitialize(_ba);
_callback = _cb;
_eventname = _evt;
_links.Initialize();
// This instance is the job target, so completion lands in _jobdone.
_httpjob._initialize(ba,"getlnk",this);
_httpjob._download("http://www.aparat.com/v/"+_videohash);
return "";
}
/**
 * Called when the download ends. A good page is parsed; a failed download raises the event with
 * _success false and the job's error. The job is released afterwards in both cases.
 */
public String  _jobdone(anywheresoftware.b4a.samples.httputils2.httpjob _job) throws Exception{
if (_job._success==anywheresoftware.b4a.keywords.Common.True) { 
_parselinks(_job._getstring());
 }else {
_success = anywheresoftware.b4a.keywords.Common.False;
_errormessage = _job._errormessage;
_raiselinkevent();
 };
_job._release();
return "";
}
/**
 * Stores the sender for the BA runtime and reports every sub name as not handled by this method.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
