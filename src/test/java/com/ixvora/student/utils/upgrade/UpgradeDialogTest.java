package com.ixvora.student.utils.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixvora.student.MainActivity;
import com.ixvora.student.R;
import com.ixvora.student.home.StudentSession;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.ui.BetaActivity;
import com.tencent.bugly.proguard.u;
import com.tencent.bugly.proguard.v;
import com.tencent.bugly.proguard.y;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

/**
 * The upgrade check as the app's start sets it up: Bugly's upgrade dialog shows on MainActivity in
 * the app's own layout, which shows the version, 立即更新 and, for an optional upgrade, a close icon
 * that closes the dialog's screen. That screen is Bugly's own activity, declared with its file provider.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest {

    @Test
    public void optionalUpgradeShowsVersionAndCloses() {
        assertTrue(Beta.canShowUpgradeActs.contains(MainActivity.class));
        Activity dialogScreen = Robolectric.buildActivity(Activity.class).setup().get();
        assertNotNull(dialogScreen.getPackageManager().resolveActivity(new Intent(dialogScreen, BetaActivity.class), 0));
        assertNotNull(dialogScreen.getPackageManager().resolveContentProvider(dialogScreen.getPackageName() + ".fileProvider", 0));
        View view = dialogScreen.getLayoutInflater().inflate(Beta.upgradeDialogLayoutId, null);
        UpgradeInfo info = upgrade(1, "2.3.0");

        Beta.upgradeDialogLifecycleListener.onCreate(dialogScreen, view, info);
        Beta.upgradeDialogLifecycleListener.onResume(dialogScreen, view, info);
        assertEquals("V 2.3.0", ((TextView) view.findViewById(R.id.tv_upgrade_version)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_cancel_button).getVisibility());
        view.findViewById(R.id.iv_close_pop).performClick();
        assertTrue(dialogScreen.isFinishing());
    }

    @Test
    public void forcedUpgradeShowsItsConfirmButton() {
        Activity dialogScreen = Robolectric.buildActivity(Activity.class).setup().get();
        View view = dialogScreen.getLayoutInflater().inflate(Beta.upgradeDialogLayoutId, null);
        UpgradeInfo info = upgrade(2, "7.0.0");

        // a forced upgrade hides the close icon and the cancel row, not 立即更新: it is whole on the window
        dialogScreen.setContentView(view);
        Beta.upgradeDialogLifecycleListener.onResume(dialogScreen, view, info);
        ShadowLooper.idleMainLooper();
        assertTrue(StudentSession.drawsText(view, dialogScreen.getString(R.string.upgrade_confirm_text)));
    }

    /** The upgrade strategy as Bugly's server would send it, empty but for the upgrade type and version. */
    private static UpgradeInfo upgrade(int upgradeType, String versionName) {
        y strategy = new y();
        strategy.e = new v();
        strategy.f = new u();
        strategy.l = new HashMap<>();
        UpgradeInfo info = new UpgradeInfo(strategy);
        info.upgradeType = upgradeType;
        info.versionName = versionName;
        return info;
    }
}
