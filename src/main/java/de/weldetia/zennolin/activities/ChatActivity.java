/*
 * Hosts a chat screen whose toolbar, coordinator layout and floating action button come from the
 * chat layout binding. Its app bar either binds an AppBarModel or shows a custom title view. The
 * nested ChatActionbarViewModel feeds that title bar through data binding. Its setters store a
 * value and notify the matching binding id, and its bindable getters derive the subtitle, chat
 * name, icons and badge visibilities from the stored chat, status and flags. The subtitle first
 * shows a tap hint that hides itself after a delay, and a count shared by all instances stops the
 * hint once it has been hidden three times.
 */
package de.weldetia.zennolin.activities;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.databinding.ActivityChatBinding;
import de.weldetia.zennolin.interfaces.activity.DrawerHandlingInterface;
import de.weldetia.zennolin.interfaces.activity.FloatingActionButtonInterface;
import de.weldetia.zennolin.users.verification.UserVerificationStatus;
import de.weldetia.zennolin.utils.FeatureUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.zennolin.messenger.activities.TopBarActivityBase;
import de.zennolin.messenger.interfaces.activities.ActionBarInterfaceKt;
import de.zennolin.messenger.ui_models.AppBarModel;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ChatActivity extends TopBarActivityBase<ActivityChatBinding> implements
        FloatingActionButtonInterface, DrawerHandlingInterface {

    /**
     * Looked up by id in onCreate and null until then, which getFab passes on as is.
     */
    FloatingActionButton fab;
    /** The title bar view the toolbar shows, which a newer one replaces. */
    @Nullable
    private View customView;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_chat;
    }

    @Override
    @NonNull
    public Toolbar getToolbar() {
        return binding.toolbar;
    }

    @Override
    public int getDefaultThemeRes() {
        return getDefaultTheme().getChatThemeRes();
    }

    @Override
    public CoordinatorLayout getCoordinatorLayout() {
        return binding.coordinatorLayout;
    }

    @Override
    public void updateAppBar(@NonNull AppBarModel model) {
        // A model that carries a custom view (the chat's title bar) shows that view in the toolbar
        // instead of being bound, so the previously bound model stays.
        if (model.getCustomView() == null) {
            binding.setModel(model);
        } else if (model.getCustomView().getParent() == null) {
            // The old title view is taken out first so the toolbar never holds two of them, and
            // customView then records the new one for the next swap.
            binding.toolbar.removeView(customView);
            binding.toolbar.addView(customView = model.getCustomView());
        }
    }

    @Nullable
    @Override
    public FloatingActionButton getFab() {
        return fab;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarInterfaceKt.setupActionBar(this);
        fab = findViewById(R.id.floatingButton);
        // fab is assigned before setupFab runs, because getFab returns this field and would give
        // null before the lookup.
        setupFab();
    }

    /** The chat asks for its permissions on this activity (calls, location): its screen takes Android's answer. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without a current fragment the result stops at the superclass.
        if (getCurrentFragment() != null) {
            getCurrentFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Observable state behind the chat's title bar: each setter notifies the binding id its
     * getters are bound to, so the layout reads them again.
     */
    public static class ChatActionbarViewModel extends BaseObservable {

        /**
         * Static, so it counts hint hides across every view model in the process; once it reaches
         * MAX_TAP_HINT_COUNT, new chats no longer show the hint.
         */
        private final static AtomicInteger hintShownCount = new AtomicInteger(0);
        private final static int MAX_TAP_HINT_COUNT = 3;
        private final static int HINT_DELAY_MS = 2000;
        /**
         * Per instance, and true until this model's own hint timer fires.
         */
        private final AtomicBoolean hintActive = new AtomicBoolean(true);
        private final Resources resources;
        /**
         * Created on the first subtitle read that shows the hint, so a non-null value marks the
         * timer as already posted.
         */
        @Nullable
        private Handler hintHandler = null;
        private boolean online = false;
        @Nullable
        private String userStatus;
        private BaseChat chat;
        /** The chat's name as the screen learnt it (a one-to-one partner's name); the chat's own name while null. */
        @Nullable
        private String title;
        private UserVerificationStatus verificationStatus = UserVerificationStatus.NOT_VERIFIED;
        @DrawableRes
        int homeUpIconRes = R.drawable.ic_arrow_back;
        private int unreadCount = 0;

        public ChatActionbarViewModel(Resources resources, BaseChat chat) {
            this.chat = chat;
            this.resources = resources;
        }

        /**
         * Runs once per model from the delayed post: it raises the shared count, turns this
         * model's hint off and asks the binding to refresh the subtitle text.
         */
        private void hideTapHint() {
            hintShownCount.incrementAndGet();
            hintActive.set(false);
            notifyPropertyChanged(BR.subtext);
        }

        @Bindable
        @DrawableRes
        public int getHomeUpIconRes() {
            return homeUpIconRes;
        }

        @Bindable
        public int getUnreadCount() {
            return unreadCount;
        }

        @Bindable
        public boolean isOnline() {
            return online;
        }

        @Bindable
        @Nullable
        public String getUserStatus() {
            return userStatus;
        }

        @Bindable
        public UserVerificationStatus getVerificationStatus() {
            return verificationStatus;
        }

        @Bindable("userVerificationStatus")
        public int getVerificationIcon() {
            return getVerificationStatus().getIcon();
        }

        @Bindable("userVerificationStatus")
        public int getVerificationTint() {
            return getVerificationStatus().getTint();
        }

        @Bindable("online")
        public int getOnlineBadgeVisibility() {
            // Visible only when the feature flag is on and the user is online; a change of online
            // status reevaluates it through the online binding id.
            return FeatureUtils.isEnabled("USER_ONLINE_STATUS_BADGE") && isOnline() ? View.VISIBLE
                    : View.GONE;
        }

        @Bindable("userVerificationStatus")
        public int getVerificationBadgeVisibility() {
            // Visible only when the feature flag is on and the current status has an icon.
            return FeatureUtils.isEnabled("USER_VERIFICATION") && getVerificationStatus().hasIcon() ?
                    View.VISIBLE : View.GONE;
        }

        @Bindable({"chat", "userStatus"})
        public String getSubtitle() {
            // show hint text if it was not yet dismissed (permanently)
            if (hintActive.get() && hintShownCount.get() < MAX_TAP_HINT_COUNT) {

                // Only the first read posts the timer, and later reads within the delay return the
                // hint without posting again; the no-argument Handler runs on the calling thread's
                // looper.
                if (hintHandler == null) {
                    hintHandler = new Handler();
                    hintHandler.postDelayed(this::hideTapHint,
                                            HINT_DELAY_MS);
                }

                return resources.getString(R.string.tap_for_more_info);
            }
            // With no chat the subtitle is empty once the hint has ended.
            if (chat == null) {
                return null;
            }
            // A one-to-one conversation shows the partner's status, while group chats and other
            // chat types fall through to the member count.
            if (chat.getChatType() == ChatType.CONVERSATION && !chat.isGroupChat()) {
                return getUserStatus();
            }
            // The count is narrowed to int for the plural lookup: a count of 5 picks the plural
            // form for 5 and fills 5 into it.
            int mem = (int) chat.getMemberCount();
            return resources.getQuantityString(R.plurals.count_members, mem, mem);
        }

        public void setHomeUpIconRes(@DrawableRes int homeupIcon) {
            this.homeUpIconRes = homeupIcon;
            notifyPropertyChanged(BR.homeupIconRes);
        }

        public void setUnreadCount(int unreadCount) {
            this.unreadCount = unreadCount;
            notifyPropertyChanged(BR.unreadCount);
        }

        /**
         * Notifies only on a real change, and Objects.equals treats two nulls as equal, so
         * clearing an already empty status stays silent.
         */
        public void setUserStatus(@Nullable String userStatus) {
            if (!Objects.equals(this.userStatus, userStatus)) {
                this.userStatus = userStatus;
                notifyPropertyChanged(BR.userStatus);
            }
        }

        public void setVerificationStatus(UserVerificationStatus verificationStatus) {
            // The enum is compared by identity, and an equal value causes no notification.
            if (verificationStatus != this.verificationStatus) {
                this.verificationStatus = verificationStatus;
                notifyPropertyChanged(BR.userVerificationStatus);
            }
        }

        public void setChat(BaseChat chat) {
            this.chat = chat;
            notifyPropertyChanged(BR.chat);
        }

        public void setOnline(boolean onlineStatus) {
            if (onlineStatus != this.online) {
                this.online = onlineStatus;
                notifyPropertyChanged(BR.online);
            }
        }

        @Bindable
        public BaseChat getChat() {
            return chat;
        }

        @Bindable("chat")
        public String getChatName() {
            // A learnt title wins; otherwise the name is derived from the chat.
            return title != null ? title : StringUtils.getChatTitle(chat);
        }

        public void setTitle(@Nullable String title) {
            // Notifies the chat id because getChatName is bound to it, which also reevaluates the
            // subtitle and the channel badge.
            this.title = title;
            notifyPropertyChanged(BR.chat);
        }

        @Bindable("chat")
        public int getChannelBadgeVisibility() {
            // Visible only with the feature flag on, a Channel chat and an encryption type equal
            // to 1.
            return FeatureUtils.isEnabled("MEGOLM") && chat instanceof Channel &&
                    ((Channel) chat).getEncryptionType() == 1
                    ? View.VISIBLE : View.GONE;
        }
    }
}
