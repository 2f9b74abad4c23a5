package android.support.v7.d;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

/**
 * Stand-in for appcompat-v7's action mode (android.support.v7.view.ActionMode), which can't be
 * had; only the members that android.support.v7.internal.a.m calls.
 */
public abstract class a_2 {

    public abstract MenuInflater a();

    public abstract Menu b();

    public abstract void c();

    public abstract void d();

    public abstract CharSequence f();

    public abstract CharSequence g();

    public abstract void b(CharSequence title);

    public abstract void a(CharSequence subtitle);

    public abstract void a(int resId);

    public abstract void b(int resId);

    public abstract void a(View view);

    public abstract View i();

    /** Title-optional hint; a mode without a context bar has no title to hide. */
    public void a(boolean titleOptional) {
    }

    /** Whether the title is optional; a mode without a context bar has none. */
    public boolean h() {
        return false;
    }
}
