/*
 * Models a banner in-app message with a required title and background color and an optional body,
 * action and action button; metadata and the extra map go to rv1 together with MessageType.BANNER.
 * Builder collects the parts through chained setters, and build() checks the required ones before
 * constructing. equals and hashCode agree: hashCode sums the part hashes with null counted as 0,
 * and equals rejects on a hash mismatch before comparing each part.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.inappmessaging.model.MessageType;

import java.util.Map;

public class BannerMessage extends rv1 {
    public final k3 actionButton;
    @NonNull
    public final String backgroundColor;
    public final cu1 action;
    public final dr4 body;
    @NonNull
    public final dr4 title;

    public BannerMessage(@NonNull fu metadata, @NonNull dr4 title, dr4 body, cu1 action, k3 actionButton, @NonNull String backgroundColor, Map<String, String> map) {
        super(metadata, MessageType.BANNER, map);
        this.title = title;
        this.body = body;
        this.action = action;
        this.actionButton = actionButton;
        this.backgroundColor = backgroundColor;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public cu1 b() {
        return this.action;
    }

    public k3 getActionButton() {
        return this.actionButton;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BannerMessage)) {
            return false;
        }
        BannerMessage bannerMessage = (BannerMessage) obj;
        // Equal objects always have equal sums, so a differing hash proves inequality and skips
        // the field checks; equal hashes still need the full comparison below.
        if (hashCode() != bannerMessage.hashCode()) {
            return false;
        }
        dr4 body = this.body;
        // Each nullable part matches when both are null or equals() holds; title is compared
        // directly because it is required.
        if ((body == null && bannerMessage.body != null) || ((body != null && !body.equals(bannerMessage.body)) ||
                ((this.action == null && bannerMessage.action != null) || ((this.action != null && !this.action.equals(bannerMessage.action)) ||
                        ((this.actionButton == null && bannerMessage.actionButton != null) || ((this.actionButton != null && !this.actionButton.equals(bannerMessage.actionButton)) || !this.title.equals(bannerMessage.title))))))) {
            return false;
        }
        if (this.backgroundColor.equals(bannerMessage.backgroundColor)) {
            return true;
        }
        return false;
    }

    @NonNull
    public String getBackgroundColor() {
        return this.backgroundColor;
    }

    public dr4 getBody() {
        return this.body;
    }

    @NonNull
    public dr4 getTitle() {
        return this.title;
    }

    @Override
    public int hashCode() {
        int bodyHash;
        dr4 body = this.body;
        int actionButtonHash = 0;
        if (body != null) {
            bodyHash = body.hashCode();
        } else {
            bodyHash = 0;
        }
        cu1 action = this.action;
        int actionHash = 0;
        if (action != null) {
            actionHash = action.hashCode();
        }
        k3 actionButton = this.actionButton;
        if (actionButton != null) {
            actionButtonHash = actionButton.hashCode();
        }
        // Addition ignores field order, so swapping two parts' values gives the same hash and only
        // equals separates them. With body, action and button null, the result is title.hashCode()
        // + backgroundColor.hashCode().
        return bodyHash + actionHash + actionButtonHash + this.title.hashCode() + this.backgroundColor.hashCode();
    }

    public static class Builder {
        public k3 actionButton;
        public String backgroundColor;
        public cu1 action;
        public dr4 body;
        public dr4 title;

        /**
         * Builder fields are not cleared, so build can be called again, for example with different
         * metadata.
         */
        public BannerMessage build(fu metadata, Map<String, String> map) {
            // The title is checked first, so a builder missing both the title and the color
            // reports the title.
            if (this.title == null) {
                throw new IllegalArgumentException("Banner model must have a title");
            }
            // TextUtils.isEmpty treats both null and "" as missing, so either one throws.
            if (!TextUtils.isEmpty(this.backgroundColor)) {
                return new BannerMessage(metadata, this.title, this.body, this.action, this.actionButton, this.backgroundColor, map);
            }
            throw new IllegalArgumentException("Banner model must have a background color");
        }

        public Builder setActionButton(k3 actionButton) {
            this.actionButton = actionButton;
            return this;
        }

        public Builder setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setBody(dr4 body) {
            this.body = body;
            return this;
        }

        public Builder setAction(cu1 action) {
            this.action = action;
            return this;
        }

        public Builder setTitle(dr4 title) {
            this.title = title;
            return this;
        }
    }
}
