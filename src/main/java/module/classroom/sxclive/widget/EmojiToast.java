/*
 * Shows a long, centered toast whose view is an icon to the left of white 15-sp text on a rounded
 * background, with the whole row at half opacity. Every view is built from the context held by the
 * ApolloSdkManager singleton, so that manager must have a context before this is called.
 */
package module.classroom.sxclive.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;

import module.classroom.sxclive.R;
import module.classroom.sxclive.apollo.ApolloSdkManager;

public class EmojiToast
{
    public static void showEmojiToast(String message)
    {
        Toast toast = new Toast(ApolloSdkManager.getInstance().getContext());

        TextView textView = new TextView(ApolloSdkManager.getInstance().getContext());
        textView.setText(message);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(15f);
        ImageView imageView = new ImageView(ApolloSdkManager.getInstance().getContext());
        imageView.setImageResource(R.mipmap.iv_toast_emjoy);
        LinearLayout linearLayout = new LinearLayout(ApolloSdkManager.getInstance().getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        // Alpha applies to the whole row, so the icon and text fade along with the background.
        linearLayout.setAlpha(.5f);
        linearLayout.addView(imageView);
        linearLayout.addView(textView);
        linearLayout.setBackground(ApolloSdkManager.getInstance().getContext().getResources().getDrawable(R.drawable.shape_toast_bg));
        // Padding and the icon size below are raw pixels, not dp.
        linearLayout.setPadding(40, 25, 40, 25);

        // addView gave the icon default LinearLayout.LayoutParams, so this cast works; read before
        // addView, the params would be null.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        params.width = 50;
        params.width = 50;
        params.rightMargin = 20;
        imageView.setLayoutParams(params);

        toast.setView(linearLayout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
        VdsAgent.showToast(toast);
    }
}
