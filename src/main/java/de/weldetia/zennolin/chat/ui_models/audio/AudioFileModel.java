/*
 * Contract through which a player adapter reads an audio message's id, sender, source and type,
 * and writes play state and position back into it. It is serializable.
 */
package de.weldetia.zennolin.chat.ui_models.audio;

import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.media.player.audio.AudioType;

import java.io.Serializable;

public interface AudioFileModel extends Serializable {
    long getMessageId();

    boolean isPlayable();

    FileSource getFileSource();

    void setPlaying(boolean isPlaying);

    AudioType getAudioType();

    long getPosition();

    long getSenderId();

    void reset();

    void setPosition(long currentPosition);
}
