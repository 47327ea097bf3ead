/*
 * Fetches metadata for one Aparat video by its hash and exposes it through public string fields.
 * _initialize sets up the class, stores the callback module and event prefix, and starts an HTTP
 * download job named "getvideo" that reports back to this object. The finished job arrives at
 * _jobdone, which either parses the JSON body or copies the job's error. Both the success and the
 * failure paths end in _notifycaller, which sends the success flag to the caller. The parsed
 * fields are only meaningful after that event reports true.
 */
package ir.welvovex.aparat;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class video extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA is built only once per instance. htSubs is static, so the sub table is loaded by
        // the first instance and shared by all later ones.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ir.welvovex.aparat.video");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }

        // In shell mode _class_globals is invoked by reflection, and otherwise through the event
        // system. Either way every field is reset to its default before _initialize assigns the
        // caller's values.
        if (BA.isShellModeRuntimeCheck(ba)) {
   this.getClass().getMethod("_class_globals", ir.welvovex.aparat.video.class).invoke(this, new Object[] {null});
        } else
            ba.raiseEvent2(null, true, "class_globals", false);
    }
public anywheresoftware.b4a.keywords.Common __c = null;
public Object _callbackmodule = null;
public String _eventprefix = "";
public anywheresoftware.b4a.samples.httputils2.httpjob _downloadjob = null;
public boolean _success = false;
public String _errormessage = "";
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
public anywheresoftware.b4a.samples.httputils2.httputils2service _httpservice = null;
public ir.welvovex.aparat.aparat_function _aparat_function = null;
public ir.welvovex.aparat.aparat_player _aparat_player = null;
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        // Returns SubNotFound for every sub name, after recording the sender.
        return BA.SubDelegator.SubNotFound;
    }
public String  _class_globals() throws Exception{
 _callbackmodule = new Object();
 _eventprefix = "";
 _downloadjob = new anywheresoftware.b4a.samples.httputils2.httpjob();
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
// Raises <eventPrefix>_Video on the callback module with the success flag, if that sub exists.
public String  _notifycaller() throws Exception{
// If the caller has no such handler, the result is dropped silently. CallSubDelayed2 queues the
// call, so the handler runs only after the current code returns.
if (__c.SubExists(getActivityBA(),_callbackmodule,_eventprefix+"_Video")) { 
__c.CallSubDelayed2(getActivityBA(),_callbackmodule,_eventprefix+"_Video",(Object)(_success));
 };
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _module,String _e_prefix,String _videohash) throws Exception{
// Must come first, because it creates the ba that _downloadjob._initialize uses on the next lines.
innerInitialize(_ba);
_eventprefix = _e_prefix;
_callbackmodule = _module;
_downloadjob._initialize(ba,"getvideo",this);
// The hash is appended as is, so it must already be URL-safe.
_downloadjob._download("http://www.aparat.com/etc/api/video/videohash/"+_videohash);
return "";
}
public String  _jobdone(anywheresoftware.b4a.samples.httputils2.httpjob _job) throws Exception{
if (_job._success) { 
_parsevideojson(_job._getstring());
 }else {
_success = __c.False;
_errormessage = _job._errormessage;
_notifycaller();
 };
// Runs after either branch. The body has already been read by _getstring, so releasing here loses
// nothing.
_job._release();
return "";
}
// Reads the "video" object of the response into the public fields.
public String  _parsevideojson(String _jsontext) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.Map _root = null;
anywheresoftware.b4a.objects.collections.Map _video = null;
try { _parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_jsontext);
_root = new anywheresoftware.b4a.objects.collections.Map();
_root = _parser.NextObject();
_video = new anywheresoftware.b4a.objects.collections.Map();
// A response without a "video" map, or input that is not valid JSON, throws here. The catch then
// reports failure.
_video.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_root.Get((Object)("video"))));
_big_poster = BA.ObjectToString(_video.Get((Object)("big_poster")));
_description = BA.ObjectToString(_video.Get((Object)("description")));
_sender_name = BA.ObjectToString(_video.Get((Object)("sender_name")));
_title = BA.ObjectToString(_video.Get((Object)("title")));
_duration = BA.ObjectToString(_video.Get((Object)("duration")));
_uid = BA.ObjectToString(_video.Get((Object)("uid")));
_sdate = BA.ObjectToString(_video.Get((Object)("sdate")));
_sdate_timediff = BA.ObjectToString(_video.Get((Object)("sdate_timediff")));
_cat_name = BA.ObjectToString(_video.Get((Object)("cat_name")));
_size = BA.ObjectToString(_video.Get((Object)("size")));
_visit_cnt = BA.ObjectToString(_video.Get((Object)("visit_cnt")));
_small_poster = BA.ObjectToString(_video.Get((Object)("small_poster")));
_tag_str = BA.ObjectToString(_video.Get((Object)("tag_str")));
_success = __c.True;
_notifycaller();
 } 
       catch (Exception e) {
			ba.setLastException(e);
_success = __c.False;
_errormessage = BA.ObjectToString(__c.LastException(getActivityBA()));
_notifycaller();
 };
return "";
}
}
