/*
 * Sends the teacher-side requests of a mobile API and turns their replies into callback events.
 * Each public method encrypts the caller's parameter map with DefaultEncryption, adds the stored
 * session id for all but three endpoints, and enqueues the matching call on the TeacherService
 * built in the constructor. An anonymous JsonCallback then relays network failure, server error
 * and re-login unchanged to an OnCommonCallback fetched through BaseModel's getCallback when the
 * request is issued. On success, query methods map the result element with Gson into a bean,
 * write-style methods hand on the raw JsonElement, and getAdviceTeacher hands on its JSON text.
 */
package com.sylevo.teacher.mobileapi.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sylevo.teacher.mobileapi.api.TeacherService;
import com.sylevo.teacher.mobileapi.beans.AnalyticalBaseBean;
import com.sylevo.teacher.mobileapi.beans.DefaultCourseNoPeriod;
import com.sylevo.teacher.mobileapi.beans.EvaluateSpeakBean;
import com.sylevo.teacher.mobileapi.beans.FaceIconStateBeans;
import com.sylevo.teacher.mobileapi.beans.ImUserInfoBean;
import com.sylevo.teacher.mobileapi.beans.QrCodeTeacherBean;
import com.sylevo.teacher.mobileapi.beans.TeacherApplyBean;
import com.sylevo.teacher.mobileapi.beans.TeacherBean;
import com.sylevo.teacher.mobileapi.beans.TeacherCommemtBean;
import com.sylevo.teacher.mobileapi.beans.TeacherCoursesBean;
import com.sylevo.teacher.mobileapi.beans.TeacherDefaultCourseBean;
import com.sylevo.teacher.mobileapi.beans.TeacherEnterNoteBean;
import com.sylevo.teacher.mobileapi.beans.TeacherImageShowBean;
import com.sylevo.teacher.mobileapi.beans.TeacherRestBean;
import com.sylevo.teacher.mobileapi.beans.TeacherStatusBean;
import com.sylevo.teacher.mobileapi.core.JsonCallback;
import com.sylevo.teacher.mobileapi.core.MoblieAdapterHelper;
import com.sylevo.teacher.mobileapi.encrypt.DefaultEncryption;
import com.sylevo.teacher.util.CaiboSetting;

import java.util.HashMap;

import retrofit2.Call;

/**
 * Holds no per-request state: every method builds its own encryptor, callback wrapper and Gson, so
 * one instance can have several independent requests in flight.
 */
public class TeacherModel extends BaseModel {

    /**
     * Service proxy shared by every request method; it is assigned once in the constructor and
     * never reassigned here, so it is set for any call made after construction.
     */
    private TeacherService mRequest = null;

    public TeacherModel() {
        // Each model instance obtains its own TeacherService from MoblieAdapterHelper, and every
        // request method below goes through it.
        mRequest = MoblieAdapterHelper.createService(TeacherService.class);
    }


    /**
     * 获取教师信息
     */
    public void getTeacher(HashMap<String, String> requstMap) {
        // Read on every call rather than cached, so a session id stored after this model was
        // created is still the one that gets sent.
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");

        String jsonStr = null;
        // A fresh encryptor is made per request with the key given here; no encryptor state
        // carries over between calls.
        DefaultEncryption encryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        try {
            // The whole map, keys and values, becomes one encrypted string, which is the second
            // argument of each session-bearing service call.
            jsonStr = encryption.Encrypt(requstMap);
        } catch (Exception e) {
            // On an encryption exception the trace is printed and execution continues to the
            // request with jsonStr still null.
            e.printStackTrace();
        }

        // enqueue runs the request asynchronously, so this method returns before any callback
        // below fires; results reach the caller only through OnCommonCallback.
        mRequest.getTeacher(sessionId, jsonStr).enqueue(new JsonCallback() {

            // This field initializer runs when the anonymous JsonCallback is constructed, inside
            // this method, so the listener used is whatever getCallback returns at request time,
            // not when the reply arrives. It is a raw OnCommonCallback, so nothing checks that its
            // type argument matches the value later passed to onSuccess.
            OnCommonCallback callback = getCallback(OnCommonCallback.class);

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable e) {
                // Transport failures are forwarded with the same Call and Throwable that
                // JsonCallback received; this model attempts no retry.
                callback.onNetFailure(call, e);
            }

            @Override
            protected void onError(String code, String message) {
                // Server-reported failures keep their code and message untouched, so listeners can
                // branch on the server's own codes.
                callback.onError(code, message);
            }

            @Override
            protected void onSuccess(JsonElement resultData) {
                // A new Gson with default settings, so bean field names must match the JSON keys
                // unless the bean annotates them.
                Gson gson = new Gson();
                // Only this method catches a parse failure. The trace is printed and the failure is
                // passed to the caller through onError.
                try {
                    // The listener's type argument must be TeacherBean for this call.
                    TeacherBean result = gson.fromJson(resultData, TeacherBean.class);
                    callback.onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Example: malformed data that makes Gson throw JsonSyntaxException reaches
                    // the listener as onError("JsonSyntaxException", its message), so here the
                    // code is a class name rather than a server code.
                    callback.onError(e.getClass().getSimpleName(), e.getMessage());
                }
            }

            @Override
            protected void onReLogin() {
                // Re-login is not handled here; what to do when the session is rejected is left to
                // the listener.
                callback.onReLogin();
            }
        });
    }

    /**
     * 保存／修改
     */
    public void saveOrAlter(HashMap<String, String> requstMap) {
        // Same per-request session lookup as every session-bearing method in this class.
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");

        String jsonStr = null;
        DefaultEncryption encryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        try {
            // The fields to save or change travel only inside this encrypted string; nothing in
            // the map is checked before sending.
            jsonStr = encryption.Encrypt(requstMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The reply is not mapped to any bean, so the listener sees the element exactly as
        // JsonCallback extracted it.
        mRequest.saveOrAlter(sessionId, jsonStr).enqueue(new JsonCallback() {

            OnCommonCallback callback = getCallback(OnCommonCallback.class);

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable e) {
                callback.onNetFailure(call, e);
            }

            @Override
            protected void onError(String code, String message) {
                callback.onError(code, message);
            }

            @Override
            protected void onSuccess(JsonElement resultData) {
                // The raw JsonElement is passed on, so a listener declared with a bean type would
                // fail with a ClassCastException in its own code; its type argument has to accept
                // a JsonElement.
                callback.onSuccess(resultData);
            }

            @Override
            protected void onReLogin() {
                callback.onReLogin();
            }
        });
    }

    /**
     * 获取申请教师相关信息
     */
    public void getTeacherApply(HashMap<String, String> requstMap) {
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");

        String jsonStr = null;
        DefaultEncryption encryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        try {
            // Missing or wrong keys in the map are not detected here and only show up as a server
            // error.
            jsonStr = encryption.Encrypt(requstMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Request and reply flow otherwise match getTeacher.
        mRequest.getTeacherApply(sessionId, jsonStr).enqueue(new JsonCallback() {

            OnCommonCallback callback = getCallback(OnCommonCallback.class);

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable e) {
                // Forwarded as received, with no retry.
                callback.onNetFailure(call, e);
            }

            @Override
            protected void onError(String code, String message) {
                callback.onError(code, message);
            }

            @Override
            protected void onSuccess(JsonElement resultData) {
                Gson gson = new Gson();
                // Gson fills a TeacherApplyBean from the result; fields absent from the reply are
                // not set by Gson.
                TeacherApplyBean result = gson.fromJson(resultData, TeacherApplyBean.class);
                callback.onSuccess(result);
            }

            @Override
            protected void onReLogin() {
                callback.onReLogin();
            }
        });
    }

    /**
     * 获取申请状态
     */
    public void getTeacherStatus(HashMap<String, String> requstMap) {
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");

        String jsonStr = null;
        DefaultEncryption encryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        try {
            jsonStr = encryption.Encrypt(requstMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Looks up the application status with the same session id and encrypted map handling as
        // the other queries.
        mRequest.getTeacherStatus(sessionId, jsonStr).enqueue(new JsonCallback() {

            OnCommonCallback callback = getCallback(OnCommonCallback.class);

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable e) {
                callback.onNetFailure(call, e);
            }

            @Override
            protected void onError(String code, String message) {
                callback.onError(code, message);
            }

            @Override
            protected void onSuccess(JsonElement resultData) {
                Gson gson = new Gson();
                // The status arrives as a TeacherStatusBean, the type the listener must declare
                // for this call.
                TeacherStatusBean result = gson.fromJson(resultData, TeacherStatusBean.class);
                callback.onSuccess(result);
            }

            @Override
            protected void onReLogin() {
                callback.onReLogin();
            }
        });
    }

    /**
     * 保存申请教师相关信息
     */
    public void saveTeacherApply(HashMap<String, String> requstMap) {
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");

        String jsonStr = null;
        DefaultEncryption encryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        try {
            // The application fields to store are carried only inside this encrypted string.
            jsonStr = encryption.Encrypt(requstMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Write request whose reply body is passed on unparsed.
        mRequest.saveTeacherApply(sessionId, jsonStr).enqueue(new JsonCallback() {

            OnCommonCallback callback = getCallback(OnCommonCallback.class);

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable e) {
                callback.onNetFailure(call, e);
            }

            @Override
            protected void onError(String code, String message) {
                callback.onError(code, message);
            }

            @Override
            protected void onSuccess(JsonElement resultData) {
                // No bean mapping here, unlike getTeacherApply, so one listener can serve both
                // methods only if its type argument is Object.
                callback.onSuccess(resultData);
            }

            @Override
            protected void onReLogin() {
                callback.onReLogin();
            }
        });
    }

    /**
     * 获取教师形象展示
     */
    public void getTeacherImageShow(HashMap<String, String> requstMap) {
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");

        String jsonStr = null;
        DefaultEncryption encryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        try {
            jsonStr = encryption.Encrypt(requstMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both this read and saveTeacherImageShow are enqueued independently, so this class does
        // nothing to order a read after a pending save.
        mRequest.getTeacherImageShow(sessionId, jsonStr).enqueue(new JsonCallback() {

            OnCommonCallback callback = getCallback(OnCommonCallback.class);

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable e) {
                callback.onNetFailure(call, e);
            }

            @Override
            protected void onError(String code, String message) {
                callback.onError(code, message);
            }

            @Override
            protected void onSuccess(JsonElement resultData) {
                Gson gson = new Gson();
                // Mapped into TeacherImageShowBean before delivery.
                TeacherImageShowBean result = gson.fromJson(resultData, TeacherImageShowBean.class);
                callback.onSuccess(result);
            }

            @Override
            protected void onReLogin() {
                callback.onReLogin();
            }
        });
    }

    /**
     * 保存教师形象展示
     */
    public void saveTeacherImageShow(HashMap<String, String> requstMap) {
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");

        String jsonStr = null;
        DefaultEncryption encryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        try {
            jsonStr = encryption.Encrypt(requstMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Saves the image-show settings carried in the encrypted map.
        mRequest.saveTeacherImageShow(sessionId, jsonStr).enqueue(new JsonCallback() {

            OnCommonCallback callback = getCallback(OnCommonCallback.class);

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable e) {
                callback.onNetFailure(call, e);
            }

            @Override
            protected void onError(String code, String message) {
                callback.onError(code, message);
            }

            @Override
            protected void onSuccess(JsonElement resultData) {
                // Raw result element forwarded, as for the other save methods.
                callback.onSuccess(resultData);
            }

            @Override
            protected void onReLogin() {
                callback.onReLogin();
            }
        });
    }

    /**
     * 查询空闲日期和时段
     */
    public void getTeacherRest(HashMap<String, String> requstMap) {
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");

        String jsonStr = null;
        DefaultEncryption encryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        try {
            jsonStr = encryption.Encrypt(requstMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Queries the free dates and time slots described by the encrypted map.
        mRequest.getTeacherRest(sessionId, jsonStr).enqueue(new JsonCallback() {

            OnCommonCallback callback = getCallback(OnCommonCallback.class);

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable e) {
                callback.onNetFailure(call, e);
            }

            @Override
            protected void onError(String code, String message) {
                callback.onError(code, message);
            }

            @Override
            protected void onSuccess(JsonElement resultData) {
                Gson gson = new Gson();
                // The result becomes a TeacherRestBean, the type the listener must declare for
                // this call.
                TeacherRestBean result = gson.fromJson(resultData, TeacherRestBean.class);
                callback.onSuccess(result);
            }

            @Override
            protected void onReLogin() {
                callback.onReLogin();
            }
        });
    }

    /**
     * 设置空闲日期和时段
     */
    public void saveTeacherRest(HashMap<String, String> requstMap) {
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");

        String jsonStr = null;
        DefaultEncryption encryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        try {
            jsonStr = encryption.Encrypt(requstMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sets free dates and slots; the reply is not parsed.
        mRequest.saveTeacherRest(sessionId, jsonStr).enqueue(new JsonCallback() {

            OnCommonCallback callback = getCallback(OnCommonCallback.class);

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable e) {
                callback.onNetFailure(call, e);
            }

            @Override
            protected void onError(String code, String message) {
                callback.onError(code, message);
            }

            @Override
            protected void onSuccess(JsonElement resultData) {
                // Passing the element unparsed leaves interpretation of the server's answer to the
                // listener.
                callback.onSuccess(resultData);
            }

            @Override
            protected void onReLogin() {
                callback.onReLogin();
            }
        });
    }

    /**
     * 查看教师课程
     */
    public void getTeacherCourse(HashMap<String, String> requstMap) {
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");

        String jsonStr = null;
        DefaultEncryption encryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        try {
            jsonStr = encryption.Encrypt(requstMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reads the teacher's course data for the current session.
        mRequest.getTeacherCourse(sessionId, jsonStr).enqueue(new JsonCallback() {

            OnCommonCallback callback = getCallback(OnCommonCallback.class);

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable e) {
                callback.onNetFailure(call, e);
            }

            @Override
            protected void onError(String code, String message) {
                callback.onError(code, message);
            }

            @Override
            protected void onSuccess(JsonElement resultData) {
                Gson gson = new Gson();
                // Mapped into TeacherCoursesBean, which is a different class from the
                // TeacherDefaultCourseBean used by getDefaultTeacherCourse.
                TeacherCoursesBean result = gson.fromJson(resultData, TeacherCoursesBean.class);
                callback.onSuccess(result);
            }

            @Override
            protected void onReLogin() {
                callback.onReLogin();
            }
        });
    }

    /**
     * 保存教师课程
     */
    public void saveTeacherCourse(HashMap<String, String> requstMap) {
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");

        String jsonStr = null;
        DefaultEncryption encryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        try {
            jsonStr = encryption.Encrypt(requstMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Saves course settings; the listener receives the raw JsonElement.
        mRequest.saveTeacherCourse(sessionId, jsonStr).enqueue(new JsonCallback() {

            OnCommonCallback callback = getCallback(OnCommonCallback.class);

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable e) {
                callback.onNetFailure(call, e);
            }

            @Override
            protected void onError(String code, String message) {
                callback.onError(code, message);
            }

            @Override
            protected void onSuccess(JsonElement resultData) {
                callback.onSuccess(resultData);
            }

            @Override
            protected void onReLogin() {
                callback.onReLogin();
            }
        });
    }

    /**
     * 获取默认老师课程（不带会话 id）
     */
    public void getDefaultTeacherCourse(HashMap<String, String> requstMap) {
        // No session id is read here: the service method takes only the encrypted map, so this
        // request does not depend on a stored session.
        String jsonStr = null;
        DefaultEncryption encryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        try {
            jsonStr = encryption.Encrypt(requstMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Single-argument service call, one of three in this model with no session parameter.
        mRequest.getDefaultTeacherCourse(jsonStr).enqueue(new JsonCallback() {

            OnCommonCallback callback = getCallback(OnCommonCallback.class);

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable e) {
                callback.onNetFailure(call, e);
            }

            @Override
            protected void onError(String code, String message) {
                callback.onError(code, message);
            }

            @Override
            protected void onSuccess(JsonElement resultData) {
                Gson gson = new Gson();
                // The listener receives a TeacherDefaultCourseBean.
                TeacherDefaultCourseBean result = gson.fromJson(resultData, TeacherDefaultCourseBean.class);
                callback.onSuccess(result);
            }

            @Override
            protected void onReLogin() {
                callback.onReLogin();
            }
        });
    }

    /**
     * 获取教师评论信息列表
     */
    public void getCommemtList(HashMap<String, String> requstMap) {
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");

        String jsonStr = null;
        DefaultEncryption encryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        try {
            jsonStr = encryption.Encrypt(requstMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fetches the comment list; any paging keys the server expects must already be in
        // requstMap, since this method adds none.
        mRequest.getCommemtList(sessionId, jsonStr).enqueue(new JsonCallback() {

            OnCommonCallback callback = getCallback(OnCommonCallback.class);

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable e) {
                callback.onNetFailure(call, e);
            }

            @Override
            protected void onError(String code, String message) {
                callback.onError(code, message);
            }

            @Override
            protected void onSuccess(JsonElement resultData) {
                Gson gson = new Gson();
                // Mapped into TeacherCommemtBean.
                TeacherCommemtBean result = gson.fromJson(resultData, TeacherCommemtBean.class);
                callback.onSuccess(result);
            }

            @Override
            protected void onReLogin() {
                callback.onReLogin();
            }
        });
    }

    /**
     * 回复评论
     */
    public void replyCommemt(HashMap<String, String> requstMap) {
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");

        String jsonStr = null;
        DefaultEncryption encryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        try {
            // All reply data travels in the encrypted map; this method adds only the session id.
            jsonStr = encryption.Encrypt(requstMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRequest.replyCommemt(sessionId, jsonStr).enqueue(new JsonCallback() {

            OnCommonCallback callback = getCallback(OnCommonCallback.class);

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable e) {
                callback.onNetFailure(call, e);
            }

            @Override
            protected void onError(String code, String message) {
                callback.onError(code, message);
            }

            @Override
            protected void onSuccess(JsonElement resultData) {
                // Raw element forwarded; a caller that wants the updated list has to call
                // getCommemtList itself.
                callback.onSuccess(resultData);
            }

            @Override
            protected void onReLogin() {
                callback.onReLogin();
            }
        });
    }

    /**
     * 查看进班记录
     */
    public void getTeacherEnterNote(HashMap<String, String> requstMap) {
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");

        String jsonStr = null;
        DefaultEncryption encryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        try {
            jsonStr = encryption.Encrypt(requstMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reads the class-entry records with the current session.
        mRequest.getTeacherEnterNote(sessionId, jsonStr).enqueue(new JsonCallback() {

            OnCommonCallback callback = getCallback(OnCommonCallback.class);

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable e) {
                callback.onNetFailure(call, e);
            }

            @Override
            protected void onError(String code, String message) {
                callback.onError(code, message);
            }

            @Override
            protected void onSuccess(JsonElement resultData) {
                Gson gson = new Gson();
                // Mapped into TeacherEnterNoteBean.
                TeacherEnterNoteBean result = gson.fromJson(resultData, TeacherEnterNoteBean.class);
                callback.onSuccess(result);
            }

            @Override
            protected void onReLogin() {
                callback.onReLogin();
            }
        });
    }

    /**
     * 更新进班记录
     */
    public void updateTeacherEnterNote(HashMap<String, String> requstMap) {
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");

        String jsonStr = null;
        DefaultEncryption encryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        try {
            jsonStr = encryption.Encrypt(requstMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Updates an entry record; as with the other writes, the server's answer is forwarded
        // unparsed.
        mRequest.updateTeacherEnterNote(sessionId, jsonStr).enqueue(new JsonCallback() {

            OnCommonCallback callback = getCallback(OnCommonCallback.class);

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable e) {
                callback.onNetFailure(call, e);
            }

            @Override
            protected void onError(String code, String message) {
                callback.onError(code, message);
            }

            @Override
            protected void onSuccess(JsonElement resultData) {
                callback.onSuccess(resultData);
            }

            @Override
            protected void onReLogin() {
                callback.onReLogin();
            }
        });
    }

    /**
     * 获取 IM 用户信息
     */
    public void getImUserInfo(HashMap<String, String> requstMap) {
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");

        String jsonStr = null;
        DefaultEncryption encryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        try {
            jsonStr = encryption.Encrypt(requstMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Requests IM user info with the session id and the encrypted map.
        mRequest.getImUserInfo(sessionId, jsonStr).enqueue(new JsonCallback() {

            OnCommonCallback callback = getCallback(OnCommonCallback.class);

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable e) {
                callback.onNetFailure(call, e);
            }

            @Override
            protected void onError(String code, String message) {
                callback.onError(code, message);
            }

            @Override
            protected void onSuccess(JsonElement resultData) {
                Gson gson = new Gson();
                // The listener receives an ImUserInfoBean.
                ImUserInfoBean result = gson.fromJson(resultData, ImUserInfoBean.class);
                callback.onSuccess(result);
            }

            @Override
            protected void onReLogin() {
                callback.onReLogin();
            }
        });
    }

    /**
     * 提交速度
     */
    public void submitSpeed(HashMap<String, String> requstMap) {
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");

        String jsonStr = null;
        DefaultEncryption encryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        try {
            jsonStr = encryption.Encrypt(requstMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Submits the value carried in the encrypted map; the server's reply is passed on as is.
        mRequest.submitSpeed(sessionId, jsonStr).enqueue(new JsonCallback() {

            OnCommonCallback callback = getCallback(OnCommonCallback.class);

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable e) {
                callback.onNetFailure(call, e);
            }

            @Override
            protected void onError(String code, String message) {
                callback.onError(code, message);
            }

            @Override
            protected void onSuccess(JsonElement resultData) {
                callback.onSuccess(resultData);
            }

            @Override
            protected void onReLogin() {
                callback.onReLogin();
            }
        });
    }

    /**
     * 获取教师信息和二维码
     */
    public void getQrCodeTeacher(HashMap<String, String> requstMap) {
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");

        String jsonStr = null;
        DefaultEncryption encryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        try {
            jsonStr = encryption.Encrypt(requstMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fetches teacher info together with a QR code in one request.
        mRequest.getQrCodeTeacher(sessionId, jsonStr).enqueue(new JsonCallback() {

            OnCommonCallback callback = getCallback(OnCommonCallback.class);

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable e) {
                callback.onNetFailure(call, e);
            }

            @Override
            protected void onError(String code, String message) {
                callback.onError(code, message);
            }

            @Override
            protected void onSuccess(JsonElement resultData) {
                Gson gson = new Gson();
                // Mapped into QrCodeTeacherBean.
                QrCodeTeacherBean result = gson.fromJson(resultData, QrCodeTeacherBean.class);
                callback.onSuccess(result);
            }

            @Override
            protected void onReLogin() {
                callback.onReLogin();
            }
        });
    }

    /**
     * 获取默认课程（不带会话 id）
     */
    public void getDefaultCourse(HashMap<String, String> requstMap) {
        // Another session-free request like getDefaultTeacherCourse, sending only the encrypted
        // map.
        String jsonStr = null;
        DefaultEncryption encryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        try {
            jsonStr = encryption.Encrypt(requstMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRequest.getDefaultCourse(jsonStr).enqueue(new JsonCallback() {

            OnCommonCallback callback = getCallback(OnCommonCallback.class);

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable e) {
                callback.onNetFailure(call, e);
            }

            @Override
            protected void onError(String code, String message) {
                callback.onError(code, message);
            }

            @Override
            protected void onSuccess(JsonElement resultData) {
                Gson gson = new Gson();
                // DefaultCourseNoPeriod is a different bean from TeacherDefaultCourseBean, so
                // listeners for the two default-course calls are not interchangeable.
                DefaultCourseNoPeriod result = gson.fromJson(resultData, DefaultCourseNoPeriod.class);
                callback.onSuccess(result);
            }

            @Override
            protected void onReLogin() {
                callback.onReLogin();
            }
        });
    }

    /**
     * 查询头像状态（不带会话 id）
     */
    public void getFaceIconState(HashMap<String, String> requstMap) {
        // The third session-free request: only the encrypted map is sent.
        String jsonStr = null;
        DefaultEncryption encryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        try {
            jsonStr = encryption.Encrypt(requstMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRequest.getFaceIconState(jsonStr).enqueue(new JsonCallback() {

            OnCommonCallback callback = getCallback(OnCommonCallback.class);

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable e) {
                callback.onNetFailure(call, e);
            }

            @Override
            protected void onError(String code, String message) {
                callback.onError(code, message);
            }

            @Override
            protected void onSuccess(JsonElement resultData) {
                Gson gson = new Gson();
                // The bean class is FaceIconStateBeans, and that is the type the listener
                // receives.
                FaceIconStateBeans result = gson.fromJson(resultData, FaceIconStateBeans.class);
                callback.onSuccess(result);
            }

            @Override
            protected void onReLogin() {
                callback.onReLogin();
            }
        });
    }

    /**
     * 获取推荐老师，结果以 JSON 字符串返回
     */
    public void getAdviceTeacher(HashMap<String, String> requstMap) {
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");
        String jsonStr = null;
        DefaultEncryption encryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        try {
            jsonStr = encryption.Encrypt(requstMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fetches recommended teachers with the current session.
        mRequest.getAdviceTeacher(sessionId, jsonStr).enqueue(new JsonCallback() {

            OnCommonCallback callback = getCallback(OnCommonCallback.class);

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable e) {
                callback.onNetFailure(call, e);
            }

            @Override
            protected void onError(String code, String message) {
                callback.onError(code, message);
            }

            @Override
            protected void onSuccess(JsonElement resultData) {
                // toString gives the element's JSON text, so a result array [{"id":1}] reaches the
                // listener as the String "[{\"id\":1}]"; the listener's type argument must be
                // String.
                callback.onSuccess(resultData.toString());
            }

            @Override
            protected void onReLogin() {
                callback.onReLogin();
            }
        });
    }

    /**
     * 能力评价标签
     */
    public void getSpeakingSkillsList(HashMap<String, String> requstMap) {
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");
        String jsonStr = null;
        DefaultEncryption encryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        try {
            jsonStr = encryption.Encrypt(requstMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fetches the ability evaluation tags.
        mRequest.getSpeakingSkillsList(sessionId, jsonStr).enqueue(new JsonCallback() {

            OnCommonCallback callback = getCallback(OnCommonCallback.class);

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable e) {
                callback.onNetFailure(call, e);
            }

            @Override
            protected void onError(String code, String message) {
                callback.onError(code, message);
            }

            @Override
            protected void onSuccess(JsonElement resultData) {
                Gson gson = new Gson();
                // Mapped into EvaluateSpeakBean.
                EvaluateSpeakBean result = gson.fromJson(resultData, EvaluateSpeakBean.class);
                callback.onSuccess(result);
            }

            @Override
            protected void onReLogin() {
                callback.onReLogin();
            }
        });
    }

    /**
     * 删除消息
     */
    public void deleteMessage(HashMap<String, String> requstMap) {
        String sessionId = CaiboSetting.getStringAttr("jsession_id", "");
        String jsonStr = null;
        DefaultEncryption encryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        try {
            jsonStr = encryption.Encrypt(requstMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Deletes the messages named in the encrypted map; this model keeps no message list, so
        // callers update their own views.
        mRequest.deleteMessage(sessionId, jsonStr).enqueue(new JsonCallback() {

            OnCommonCallback callback = getCallback(OnCommonCallback.class);

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable e) {
                callback.onNetFailure(call, e);
            }

            @Override
            protected void onError(String code, String message) {
                callback.onError(code, message);
            }

            @Override
            protected void onSuccess(JsonElement resultData) {
                // The raw element reaches the listener, as for the other write-style calls.
                callback.onSuccess(resultData);
            }

            @Override
            protected void onReLogin() {
                callback.onReLogin();
            }
        });
    }

    /**
     * Receives the outcome of every request method in this class; T is the payload type handed to
     * onSuccess, which differs per method (bean, JsonElement or String), and the methods use this
     * interface raw, so that choice is not checked by the compiler.
     */
    public interface OnCommonCallback<T> {
        /**
         * Called with the Call and Throwable of a transport failure, as forwarded by each request
         * method.
         */
        void onNetFailure(Call<AnalyticalBaseBean> call, Throwable e);

        /**
         * Server or parse error; the code is a server code, or, from getTeacher's parse handling,
         * an exception class name.
         */
        void onError(String code, String message);

        /**
         * Payload of a successful reply, in the form chosen by the method that issued the request.
         */
        void onSuccess(T resultData);

        /**
         * Signalled when JsonCallback reports that the session must be renewed; the model only
         * passes it on.
         */
        void onReLogin();
    }

}
