/*
 * Wraps the wallet endpoints of MyWalletService. Each public method reads the stored session id,
 * encrypts the caller's parameter map with DefaultEncryption and enqueues the matching Retrofit
 * call. Each response goes through an anonymous JsonCallback that forwards its four outcomes to
 * the MyWalletCallback obtained from the inherited getCallback. Gson parses the payload into a
 * bean or list where the endpoint has one, and the two write operations pass the raw JsonElement
 * instead. Calls are asynchronous, so results arrive only through that listener, and all requests
 * from one instance share the service proxy built in the constructor.
 */
package com.sylevo.teacher.mobileapi.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sylevo.teacher.mobileapi.api.MyWalletService;
import com.sylevo.teacher.mobileapi.beans.BankCardInfo;
import com.sylevo.teacher.mobileapi.beans.BankTypeBean;
import com.sylevo.teacher.mobileapi.beans.IncomeDetailListBean;
import com.sylevo.teacher.mobileapi.beans.MyWalletInfoBean;
import com.sylevo.teacher.mobileapi.beans.ResidenceBean;
import com.sylevo.teacher.mobileapi.core.JsonCallback;
import com.sylevo.teacher.mobileapi.core.MoblieAdapterHelper;
import com.sylevo.teacher.mobileapi.encrypt.DefaultEncryption;
import com.sylevo.teacher.util.CaiboSetting;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class MyWalletModel extends BaseModel {

    /**
     * Retrofit proxy created once in the constructor and reused by every request method of this
     * instance.
     */
    private MyWalletService mRequest = null;

    public MyWalletModel() {
        mRequest = MoblieAdapterHelper.createService(MyWalletService.class);
    }

    public void getWalletInfo(HashMap<String, String> maps) {

        // The session id is looked up on each call rather than cached in the model, and it travels
        // beside the encrypted body, not inside it.
        String jsession = CaiboSetting.getStringAttr("jsession_id");
        // A new encryptor is created per request and turns the whole parameter map into the single
        // msg argument.
        DefaultEncryption defaultEncryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        String msg = null;
        try {
            msg = defaultEncryption.Encrypt(maps);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRequest.getWalletInfo(jsession, msg).enqueue(new JsonCallback() {
            // This is a field initializer of the anonymous JsonCallback, so it runs once when the
            // callback is constructed, before enqueue. All four hooks below therefore share the
            // same listener, resolved through BaseModel's getCallback for the MyWalletCallback
            // type.
            MyWalletCallback callback = getCallback(MyWalletCallback.class);

            @Override
            protected void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }

            @Override
            protected void onSuccess(JsonElement data) {

                Gson gson = new Gson();
                // There is no try/catch here, unlike getIncomeList. A body that does not match
                // MyWalletInfoBean makes Gson throw out of onSuccess without reaching the listener
                // from this method.
                MyWalletInfoBean walletInfoBean = gson.fromJson(data, MyWalletInfoBean.class);

                callback.onSuccess(walletInfoBean);
            }

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable t) {
                callback.onNetFailure(call, t);
            }

            @Override
            protected void onReLogin() {
                callback.onReLogin();
            }
        });
    }

    public void getIncomeList(HashMap<String,String> maps){

        String jessson = CaiboSetting.getStringAttr("jsession_id");
        DefaultEncryption defaultEncryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        String msg=null;
        try {
            msg=defaultEncryption.Encrypt(maps);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRequest.getIncomeDetail(jessson,msg).enqueue(new JsonCallback() {
            MyWalletCallback callback= getCallback(MyWalletCallback.class);

            @Override
            protected void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode,errorMsg);
            }

            @Override
            protected void onSuccess(JsonElement data) {

                try {
                    Gson gson=new Gson();
                // A parse failure here is caught, and the listener then gets onSuccess(null)
                // rather than onError, so its onSuccess must accept a null bean.
                IncomeDetailListBean bean=gson.fromJson(data,IncomeDetailListBean.class);

                callback.onSuccess(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onSuccess(null);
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

    public void getBankProvince(HashMap<String, String> maps) {
        String jessson = CaiboSetting.getStringAttr("jsession_id");
        DefaultEncryption defaultEncryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        String msg = null;
        try {
            msg = defaultEncryption.Encrypt(maps);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRequest.getBankProvince(jessson, msg).enqueue(new JsonCallback() {
            MyWalletCallback callback = getCallback(MyWalletCallback.class);

            @Override
            protected void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }

            @Override
            protected void onSuccess(JsonElement data) {

                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic List<ResidenceBean> type at
                // runtime. With a plain List.class, Gson would fill the list with generic maps
                // instead of ResidenceBean objects.
                List<ResidenceBean> resultList = gson.fromJson(data, new TypeToken<List<ResidenceBean>>() {
                }.getType());

                callback.onSuccess(resultList);
            }

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable t) {
                callback.onNetFailure(call, t);
            }

            @Override
            protected void onReLogin() {
                callback.onReLogin();
            }
        });
    }

    public void getBankList(HashMap<String,String>maps){

        String jessson = CaiboSetting.getStringAttr("jsession_id");
        DefaultEncryption defaultEncryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        String msg=null;
        try {
            msg=defaultEncryption.Encrypt(maps);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRequest.getBankList(jessson,msg).enqueue(new JsonCallback() {
            MyWalletCallback callback= getCallback(MyWalletCallback.class);

            @Override
            protected void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode,errorMsg);
            }

            @Override
            protected void onSuccess(JsonElement data) {

                Gson gson=new Gson();
                // Same TypeToken pattern as getBankProvince, yielding a List<BankTypeBean>. The
                // listener receives it through the raw MyWalletCallback and must cast it.
                List<BankTypeBean> typeList=gson.fromJson(data,new TypeToken<List<BankTypeBean>>(){}.getType());

                callback.onSuccess(typeList);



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


    public void getBankCardInfo(HashMap<String, String> maps) {

        String jsession = CaiboSetting.getStringAttr("jsession_id");
        DefaultEncryption defaultEncryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        String msg = null;
        try {
            msg = defaultEncryption.Encrypt(maps);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRequest.getBankCardInfo(jsession, msg).enqueue(new JsonCallback() {
            MyWalletCallback callback = getCallback(MyWalletCallback.class);

            @Override
            protected void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }

            @Override
            protected void onSuccess(JsonElement data) {

                Gson gson = new Gson();
                // Parsed without a guard, as in getWalletInfo, so a mismatched body throws out of
                // onSuccess.
                BankCardInfo cardInfo = gson.fromJson(data, BankCardInfo.class);

                callback.onSuccess(cardInfo);
            }

            @Override
            protected void onNetFailure(Call<JsonObject> call, Throwable t) {
                callback.onNetFailure(call, t);
            }

            @Override
            protected void onReLogin() {
                callback.onReLogin();
            }
        });
    }

    public void addOrEditBankCard(HashMap<String,String>maps){

        String jsession=CaiboSetting.getStringAttr("jsession_id");
        DefaultEncryption defaultEncryption=new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        String msg=null;
        try {
            msg=defaultEncryption.Encrypt(maps);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRequest.addOrEditBankCard(jsession,msg).enqueue(new JsonCallback() {
            MyWalletCallback callback=getCallback(MyWalletCallback.class);

            @Override
            protected void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode,errorMsg);
            }

            @Override
            protected void onSuccess(JsonElement data) {
                // No bean is parsed for this write operation: the raw JsonElement payload is
                // handed over, and the listener decides how to read it.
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

    public void immediatelyWithDraw(HashMap<String,String>maps){

        String jession=CaiboSetting.getStringAttr("jsession_id");
        DefaultEncryption defaultEncryption=new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        String msg=null;
        try {
            msg=defaultEncryption.Encrypt(maps);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRequest.immediatelyWithDraw(jession,msg).enqueue(new JsonCallback() {
            MyWalletCallback callback= getCallback(MyWalletCallback.class);

            @Override
            protected void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode,errorMsg);
            }

            @Override
            protected void onSuccess(JsonElement data) {
                // As in addOrEditBankCard, the unparsed payload goes to onSuccess, so a listener
                // shared by several calls must tell results apart by their runtime type.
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
     * Listener contract for every request in this class. It is used as a raw type, so onSuccess
     * receives an Object whose real type depends on the method called: MyWalletInfoBean,
     * IncomeDetailListBean or null, a List of ResidenceBean or BankTypeBean, BankCardInfo, or a
     * JsonElement.
     */
    public interface MyWalletCallback<T> {

        void onSuccess(T data);

        void onError(String errorCode, String errorMsg);

        void onNetFailure(Call<JsonObject> call, Throwable t);

        void onReLogin();
    }


}
