package com.ixnelix.ixnelix.utilities;

import android.app.Dialog;
import android.content.Context;

import com.ixnelix.ixnelix.R;

/**
 * Shows the privacy statement with its allow and forbid buttons; the caller sets what they do.
 * Only those buttons close it.
 */
public class PrivacyPolicyDialog extends Dialog {
    public PrivacyPolicyDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_privacy_policy);
        setCancelable(false);
    }
}
