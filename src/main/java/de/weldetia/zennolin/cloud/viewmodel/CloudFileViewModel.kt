package de.weldetia.zennolin.cloud.viewmodel

import androidx.lifecycle.ViewModel

/**
 * The cloud files a screen works on (the chat's message actions). Its calls (deleting a message's
 * file with the message, share links) come with the files of messages.
 */
class CloudFileViewModel : ViewModel()
