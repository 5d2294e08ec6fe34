package de.weldetia.zennolin.generated.callback;

/**
 * Data binding's click callback of a layout's listener expression: hands the click to the binding
 * with the id of the expression's source.
 */
public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        mListener.onCallbackClick(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void onCallbackClick(int sourceId, android.view.View callbackArg_0);
    }
}
