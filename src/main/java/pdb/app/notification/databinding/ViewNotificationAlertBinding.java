/*
 * Typed view references for the notification alert layout: a FrameLayout root holding a
 * LinearLayout container and three PBDTextView children. inflate and inflate32 inflate the layout
 * and hand the result to bind, which looks up each child by id and builds the binding only when
 * all of them are found.
 */
package pdb.app.notification.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.notification.R;
import pdb.app.notification.R;

public final class ViewNotificationAlertBinding implements ViewBinding {
    @NonNull
    public final LinearLayout contentContainer;

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final PBDTextView tvContent;

    @NonNull
    public final PBDTextView tvNotNow;

    @NonNull
    public final PBDTextView tvNotifyMe;

    /**
     * Fields are stored as passed; bind is the path that ensures none of them is null.
     */
    public ViewNotificationAlertBinding(@NonNull FrameLayout rootView,
                                        @NonNull LinearLayout contentContainer,
                                        @NonNull PBDTextView tvContent,
                                        @NonNull PBDTextView tvNotNow,
                                        @NonNull PBDTextView tvNotifyMe) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.tvContent = tvContent;
        this.tvNotNow = tvNotNow;
        this.tvNotifyMe = tvNotifyMe;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewNotificationAlertBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, detached.
        return inflate32(inflater, null, false);
    }

    @NonNull
    public static ViewNotificationAlertBinding inflate32(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds the view to the parent afterwards only when asked;
        // attachToParent true requires a non-null parent.
        View view = inflater.inflate(R.layout.view_notification_alert, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ViewNotificationAlertBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching and the chain stops at the first miss, so id
        // holds the first absent child's id for the error message.
        missingId: {
            id = R.id.contentContainer;
            LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer != null) {
                id = R.id.tvContent;
                PBDTextView tvContent = ViewBindings.findChildViewById(rootView, id);
                if (tvContent != null) {
                    id = R.id.tvNotNow;
                    PBDTextView tvNotNow = ViewBindings.findChildViewById(rootView, id);
                    if (tvNotNow != null) {
                        id = R.id.tvNotifyMe;
                        PBDTextView tvNotifyMe = ViewBindings.findChildViewById(rootView, id);
                        if (tvNotifyMe != null) {
                            // The cast expects the layout's root to be a FrameLayout; any other
                            // root type throws ClassCastException.
                            return new ViewNotificationAlertBinding((FrameLayout) rootView, contentContainer, tvContent, tvNotNow, tvNotifyMe);
                        }
                    }
                }
            }
            break missingId;
        }
        // Names the missing child by its resource name; for example, a layout without tvNotNow
        // fails with a message naming that id.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
