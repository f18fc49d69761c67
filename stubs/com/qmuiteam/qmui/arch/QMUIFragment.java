// Stand-in for QMUI's arch module (com.qmuiteam.qmui.arch), which no registry serves: only the
// members this app calls.
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment whose subclasses build their view in {@link #onCreateView()} and set it up in
 * {@link #onViewCreated(View)}.
 */
public abstract class QMUIFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return onCreateView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }

    protected abstract View onCreateView();

    protected void onViewCreated(View rootView) {
    }
}
