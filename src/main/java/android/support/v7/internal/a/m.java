package android.support.v7.internal.a;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import java.lang.ref.WeakReference;

/**
 * Action mode that owns its own menu and forwards item selection to the callback; it stays live
 * only while the action bar's field a points at it.
 */
public class m extends android.support.v7.d.a_2 implements android.support.v7.internal.view.menu.j {

    final i a;
    private final Context b;
    private final android.support.v7.internal.view.menu.i c;
    private android.support.v7.d.b d;
    private WeakReference<View> e;

    public m(i actionBar, Context context, android.support.v7.d.b callback) {
        this.a = actionBar;
        this.b = context;
        this.d = callback;

        this.c = new android.support.v7.internal.view.menu.i(context)
            .a(1);
        c.a(this);
    }

    @Override
    public MenuInflater a() {
        return new android.support.v7.internal.view.f(b);
    }

    @Override
    public Menu b() {
        return c;
    }

    @Override
    public void c() {
        // Only the action bar's current mode may finish; a stale or already finished mode returns
        // here.
        if (a.a != this) {
            return;
        }

        if (!i.b(a.D, a.E, false)) {
            // Store the mode and its callback on the action bar.
            a.b = this;
            a.c = d;
        } else {
            // Otherwise, notify the callback directly.
            d.a(this);
        }
        // Cleared after handing it off, so later item clicks and menu closes on this mode are
        // ignored.
        d = null;

        a.j(false);

        a.s.b();

        a.r.a().sendAccessibilityEvent(
            AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);

        a.p.setHideOnContentScrollEnabled(a.d);

        // Cleared last so the checks in c() and d() fail for any later call on this mode.
        a.a = null;
    }

    @Override
    public void d() {
        if (a.a != this) {
            // Not the active action mode - no-op.
            return;
        }

        // Menu changes are batched between g() and h(); h() runs in finally so a throwing callback
        // still releases the batch.
        c.g();
        try {
            d.b(this, c);
        } finally {
            c.h();
        }
    }

    @Override
    public CharSequence f() {
        return a.s.getTitle();
    }

    @Override
    public CharSequence g() {
        return a.s.getSubtitle();
    }

    @Override
    public void b(CharSequence title) {
        a.s.setTitle(title);
    }

    @Override
    public void a(CharSequence subtitle) {
        a.s.setSubtitle(subtitle);
    }

    @Override
    public void a(int resId) {
        b(a.l.getResources().getString(resId));
    }

    @Override
    public void b(int resId) {
        a(a.l.getResources().getString(resId));
    }

    @Override
    public void a(View view) {
        a.s.setCustomView(view);
        // Only a weak reference is kept, so i() returns null once the view is collected.
        e = new WeakReference<View>(view);
    }

    @Override
    public View i() {
        return e != null ? (View) e.get() : null;
    }

    @Override
    public void a(boolean titleOptional) {
        super.a(titleOptional);
        a.s.setTitleOptional(titleOptional);
    }

    @Override
    public boolean h() {
        return a.s.d();
    }

    @Override
    public boolean a(android.support.v7.internal.view.menu.i menu, MenuItem item) {
        // After c() has run the callback is gone and selections are not handled.
        if (d != null) {
            return d.a(this, item);
        } else {
            return false;
        }
    }

    @Override
    public void a(android.support.v7.internal.view.menu.i menu) {
        // On menu close the mode refreshes its menu through d() and then calls a() on the context
        // view, but only while a callback is still present.
        if (d != null) {
            d();
            a.s.a();
        }
    }

    /**
     * Unlike d(), this does not check that the mode is active and needs a non-null callback.
     */
    public boolean e() {
        c.g();
        try {
            return d.a(this, c);
        } finally {
            c.h();
        }
    }
}
