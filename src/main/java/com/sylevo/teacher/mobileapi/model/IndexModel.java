/*
 * Fetches the banner and the index list, each with encrypted parameters, and passes the raw
 * Retrofit response to a listener looked up by interface in the shared callback map. Both methods
 * follow the same steps: encrypt the map, enqueue the request, and read the listener when the
 * callback object is built. The listener must therefore be registered first.
 */
package com.sylevo.teacher.mobileapi.model;

import com.sylevo.teacher.mobileapi.api.IndexService;
import com.sylevo.teacher.mobileapi.core.MoblieAdapterHelper;
import com.sylevo.teacher.mobileapi.encrypt.DefaultEncryption;
import com.sylevo.teacher.mobileapi.indexbeans.BannerBean;
import com.sylevo.teacher.mobileapi.indexbeans.PianoListBean;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IndexModel extends BaseModel {

    private IndexService mRequest = null;

    public interface OnGetBannerCallback{
        void onGetBannerSuccess(Response<BannerBean> bannerBeanResponse);

        void onGetBannerFailed();
    }

    /**
     * Receives the response whose body is a PianoListBean, with paging info and filter options.
     */
    public interface OnIndexPianoListCallback{
        void onIndexPianoListSuccess(Response<PianoListBean> pianoListBeanResponse);

        void onIndexPianoListFailed();
    }

    public IndexModel() {
        mRequest = MoblieAdapterHelper.createService(IndexService.class);
    }

    public void getBanner(HashMap<String, String> map) {

        // A fresh encryptor per call; if encryption throws, the stack trace is printed and a null
        // parameter is sent.
        DefaultEncryption defaultEncryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        String fullMap = null;
        try {
            fullMap = defaultEncryption.Encrypt(map);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        mRequest.getBanner(fullMap).enqueue(new Callback<BannerBean>(){
            OnGetBannerCallback codeCallback = getCallback(OnGetBannerCallback.class);

            @Override
            public void onResponse(Call<BannerBean> call, Response<BannerBean> response) {
                // Called for any HTTP reply, including error statuses, so the listener must
                // inspect the response.
                codeCallback.onGetBannerSuccess(response);
            }

            @Override
            public void onFailure(Call<BannerBean> call, Throwable t) {
                // Transport or conversion failure; the throwable is not forwarded.
                codeCallback.onGetBannerFailed();
            }
        });
    }

    public void getIndexList(HashMap<String, String> map) {

        DefaultEncryption defaultEncryption = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER");
        String fullMap = null;
        try {
            fullMap = defaultEncryption.Encrypt(map);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Same pattern as getBanner, reporting to OnIndexPianoListCallback.
        mRequest.getIndexPianoList(fullMap).enqueue(new Callback<PianoListBean>() {
            OnIndexPianoListCallback codeCallback = getCallback(OnIndexPianoListCallback.class);

            @Override
            public void onResponse(Call<PianoListBean> call, Response<PianoListBean> response) {
                codeCallback.onIndexPianoListSuccess(response);
            }

            @Override
            public void onFailure(Call<PianoListBean> call, Throwable t) {
                codeCallback.onIndexPianoListFailed();
            }
        });
    }
}
