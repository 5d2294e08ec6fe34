/*
 * Shows the in-call screen, which draws its content only after binding to the running VoIPService
 * and receiving its ActivityCallbacks. onCreate sets window and lock screen flags, and onResume
 * binds, or finishes if the service is not running. onServiceConnected registers the finish
 * callback, reports picture-in-picture state, then calls initUI, which checks permissions before
 * inflating the data-bound layout from the service's CallViewModel. A missing permission makes
 * initUI return early, and onRequestPermissionsResult either calls it again or ends the call.
 * Video calls move to picture-in-picture on back or leave, and onStop unbinds and drops the
 * callbacks.
 */
package de.weldetia.zennolin.voip.ui.activity;

import android.Manifest;
import android.app.KeyguardManager;
import android.app.PictureInPictureParams;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Rational;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.databinding.ActivityCallBinding;
import de.weldetia.zennolin.utils.SystemPermissionUtils;
import de.weldetia.zennolin.voip.logger.VoIPLogger;
import de.weldetia.zennolin.voip.model.CallViewModel;
import de.weldetia.zennolin.voip.model.VideoRenderer;
import de.weldetia.zennolin.voip.model.VideoRendererProvider;
import de.weldetia.zennolin.voip.service.ActivityCallbacks;
import de.weldetia.zennolin.voip.service.CallbacksClient;
import de.weldetia.zennolin.voip.service.VoIPService;
import de.weldetia.zennolin.voip.util.VoIPServiceUtils;
import de.heinkingmedia.zennolin.stashlog.LogLevel;
import de.heinkingmedia.zennolin.stashlog.LogUtils;

import org.jetbrains.annotations.NotNull;

public class CallActivity extends BaseActivity {

    /**
     * Intent extra key; initUI passes its boolean to the view model as the user's accept state,
     * and an absent key reads as false.
     */
    public static final String EXTRA_ACCEPTED_CALL = "bundle_extra_accepted_call";
    public static final String TAG = "VoIP_" + CallActivity.class.getSimpleName();
    /**
     * Static, so shared by all instances: true from onResume until onStop.
     */
    public static boolean isResumed;
    @Nullable
    ActivityCallBinding binding;
    @Nullable
    private ActivityCallbacks callbacks;
    /**
     * Set in initUI from the view model and false until then, so back press and leave hint do not
     * enter picture-in-picture before the UI is set up.
     */
    private boolean isVideoCall;
    /**
     * Created on the first video initUI and reused afterwards; its getters read binding at call
     * time, so they return null once onDestroy clears it.
     */
    @Nullable
    private VideoRendererProvider videoRendererProvider;
    @Nullable
    private KeyguardManager keyguardManager;

    /**
     * Registered as the callbacks client while bound; invoking it closes this screen after a
     * one-second delay.
     */
    private final CallbacksClient finishCallback = () -> finishDelayed();

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            VoIPLogger.INSTANCE.debug(TAG, "VoIPService connected");
            VoIPService.LocalBinder localBinder = (VoIPService.LocalBinder) iBinder;

            callbacks = localBinder.getActivityCallbacks();
            callbacks.setCallbacksClient(finishCallback);
            callbacks.onActivityConnected();
            if (hasPictureInPicture()) {
                callbacks.onPictureInPictureModeChanged(isInPictureInPictureMode());
            }

            initUI();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            VoIPLogger.INSTANCE.debug(TAG, "VoIPService disconnected");
            releaseService();
        }
    };

    private void enterPictureInPicture() {
        // The aspect ratio comes from the current decor view size; for example, a 1080 by 2340
        // view gives Rational 1080/2340.
        int width = getWindow().getDecorView().getWidth();
        int height = getWindow().getDecorView().getHeight();

        // Android S and later also pass an empty source rect hint and turn seamless resize off; O
        // to R pass only the aspect ratio; older releases use the parameterless call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PictureInPictureParams params = PictureInPictureParamsFactory.newBuilder()
                    .setAspectRatio(new Rational(width, height))
                    .setSourceRectHint(new Rect())
                    .setSeamlessResizeEnabled(false)
                    .build();
            enterPictureInPictureMode(params);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PictureInPictureParams params = PictureInPictureParamsFactory.newBuilder()
                    .setAspectRatio(new Rational(width, height))
                    .build();
            enterPictureInPictureMode(params);
        } else {
            enterPictureInPictureMode();
        }
    }

    private boolean hasPictureInPicture() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }


    /**
     * Runs after each service connection and after granted permissions. It returns early without a
     * service, ends the call without a view model, and waits for the permission result when a
     * permission is missing.
     */
    private void initUI() {
        if (callbacks == null) {
            VoIPLogger.INSTANCE.log(LogLevel.WARNING, TAG, "initUI: VoipService is null");
            return;
        }
        CallViewModel callViewModel = callbacks.getCallViewModel();

        if (callViewModel == null) {
            VoIPLogger.INSTANCE.log(LogLevel.WARNING, TAG, "initUI: CallViewModel is null");
            finishCall();
            return;
        }

        isVideoCall = callViewModel.isVideoCall();

        if (!ensurePermissions(callViewModel.isVideoCall())) {
            VoIPLogger.INSTANCE.debug(TAG, "Permission check needed");
            return;
        }


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            callViewModel.setUserAccepted(bundle.getBoolean(EXTRA_ACCEPTED_CALL));
        }

        // The content view is set here rather than in onCreate, so nothing is shown until the
        // service is bound and permissions are granted; a second run replaces the layout and
        // binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_call);

        binding.setViewModel(callViewModel);
        binding.setActionHandler(callbacks.getActionHandler());
        callbacks.onUiInitialized();

        if (isVideoCall) {
            if (videoRendererProvider == null) {
                videoRendererProvider = new VideoRendererProvider() {
                    @Nullable
                    @Override
                    public VideoRenderer getLocalRenderer() {
                        if (binding == null)
                            return null;
                        return binding.videoViewLocal;
                    }

                    @Nullable
                    @Override
                    public VideoRenderer getRemoteRenderer() {
                        if (binding == null)
                            return null;
                        return binding.videoViewRemote;
                    }
                };
            }
            // Only video calls get a renderer provider; it hands out the local and remote video
            // views from the current binding.
            callbacks.setVideoRendererProvider(videoRendererProvider);
        }
    }

    /**
     * The service is notified and the finish client cleared before the reference is dropped; a
     * second call finds null and only logs a warning.
     */
    private void releaseService() {
        if (callbacks == null) {
            VoIPLogger.INSTANCE.log(LogLevel.WARNING, TAG, "releaseService: No service to release.");
            return;
        }
        callbacks.onActivityReleased();
        callbacks.setCallbacksClient(null);
        callbacks = null;
    }

    /**
     * Asks the service to end the call and does nothing when unbound; the activity itself is not
     * finished here.
     */
    private void finishCall() {
        if (callbacks != null) {
            callbacks.endCall();
        }
    }

    private void finishDelayed() {
        // Posts finish to the main thread after 1000 ms rather than finishing at once.
        new Handler(Looper.getMainLooper())
                .postDelayed(this::finish, 1000);
    }

    @Override
    public int getDefaultThemeRes() {
        return getDefaultTheme().getThemeRes();
    }

    @Override
    public int getContainerId() {
        return android.R.id.content;
    }

    private void onAudioRationaleClick(DialogInterface dialog, int which) {
        finishCall();
    }

    private void onAudioDeniedClick(DialogInterface dialog, int which) {
        finishCall();
    }

    private void onCameraDeniedClick(DialogInterface dialog, int which) {
        finishCall();
    }

    /**
     * Video calls need the video call permission set (request code 1993), audio calls only the
     * audio permission (1991). A false result means a request is now pending and
     * onRequestPermissionsResult continues the flow.
     */
    private boolean ensurePermissions(boolean isVideoCall) {
        if (isVideoCall) {
            if (!SystemPermissionUtils.hasVideoCallPermissions(this)) {
                SystemPermissionUtils.requestVideoCallPermissions(this, 1993);
                return false;
            }
        } else {
            if (!SystemPermissionUtils.hasAudioPermission(this)) {
                SystemPermissionUtils.requestAudioPermission(this, 1991);
                return false;
            }
        }
        return true;
    }

    /**
     * Android O_MR1 and later use the activity's show-when-locked and turn-screen-on setters, and
     * older releases the matching window flags; the screen is kept on in both. From O on, keyguard
     * dismissal is also requested, with no callback.
     */
    public void showOverLockscreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }

        Context context = getApplicationContext();
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager == null) {
            LogUtils.warning(TAG, "KeyguardManager is null");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            keyguardManager.requestDismissKeyguard(this, null);
        }
    }

    @Override
    public void onBackPressed() {
        // During a video call with picture-in-picture support, back shrinks the call into a
        // floating window instead of leaving the screen.
        if (isVideoCall && hasPictureInPicture()) {
            enterPictureInPicture();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(@NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (hasPictureInPicture()) {
            VoIPLogger.INSTANCE.debug(TAG, "onConfigurationChanged() - is PIP ? %b", isInPictureInPictureMode());
        } else {
            VoIPLogger.INSTANCE.debug(TAG, "onConfigurationChanged()");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lays content out fullscreen behind the system bars; no content view is set here, because
        // initUI does that later.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        showOverLockscreen();
    }

    @Override
    protected void onDestroy() {
        VoIPLogger.INSTANCE.debug(TAG, "onDestroy()");

        // Detaches the view model and action handler from the binding and clears it, so the
        // renderer provider returns null afterwards.
        if (binding != null) {
            binding.setViewModel(null);
            binding.setActionHandler(null);
            binding = null;
        }

        keyguardManager = null;
        super.onDestroy();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        if (hasPictureInPicture() && callbacks != null) {
            callbacks.onPictureInPictureModeChanged(isInPictureInPictureMode);
        }
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Audio request: if granted, initUI runs again. shouldShowRequestPermissionRationale is
        // false once the user has chosen not to be asked again, so that case shows the denied
        // dialog, whose button ends the call; when a rationale could still be shown, the call ends
        // directly.
        if (requestCode == 1991) {
            if (SystemPermissionUtils.hasAudioPermission(this)) {
                initUI();
                return;
            }

            if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                SystemPermissionUtils.showPermissionDeniedDialog(this, Manifest.permission.RECORD_AUDIO, (dialog, which) -> onAudioRationaleClick(dialog, which));
            } else {
                finishCall();
            }
        } else if (requestCode == 1993) {
            if (SystemPermissionUtils.hasVideoCallPermissions(this)) {
                initUI();
                return;
            }

            if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)
                    || SystemPermissionUtils.hasAudioPermission(this)) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                        || SystemPermissionUtils.hasCameraPermission(this)) {
                    finishCall();
                    return;
                }
                SystemPermissionUtils.showPermissionDeniedDialog(this, Manifest.permission.CAMERA, (dialog, which) -> onCameraDeniedClick(dialog, which));
                return;
            }

            SystemPermissionUtils.showPermissionDeniedDialog(this, Manifest.permission.RECORD_AUDIO, (dialog, which) -> onAudioDeniedClick(dialog, which));
            return;

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        isResumed = true;

        // Binds on every resume, and only while the service already runs, using BIND_ABOVE_CLIENT;
        // without a running service the screen finishes.
        if (VoIPServiceUtils.isServiceRunning()) {
            Intent intent = new Intent(this, VoIPService.class);

            bindService(intent, serviceConnection, BIND_ABOVE_CLIENT);
        } else {
            VoIPLogger.INSTANCE.log(LogLevel.WARNING, TAG, "The VoIPService is not running, finish the call UI.");
            finish();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        isResumed = false;

        try {
            // unbindService throws IllegalArgumentException when nothing is bound, as after an
            // onResume that finished without binding; the catch logs it, and releaseService then
            // does not run.
            unbindService(serviceConnection);
            releaseService();
        } catch (Exception e) {
            VoIPLogger.INSTANCE.log(LogLevel.ERROR, TAG, "onStop: Service unbind error", e);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        if (callbacks != null) {
            callbacks.onUserInteraction();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving the app during a video call, for example by pressing home, moves the call into
        // picture-in-picture.
        if (isVideoCall && hasPictureInPicture()) {
            enterPictureInPicture();
        }
    }
}
