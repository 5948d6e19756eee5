/*
 * Stand-in for the Crossfader library, which no registry serves: a small working replacement with
 * only the members this app calls. It puts the first view (wide) or the second (narrow) beside the
 * content view, in the content's place, and switches between them.
 */
package com.mikepenz.crossfader;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class Crossfader<T> {
    private static final String BUNDLE_CROSS_FADED = "bundle_crossfader_cross_faded";

    private View mContent;
    private View mFirst;
    private int mFirstWidth;
    private View mSecond;
    private int mSecondWidth;
    private boolean mCrossFaded = false;

    public Crossfader<T> withContent(View content) {
        mContent = content;
        return this;
    }

    public Crossfader<T> withFirst(View first, int width) {
        mFirst = first;
        mFirstWidth = width;
        return this;
    }

    public Crossfader<T> withSecond(View second, int width) {
        mSecond = second;
        mSecondWidth = width;
        return this;
    }

    public Crossfader<T> withSavedInstance(Bundle savedInstance) {
        if (savedInstance != null) {
            mCrossFaded = savedInstance.getBoolean(BUNDLE_CROSS_FADED, false);
        }
        return this;
    }

    public Crossfader<T> build() {
        ViewGroup parent = (ViewGroup) mContent.getParent();
        int index = parent.indexOfChild(mContent);
        ViewGroup.LayoutParams params = mContent.getLayoutParams();
        parent.removeView(mContent);

        LinearLayout container = new LinearLayout(mContent.getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(mFirst, new LinearLayout.LayoutParams(mFirstWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(mSecond, new LinearLayout.LayoutParams(mSecondWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(mContent, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        parent.addView(container, index, params);
        show();
        return this;
    }

    /**
     * Switches between the first and the second view.
     */
    public void crossFade() {
        // The views swap at once by visibility with no fade, unlike the library, which animates
        // between them.
        mCrossFaded = !mCrossFaded;
        show();
    }

    /**
     * True while the first view shows.
     */
    public boolean isCrossFaded() {
        return mCrossFaded;
    }

    public Bundle saveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean(BUNDLE_CROSS_FADED, mCrossFaded);
        return savedInstanceState;
    }

    private void show() {
        mFirst.setVisibility(mCrossFaded ? View.VISIBLE : View.GONE);
        mSecond.setVisibility(mCrossFaded ? View.GONE : View.VISIBLE);
    }
}
