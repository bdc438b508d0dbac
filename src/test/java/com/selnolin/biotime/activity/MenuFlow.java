package com.selnolin.biotime.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.biotime.Await;
import com.selnolin.biotime.MainActivity;
import com.selnolin.biotime.R;
import com.selnolin.biotime.Session;

/** The SOAP app's screens as a user reaches them: log in, open the menu, tap what opens the next screen. */
final class MenuFlow {

    private MenuFlow() {
    }

    static MenuActivity menu(Session session, String user, String password) {
        MainActivity main = session.logInTo(MainActivity.class, user, password);
        return open(main, main.findViewById(R.id.base_menu), MenuActivity.class);
    }

    /** Taps a view of one screen and starts the screen that the tap opened. */
    static <T extends Activity> T open(Activity from, View tap, Class<T> screen) {
        Await.click(tap);
        return Session.open(screen, Session.started(from, screen));
    }

    /** The first shown view under root whose text is text, or null. */
    static View withText(View root, String text) {
        // A hidden view hides its whole subtree; the search is depth-first and returns the first
        // match.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the list row (or any view's parent that takes the tap) showing text. */
    static void tapRow(View root, String text) {
        View v = withText(root, text);
        while (!(v.getParent() instanceof RecyclerView) && !v.hasOnClickListeners()) v = (View) v.getParent();
        Await.click(v);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int rows(View list) {
        // The adapter's count includes rows not laid out on screen.
        return ((RecyclerView) list).getAdapter().getItemCount();
    }
}
