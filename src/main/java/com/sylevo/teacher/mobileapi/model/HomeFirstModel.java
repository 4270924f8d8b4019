/*
 * Encrypts the caller's parameters, requests the specialist list and hands the raw Retrofit
 * response to the registered getListCallback listener. The service is created once in the
 * constructor, and the listener must be registered before getSpecialist is called.
 */
package com.sylevo.teacher.mobileapi.model;

import com.sylevo.teacher.mobileapi.api.HomeFirstService;
import com.sylevo.teacher.mobileapi.beans.HomeTabListBean;
import com.sylevo.teacher.mobileapi.core.MoblieAdapterHelper;
import com.sylevo.teacher.mobileapi.encrypt.DefaultEncryption;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFirstModel extends BaseModel {

    private HomeFirstService mRequest = null;

    public interface getListCallback {
        void getListSuccess(Response<HomeTabListBean> goodsListBeanResponse);

        void getListFailed();
    }

    public HomeFirstModel() {
        mRequest = MoblieAdapterHelper.createService(HomeFirstService.class);
    }

    public void getSpecialist(HashMap<String, String> map) {
        // A new encryptor is built on every call; if encryption throws, the request is still sent
        // with a null parameter.
        DefaultEncryption defaultEncryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        String fullMap = null;
        try {
            fullMap = defaultEncryption.Encrypt(map);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mRequest.getSpecialist(fullMap).enqueue(
                new Callback<HomeTabListBean>() {
                    getListCallback callback = getCallback(getListCallback.class);

                    @Override
                    public void onResponse(Call<HomeTabListBean> call, Response<HomeTabListBean> response) {
                        HomeTabListBean orderListBean = response.body();
                        // The whole Response is forwarded, so non-2xx replies also arrive through
                        // getListSuccess and the listener has to check them.
                        callback.getListSuccess(response);
                    }

                    @Override
                    public void onFailure(Call<HomeTabListBean> call, Throwable t) {
                        // Transport or conversion failure; the throwable is not forwarded.
                        callback.getListFailed();
                    }
                });
    }

}
