// Stand-in for Google+ sharing in Google Play services (com.google.android.gms.plus). SKELETON.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {
    public static class Builder {
        public Builder(Activity activity) { }
        public Builder setType(String type) { return this; }
        public Builder setText(CharSequence text) { return this; }
        public Builder setContentUrl(Uri url) { return this; }
        public Intent getIntent() { return new Intent(Intent.ACTION_SEND); }
    }
}
