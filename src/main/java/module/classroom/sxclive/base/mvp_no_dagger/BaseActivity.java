/*
 * Base activity that runs the subclass's initView and initData hooks and starts the shared Apollo
 * SDK worker during view setup.
 */
package module.classroom.sxclive.base.mvp_no_dagger;

import com.github.lorronix.apngview.imageloader.ApngImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import module.classroom.sxclive.apollo.ApolloSdkManager;

public abstract class BaseActivity<T> extends BaseCommonActivity {

    public final String TAG = getClass().getSimpleName();

    /**
     * 初始化View
     */
    @Override
    protected void onInitView() {
        // initView runs before the SDK manager receives its context and starts its worker, so
        // subclass view setup cannot rely on the worker having started. VideoManager later reaches
        // that worker through the same ApolloSdkManager singleton.
        initView();
        ApolloSdkManager.getInstance().setContext(this.getApplicationContext());
        ApolloSdkManager.getInstance().startWorker();

        // apng 初始化
        ApngImageLoader.getSharedLoader().init(ImageLoaderConfiguration.createDefault(this.getApplicationContext()));
    }

    /**
     * 初始化Data
     */
    @Override
    protected void onInitData() {
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected abstract int getLayoutId();
}
