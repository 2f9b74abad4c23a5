package android.support.v7.internal.view;

import android.content.Context;
import android.view.MenuInflater;

/**
 * Stand-in for appcompat-v7's menu inflater (android.support.v7.internal.view.SupportMenuInflater),
 * which can't be had; the framework's MenuInflater does the work.
 */
public class f extends MenuInflater {

    public f(Context context) {
        super(context);
    }
}
