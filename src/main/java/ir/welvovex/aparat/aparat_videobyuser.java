/*
 * Downloads the list of videos for one username from a remote JSON API and hands each video to a
 * caller. The video goes through the public fields plus a queued <event>_VideoByUser call.
 * _initialize must run first: it builds the BA context, which runs _class_globals and creates the
 * HttpJob that _startdownload later reuses. The finished job comes back to _jobdone, which either
 * parses the body or reports failure. Events carry a 1-based item number, or -1 with _success
 * false on any error.
 */
package ir.welvovex.aparat;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * One instance serves one caller at a time: _eventname and _callbacktarget are overwritten on each
 * download request.
 */
public class aparat_videobyuser extends B4AClass.ImplB4AClass implements BA.SubDelegator{
/**
 * Static, so the reflected sub table is built once and shared by every instance.
 */
private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The context is created only on the first call for this instance.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ir.welvovex.aparat.aparat_videobyuser");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Shell mode calls _class_globals by reflection; otherwise it is raised as an event. Both
        // paths reset every field.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", ir.welvovex.aparat.aparat_videobyuser.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }
 
public anywheresoftware.b4a.keywords.Common __c = null;
public Object _callbacktarget = null;
public String _eventname = "";
public anywheresoftware.b4a.samples.httputils2.httpjob _httpjob = null;
public boolean _success = false;
public String _errormessage = "";
public int _itemcount = 0;
public String _paging = "";
public String _big_poster = "";
public String _sdate = "";
public String _sdate_timediff = "";
public String _title = "";
public String _video_date_status = "";
public String _timelate = "";
public String _uid = "";
public String _visit_cnt = "";
public String _small_poster = "";
public anywheresoftware.b4a.samples.httputils2.httputils2service _httpservice = null;
public ir.welvovex.aparat.aparat_function _aparat_function = null;
public ir.welvovex.aparat.aparat_player _aparat_player = null;
/**
 * A new HttpJob is made here, so calling _startdownload before _initialize leaves the job and ba
 * unset.
 */
public String  _class_globals() throws Exception{
_callbacktarget = new Object();
_eventname = "";
_httpjob = new anywheresoftware.b4a.samples.httputils2.httpjob();
_success = false;
_errormessage = "";
_itemcount = 0;
_paging = "";
_big_poster = "";
_sdate = "";
_sdate_timediff = "";
_title = "";
_video_date_status = "";
_timelate = "";
_uid = "";
_visit_cnt = "";
_small_poster = "";
return "";
}
// Raises <eventName>_VideoByUser on the caller with the item number and the success flag
public String  _fireevent(int _itemnumber) throws Exception{
// Nothing is queued if the caller lacks a sub named event prefix plus _VideoByUser. When the sub
// exists, the call is posted and runs after the current code returns.
if (__c.SubExists(getActivityBA(),_callbacktarget,_eventname+"_VideoByUser")) { 
__c.CallSubDelayed3(getActivityBA(),_callbacktarget,_eventname+"_VideoByUser",_itemnumber,_success);
 };
return "";
}
/**
 * Begins the first request: the username is appended as the last path segment of the request
 * address. Exceptions from _download are not caught here.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _caller,String _event,String _name) throws Exception{
innerInitialize(_ba);
_eventname = _event;
_callbacktarget = _caller;
// Giving the job the name getvideo and this instance as target routes its completion to _jobdone.
_httpjob._initialize(ba,"getvideo",this);
_httpjob._download("http://www.aparat.com/etc/api/videobyuser/username/"+_name);
return "";
}
/**
 * Redirects the same job to an address from the caller. Any exception leads to _success false, a
 * fixed message and an event numbered -1.
 */
public String  _startdownload(Object _caller,String _event,String _url) throws Exception{
try {
_eventname = _event;
_callbacktarget = _caller;
_httpjob._initialize(ba,"getvideo",this);
_httpjob._download(_url);
 } 
       catch (Exception e) {
			ba.setLastException(e);
_success = __c.False;
// This fixed text replaces the exception's message for callers.
_errormessage = "\u0648\u06cc\u062f\u0626\u0648\u06cc \u0628\u06cc\u0634\u062a\u0631\u06cc \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f";
_fireevent((int) (-1));
 };
return "";
}
/**
 * Completion callback of the HTTP job. A failed job keeps the job's own error text and reports -1,
 * and the job is released whichever branch ran.
 */
public String  _jobdone(anywheresoftware.b4a.samples.httputils2.httpjob _job) throws Exception{
if (_job._success) { 
_parseresponse(_job._getstring());
 }else {
_success = __c.False;
_errormessage = _job._errormessage;
_fireevent((int) (-1));
 };
_job._release();
return "";
}
/**
 * Reads pagingForward from the ui map into _paging and walks the videobyuser list. Any parse, cast
 * or missing-key exception falls through to the catch and yields a -1 event.
 */
public String  _parseresponse(String _response) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.Map _rootmap = null;
anywheresoftware.b4a.objects.collections.Map _mapui = null;
anywheresoftware.b4a.objects.collections.List _rootlist = null;
int _count = 0;
anywheresoftware.b4a.objects.collections.Map _mapitem = null;
anywheresoftware.b4a.objects.collections.Map _mapvideo = null;
anywheresoftware.b4a.BA.IterableList _group;
int _grouplen;
try {
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_response);
_rootmap = _parser.NextObject();
_mapui = new anywheresoftware.b4a.objects.collections.Map();
_mapui.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_rootmap.Get((Object)("ui"))));
_paging = BA.ObjectToString(_mapui.Get((Object)("pagingForward")));
_rootlist = new anywheresoftware.b4a.objects.collections.List();
_rootlist.setObject((java.util.List)(_rootmap.Get((Object)("videobyuser"))));
// Numbering is 1-based: the first video raises event 1, the second raises event 2.
_count = (int) (1);
// First pass only counts the items
_mapitem = new anywheresoftware.b4a.objects.collections.Map();
_group = _rootlist;
_grouplen = _group.getSize();
for (int _index = 0; _index < _grouplen; _index++) {
_mapitem.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_group.Get(_index)));
// _itemcount grows by the list size on every response, because it is never cleared except by
// _class_globals.
_itemcount = (int) (_itemcount+1);
}
// Second pass copies each item's fields and raises the event once per item
_mapvideo = new anywheresoftware.b4a.objects.collections.Map();
_group = _rootlist;
_grouplen = _group.getSize();
for (int _index = 0; _index < _grouplen; _index++) {
_mapvideo.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_group.Get(_index)));
_sdate = BA.ObjectToString(_mapvideo.Get((Object)("sdate")));
_big_poster = BA.ObjectToString(_mapvideo.Get((Object)("big_poster")));
_sdate_timediff = BA.ObjectToString(_mapvideo.Get((Object)("sdate_timediff")));
_title = BA.ObjectToString(_mapvideo.Get((Object)("title")));
_video_date_status = BA.ObjectToString(_mapvideo.Get((Object)("video_date_status")));
// The duration key is stored in _timelate.
_timelate = BA.ObjectToString(_mapvideo.Get((Object)("duration")));
_uid = BA.ObjectToString(_mapvideo.Get((Object)("uid")));
_visit_cnt = BA.ObjectToString(_mapvideo.Get((Object)("visit_cnt")));
_small_poster = BA.ObjectToString(_mapvideo.Get((Object)("small_poster")));
// The success flag is set before each event and passed by value with the item number.
_success = __c.True;
_fireevent(_count);
_count = (int) (_count+1);
// Pending messages are processed between videos.
__c.DoEvents();
}
 } 
       catch (Exception e) {
			ba.setLastException(e);
_success = __c.False;
// The error text is taken from the last exception recorded by setLastException.
_errormessage = BA.ObjectToString(__c.LastException(getActivityBA()));
_fireevent((int) (-1));
 }
;
return "";
}
/**
 * Sets the sender holder and returns SubNotFound, so no sub is dispatched through this method.
 */
public Object callSub(String _method, Object _sender, Object[] _args) throws Exception {
BA.senderHolder.set(_sender);
return BA.SubDelegator.SubNotFound;
}
}
