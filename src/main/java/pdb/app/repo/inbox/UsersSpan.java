/*
 * A clickable text span that holds a list of user profiles and a title. Tapping it posts a
 * ShowUsersEvent with both on the shared AppEvents bus. It draws without an underline, and its
 * pressed-state and long-click callbacks do nothing.
 */
package pdb.app.repo.inbox;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import java.util.List;

import pdb.app.repo.user.UserProfile;

import unnamed.AppEvents;
import unnamed.ShowUsersEvent;
import unnamed.TouchableSpan;

public final class UsersSpan extends URLSpan implements TouchableSpan {
    public final List<UserProfile> users;
    public final String title;
    public UsersSpan(List<? extends UserProfile> users, String title) {
        // The URL is empty because onClick is overridden and never reads it.
        super("");
        this.users = (List<UserProfile>) users;
        this.title = title;
    }

    @Override
    public void applyPressedState(boolean pressed) {
    }

    @Override
    public void onClick(View widget) {
        AppEvents.INSTANCE.post(new ShowUsersEvent(users, title));
    }

    @Override
    public void onLongClick(View widget) {
    }

    @Override // android.text.style.CharacterStyle
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setUnderlineText(false);
    }
}
