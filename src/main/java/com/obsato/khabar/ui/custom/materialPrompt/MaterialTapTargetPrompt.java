/*
 * Wraps the library class of the same simple name, so that type is written fully qualified
 * throughout. The constructor builds the prompt around the target view with the two texts and the
 * optional idle animation, shows it at once, and keeps the returned prompt for finish and dismiss.
 * Only the end of the hide is forwarded to the caller's OnDialogDismiss.
 */
package com.obsato.khabar.ui.custom.materialPrompt;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.obsato.khabar.listener.OnDialogDismiss;

/**
 * A tap-target tutorial around one view, shown at once through the material-tap-target-prompt
 * library; OnDialogDismiss hears when it has gone.
 */
public class MaterialTapTargetPrompt {

    private final uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt prompt;

    public MaterialTapTargetPrompt(Activity activity, View target, String primaryText, String secondaryText,
                                   boolean idleAnimation, final OnDialogDismiss onDismiss) {
        prompt = new uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.Builder(activity)
                .setTarget(target)
                .setPrimaryText(primaryText)
                .setSecondaryText(secondaryText)
                .setIdleAnimationEnabled(idleAnimation)
                .setOnHidePromptListener(new uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.OnHidePromptListener() {
                    @Override
                    public void onHidePrompt(MotionEvent event, boolean tappedTarget) {
                    }

                    @Override
                    public void onHidePromptComplete() {
                        // A null OnDialogDismiss is allowed and simply means no one is told.
                        if (onDismiss != null) {
                            onDismiss.setOnDialogDismiss();
                        }
                    }
                })
                .show();
    }

    public void finish() {
        // finish and dismiss only pass through to the library prompt's methods of the same name.
        if (prompt != null) {
            prompt.finish();
        }
    }

    public void dismiss() {
        if (prompt != null) {
            prompt.dismiss();
        }
    }
}
