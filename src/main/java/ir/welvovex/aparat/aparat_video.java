/*
 * Fetches the metadata of one video from a JSON API and exposes it as public string fields.
 * _initialize stores the callback and event name and starts an httpjob. _jobdone passes a good
 * body to _parsevideo, which fills the fields from the response's video object and then queues
 * <eventname>_Video. The event carries only the success flag, so the data can be read only from
 * this instance's fields; on failure _errormessage holds the reason.
 */
package ir.welvovex.aparat;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class aparat_video extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	/**
	 * Shared by all instances; the first initialization loads it by reflection.
	 */
	private static HashMap<String, Method> htSubs;
	
    // Creates the BA context once and then runs Class_Globals
    private void innerInitialize(BA _ba) throws Exception {
        // ba is created once per instance, but Class_Globals runs on every call and clears all
        // metadata fields.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ir.welvovex.aparat.aparat_video");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", ir.welvovex.aparat.aparat_video.class).invoke(this, new Object[] {null});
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
 * Metadata fields hold response values converted with BA.ObjectToString, so numeric keys such as
 * duration, size and visit_cnt arrive as text.
 */
public String _big_poster = "";
public String _description = "";
public String _sender_name = "";
public String _title = "";
public String _duration = "";
public String _uid = "";
public String _sdate = "";
public String _sdate_timediff = "";
public String _cat_name = "";
public String _size = "";
public String _visit_cnt = "";
public String _small_poster = "";
public String _tag_str = "";
public anywheresoftware.b4a.samples.httputils2.httputils2service _httputilsservice = null;
public ir.welvovex.aparat.aparat_function _aparat_function = null;
public ir.welvovex.aparat.aparat_player _aparat_player = null;
/**
 * Sets every metadata field to "" and creates a fresh httpjob; innerInitialize runs it before the
 * callback fields are assigned.
 */
public String  _class_globals() throws Exception{
_callback = new Object();
_eventname = "";
_httpjob = new anywheresoftware.b4a.samples.httputils2.httpjob();
_success = false;
_errormessage = "";
_big_poster = "";
_description = "";
_sender_name = "";
_title = "";
_duration = "";
_uid = "";
_sdate = "";
_sdate_timediff = "";
_cat_name = "";
_size = "";
_visit_cnt = "";
_small_poster = "";
_tag_str = "";
return "";
}
/**
 * Nothing happens unless the callback has a sub named _eventname + "_Video". CallSubDelayed2
 * queues the call with _success as its only argument.
 */
public String  _raisevideoevent() throws Exception{
if (anywheresoftware.b4a.keywords.Common.SubExists(getActivityBA(),_callback,_eventname+"_Video")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(getActivityBA(),_callback,_eventname+"_Video",(Object)(_success));
 };
return "";
}
/**
 * Must be the first call on an instance, since innerInitialize creates ba and _httpjob; the
 * callback is stored after it so it is not reset.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _cb,String _evt,String _videohash) throws Exception{
innerInitialize(_ba);
_callback = _cb;
_eventname = _evt;
_httpjob._initialize(ba,"getvideoinfo",this);
// The hash is appended as given; the job reports back to this instance's _jobdone.
_httpjob._download("http://www.aparat.com/etc/api/video/videohash/"+_videohash);
return "";
}
/**
 * Called when the download ends. A good body is parsed; a failed download raises the event with
 * _success false and the job's error text. The job is released in both cases.
 */
public String  _jobdone(anywheresoftware.b4a.samples.httputils2.httpjob _job) throws Exception{
if (_job._success==anywheresoftware.b4a.keywords.Common.True) { 
_parsevideo(_job._getstring());
 }else {
_success = anywheresoftware.b4a.keywords.Common.False;
_errormessage = _job._errormessage;
_raisevideoevent();
 };
_job._release();
return "";
}
/**
 * Expects a top-level object holding a video object and reads each key by name. An exception
 * anywhere in the try raises a failure event; fields assigned before the error keep their new
 * values.
 */
public String  _parsevideo(String _jsontext) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _myjson = null;
anywheresoftware.b4a.objects.collections.Map _videosmap = null;
anywheresoftware.b4a.objects.collections.Map _mainmap = null;
try { 
_myjson = new anywheresoftware.b4a.objects.collections.JSONParser();
_videosmap = new anywheresoftware.b4a.objects.collections.Map();
_mainmap = new anywheresoftware.b4a.objects.collections.Map();
_myjson.Initialize(_jsontext);
_mainmap = _myjson.NextObject();
_videosmap.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_mainmap.Get((Object)("video"))));
_big_poster = BA.ObjectToString(_videosmap.Get((Object)("big_poster")));
_description = BA.ObjectToString(_videosmap.Get((Object)("description")));
_sender_name = BA.ObjectToString(_videosmap.Get((Object)("sender_name")));
_title = BA.ObjectToString(_videosmap.Get((Object)("title")));
_duration = BA.ObjectToString(_videosmap.Get((Object)("duration")));
_uid = BA.ObjectToString(_videosmap.Get((Object)("uid")));
_sdate = BA.ObjectToString(_videosmap.Get((Object)("sdate")));
_sdate_timediff = BA.ObjectToString(_videosmap.Get((Object)("sdate_timediff")));
_cat_name = BA.ObjectToString(_videosmap.Get((Object)("cat_name")));
_size = BA.ObjectToString(_videosmap.Get((Object)("size")));
_visit_cnt = BA.ObjectToString(_videosmap.Get((Object)("visit_cnt")));
_small_poster = BA.ObjectToString(_videosmap.Get((Object)("small_poster")));
_tag_str = BA.ObjectToString(_videosmap.Get((Object)("tag_str")));
// Success is set only after every field has been read, so the event fires after all values are in
// place.
_success = anywheresoftware.b4a.keywords.Common.True;
_raisevideoevent();
 } 
       catch (Exception e) {
			ba.setLastException(e);
_success = anywheresoftware.b4a.keywords.Common.False;
// The caught exception's text becomes the error message.
_errormessage = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()));
_raisevideoevent();
 };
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
