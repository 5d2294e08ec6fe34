/*
 * Shows the state of a server address check as an icon, and blocks clicks while a check runs.
 */
package de.weldetia.zennolin.customs.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import de.weldetia.zennolin.R

/** Shows the result of a server address check; a click starts the check. */
class ServerURLCheckImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    enum class Status { IDLE, CHECKING, VALID, INVALID }

    var status: Status = Status.IDLE
        set(value) {
            field = value
            setImageResource(
                when (value) {
                    Status.IDLE, Status.CHECKING -> R.drawable.ic_autorenew
                    Status.VALID -> R.drawable.ic_check_circle
                    Status.INVALID -> R.drawable.ic_close
                }
            )
            // Only CHECKING disables the view, so a click can't start another check until a result
            // is set.
            isEnabled = value != Status.CHECKING
        }

    /**
     * A property initializer sets the field without running the setter, so this assignment is what
     * puts the first icon on the view.
     */
    init {
        status = Status.IDLE
    }
}
