/* Stand-in for the Rong IM SDK (IMKit): not the real library; a small working replacement of the chat screens. */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/** A fragment addressed by a rong:// URI. */
public abstract class UriFragment extends Fragment {
    private static final String RONG_URI = "RONG_URI";

    public void setUri(Uri uri) {
        Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
        arguments.putParcelable(RONG_URI, uri);
        setArguments(arguments);
    }

    public Uri getUri() {
        return getArguments() == null ? null : (Uri) getArguments().getParcelable(RONG_URI);
    }

    protected abstract void initFragment(Uri uri);

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(View view, int id) {
        return (T) view.findViewById(id);
    }
}
