package de.weldetia.zennolin.picker.share

/**
 * Where a file shared into several chats is kept: in the storage of the chat it was uploaded to
 * ([FIRST], the others' messages refer to it) or copied into each chat's storage ([ALL]).
 */
enum class MultiChatShareFileTarget {
    FIRST, ALL
}
