// Stand-in for Google+ sharing in Google Play services (com.google.android.gms.plus): the Builder
// makes a plain ACTION_SEND intent whose text is the shared text followed by the URL, for any app
// on the device that shares text.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {
    public static class Builder {
        private String type;
        private CharSequence text;
        private Uri contentUrl;

        public Builder(Activity activity) { }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setContentUrl(Uri url) {
            this.contentUrl = url;
            return this;
        }

        public Intent getIntent() {
            StringBuilder shared = new StringBuilder();
            if (text != null) {
                shared.append(text);
            }
            if (contentUrl != null) {
                if (shared.length() > 0) {
                    shared.append(' ');
                }
                shared.append(contentUrl);
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (type != null) {
                intent.setType(type);
            }
            return intent.putExtra(Intent.EXTRA_TEXT, shared.toString());
        }
    }
}
