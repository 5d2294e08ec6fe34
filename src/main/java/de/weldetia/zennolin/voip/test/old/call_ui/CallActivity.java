package de.weldetia.zennolin.voip.test.old.call_ui;

import android.text.Spanned;
import android.view.View;

import androidx.databinding.BaseObservable;

import de.weldetia.zennolin.voip.test.old.model.BaseUICall;

/**
 * The parts of an older call screen that its binding (CallRunningBinding, call_running) names:
 * the model of the call shown and the action of its button. The screen itself is not in the
 * project (the build's call screen is voip/ui/activity/CallActivity), so nothing makes a model or
 * sets the action.
 */
public final class CallActivity {

    private CallActivity() {
    }

    /** The call shown: its status line, the other side's name and the call with its image. */
    public abstract static class CallUIModel extends BaseObservable {
        public abstract Spanned getStatus();

        public abstract String getCallPartnerName();

        public abstract BaseUICall getActiveCall();
    }

    /** The action of the call's button. */
    public static final class CallUIActions {
        public static View.OnClickListener onActionClick;
    }
}
