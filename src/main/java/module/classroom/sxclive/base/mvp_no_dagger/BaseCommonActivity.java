package module.classroom.sxclive.base.mvp_no_dagger;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Sets the layout from getLayoutId, then runs onInitView and onInitData in that order.
 */
public abstract class BaseCommonActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        onInitView();
        onInitData();
    }

    protected abstract void onInitView();

    protected abstract void onInitData();

    protected abstract int getLayoutId();
}
