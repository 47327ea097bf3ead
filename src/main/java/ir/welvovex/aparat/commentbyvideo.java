/*
 * Loads the comments of one video, identified by its hash, from a remote JSON API and reports each
 * comment to a caller. The fields hold the current comment when the queued <event>_CommentByVideo
 * sub runs. _initialize prepares the context and starts the job. _jobdone receives the result and
 * hands a successful body to _parseresponse, which raises one event per comment. Unlike the video
 * classes, _startdownload refuses an empty address: it sets _success false and a message but
 * raises no event, so the caller must check _success itself.
 */
package ir.welvovex.aparat;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class commentbyvideo extends B4AClass.ImplB4AClass implements BA.SubDelegator{
/**
 * Shared across instances and filled on the first innerInitialize through reflection.
 */
private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // Only the first call builds the BA context; later calls only re-run _class_globals.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ir.welvovex.aparat.commentbyvideo");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // The globals routine is run by reflection in shell mode and as an event otherwise, which
        // resets every field and recreates the job.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", ir.welvovex.aparat.commentbyvideo.class).invoke(this, new Object[] {null});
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
public String _sdate = "";
public String _profilephoto = "";
public String _sdate_timediff = "";
public String _name = "";
public String _body = "";
public String _reply = "";
public String _username = "";
public anywheresoftware.b4a.samples.httputils2.httputils2service _httpservice = null;
public ir.welvovex.aparat.aparat_function _aparat_function = null;
public ir.welvovex.aparat.aparat_player _aparat_player = null;
/**
 * Clears all comment fields and creates the HttpJob that the download methods depend on.
 */
public String  _class_globals() throws Exception{
_callbacktarget = new Object();
_eventname = "";
_httpjob = new anywheresoftware.b4a.samples.httputils2.httpjob();
_success = false;
_errormessage = "";
_itemcount = 0;
_paging = "";
_sdate = "";
_profilephoto = "";
_sdate_timediff = "";
_name = "";
_body = "";
_reply = "";
_username = "";
return "";
}
// Raises <eventName>_CommentByVideo on the caller with the item number and the success flag
public String  _fireevent(int _itemnumber) throws Exception{
// Queues the callback only if the caller has the matching sub, so a missing handler is silently
// skipped.
if (__c.SubExists(getActivityBA(),_callbacktarget,_eventname+"_CommentByVideo")) { 
__c.CallSubDelayed3(getActivityBA(),_callbacktarget,_eventname+"_CommentByVideo",_itemnumber,_success);
 };
return "";
}
/**
 * Starts the download for the given video hash, which is appended to the request path.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _caller,String _event,String _hash) throws Exception{
innerInitialize(_ba);
_eventname = _event;
_callbacktarget = _caller;
// With this instance as target, the job reports back to _jobdone when it finishes.
_httpjob._initialize(ba,"getvideo",this);
_httpjob._download("http://www.aparat.com/etc/api/commentByVideo/videohash/"+_hash);
return "";
}
public String  _startdownload(Object _caller,String _event,String _url) throws Exception{
// An empty address is rejected before the job is touched. In that case no download starts and no
// event is raised.
if ((_url).equals("") == false) { 
_eventname = _event;
_callbacktarget = _caller;
_httpjob._initialize(ba,"getvideo",this);
_httpjob._download(_url);
 }else {
_success = __c.False;
_errormessage = "No more Item available...";
 };
return "";
}
/**
 * On a failed job the job's error text is kept and -1 is raised. The job is released after either
 * branch.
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
 * Expects a root object with ui.pagingForward and a commentbyvideo list of comment maps. Any
 * exception while reading them reports -1.
 */
public String  _parseresponse(String _response) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.Map _rootmap = null;
anywheresoftware.b4a.objects.collections.Map _mapui = null;
anywheresoftware.b4a.objects.collections.List _rootlist = null;
int _count = 0;
anywheresoftware.b4a.objects.collections.Map _mapitem = null;
anywheresoftware.b4a.objects.collections.Map _mapcomment = null;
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
_rootlist.setObject((java.util.List)(_rootmap.Get((Object)("commentbyvideo"))));
// The first comment is numbered 1, so a response with two comments raises events 1 and 2.
_count = (int) (1);
// First pass only counts the items
_mapitem = new anywheresoftware.b4a.objects.collections.Map();
_group = _rootlist;
_grouplen = _group.getSize();
for (int _index = 0; _index < _grouplen; _index++) {
_mapitem.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_group.Get(_index)));
// _itemcount is accumulated, not reset per response.
_itemcount = (int) (_itemcount+1);
}
// Second pass copies each comment's fields and raises the event once per comment
_mapcomment = new anywheresoftware.b4a.objects.collections.Map();
_group = _rootlist;
_grouplen = _group.getSize();
for (int _index = 0; _index < _grouplen; _index++) {
_mapcomment.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_group.Get(_index)));
_sdate = BA.ObjectToString(_mapcomment.Get((Object)("sdate")));
// The JSON key here is camel-case profilePhoto, unlike the lower-case field name.
_profilephoto = BA.ObjectToString(_mapcomment.Get((Object)("profilePhoto")));
_sdate_timediff = BA.ObjectToString(_mapcomment.Get((Object)("sdate_timediff")));
_name = BA.ObjectToString(_mapcomment.Get((Object)("name")));
_body = BA.ObjectToString(_mapcomment.Get((Object)("body")));
_reply = BA.ObjectToString(_mapcomment.Get((Object)("reply")));
_username = BA.ObjectToString(_mapcomment.Get((Object)("username")));
// Set true before each event; the value is passed along with the comment number.
_success = __c.True;
_fireevent(_count);
_count = (int) (_count+1);
// Waiting messages are processed before the next comment overwrites the fields.
__c.DoEvents();
}
 } 
       catch (Exception e) {
			ba.setLastException(e);
_success = __c.False;
// The text comes from the exception just stored with setLastException.
_errormessage = BA.ObjectToString(__c.LastException(getActivityBA()));
_fireevent((int) (-1));
 }
;
return "";
}
/**
 * Stores the sender and returns SubNotFound, leaving sub lookup to the BA's method table.
 */
public Object callSub(String _method, Object _sender, Object[] _args) throws Exception {
BA.senderHolder.set(_sender);
return BA.SubDelegator.SubNotFound;
}
}
