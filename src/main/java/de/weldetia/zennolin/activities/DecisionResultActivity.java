/*
 * Shows a decision screen with accept and decline buttons. Either click stores the matching result
 * code with an empty Intent and closes the activity, so the starting activity reads RESULT_ACCEPT
 * or RESULT_DECLINE from its result callback.
 */
package de.weldetia.zennolin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.R;
import de.zennolin.messenger.activities.TopBarActivityBase;
import de.zennolin.messenger.ui_models.AppBarModel;

/**
 * activity to show result of decision.
 */
public class DecisionResultActivity extends TopBarActivityBase<ViewDataBinding> {
    public static final int RESULT_DEFAULT = 1064;
    public static final int RESULT_ACCEPT = 1070;
    public static final int RESULT_DECLINE = 1080;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_login_decision_result;
    }


    private void finishWithResult(int result) {
        // setResult comes before finish so the code is delivered to the caller.
        setResult(result, new Intent());
        finish();
    }

    private void onAcceptClicked(View view) {
        finishWithResult(RESULT_ACCEPT);
    }

    private void onDeclineClicked(View view) {
        finishWithResult(RESULT_DECLINE);
    }

    @NonNull
    @Override
    public Toolbar getToolbar() {
        return findViewById(R.id.toolBar);
    }

    @Override
    public int getContainerId() {
        return R.id.fragment_container;
    }

    @Override
    public void updateAppBar(@NonNull AppBarModel model) {
        // 51 is the binding variable id of the app bar model
        this.binding.setVariable(BR.appBarModel, model);
    }

    @Override
    public void finish() {
        super.finish();
        // A one-shot flag: the closing animation is suppressed once and the flag is cleared, so a
        // later finish animates normally.
        if (customTransition) {
            overridePendingTransition(0, 0);
            customTransition = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button accept = findViewById(R.id.button_accept);
        Button decline = findViewById(R.id.button_decline);

        // Each listener is a method reference that ends in finishWithResult with its own code.
        accept.setOnClickListener(this::onAcceptClicked);
        decline.setOnClickListener(this::onDeclineClicked);
    }

}
