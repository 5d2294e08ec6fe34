/*
 * Builds one notification type's settings page from two launch arguments, a title and a type name.
 * newInstance stores them, readArguments reads them back, and hasRequiredArguments checks that the
 * type could be parsed before the views are set up. setupViews reads the type's current sound from
 * the notification settings and lists the choices with the current one marked. It hands that list
 * to NotificationSoundAdapter, whose selection callback writes the chosen URI back to the
 * settings.
 */
package de.weldetia.zennolin.fragments.settings.notifications

import android.content.Context
import android.media.RingtoneManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentCustomizeNotificationBinding
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.shared.view_model.settings.notifications.NotificationSoundHeaderModel
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.core.extensions.notificationSettings
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.settings.NotificationSettings
import de.zennolin.messenger.settings.NotificationSettings.NotificationSettingsType
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * One notification type's settings: whether it notifies, whether it vibrates and its sound (none,
 * the default or one of the device's notification sounds).
 */
class CustomizeNotificationFragment : TopBarBaseFragment() {

    /**
     * newInstance writes its arguments under these keys and readArguments reads them back, so both
     * sides must use the same names.
     */
    companion object {
        private const val KEY_TITLE = "key_title"
        private const val KEY_TYPE = "key_type"

        @JvmStatic
        fun newInstance(title: String, type: String): FragmentCreationBundle =
            FragmentCreationBundle.Builder(CustomizeNotificationFragment::class.java, TopBarActivity::class.java)
                .putString(KEY_TITLE, title)
                .putString(KEY_TYPE, type)
                .build()
    }

    private lateinit var binding: FragmentCustomizeNotificationBinding
    private var title: String = ""
    private var type: NotificationSettingsType? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCustomizeNotificationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun readArguments(arguments: Bundle) {
        title = arguments.getString(KEY_TITLE, "")
        // When this leaves type null, hasRequiredArguments returns false.
        type = NotificationSettingsType.fromText(arguments.getString(KEY_TYPE))
    }

    override fun hasRequiredArguments(): Boolean = type != null

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.title = title
    }

    override fun setupViews(view: View, context: Context) {
        // The local copy shadows the field so the rest of the method works with a non-null type;
        // without a type, no list is built.
        val type = type ?: return
        val settings = notificationSettings()
        val current = settings.getRingtone(type)
        // The order is fixed: "none" (null URI) first, then the default sound, then the device's
        // sounds. A choice is marked selected when its URI equals the stored one; for example, a
        // stored null marks "none".
        val choices = listOf(getString(R.string.notification_sound_none) to null,
            getString(R.string.notification_sound_default) to NotificationSettings.DEFAULT_SOUND) + deviceSounds(context)
        val sounds = choices.map { (name, uri) -> NotificationSoundAdapter.SoundModel(name, uri, uri == current) }
        binding.soundList.layoutManager = LinearLayoutManager(context)
        binding.soundList.adapter = NotificationSoundAdapter(NotificationSoundHeaderModel(settings, type), sounds) {
            // Only the URI is stored here; the adapter itself clears the selection of the other
            // sounds.
            settings.setRingtone(it.uri, type)
        }
    }

    /** The device's notification sounds: name and URI. */
    private fun deviceSounds(context: Context): List<Pair<String, String?>> {
        val manager = RingtoneManager(context).apply { setType(RingtoneManager.TYPE_NOTIFICATION) }
        // Without a cursor, only "none" and the default are offered.
        val cursor = manager.cursor ?: return emptyList()
        return cursor.use {
            // The sequence ends at the first null, that is, when moveToNext finds no further row.
            // getRingtoneUri takes the cursor's current position, so each title is paired with its
            // own URI. use closes the cursor once toList has read every row.
            generateSequence { if (it.moveToNext()) it.getString(RingtoneManager.TITLE_COLUMN_INDEX) to manager.getRingtoneUri(it.position).toString() else null }.toList()
        }
    }
}
