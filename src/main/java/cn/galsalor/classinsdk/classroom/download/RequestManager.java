/*
 * Process-wide holder of a FileService built on the shared OkHttp client, plus a map from request
 * key to the Disposable of its text fetch. fetchText downloads on the io scheduler and hands the
 * body to a StringObserver on the main thread. That observer records its Disposable here under the
 * key, and cancel disposes and removes it.
 */
package cn.galsalor.classinsdk.classroom.download;

import cn.galsalor.classinsdk.classroom.network.DefaultRetrofitFactory;
import cn.galsalor.classinsdk.classroom.network.HttpClientHolder;
import cn.galsalor.classinsdk.classroom.network.RetrofitFactory;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class RequestManager {

    private volatile static RequestManager instance;
    private FileService service;
    Map<String, Disposable> disposables;

    private RequestManager(){
        RetrofitFactory factory = new DefaultRetrofitFactory(
                HttpClientHolder.INSTANCE.getOkHttpClient2());
        service = factory.build().create(FileService.class);
        disposables = new HashMap<>();
    }

    /**
     * Double-checked locking, where the volatile field keeps other threads from seeing a partly
     * built instance.
     */
    public static RequestManager getInstance(){
        if (instance == null){
            synchronized (RequestManager.class){
                if (instance == null){
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * key is both the request URL and the map key, so a second fetch of the same URL replaces the
     * first handle in the map.
     */
    public void fetchText(String key, TextCallback callback){
        service.download(key)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new StringObserver(this, key, callback));
    }


    public void putDisposable(String key, Disposable disposable){
        if (disposables != null) {
            disposables.put(key, disposable);
        }
    }

    /**
     * Only a handle that is still live is disposed and removed; an entry that is already disposed
     * stays in the map.
     */
    public void cancel(String key){
        if (disposables != null){
            Disposable disposable = disposables.get(key);
            if (disposable != null){
                if (!disposable.isDisposed()){
                    disposable.dispose();
                    disposables.remove(key);
                }
            }
        }
    }

    public FileService getService() {
        return service;
    }
}
