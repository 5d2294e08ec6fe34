/*
 * Wraps each DoNotDisturb schedule in an observable, parcelable UI model that data-bound list rows
 * read and write. The model's setters write through to the wrapped DoNotDisturb, read the stored
 * value back and notify bindings only when the value changes. The adapter inflates row_dnd for
 * every position and orders rows with the wrapped schedules' compareTo. Each view holder wires the
 * row switch to the click listener. It also watches the model it currently shows, so that a change
 * of the active flag reaches DnDListener.onActiveChanged. The model also turns its days and times
 * into a readable summary, merging runs of consecutive days into ranges.
 */
package de.weldetia.zennolin.settings.ui.notification

import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import de.weldetia.sortedlistbaseadapter.SortedListSelectableBaseElement
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.adapter.MainListAdapter
import de.weldetia.zennolin.adapter.view_holder.BaseBindingViewHolder
import de.weldetia.zennolin.databinding.RowDndBinding
import de.weldetia.zennolin.model.settings.DoNotDisturb
import de.zennolin.messenger.core.extensions.ui.toGoneFlag
import de.zennolin.messenger.other.MaterialItemDecorationListItem
import kotlinx.parcelize.Parcelize
import java.util.EnumSet

/**
 * Sorting, selection and click dispatch come from MainListAdapter; this subclass supplies the
 * model type, the item comparison, the row layout and the view holder.
 */
class DoNotDisturbAdapter : MainListAdapter<DoNotDisturbAdapter.DoNotDisturbUIModel, DoNotDisturbAdapter.DnDViewHolder> {

    /**
     * onChildClick gets an empty body here, so implementers need not handle it themselves;
     * onActiveChanged is called by the view holder's property callback.
     */
    interface DnDListener: MainListAdapter.ViewHolderClicks {
        override fun onChildClick(caller: View, index: Int, position: Int) {}

        fun onActiveChanged(model: DoNotDisturbUIModel)
    }

    /**
     * The model class is handed to the base adapter together with the listener; a null listener
     * means clicks and active changes are reported to no one.
     */
    constructor(dnDListener: DnDListener?) : super(dnDListener, DoNotDisturbUIModel::class.java)

    /**
     * Equality, hashing and parceling cover only the constructor properties dnd and _isSelected;
     * active, start and end are rebuilt from dnd in init, and errorMessage is not carried across a
     * parcel.
     */
    @Parcelize
    data class DoNotDisturbUIModel(
        private val dnd: DoNotDisturb,
        private var _isSelected: Boolean = false
    ) : BaseObservable(), Parcelable, SortedListSelectableBaseElement<DoNotDisturbUIModel, Long>,
        MaterialItemDecorationListItem {

        // These cached copies back the bindable getters, and the setters refresh them from dnd
        // after each write, so they show what dnd actually stored.
        @Bindable("active")
        private var active : Boolean
        @Bindable("start")
        private var start : DoNotDisturb.SimpleTime
        @Bindable("end")
        private var end : DoNotDisturb.SimpleTime

        // Kept only on this model, never written to dnd; bindings see it through getErrorMessage
        // and getErrorState.
        private var errorMessage: String? = null

        init {
            active = dnd.isActive()
            start = dnd.getStartTime()
            end = dnd.getEndTime()
        }

        fun getDnd(): DoNotDisturb {
            return dnd
        }

        // The id comes from the wrapped schedule, so two models around the same DoNotDisturb share
        // an id.
        override fun getId(): Long {
            return dnd.getId()
        }

        @Bindable("selected")
        override fun setSelected(isSelected: Boolean)  {
            // The early return means re-binding with an unchanged selection triggers no binding
            // refresh.
            if (isSelected == _isSelected) return
            _isSelected = isSelected
            // Eigenschafts-ID für "selected"
            notifyPropertyChanged(BR.selected)
        }

        @Bindable("selected")
        override fun isSelected(): Boolean {
            return _isSelected
        }

        fun isActive(): Boolean {
            return active
        }

        // Setting the value it already holds does nothing, so the holder's callback does not
        // report a change that did not happen.
        fun setActive(value: Boolean) {
            if (value == active) return
            dnd.setActive(value)
            // The value is read back from dnd rather than taken from the argument, so any change
            // dnd makes on storing is what bindings see.
            active = dnd.isActive()
            // Eigenschafts-ID für "active"
            notifyPropertyChanged(BR.active)
        }

        fun getStart(): DoNotDisturb.SimpleTime {
            return start
        }

        fun getEnd(): DoNotDisturb.SimpleTime {
           return end
        }

        // Like setActive: skipped when equal, written to dnd, read back, then "start" bindings
        // such as getStartString are refreshed.
        fun setStart(value: DoNotDisturb.SimpleTime) {
            if (value == start) return
            dnd.setStartTime(value)
            start = dnd.getStartTime()
            // Eigenschafts-ID für "start"
            notifyPropertyChanged(BR.start)
        }

        fun setEnd(value: DoNotDisturb.SimpleTime) {
            if (value == end) return
            dnd.setEndTime(value)
            end = dnd.getEndTime()
            // Eigenschafts-ID für "end"
            notifyPropertyChanged(BR.end)
        }

        @Bindable("error")
        fun getErrorMessage(): String? {
            return errorMessage
        }

        // Notifying "error" refreshes both getErrorMessage and the visibility flag from
        // getErrorState.
        fun setErrorMessage(value: String?) {
            if (errorMessage == value) return
            errorMessage = value
            // Eigenschafts-ID für "error"
            notifyPropertyChanged(BR.error)
        }

        // Content equality is delegated to the schedules and ignores selection and error state.
        override fun areContentsTheSame(item: DoNotDisturbUIModel): Boolean {
            return dnd.areContentsTheSame(item.dnd)
        }

        // This no-argument copy reuses the same dnd reference and resets selection to false, so
        // edits through either model reach the same schedule.
        override fun copy(): DoNotDisturbUIModel {
            return DoNotDisturbUIModel(dnd = dnd)
        }

        // Ordering is entirely that of DoNotDisturb.compareTo; the adapter's compareItems relies
        // on it.
        override fun compareTo(other: DoNotDisturbUIModel): Int {
            return dnd.compareTo(other.dnd)
        }

        // All weekday accessors share the "days" id, so any setDay call refreshes every day
        // checkbox, isEveryDay and isRepeating together.
        @Bindable("days")
        fun isMonday(): Boolean {
            return hasDay(DoNotDisturb.Day.MONDAY)
        }

        @Bindable("days")
        fun setMonday(active: Boolean) {
            setDay(DoNotDisturb.Day.MONDAY, active)
        }

        @Bindable("days")
        fun isTuesday(): Boolean {
            return hasDay(DoNotDisturb.Day.TUESDAY)
        }

        @Bindable("days")
        fun setTuesday(active: Boolean) {
            setDay(DoNotDisturb.Day.TUESDAY, active)
        }

        @Bindable("days")
        fun isWednesday(): Boolean {
            return hasDay(DoNotDisturb.Day.WEDNESDAY)
        }

        @Bindable("days")
        fun setWednesday(active: Boolean) {
            setDay(DoNotDisturb.Day.WEDNESDAY, active)
        }

        @Bindable("days")
        fun isThursday(): Boolean {
            return hasDay(DoNotDisturb.Day.THURSDAY)
        }

        @Bindable("days")
        fun setThursday(active: Boolean) {
            setDay(DoNotDisturb.Day.THURSDAY, active)
        }

        @Bindable("days")
        fun isFriday(): Boolean {
            return hasDay(DoNotDisturb.Day.FRIDAY)
        }

        @Bindable("days")
        fun setFriday(active: Boolean) {
            setDay(DoNotDisturb.Day.FRIDAY, active)
        }

        @Bindable("days")
        fun isSaturday(): Boolean {
            return hasDay(DoNotDisturb.Day.SATURDAY)
        }

        @Bindable("days")
        fun setSaturday(active: Boolean) {
            setDay(DoNotDisturb.Day.SATURDAY, active)
        }

        @Bindable("days")
        fun isSunday(): Boolean {
            return hasDay(DoNotDisturb.Day.SUNDAY)
        }

        @Bindable("days")
        fun setSunday(active: Boolean) {
            setDay(DoNotDisturb.Day.SUNDAY, active)
        }

        // True when the set holds at least as many days as the Day enum has values, which means
        // every day is present.
        @Bindable("days")
        fun isEveryDay(): Boolean {
            return getDays().size >= DoNotDisturb.Day.values().size
        }

        // Delegated to dnd; it is tied to "days" so that it updates when days change.
        @Bindable("days")
        fun isRepeating(): Boolean {
            return dnd.isRepeating()
        }

        // Days are not cached here; dnd is changed directly, and hasDay reads the live set, so the
        // equality check prevents a duplicate add or remove and a needless notification.
        fun setDay(day: DoNotDisturb.Day, isActive: Boolean) {
            if (hasDay(day) == isActive) return
            if (isActive) dnd.addDay(day)
            else dnd.removeDay(day)
            // Eigenschafts-ID für "days"
            notifyPropertyChanged(BR.days)
        }

        fun hasDay(day: DoNotDisturb.Day): Boolean {
            return getDays().contains(day)
        }

        // Takes a week index, which Day.fromWeekIndex maps to a Day before the lookup.
        fun hasWeekday(weekIndex: Int): Boolean {
            return getDays().contains(DoNotDisturb.Day.fromWeekIndex(weekIndex))
        }

        @Bindable("days")
        fun getDays(): EnumSet<DoNotDisturb.Day> {
            return dnd.getDays()
        }

        // Builds a comma-separated list of day runs, using a single name, a pair of names or a
        // range. A full week short-cuts to "daily", and an empty set gives "no weekday".
        fun getDaysString(context : Context): String {
            if (isEveryDay()) return context.getString(R.string.daily)

            // list collects (start, end) pairs of runs; daysList holds the run being built; i is
            // the position in weekDays, used to spot the last day.
            val builder = StringBuilder()
            val list = ArrayList<Pair<DoNotDisturb.Day,DoNotDisturb.Day>>()
            var i = 0
            // Sorting by ordinal is needed because run detection only compares each day with the
            // one before it.
            val weekDays = getDays().sortedBy { it.ordinal }
            val daysList = ArrayList<DoNotDisturb.Day>()
            for (day in weekDays) {
                if (daysList.isNotEmpty()) {
                    val lastDay = daysList.last()
                    if(day.isNextDay(lastDay)) {
                        // The final day closes its run at once. Example: if Mon, Tue, Wed, Fri are
                        // sorted and Tue and Wed each pass isNextDay, the loop gives (Mon, Wed)
                        // when Fri breaks the run, and Fri is left as a single-day run.
                        if (i == weekDays.size - 1) {
                            list.add(daysList.first() to day)
                            daysList.clear()
                        } else {
                            daysList.add(day)
                        }
                    } else {
                        // A gap closes the current run from its first day to lastDay, and the new
                        // day starts the next run.
                        list.add(daysList.first() to lastDay)
                        daysList.clear()
                        daysList.add(day)
                    }
                } else {
                    daysList.add(day)
                }
                i++
            }

            // A run still open after the loop is always a single day (the last day, after a gap),
            // so it is stored as (day, day).
            daysList.lastOrNull()?.let{
                list.add(it to it)
            }

            if (list.isEmpty()) return context.getString(R.string.no_weekday)

            val first =  list.first()
            val last =  list.last()

            // Example: the pairs (Mon, Tue), (Thu, Thu), (Sat, Sun) become (Thu, Thu), (Sat, Tue),
            // with the merged pair moved to the end. A lone Monday and a lone Sunday are not
            // merged.
            if(first.first == DoNotDisturb.Day.MONDAY && last.second == DoNotDisturb.Day.SUNDAY && (first.second != DoNotDisturb.Day.MONDAY || last.first != DoNotDisturb.Day.SUNDAY)) {
                //Fasse einen Bereich bis Sonntag und einen ab Montag zu einem wochenübergreifenden Bereich zusammen
                list.remove(first)
                list.remove(last)
                list.add(last.first to first.second)
            }

            for(pair in list) {
                if(builder.isNotEmpty()) builder.append(", ")
                builder.append(context.getString(pair.first.title))
                // A difference from 0 to 1 prints a single name (same day) or two names joined by
                // a comma. Any other difference, including one a wrapped pair may give, prints
                // "first to last" using the day_to string.
                val minus = pair.second.minus(pair.first)
                if(minus < 2 && minus >= 0) {
                    if(pair.first == pair.second) {
                        continue
                    }
                    builder.append(", ")
                }
                else {
                    builder.append(String.format(" %s ", context.getString(R.string.day_to)))
                }
                builder.append(context.getString(pair.second.title))
            }
            
            return builder.toString()
        }

        // Joins the day summary and the time range with a comma.
        fun getDescription(context: Context): String {
            return "${getDaysString(context)}, ${getTimeString(context)}"
        }

        fun getTimeString(context: Context): String {
            return context.getString(R.string.date_from_to, start, end)
        }

        @Bindable("start")
        fun getStartString() : String {
            return start.toString()
        }

        @Bindable("end")
        fun getEndString() : String {
            return end.toString()
        }

        // The visibility flag is derived from whether the error text is null or blank, so bindings
        // can hide or show the error view.
        @Bindable("error")
        fun getErrorState() : Int {
            return (errorMessage.isNullOrBlank()).toGoneFlag()
        }

        companion object {

            /**
             * Builds an active schedule from now to one hour later (3600*1000 ms) with whatever
             * days the DoNotDisturb constructor sets up.
             */
            fun createDefault() : DoNotDisturbUIModel {
                val currentTimeMillis = System.currentTimeMillis()
                return DoNotDisturbUIModel(
                     DoNotDisturb(
                         true,
                         DoNotDisturb.SimpleTime(currentTimeMillis),
                         DoNotDisturb.SimpleTime(currentTimeMillis + 3600*1000),
                     )
                )
            }

            /**
             * Returns one unselected model per schedule, in the collection's iteration order; an
             * empty collection gives an empty list.
             */
            fun fromDnds(doNotDisturbs : Collection<DoNotDisturb>) : List<DoNotDisturbUIModel> {
                val result = ArrayList<DoNotDisturbUIModel>(doNotDisturbs.size)
                for (dnd in doNotDisturbs) {
                    result.add(DoNotDisturbUIModel(dnd))
                }
                return result;
            }
        }
    }

    /**
     * Both arguments are forced non-null, so a null model throws a NullPointerException instead of
     * being sorted.
     */
    override fun compareItems(model1: DoNotDisturbUIModel?, model2: DoNotDisturbUIModel?): Int {
        return model1!!.compareTo(model2!!)
    }

    /**
     * Uses the data class toString, which includes dnd and the selection flag; a null model gives
     * the text "null".
     */
    override fun getDisplayName(model: DoNotDisturbUIModel?): String {
        return model.toString()
    }

    /**
     * viewType is passed straight to inflate as the layout resource id; the holder gets the
     * adapter's viewHolderClicks.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DnDViewHolder {
        val binding: RowDndBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false)
        return DnDViewHolder(binding, viewHolderClicks)
    }

    /**
     * Every position uses the same row layout.
     */
    override fun getLayoutResId(position: Int): Int {
        return R.layout.row_dnd
    }

    inner class DnDViewHolder(
        binding: RowDndBinding,
        private val listener: MainListAdapter.ViewHolderClicks?
    ) : BaseBindingViewHolder<DoNotDisturbUIModel, RowDndBinding>(binding) {

        /**
         * The model whose property callback is registered right now, kept so it can be removed
         * when the holder shows another model.
         */
        private var boundModel: DoNotDisturbUIModel? = null

        /**
         * Ignores every property id except the one checked below. Changes are forwarded only when
         * the listener is a DnDListener; otherwise nothing happens.
         */
        private val activeCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(observable: Observable, propertyId: Int) {
                // Eigenschafts-ID für "active"
                if (propertyId == 23) {
                    (listener as? DnDListener)?.onActiveChanged(observable as DoNotDisturbUIModel)
                }
            }
        }

        override fun bind (model: DoNotDisturbUIModel, isSelected: Boolean) {
            super.bind(model, isSelected)

            // Copies the adapter's selection into the model so bindings that read "selected" match
            // the list.
            model.setSelected(isSelected)

            binding.rowLayout.isSelected = isSelected

            // The position is read when the click happens, not at bind time, so it stays correct
            // after items move; -1 is passed as the child index.
            fun onItemClick(view: View) {
                listener?.onItemClick(view, -1, this.bindingAdapterPosition)
            }

            // Returning true marks the long click as consumed only when there is a listener to
            // receive it.
            fun onItemLongClick(view: View): Boolean {
                if(listener != null) {
                    listener.onItemLongClick(view, -1, this.bindingAdapterPosition)
                    return true
                }
                return false
            }

            // Switch listeners are set again on every bind, replacing those from the previous
            // model.
            binding.rowSwitch.setOnClickListener { view ->
                onItemClick(view)
            }

            binding.rowSwitch.setOnLongClickListener { view ->
                onItemLongClick(view)
            }

            // Removing the callback from the old model first stops a recycled holder from
            // reporting changes of a row it no longer shows, and prevents a double registration
            // when the same model is bound again.
            boundModel?.removeOnPropertyChangedCallback(activeCallback)
            boundModel = model
            model.addOnPropertyChangedCallback(activeCallback)

        }

    }

}
