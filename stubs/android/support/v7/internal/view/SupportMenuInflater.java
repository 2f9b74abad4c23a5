package android.support.v7.internal.view;

import android.content.Context;
import android.view.MenuInflater;

/**
 * Stand-in for appcompat-v7's menu inflater, which can't be had; the framework's MenuInflater does
 * the work.
 */
public class SupportMenuInflater extends MenuInflater {

    public SupportMenuInflater(Context context) {
        super(context);
    }
}
