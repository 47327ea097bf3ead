/*
 * Fetches the comments of one video over HTTP and hands them to a caller one comment at a time.
 * _initialize, or _downloadcomments with a full URL, stores the callback object and event name and
 * starts an httpjob whose completion arrives in _jobdone. A good body goes to _parsecomments,
 * which copies each comment into the public _comment_* fields and queues
 * <eventname>_CommentByVideo with a 1-based position. A failure queues the same event with
 * position -1, and _errormessage holds the reason. _pagingforward keeps the ui.pagingForward value
 * from the last parsed response.
 */
package ir.welvovex.aparat;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class aparat_commentbyvideo extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	/**
	 * Static, so it is shared by all instances: the first one to initialize loads the sub table by
	 * reflection, and later instances reuse it.
	 */
	private static HashMap<String, Method> htSubs;
	
    // Creates the BA context once and then runs Class_Globals
    private void innerInitialize(BA _ba) throws Exception {
        // ba is built only on the first call, but Class_Globals runs on every call, so each
        // _initialize resets all fields, including _commentcount.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ir.welvovex.aparat.aparat_commentbyvideo");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // In shell mode the sub is invoked directly by reflection; otherwise it goes through BA
        // event dispatch under its lowercase name.
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", ir.welvovex.aparat.aparat_commentbyvideo.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Object that must have a sub named _eventname + "_CommentByVideo" for any result to be delivered.
 */
public Object _callback = null;
public String _eventname = "";
public anywheresoftware.b4a.samples.httputils2.httpjob _httpjob = null;
public boolean _success = false;
public String _errormessage = "";
/**
 * Grows by one per comment in every parsed response, and only _class_globals sets it back to 0, so
 * it sums all pages loaded since the last _initialize.
 */
public int _commentcount = 0;
public String _pagingforward = "";
/**
 * The _comment_* fields and _sdate_timediff hold the comment being reported; they are overwritten
 * for each comment before its event is queued.
 */
public String _comment_sdate = "";
public String _comment_profilephoto = "";
public String _sdate_timediff = "";
public String _comment_author = "";
public String _comment_body = "";
public String _comment_reply = "";
public String _comment_username = "";
public anywheresoftware.b4a.samples.httputils2.httputils2service _httputilsservice = null;
public ir.welvovex.aparat.aparat_function _aparat_function = null;
public ir.welvovex.aparat.aparat_player _aparat_player = null;
/**
 * Gives each field its starting value and a fresh httpjob; innerInitialize calls it, so it must
 * run before the callback fields are assigned.
 */
public String _class_globals() throws Exception{
_callback = new Object();
_eventname = "";
_httpjob = new anywheresoftware.b4a.samples.httputils2.httpjob();
_success = false;
_errormessage = "";
_commentcount = 0;
_pagingforward = "";
_comment_sdate = "";
_comment_profilephoto = "";
_sdate_timediff = "";
_comment_author = "";
_comment_body = "";
_comment_reply = "";
_comment_username = "";
return "";
}
// Notifies the callback with the comment position (-1 on failure) and the success flag
public String  _raisecommentevent(int _position) throws Exception{
// If the callback has no matching sub, nothing is raised at all. CallSubDelayed3 queues the call
// instead of running it now, passing the position and the current _success.
if (anywheresoftware.b4a.keywords.Common.SubExists(getActivityBA(),_callback,_eventname+"_CommentByVideo")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(getActivityBA(),_callback,_eventname+"_CommentByVideo",_position,_success);
 };
return "";
}
/**
 * Must be the first call on an instance, since innerInitialize creates ba and _httpjob. The
 * callback fields are set after it because _class_globals would otherwise clear them.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _cb,String _evt,String _videohash) throws Exception{
innerInitialize(_ba);
_eventname = _evt;
_callback = _cb;
// This instance is the job target, so completion lands in _jobdone.
_httpjob._initialize(ba,"getcmt",this);
// The hash is appended as given, with no encoding.
_httpjob._download("http://www.aparat.com/etc/api/commentByVideo/videohash/"+_videohash);
return "";
}
/**
 * Reuses the ba and job from a prior _initialize and resets no fields. If starting the job throws,
 * it records failure and a fixed message but raises no event.
 */
public String  _downloadcomments(Object _cb,String _evt,String _targeturl) throws Exception{
try { 
_eventname = _evt;
_callback = _cb;
_httpjob._initialize(ba,"getcmt",this);
_httpjob._download(_targeturl);
 } 
       catch (Exception e) {
			ba.setLastException(e);
_success = anywheresoftware.b4a.keywords.Common.False;
_errormessage = "پیام بیشتری وجود ندارد";
 };
return "";
}
/**
 * Called when the download ends. A good body goes to _parsecomments, which raises its own events;
 * a failed download raises a single -1 event. The job is released in both cases.
 */
public String  _jobdone(anywheresoftware.b4a.samples.httputils2.httpjob _job) throws Exception{
if (_job._success==anywheresoftware.b4a.keywords.Common.True) { 
_parsecomments(_job._getstring());
 }else {
_success = anywheresoftware.b4a.keywords.Common.False;
_errormessage = _job._errormessage;
_raisecommentevent((int) (-1));
 };
_job._release();
return "";
}
/**
 * Expects a top-level object with a ui object holding pagingForward and a commentbyvideo array of
 * comment objects. Any exception in the try ends in a -1 event carrying the exception text. Events
 * already queued stay queued: if the third comment fails, positions 1 and 2 were sent, then -1.
 */
public String  _parsecomments(String _jsontext) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _myjson = null;
anywheresoftware.b4a.objects.collections.List _commentslist = null;
anywheresoftware.b4a.objects.collections.Map _commentsmap = null;
anywheresoftware.b4a.objects.collections.Map _mainmap = null;
int _index = 0;
try { 
_myjson = new anywheresoftware.b4a.objects.collections.JSONParser();
_commentslist = new anywheresoftware.b4a.objects.collections.List();
_commentsmap = new anywheresoftware.b4a.objects.collections.Map();
_mainmap = new anywheresoftware.b4a.objects.collections.Map();
_index = 0;
_myjson.Initialize(_jsontext);
_mainmap = _myjson.NextObject();
_commentsmap.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_mainmap.Get((Object)("ui"))));
_pagingforward = BA.ObjectToString(_commentsmap.Get((Object)("pagingForward")));
_commentslist.setObject((java.util.List)(_mainmap.Get((Object)("commentbyvideo"))));
// First pass only counts the comments
{
// The first pass only adds the list length to _commentcount. For example, 5 comments on a fresh
// instance give 5, and a later page of 4 comments makes it 9.
final anywheresoftware.b4a.BA.IterableList countGroup = _commentslist;
final int countLen = countGroup.getSize()
;int countIndex = 0;
;
for (; countIndex < countLen;countIndex++){
_commentsmap.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_commentslist.Get(countIndex)));
_commentcount = (int) (_commentcount+1);
 }
}
;
// Positions start at 1, so -1 never clashes with a real comment; the third comment is reported as
// 3.
_index = (int) (1);
// Second pass raises one event per comment
{
final anywheresoftware.b4a.BA.IterableList readGroup = _commentslist;
final int readLen = readGroup.getSize()
;int readIndex = 0;
;
for (; readIndex < readLen;readIndex++){
_commentsmap.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_commentslist.Get(readIndex)));
_comment_sdate = BA.ObjectToString(_commentsmap.Get((Object)("sdate")));
_comment_profilephoto = BA.ObjectToString(_commentsmap.Get((Object)("profilePhoto")));
_sdate_timediff = BA.ObjectToString(_commentsmap.Get((Object)("sdate_timediff")));
_comment_author = BA.ObjectToString(_commentsmap.Get((Object)("name")));
_comment_body = BA.ObjectToString(_commentsmap.Get((Object)("body")));
_comment_reply = BA.ObjectToString(_commentsmap.Get((Object)("reply")));
_comment_username = BA.ObjectToString(_commentsmap.Get((Object)("username")));
// Set for every comment so that each event reports success.
_success = anywheresoftware.b4a.keywords.Common.True;
_raisecommentevent(_index);
_index = (int) (_index+1);
// Lets pending messages be processed between comments.
anywheresoftware.b4a.keywords.Common.DoEvents();
 }
}
;
 } 
       catch (Exception e) {
			ba.setLastException(e);
_success = anywheresoftware.b4a.keywords.Common.False;
// The text of the caught exception becomes the error message.
_errormessage = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()));
_raisecommentevent((int) (-1));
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
