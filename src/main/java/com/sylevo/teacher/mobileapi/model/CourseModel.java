/*
 * Sends teacher-side course, comment, video, live-room and hotfix requests through a Retrofit
 * service and turns each JSON reply into a result for a listener. Most request methods follow one
 * path: read the stored session id, encrypt the caller's parameter map, call the matching
 * CourseService endpoint, and enqueue an anonymous JsonCallback whose overrides pass errors,
 * network failures and re-login signals to an OnCommonCallback fetched with getCallback. On
 * success most methods parse the JsonElement with Gson into a bean, five hand back the raw
 * JsonElement, and one returns an Integer. The hotfix check goes further: a reply with a fix URL
 * starts a raw download, and a background thread writes it to the patch file path and reports the
 * outcome to the same listener. The only state kept between calls is the service proxy built in
 * the constructor.
 */
package com.sylevo.teacher.mobileapi.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sylevo.teacher.CaiboApp;
import com.sylevo.teacher.mobileapi.api.CourseService;
import com.sylevo.teacher.mobileapi.beans.AnalyticalBaseBean;
import com.sylevo.teacher.mobileapi.beans.HotFixInfoBean;
import com.sylevo.teacher.mobileapi.beans.LittleClassDetail;
import com.sylevo.teacher.mobileapi.beans.MutilVideoInfo;
import com.sylevo.teacher.mobileapi.beans.NewTeacherCourseCommentBean;
import com.sylevo.teacher.mobileapi.beans.PastCommentListBean;
import com.sylevo.teacher.mobileapi.beans.ServerTimeBean;
import com.sylevo.teacher.mobileapi.beans.TeacherCourseBean;
import com.sylevo.teacher.mobileapi.beans.TeacherCourseCommentBean;
import com.sylevo.teacher.mobileapi.beans.VideoInfoBean;
import com.sylevo.teacher.mobileapi.core.JsonCallback;
import com.sylevo.teacher.mobileapi.core.MoblieAdapterHelper;
import com.sylevo.teacher.mobileapi.encrypt.DefaultEncryption;
import com.sylevo.teacher.mutilavchat.bean.MutilUserBean;
import com.sylevo.teacher.mutilcomment.bean.MutilCommentBean;
import com.sylevo.teacher.onlive.bean.OnLiveListBean;
import com.sylevo.teacher.onlive.bean.OnLiveRoomStateBean;
import com.sylevo.teacher.onlive.bean.OperaListBean;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.FilePathUtil;
import com.sylevo.teacher.xinghai.avchat.bean.XinghaiRoomInfo;
import com.sylevo.teacher.xinghai.courselist.bean.XinghaiListBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseModel extends BaseModel
{
    /**
     * Built once in the constructor and shared by every request method; each endpoint invocation
     * on a Retrofit service returns a fresh Call, so one CourseModel can have several requests in
     * flight at once.
     */
    private CourseService mRequest = null;

    /**
     * Listener contract that the requests report to. Because the methods below hold it as a raw
     * type, the generic T is not checked, and onSuccess may receive a bean, a JsonElement, an
     * Integer or null depending on the request.
     */
    public interface OnCommonCallback<T>
    {
        /**
         * The code varies by path: whatever JsonCallback forwards, an empty string after a local
         * parse failure or when no hotfix is offered, null when a download fails, or an
         * exception's toString() in checkBugVersion.
         */
        void onError(String erroCode, String msg);

        /**
         * The listener must know which request it is waiting for in order to cast the result.
         * getTeacherCourseInfo and a finished hotfix download can both deliver null here.
         */
        void onSuccess(T result);

        /**
         * Callers in this class pass Call<JsonObject> or Call<ResponseBody> through the raw
         * listener type, so an implementation should not depend on the declared element type of
         * the call.
         */
        void onNetFailure(Call<AnalyticalBaseBean> call, Throwable e);
	    /**
	     * Forwarded unchanged from JsonCallback's own onReLogin. This class does nothing else when
	     * a re-login is signalled.
	     */
	    void onReLogin();
    }

    public CourseModel()
    {
        // Every request method dereferences mRequest without a null check, so the service must be
        // created here before any request is issued.
        mRequest = MoblieAdapterHelper.createService(CourseService.class);
    }

    /**
     * Fetches the teacher's course calendar. The listener gets a TeacherCourseBean only when the
     * reply carries a non-empty courseList; otherwise it gets null.
     */
    public void getTeacherCourseInfo(final HashMap<String, String> params)
    {
        // The session id is read fresh on each call, with an empty string as the default. A stored
        // value that changes after re-login is therefore used by the next request without
        // rebuilding this model.
        String sessionId = CaiboSetting.getStringAttr("jsession_id","");
        String encryptStr = null;
        // A new encrypter is built for every request. No encryption state carries over between
        // calls.
        DefaultEncryption encrypt = new DefaultEncryption("ENCRYPTION_KEY");

        try
        {
            // If Encrypt throws, the stack trace is printed and encryptStr stays null. The request
            // is still sent, with that null as its payload argument.
            encryptStr = encrypt.Encrypt(params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // enqueue returns at once, so this method finishes before any reply arrives. All results
        // come back later through the anonymous JsonCallback below.
        mRequest.getTeacherCalendar(sessionId,encryptStr)
                .enqueue(new JsonCallback()
                {

                    // This field initializer runs when the anonymous JsonCallback is constructed,
                    // which is at enqueue time rather than when the reply arrives. The listener in
                    // effect at that moment is the one every outcome of this request goes to.
                    OnCommonCallback callback = getCallback(OnCommonCallback.class);

                    @Override
                    protected void onError(String erroCode, String msg)
                    {
                        // Passes the error through unchanged. This method adds no error codes of
                        // its own.
                        callback.onError(erroCode, msg);
                    }

                    @Override
                    protected void onSuccess(JsonElement data)
                    {
                        Gson gson = new Gson();
                        TeacherCourseBean teacherCourseBean = null;
                        try
                        {
                            // The Gson tree is serialized and re-parsed with org.json only to test
                            // the courseList key. The JSONObject constructor throws if the reply
                            // is not a JSON object, and that exception lands in the catch below.
                            JSONObject jsonObject = new JSONObject(gson.toJson(data));
                            // Only an empty rendered value blocks parsing. A courseList of ""
                            // renders as "" with length 0 and gives null, while an empty array
                            // renders as "[]" with length 2 and is still parsed. A missing key
                            // makes get throw a JSONException.
                            if(jsonObject.get("courseList").toString().length() > 0)
                            {
                                teacherCourseBean = gson.fromJson(data,TeacherCourseBean.class);
                            }
                        }
                        catch (Exception e)
                        {
                            // Any failure here, including a missing courseList key or a Gson
                            // mapping error, leaves teacherCourseBean null instead of reaching
                            // onError.
                            e.printStackTrace();
                        }

                        // onSuccess is reached on every path of this handler, with either the
                        // parsed bean or null, so the listener has to check for null.
                        callback.onSuccess(teacherCourseBean);
                    }

                    @Override
                    protected void onNetFailure(Call<JsonObject> call, Throwable e)
                    {
                        // The network failure goes straight to the listener. No retry is attempted
                        // here.
                        callback.onNetFailure(call, e);
                    }
	                @Override
	                protected void onReLogin()
	                {
		                callback.onReLogin();
	                }
                });
    }

    /**
     * Asks the server for the number of classes the teacher has today and delivers it as a boxed
     * Integer.
     */
    public void getTodayTeacherClassCount(final HashMap<String, String> params)
    {
        // Same session lookup as the other session-bound requests: the current stored id, or an
        // empty string if none is stored.
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");
        String encryptStr = null;
        DefaultEncryption encrypt = new DefaultEncryption("ENCRYPTION_KEY");

        try
        {
            // An encryption failure only prints a stack trace; the call below then goes out with a
            // null payload.
            encryptStr = encrypt.Encrypt(params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        mRequest.getTodayTeacherClassCount(sessionId, encryptStr)
                .enqueue(new JsonCallback()
                {

                    // Resolved once when the request is enqueued and reused by all four overrides.
                    OnCommonCallback callback = getCallback(OnCommonCallback.class);

                    @Override
                    protected void onError(String erroCode, String msg)
                    {
                        callback.onError(erroCode, msg);
                    }

                    @Override
                    protected void onSuccess(JsonElement data)
                    {
                        // getAsJsonObject throws IllegalStateException if the reply data is not a
                        // JSON object. This handler has no try block.
                        JsonObject jsonObject = data.getAsJsonObject();
                        // If todayClassCount is absent, get returns null and the getAsInt call
                        // throws. Nothing in this handler catches it, so the listener is not
                        // called in that case.
                        callback.onSuccess(jsonObject.get("todayClassCount").getAsInt());
                    }

                    @Override
                    protected void onNetFailure(Call<JsonObject> call, Throwable e)
                    {
                        callback.onNetFailure(call, e);
                    }

	                @Override
	                protected void onReLogin()
	                {
		                callback.onReLogin();
	                }
                });
    }

    /**
     * Loads comments for a course and parses them into TeacherCourseCommentBean.
     * getNewCourseComment calls the same endpoint but parses into a different bean.
     */
    public void getCourseComment(final HashMap<String, String> params)
    {
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");
        String encryptStr = null;
        DefaultEncryption encrypt = new DefaultEncryption("ENCRYPTION_KEY");

        try
        {
            // On failure the stack trace is printed and the request still runs with a null
            // encrypted string.
            encryptStr = encrypt.Encrypt(params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        mRequest.getCourseComment(sessionId, encryptStr)
                .enqueue(new JsonCallback()
                {

                    // The listener is captured at enqueue time, before the server has replied.
                    OnCommonCallback callback = getCallback(OnCommonCallback.class);

                    @Override
                    protected void onError(String erroCode, String msg)
                    {
                        callback.onError(erroCode, msg);
                    }

                    @Override
                    protected void onSuccess(JsonElement data)
                    {
                        Gson gson = new Gson();
                        // There is no try block here, so a JsonSyntaxException from Gson escapes
                        // this handler instead of reaching the listener's onError.
                        TeacherCourseCommentBean teacherCourseCommentBean = gson.fromJson(data,TeacherCourseCommentBean.class);

                        callback.onSuccess(teacherCourseCommentBean);
                    }

                    @Override
                    protected void onNetFailure(Call<JsonObject> call, Throwable e)
                    {
                        callback.onNetFailure(call, e);
                    }

	                @Override
	                protected void onReLogin()
	                {
		                callback.onReLogin();
	                }
                });
    }

    /**
     * Fetches video information for the encrypted parameters and hands back a VideoInfoBean.
     */
    public void getVideoInfo(final HashMap<String, String> params)
    {
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");
        String encryptStr = null;
        DefaultEncryption encrypt = new DefaultEncryption("ENCRYPTION_KEY");

        try
        {
            encryptStr = encrypt.Encrypt(params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        mRequest.getVideoInfo(sessionId, encryptStr)
                .enqueue(new JsonCallback()
                {

                    // The listener is resolved when enqueue builds this callback.
                    OnCommonCallback callback = getCallback(OnCommonCallback.class);

                    @Override
                    protected void onError(String erroCode, String msg)
                    {
                        callback.onError(erroCode, msg);
                    }

                    @Override
                    protected void onSuccess(JsonElement data)
                    {
                        Gson gson = new Gson();
                        // Gson maps only the fields that VideoInfoBean declares; other keys in the
                        // reply are ignored.
                        VideoInfoBean videoInfoBean = gson.fromJson(data,VideoInfoBean.class);

                        callback.onSuccess(videoInfoBean);
                    }

                    @Override
                    protected void onNetFailure(Call<JsonObject> call, Throwable e)
                    {
                        callback.onNetFailure(call, e);
                    }

	                @Override
	                protected void onReLogin()
	                {
		                callback.onReLogin();
	                }
                });
    }

    /**
     * Uploads video information. The handler below passes errors, network failures and re-login on
     * to the listener.
     */
    public void setVideoInfo(final HashMap<String, String> params)
    {
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");
        String encryptStr = null;
        DefaultEncryption encrypt = new DefaultEncryption("ENCRYPTION_KEY");

        try
        {
            encryptStr = encrypt.Encrypt(params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        mRequest.setVideoInfo(sessionId, encryptStr)
                .enqueue(new JsonCallback()
                {

                    // The listener is captured at enqueue time, like the other requests.
                    OnCommonCallback callback = getCallback(OnCommonCallback.class);

                    @Override
                    protected void onError(String erroCode, String msg)
                    {
                        callback.onError(erroCode, msg);
                    }

                    @Override
                    protected void onSuccess(JsonElement data)
                    {
                    }

                    @Override
                    protected void onNetFailure(Call<JsonObject> call, Throwable e)
                    {
                        callback.onNetFailure(call, e);
                    }

	                @Override
	                protected void onReLogin()
	                {
		                callback.onReLogin();
	                }
                });
    }

    /**
     * Asks the server whether a hotfix patch is available. Unlike most requests it sends no
     * session id, only the encrypted parameters, so it does not depend on a stored login.
     */
    public void checkBugVersion(final HashMap<String, String> params)
    {
        String encryptStr = null;
        DefaultEncryption encrypt = new DefaultEncryption("ENCRYPTION_KEY");

        try
        {
            // If encryption throws, null is sent as the only argument to checkBugVersion.
            encryptStr = encrypt.Encrypt(params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        mRequest.checkBugVersion(encryptStr)
                .enqueue(new JsonCallback()
                {
                    // This listener also receives the outcome of the download started below,
                    // because it is passed on to downloadFileWithDynamicUrlAsync.
                    OnCommonCallback callback = getCallback(OnCommonCallback.class);

                    @Override
                    protected void onError(String erroCode, String msg)
                    {
                        callback.onError(erroCode, msg);
                    }

                    @Override
                    protected void onSuccess(JsonElement data)
                    {
                        Gson gson = new Gson();
                        try
                        {
                            // The round trip to org.json serves only the key test below. A missing
                            // plHotfixInfo key makes get throw, which is routed to onError in the
                            // catch.
                            JSONObject jsonObject = new JSONObject(gson.toJson(data));
                            // An empty string value such as "" gives length 0 and goes to the
                            // no-hotfix branch. An object value renders as text longer than zero
                            // and is parsed with Gson.
                            if(jsonObject.get("plHotfixInfo").toString().length() > 0)
                            {
                                HotFixInfoBean hotFixInfoBean = gson.fromJson(data, HotFixInfoBean.class);
                                // Both the bean and its nested entity are null-checked before use,
                                // because Gson leaves fields unset when the reply lacks them.
                                if(hotFixInfoBean != null && hotFixInfoBean.getPlHotfixInfo() != null)
                                {
                                    HotFixInfoBean.PlHotfixInfoEntity bean = hotFixInfoBean.getPlHotfixInfo();
                                    if(!TextUtils.isEmpty(bean.getFixUrl()))
                                    {
                                        // The download runs as a second asynchronous request, and
                                        // its success or failure reaches the same listener.
                                        downloadFileWithDynamicUrlAsync(bean.getFixUrl(), callback);
                                    }
                                }
                            }
                            else
                            {
                                // Reports that no newer hotfix exists, with an empty error code so
                                // the listener can tell it apart from the exception path below.
                                callback.onError("", "无最新热修复");
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            // Here the code is the exception's toString() and the message is
                            // getMessage(), which may be null for exceptions built without a
                            // message.
                            callback.onError(e.toString(),e.getMessage());
                        }
                    }

                    @Override
                    protected void onNetFailure(Call<JsonObject> call, Throwable e)
                    {
                        callback.onNetFailure(call, e);
                    }

	                @Override
	                protected void onReLogin()
	                {
		                callback.onReLogin();
	                }
                });
    }

    /**
     * Downloads the given URL as a raw body, not through JsonCallback, so none of the JSON
     * envelope handling or re-login signalling applies. The listener hears about the result only
     * through onError, onNetFailure, or the outcome of the disk write.
     */
    public void downloadFileWithDynamicUrlAsync(String fileUrl, OnCommonCallback onCommonCallback)
    {
        mRequest.downloadFileWithDynamicUrlAsync(fileUrl)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        // isSuccessful is true for HTTP status codes 200 to 299. Any other status
                        // goes to the else branch and is reported with a null error code.
                        if (response.isSuccessful()) {
                            Log.d("hauye", "server contacted and has file");

                            // The returned flag is only logged. The listener learns the real
                            // outcome from the background writer once it finishes.
                            boolean writtenToDisk = writeResponseBodyToDisk(response.body(), onCommonCallback);

                            Log.d("hauye", "file download was a success? " + writtenToDisk);

                        } else {
                            Log.d("hauye", "server contact failed");
                            // A null error code marks download failures in this class. The hotfix
                            // check instead uses "" or an exception string.
                            onCommonCallback.onError(null,"网络出错了...");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Retrofit passes Call<ResponseBody> here, and the raw listener type lets
                        // it go to a parameter declared as Call<AnalyticalBaseBean>.
                        onCommonCallback.onNetFailure(call,t);
                    }
                });
    }

    // The file is written on a background thread, so the returned value is read before the write finishes.
    private boolean writeResponseBodyToDisk(final ResponseBody body,OnCommonCallback onCommonCallback) {

        // A one-element array is used because locals captured by the anonymous Runnable must be
        // effectively final; the array lets the thread record a result.
        final boolean[] writeToDisk = { false };
        // The target path is resolved on the calling thread before the writer starts. Each
        // download writes to this same single file.
        final String patchFileString = FilePathUtil.getApatchFilePath(CaiboApp.getInstance()).getAbsolutePath();
        Log.d("huaye", "BodyToDisk APATCH_FILENAME = " + patchFileString);
        // The copy runs on a new thread, and the listener's onError or onSuccess is called from
        // that thread. A listener that updates the UI has to post back to the main thread itself.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    File futureStudioIconFile = new File(patchFileString);

                    InputStream inputStream = null;
                    OutputStream outputStream = null;
                    try {
                        // Data is copied in chunks of at most 4096 bytes. For a 10000-byte body, a
                        // run of full reads would go 4096, 4096, then 1808, though read may return
                        // fewer bytes on any pass.
                        byte[] fileReader = new byte[4096];

                        // contentLength is -1 when the server gives no length, and the progress
                        // log then shows "of -1". The value is used only for logging and does not
                        // limit the loop.
                        long fileSize = body.contentLength();
                        long fileSizeDownloaded = 0;

                        inputStream = body.byteStream();
                        // FileOutputStream replaces any existing patch file, so a partially
                        // written earlier file is overwritten rather than appended to.
                        outputStream = new FileOutputStream(futureStudioIconFile);

                        while (true) {
                            int read = inputStream.read(fileReader);

                            // read returns -1 only at the end of the stream, which is the loop's
                            // single exit besides an IOException.
                            if (read == -1) {
                                break;
                            }

                            outputStream.write(fileReader, 0, read);

                            fileSizeDownloaded += read;

                            Log.d("hauye", "file download: " + fileSizeDownloaded + " of " + fileSize);
                        }

                        outputStream.flush();

                        // Success is recorded only after every chunk has been written and flushed.
                        // An IOException at any earlier point leaves it false.
                        writeToDisk[0] = true;
                    } catch (IOException e) {
                        writeToDisk[0] = false;
                        e.printStackTrace();
                    } finally {
                        // The streams are closed even after a failure. Either may still be null if
                        // opening the body or the file threw first.
                        if (inputStream != null) {
                            inputStream.close();
                        }

                        if (outputStream != null) {
                            outputStream.close();
                        }
                    }
                }
                catch (IOException e) {
                    writeToDisk[0] = false;
                    e.printStackTrace();
                }

                // The listener is told exactly once per download: onError with a null code on
                // failure, or onSuccess with null on success.
                if(!writeToDisk[0])
                {
                    onCommonCallback.onError(null,"下载失败了...");
                }
                else
                {
                    onCommonCallback.onSuccess(null);
                }

            }
        }).start();

        return writeToDisk[0];
    }

    /**
     * Calls the same getCourseComment endpoint as getCourseComment but maps the reply into
     * NewTeacherCourseCommentBean, giving the listener the newer bean shape for the same data.
     */
    public void getNewCourseComment(final HashMap<String, String> params)
    {
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");
        String encryptStr = null;
        DefaultEncryption encrypt = new DefaultEncryption("ENCRYPTION_KEY");

        try
        {
            // On an encryption failure the request still goes out, with a null payload.
            encryptStr = encrypt.Encrypt(params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        mRequest.getCourseComment(sessionId, encryptStr)
                .enqueue(new JsonCallback()
                {

                    // Captured at enqueue time, like the other requests.
                    OnCommonCallback callback = getCallback(OnCommonCallback.class);

                    @Override
                    protected void onError(String erroCode, String msg)
                    {
                        callback.onError(erroCode, msg);
                    }

                    @Override
                    protected void onSuccess(JsonElement data)
                    {
                        Gson gson = new Gson();
                        // Unguarded parse: a mapping error is thrown out of this handler and is
                        // not passed to onError.
                        NewTeacherCourseCommentBean teacherCourseCommentBean = gson.fromJson(data,NewTeacherCourseCommentBean.class);

                        callback.onSuccess(teacherCourseCommentBean);
                    }

                    @Override
                    protected void onNetFailure(Call<JsonObject> call, Throwable e)
                    {
                        callback.onNetFailure(call, e);
                    }

	                @Override
	                protected void onReLogin()
	                {
		                callback.onReLogin();
	                }
                });
    }

    /**
     * Loads past comments into PastCommentListBean. Unlike the unguarded parsers, a Gson failure
     * here becomes onError with an empty code.
     */
    public void getPastComment(final HashMap<String, String> params)
    {
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");
        String encryptStr = null;
        DefaultEncryption encrypt = new DefaultEncryption("ENCRYPTION_KEY");

        try
        {
            encryptStr = encrypt.Encrypt(params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        mRequest.getPastComment(sessionId, encryptStr)
                .enqueue(new JsonCallback()
                {

                    // The listener is resolved when this callback object is created during
                    // enqueue.
                    OnCommonCallback callback = getCallback(OnCommonCallback.class);

                    @Override
                    protected void onError(String erroCode, String msg)
                    {
                        callback.onError(erroCode, msg);
                    }

                    @Override
                    protected void onSuccess(JsonElement data)
                    {
                        Gson gson = new Gson();
                        try
                        {
                            PastCommentListBean pastCommentListBean = gson.fromJson(data,PastCommentListBean.class);

                            // The listener call sits inside the try, so an exception thrown by the
                            // listener's own onSuccess is also caught and followed by onError with
                            // an empty code.
                            callback.onSuccess(pastCommentListBean);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            callback.onError("", e.getMessage());
                        }
                    }

                    @Override
                    protected void onNetFailure(Call<JsonObject> call, Throwable e)
                    {
                        callback.onNetFailure(call, e);
                    }

	                @Override
	                protected void onReLogin()
	                {
		                callback.onReLogin();
	                }
                });
    }

    //根据老师获取在线直播列表
    public void getLiveListByTeacher(final HashMap<String, String> params)
    {
        // The stored session id is sent with the encrypted parameters to list this teacher's live
        // sessions.
        String sessionId = CaiboSetting.getStringAttr("jsession_id","");
        String encryptStr = null;
        DefaultEncryption encrypt = new DefaultEncryption("ENCRYPTION_KEY");

        try
        {
            encryptStr = encrypt.Encrypt(params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        mRequest.getLiveListByTeacher(sessionId,encryptStr)
                .enqueue(new JsonCallback()
                {

                    // Captured once at enqueue time and used by all four overrides.
                    OnCommonCallback callback = getCallback(OnCommonCallback.class);

                    @Override
                    protected void onError(String erroCode, String msg)
                    {
                        callback.onError(erroCode, msg);
                    }

                    @Override
                    protected void onSuccess(JsonElement data)
                    {
                        Gson gson = new Gson();
                        try
                        {
                            OnLiveListBean onLiveListBean = gson.fromJson(data,OnLiveListBean.class);

                            // As in getPastComment, an exception from the listener's onSuccess is
                            // caught and reported through onError as well.
                            callback.onSuccess(onLiveListBean);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            callback.onError("", e.getMessage());
                        }
                    }

                    @Override
                    protected void onNetFailure(Call<JsonObject> call, Throwable e)
                    {
                        callback.onNetFailure(call, e);
                    }

	                @Override
	                protected void onReLogin()
	                {
		                callback.onReLogin();
	                }
                });
    }

    //进入直播间
    public void getIntoLiveByUser(final HashMap<String, String> params)
    {
        // No session id is read for this request; only the encrypted parameters are sent.
        String encryptStr = null;
        DefaultEncryption encrypt = new DefaultEncryption("ENCRYPTION_KEY");

        try
        {
            encryptStr = encrypt.Encrypt(params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        mRequest.getIntoLiveByUser(encryptStr)
                .enqueue(new JsonCallback()
                {
                    // The listener is captured when the request is enqueued.
                    OnCommonCallback callback = getCallback(OnCommonCallback.class);

                    @Override
                    protected void onError(String erroCode, String msg)
                    {
                        callback.onError(erroCode, msg);
                    }

                    @Override
                    protected void onSuccess(JsonElement data)
                    {
                        Gson gson = new Gson();
                        try
                        {
                            OnLiveRoomStateBean onLiveRoomStateBean = gson.fromJson(data,OnLiveRoomStateBean.class);
                            // A parse failure or an exception thrown by the listener leads to
                            // onError("", message) in the catch below.
                            callback.onSuccess(onLiveRoomStateBean);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            callback.onError("", e.getMessage());
                        }

                    }

                    @Override
                    protected void onNetFailure(Call<JsonObject> call, Throwable e)
                    {
                        callback.onNetFailure(call, e);
                    }

	                @Override
	                protected void onReLogin()
	                {
		                callback.onReLogin();
	                }
                });
    }

    //设置角色
    public void setMemberRole(final HashMap<String, String> params)
    {
        // Sends the encrypted role change together with the stored session id.
        String sessionId = CaiboSetting.getStringAttr("jsession_id","");
        String encryptStr = null;
        DefaultEncryption encrypt = new DefaultEncryption("ENCRYPTION_KEY");

        try
        {
            encryptStr = encrypt.Encrypt(params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        mRequest.setMemberRole(sessionId,encryptStr)
                .enqueue(new JsonCallback()
                {

                    // Resolved when enqueue constructs this callback.
                    OnCommonCallback callback = getCallback(OnCommonCallback.class);

                    @Override
                    protected void onError(String erroCode, String msg)
                    {
                        callback.onError(erroCode, msg);
                    }

                    @Override
                    protected void onSuccess(JsonElement data)
                    {
                        // The reply is not parsed; the listener receives the raw JsonElement and
                        // has to read it itself.
                        callback.onSuccess(data);
                    }

                    @Override
                    protected void onNetFailure(Call<JsonObject> call, Throwable e)
                    {
                        callback.onNetFailure(call, e);
                    }

	                @Override
	                protected void onReLogin()
	                {
		                callback.onReLogin();
	                }
                });
    }

    //直播教室课件列表
    public void getLiveMaterialList(final HashMap<String, String> params)
    {
        // Requests the list of course materials for a live classroom.
        String sessionId = CaiboSetting.getStringAttr("jsession_id","");
        String encryptStr = null;
        DefaultEncryption encrypt = new DefaultEncryption("ENCRYPTION_KEY");

        try
        {
            encryptStr = encrypt.Encrypt(params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        mRequest.getLiveMaterialList(sessionId,encryptStr)
                .enqueue(new JsonCallback()
                {

                    // Captured at enqueue time.
                    OnCommonCallback callback = getCallback(OnCommonCallback.class);

                    @Override
                    protected void onError(String erroCode, String msg)
                    {
                        callback.onError(erroCode, msg);
                    }

                    @Override
                    protected void onSuccess(JsonElement data)
                    {
                        Gson gson = new Gson();
                        // Parsed into OperaListBean with no try block, so a mapping error escapes
                        // instead of reaching onError.
                        OperaListBean operaListBean = gson.fromJson(data,OperaListBean.class);

                        callback.onSuccess(operaListBean);
                    }

                    @Override
                    protected void onNetFailure(Call<JsonObject> call, Throwable e)
                    {
                        callback.onNetFailure(call, e);
                    }

	                @Override
	                protected void onReLogin()
	                {
		                callback.onReLogin();
	                }
                });
    }

    //直播课件排序
    public void setImgSortByLiveTeacher(final HashMap<String, String> params)
    {
        // Sends the new order of the live images with the stored session id.
        String sessionId = CaiboSetting.getStringAttr("jsession_id","");
        String encryptStr = null;
        DefaultEncryption encrypt = new DefaultEncryption("ENCRYPTION_KEY");

        try
        {
            encryptStr = encrypt.Encrypt(params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        mRequest.setImgSortByLiveTeacher(sessionId,encryptStr)
                .enqueue(new JsonCallback()
                {

                    // The listener is fixed when this callback is created.
                    OnCommonCallback callback = getCallback(OnCommonCallback.class);

                    @Override
                    protected void onError(String erroCode, String msg)
                    {
                        callback.onError(erroCode, msg);
                    }

                    @Override
                    protected void onSuccess(JsonElement data)
                    {
                        // The raw reply is forwarded without parsing.
                        callback.onSuccess(data);
                    }

                    @Override
                    protected void onNetFailure(Call<JsonObject> call, Throwable e)
                    {
                        callback.onNetFailure(call, e);
                    }

	                @Override
	                protected void onReLogin()
	                {
		                callback.onReLogin();
	                }
                });
    }

    //保存用户头像
    public void saveUserLogo(final HashMap<String, String> params)
    {
        // Saves the user's avatar through the encrypted parameters, using the session id read just
        // before sending.
        String sessionId = CaiboSetting.getStringAttr("jsession_id","");
        String encryptStr = null;
        DefaultEncryption encrypt = new DefaultEncryption("ENCRYPTION_KEY");

        try
        {
            encryptStr = encrypt.Encrypt(params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        mRequest.saveUserLogo(sessionId,encryptStr)
                .enqueue(new JsonCallback()
                {

                    // Resolved at enqueue time, like every other request here.
                    OnCommonCallback callback = getCallback(OnCommonCallback.class);

                    @Override
                    protected void onError(String erroCode, String msg)
                    {
                        callback.onError(erroCode, msg);
                    }

                    @Override
                    protected void onSuccess(JsonElement data)
                    {
                        // As with the other write-style calls, the listener gets the unparsed
                        // JsonElement.
                        callback.onSuccess(data);
                    }

                    @Override
                    protected void onNetFailure(Call<JsonObject> call, Throwable e)
                    {
                        callback.onNetFailure(call, e);
                    }

	                @Override
	                protected void onReLogin()
	                {
		                callback.onReLogin();
	                }
                });
    }

    //获取服务器时间
    public void getServerTimer(final HashMap<String, String> params)
    {
        // Requests the server's current time with the stored session id.
        String sessionId = CaiboSetting.getStringAttr("jsession_id","");
        String encryptStr = null;
        DefaultEncryption encrypt = new DefaultEncryption("ENCRYPTION_KEY");

        try
        {
            encryptStr = encrypt.Encrypt(params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        mRequest.getServerTimer(sessionId,encryptStr)
                .enqueue(new JsonCallback()
                {
                    // Captured once when the request is enqueued.
                    OnCommonCallback callback = getCallback(OnCommonCallback.class);

                    @Override
                    protected void onError(String erroCode, String msg)
                    {
                        callback.onError(erroCode, msg);
                    }

                    @Override
                    protected void onSuccess(JsonElement data)
                    {
                        Gson gson = new Gson();
                        // The reply is mapped into ServerTimeBean; any conversion of the time
                        // value is left to the listener.
                        ServerTimeBean serverTimeBean = gson.fromJson(data,ServerTimeBean.class);

                        callback.onSuccess(serverTimeBean);
                    }

                    @Override
                    protected void onNetFailure(Call<JsonObject> call, Throwable e)
                    {
                        callback.onNetFailure(call, e);
                    }

	                @Override
	                protected void onReLogin()
	                {
		                callback.onReLogin();
	                }
                });
    }

    //获取小班课列表信息
    public void getLittleClassDetailList(final HashMap<String, String> params)
    {
        // Lists small-class details for the encrypted parameters.
        String sessionId = CaiboSetting.getStringAttr("jsession_id","");
        String encryptStr = null;
        DefaultEncryption encrypt = new DefaultEncryption("ENCRYPTION_KEY");

        try
        {
            encryptStr = encrypt.Encrypt(params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        mRequest.getLittleClassDetailList(sessionId,encryptStr)
                .enqueue(new JsonCallback()
                {

                    // Captured when enqueue builds this callback.
                    OnCommonCallback callback = getCallback(OnCommonCallback.class);

                    @Override
                    protected void onError(String erroCode, String msg)
                    {
                        callback.onError(erroCode, msg);
                    }

                    @Override
                    protected void onSuccess(JsonElement data)
                    {
                        Gson gson = new Gson();
                        // Unguarded Gson parse into LittleClassDetail; a malformed reply throws
                        // out of this handler.
                        LittleClassDetail littleClassDetail = gson.fromJson(data,LittleClassDetail.class);

                        callback.onSuccess(littleClassDetail);
                    }

                    @Override
                    protected void onNetFailure(Call<JsonObject> call, Throwable e)
                    {
                        callback.onNetFailure(call, e);
                    }

	                @Override
	                protected void onReLogin()
	                {
		                callback.onReLogin();
	                }
                });
    }

    //获取小班课列表中学生信息
    public void getLittleClassUserList(final HashMap<String, String> params)
    {
        // Lists the students of a small class, using the current stored session id.
        String sessionId = CaiboSetting.getStringAttr("jsession_id","");
        String encryptStr = null;
        DefaultEncryption encrypt = new DefaultEncryption("ENCRYPTION_KEY");

        try
        {
            encryptStr = encrypt.Encrypt(params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        mRequest.getLittleClassUserList(sessionId,encryptStr)
                .enqueue(new JsonCallback()
                {
                    // The listener is resolved when the request is enqueued.
                    OnCommonCallback callback = getCallback(OnCommonCallback.class);

                    @Override
                    protected void onError(String erroCode, String msg)
                    {
                        callback.onError(erroCode, msg);
                    }

                    @Override
                    protected void onSuccess(JsonElement data)
                    {
                        Gson gson = new Gson();
                        // The reply is parsed into MutilUserBean with no try block.
                        MutilUserBean mutilUserBean = gson.fromJson(data,MutilUserBean.class);

                        callback.onSuccess(mutilUserBean);
                    }

                    @Override
                    protected void onNetFailure(Call<JsonObject> call, Throwable e)
                    {
                        callback.onNetFailure(call, e);
                    }

	                @Override
	                protected void onReLogin()
	                {
		                callback.onReLogin();
	                }
                });
    }

    //获取多人学生音视频的信息
    public void getMutilVideoInfo(final HashMap<String, String> params)
    {
        // Fetches audio and video details for several students at once.
        String sessionId = CaiboSetting.getStringAttr("jsession_id","");
        String encryptStr = null;
        DefaultEncryption encrypt = new DefaultEncryption("ENCRYPTION_KEY");

        try
        {
            encryptStr = encrypt.Encrypt(params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        mRequest.getMutilVideoInfo(sessionId,encryptStr)
                .enqueue(new JsonCallback()
                {
                    // Captured at enqueue time and used by each override.
                    OnCommonCallback callback = getCallback(OnCommonCallback.class);

                    @Override
                    protected void onError(String erroCode, String msg)
                    {
                        callback.onError(erroCode, msg);
                    }

                    @Override
                    protected void onSuccess(JsonElement data)
                    {
                        Gson gson = new Gson();
                        // Parsed into MutilVideoInfo; a parse failure escapes this handler instead
                        // of reaching onError.
                        MutilVideoInfo mutilVideoInfo = gson.fromJson(data,MutilVideoInfo.class);

                        callback.onSuccess(mutilVideoInfo);
                    }

                    @Override
                    protected void onNetFailure(Call<JsonObject> call, Throwable e)
                    {
                        callback.onNetFailure(call, e);
                    }

	                @Override
	                protected void onReLogin()
	                {
		                callback.onReLogin();
	                }
                });
    }

    //获取小班课评论列表
    public void getLittleClassCommentList(final HashMap<String, String> params)
    {
        // Fetches the comment list of a small class with the stored session id.
        String sessionId = CaiboSetting.getStringAttr("jsession_id","");
        String encryptStr = null;
        DefaultEncryption encrypt = new DefaultEncryption("ENCRYPTION_KEY");

        try
        {
            encryptStr = encrypt.Encrypt(params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        mRequest.getLittleClassCommentList(sessionId,encryptStr)
                .enqueue(new JsonCallback()
                {
                    // The listener is fixed when this callback is constructed.
                    OnCommonCallback callback = getCallback(OnCommonCallback.class);

                    @Override
                    protected void onError(String erroCode, String msg)
                    {
                        callback.onError(erroCode, msg);
                    }

                    @Override
                    protected void onSuccess(JsonElement data)
                    {
                        Gson gson = new Gson();
                        // The reply is mapped into MutilCommentBean without any error handling
                        // around the parse.
                        MutilCommentBean mutilCommentBean = gson.fromJson(data,MutilCommentBean.class);

                        callback.onSuccess(mutilCommentBean);
                    }

                    @Override
                    protected void onNetFailure(Call<JsonObject> call, Throwable e)
                    {
                        callback.onNetFailure(call, e);
                    }

	                @Override
	                protected void onReLogin()
	                {
		                callback.onReLogin();
	                }
                });
    }

    //获取星海房间列表
    public void getXingHaiRoomList(final HashMap<String, String> params)
    {
        // Lists Xinghai rooms for the encrypted parameters.
        String sessionId = CaiboSetting.getStringAttr("jsession_id","");
        String encryptStr = null;
        DefaultEncryption encrypt = new DefaultEncryption("ENCRYPTION_KEY");

        try
        {
            encryptStr = encrypt.Encrypt(params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        mRequest.getXingHaiRoomList(sessionId,encryptStr)
                .enqueue(new JsonCallback()
                {
                    // Resolved at enqueue time.
                    OnCommonCallback callback = getCallback(OnCommonCallback.class);

                    @Override
                    protected void onError(String erroCode, String msg)
                    {
                        callback.onError(erroCode, msg);
                    }

                    @Override
                    protected void onSuccess(JsonElement data)
                    {
                        Gson gson = new Gson();
                        // The reply is parsed into XinghaiListBean with no try block.
                        XinghaiListBean xinghaiListBean = gson.fromJson(data,XinghaiListBean.class);

                        callback.onSuccess(xinghaiListBean);
                    }

                    @Override
                    protected void onNetFailure(Call<JsonObject> call, Throwable e)
                    {
                        callback.onNetFailure(call, e);
                    }

	                @Override
	                protected void onReLogin()
	                {
		                callback.onReLogin();
	                }
                });
    }

    //获取星海直播间房间详情
    public void getXingHaiRoomInfo(final HashMap<String, String> params)
    {
        // Fetches the details of one Xinghai room.
        String sessionId = CaiboSetting.getStringAttr("jsession_id","");
        String encryptStr = null;
        DefaultEncryption encrypt = new DefaultEncryption("ENCRYPTION_KEY");

        try
        {
            encryptStr = encrypt.Encrypt(params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        mRequest.getXingHaiRoomInfo(sessionId,encryptStr)
                .enqueue(new JsonCallback()
                {
                    // The listener is captured when the request is enqueued.
                    OnCommonCallback callback = getCallback(OnCommonCallback.class);

                    @Override
                    protected void onError(String erroCode, String msg)
                    {
                        callback.onError(erroCode, msg);
                    }

                    @Override
                    protected void onSuccess(JsonElement data)
                    {
                        Gson gson = new Gson();
                        // The reply is mapped into XinghaiRoomInfo, the same bean that
                        // getXinghaiStuList uses for its reply.
                        XinghaiRoomInfo xinghaiRoomInfo = gson.fromJson(data,XinghaiRoomInfo.class);

                        callback.onSuccess(xinghaiRoomInfo);
                    }

                    @Override
                    protected void onNetFailure(Call<JsonObject> call, Throwable e)
                    {
                        callback.onNetFailure(call, e);
                    }

	                @Override
	                protected void onReLogin()
	                {
		                callback.onReLogin();
	                }
                });
    }

    //获取星海直播间房间学生列表
    public void getXinghaiStuList(final HashMap<String, String> params)
    {
        // Fetches the student list of a Xinghai room.
        String sessionId = CaiboSetting.getStringAttr("jsession_id","");
        String encryptStr = null;
        DefaultEncryption encrypt = new DefaultEncryption("ENCRYPTION_KEY");

        try
        {
            encryptStr = encrypt.Encrypt(params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        mRequest.getXinghaiStuList(sessionId,encryptStr)
                .enqueue(new JsonCallback()
                {
                    // Captured at enqueue time.
                    OnCommonCallback callback = getCallback(OnCommonCallback.class);

                    @Override
                    protected void onError(String erroCode, String msg)
                    {
                        callback.onError(erroCode, msg);
                    }

                    @Override
                    protected void onSuccess(JsonElement data)
                    {
                        Gson gson = new Gson();
                        // The student-list reply is parsed with the XinghaiRoomInfo type, so the
                        // listener reads the students from that bean.
                        XinghaiRoomInfo xinghaiRoomInfo = gson.fromJson(data,XinghaiRoomInfo.class);

                        callback.onSuccess(xinghaiRoomInfo);
                    }

                    @Override
                    protected void onNetFailure(Call<JsonObject> call, Throwable e)
                    {
                        callback.onNetFailure(call, e);
                    }

	                @Override
	                protected void onReLogin()
	                {
		                callback.onReLogin();
	                }
                });
    }

    //更新星海直播间房间内学生状态
    public void updateXinghaiUserState(final HashMap<String, String> params)
    {
        // Sends an update to a student's state in a Xinghai room, with the stored session id.
        String sessionId = CaiboSetting.getStringAttr("jsession_id","");
        String encryptStr = null;
        DefaultEncryption encrypt = new DefaultEncryption("ENCRYPTION_KEY");

        try
        {
            encryptStr = encrypt.Encrypt(params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        mRequest.updateXinghaiUserState(sessionId, encryptStr)
                .enqueue(new JsonCallback()
                {
                    // The listener is resolved once, when enqueue constructs this callback.
                    OnCommonCallback callback = getCallback(OnCommonCallback.class);

                    @Override
                    protected void onError(String erroCode, String msg)
                    {
                        callback.onError(erroCode, msg);
                    }

                    @Override
                    protected void onSuccess(JsonElement data)
                    {
                        // The reply is forwarded as the raw JsonElement.
                        callback.onSuccess(data);
                    }

                    @Override
                    protected void onNetFailure(Call<JsonObject> call, Throwable e)
                    {
                        callback.onNetFailure(call, e);
                    }

	                @Override
	                protected void onReLogin()
	                {
		                callback.onReLogin();
	                }
                });
    }

    //添加星海直播间房间内学生状态
    public void addXinghaiUserState(final HashMap<String, String> params)
    {
        // Adds a student state record in a Xinghai room. Its request shape matches
        // updateXinghaiUserState, but it calls a different endpoint.
        String sessionId = CaiboSetting.getStringAttr("jsession_id","");
        String encryptStr = null;
        DefaultEncryption encrypt = new DefaultEncryption("ENCRYPTION_KEY");

        try
        {
            encryptStr = encrypt.Encrypt(params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        mRequest.addXinghaiUserState(sessionId, encryptStr)
                .enqueue(new JsonCallback()
                {
                    // Captured at enqueue time, like every other request in this class.
                    OnCommonCallback callback = getCallback(OnCommonCallback.class);

                    @Override
                    protected void onError(String erroCode, String msg)
                    {
                        callback.onError(erroCode, msg);
                    }

                    @Override
                    protected void onSuccess(JsonElement data)
                    {
                        // The listener receives the unparsed JsonElement.
                        callback.onSuccess(data);
                    }

                    @Override
                    protected void onNetFailure(Call<JsonObject> call, Throwable e)
                    {
                        callback.onNetFailure(call, e);
                    }

	                @Override
	                protected void onReLogin()
	                {
		                callback.onReLogin();
	                }
                });
    }
 }
