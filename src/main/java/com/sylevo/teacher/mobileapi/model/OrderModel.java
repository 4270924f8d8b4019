/*
 * Sends order-related requests through OrderService. Each public method reads the stored session
 * id, encrypts the parameter map with a new DefaultEncryption and enqueues the Retrofit call,
 * whose JsonCallback forwards results to the OnOrderCallback fetched via the inherited
 * getCallback. The three query methods parse the payload with Gson inside a try block and turn a
 * parse exception into onError with an empty error code. studentEvaluate instead passes the raw
 * JsonElement to onSuccess. Requests run asynchronously and share the single service proxy built
 * in the constructor.
 */
package com.sylevo.teacher.mobileapi.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sylevo.teacher.mobileapi.api.OrderService;
import com.sylevo.teacher.mobileapi.beans.GetOrderComReplayData;
import com.sylevo.teacher.mobileapi.core.JsonCallback;
import com.sylevo.teacher.mobileapi.core.MoblieAdapterHelper;
import com.sylevo.teacher.mobileapi.encrypt.DefaultEncryption;
import com.sylevo.teacher.mobileapi.orderbeans.OrderInforBean;
import com.sylevo.teacher.mobileapi.orderbeans.OrderListBean;
import com.sylevo.teacher.util.CaiboSetting;

import java.util.HashMap;

import retrofit2.Call;

public class OrderModel extends BaseModel {

    /**
     * Created once in the constructor and reused by every request this model sends.
     */
    private OrderService mRequest = null;

    public OrderModel() {
        mRequest = MoblieAdapterHelper.createService(OrderService.class);
    }

    /** 我的订单列表接口  */
    public void getMyOrderList(HashMap<String, String> maps){

        // The session id is looked up on each call and sent beside the encrypted body rather than
        // inside it.
        String jession= CaiboSetting.getStringAttr("jsession_id");
        DefaultEncryption defaultEncryption=new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        String msg=null;
        try {
            msg=defaultEncryption.Encrypt(maps);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRequest.getOrderList(jession,msg).enqueue(new JsonCallback() {

            // This field initializer of the anonymous callback resolves the listener once at
            // construction, before enqueue, and all four hooks share it.
            OnOrderCallback callback=getCallback(OnOrderCallback.class);

            @Override
            protected void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode,errorMsg);
            }

            @Override
            protected void onSuccess(JsonElement data) {
                // If parsing throws, the stack trace is printed and the listener's onError runs.
                try {
                    Gson gson=new Gson();
                    OrderListBean orderListBean=gson.fromJson(data,OrderListBean.class);
                    callback.onSuccess(orderListBean);
                } catch (Exception e) {
                    // A malformed body is reported to the listener as an error.
                    e.printStackTrace();
                    // The error code is an empty string here, and e.getMessage() can be null.
                    // Listeners should cope with both when the failure is a local parse error.
                    callback.onError("", e.getMessage());
                }

            }

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable t) {
                callback.onNetFailure(call,t);
            }

            @Override
            protected void onReLogin() {
                callback.onReLogin();
            }
        });


    }







    /** 查询已提交的订单接口  */
    public void getOrderDetailInfo(HashMap<String, String> maps){

        String jession= CaiboSetting.getStringAttr("jsession_id");
        DefaultEncryption defaultEncryption=new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        String msg=null;
        try {
            msg=defaultEncryption.Encrypt(maps);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRequest.getSubmitedOrderInfor(jession,msg).enqueue(new JsonCallback() {

            OnOrderCallback callback=getCallback(OnOrderCallback.class);

            @Override
            protected void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode,errorMsg);
            }

            @Override
            protected void onSuccess(JsonElement data) {
                try {
                    Gson gson=new Gson();
                    // Same guard as getMyOrderList: a body that does not fit OrderInforBean ends
                    // in onError with an empty code instead of onSuccess.
                    OrderInforBean inforBean=gson.fromJson(data,OrderInforBean.class);
                    callback.onSuccess(inforBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError("", e.getMessage());
                }

            }

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable t) {
                callback.onNetFailure(call,t);
            }

            @Override
            protected void onReLogin() {
                callback.onReLogin();
            }

        });

    }


    /** 获取学生评价数据 */
    public void getStuComReplayData(HashMap<String, String> maps){

        String jession= CaiboSetting.getStringAttr("jsession_id");
        DefaultEncryption defaultEncryption=new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        String msg=null;
        try {
            msg=defaultEncryption.Encrypt(maps);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRequest.getStuComReplayData(jession,msg).enqueue(new JsonCallback() {

            OnOrderCallback callback=getCallback(OnOrderCallback.class);

            @Override
            protected void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode,errorMsg);
            }

            @Override
            protected void onSuccess(JsonElement data) {
                try {
                    Gson gson=new Gson();
                    // Parsed into GetOrderComReplayData under the same rule, where a caught
                    // exception is routed to onError.
                    GetOrderComReplayData replayData=gson.fromJson(data,GetOrderComReplayData.class);
                    callback.onSuccess(replayData);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError("", e.getMessage());
                }

            }

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable t) {
                callback.onNetFailure(call,t);
            }

            @Override
            protected void onReLogin() {
                callback.onReLogin();
            }
        });

    }


    /** 学生评价，结果以原始 JSON 返回  */
    public void studentEvaluate(HashMap<String, String> maps){

        String jession= CaiboSetting.getStringAttr("jsession_id");
        DefaultEncryption defaultEncryption=new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        String msg=null;
        try {
            msg=defaultEncryption.Encrypt(maps);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRequest.getStuComReplayData(jession,msg).enqueue(new JsonCallback() {

            OnOrderCallback callback=getCallback(OnOrderCallback.class);

            @Override
            protected void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode,errorMsg);
            }

            @Override
            protected void onSuccess(JsonElement data) {
                // There is no parsing on this path: the listener receives the raw JsonElement, so
                // no parse error can reach onError from here.
                callback.onSuccess(data);
            }

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable t) {
                callback.onNetFailure(call,t);
            }

            @Override
            protected void onReLogin() {
                callback.onReLogin();
            }

        });

    }



    /**
     * Listener contract for this class, used as a raw type. The argument of onSuccess is an
     * OrderListBean, OrderInforBean, GetOrderComReplayData or raw JsonElement, depending on which
     * method was called.
     */
    public interface OnOrderCallback<T>{

        void onSuccess(T data);

        /**
         * Receives both errors forwarded from JsonCallback's onError and local parse failures, the
         * latter with an empty code.
         */
        void onError(String errorCode, String errorMsg);

        void onNetFailure(Call<JsonObject> call, Throwable t);

        void onReLogin();
    }




}
