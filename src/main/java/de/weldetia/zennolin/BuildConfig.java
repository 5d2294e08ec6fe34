package de.weldetia.zennolin;

import de.weldetia.zennolin.picker.share.MultiChatShareFileTarget;

/**
 * The build's settings, as Android's build generates this class from its build fields (only the
 * field the code reads).
 */
public final class BuildConfig {
    /** A file shared into several chats is copied into each chat's storage. */
    public static final MultiChatShareFileTarget MULTI_CHAT_SHARE_FILE_TARGET = MultiChatShareFileTarget.ALL;

    private BuildConfig() {
    }
}
