/*
 * Tests the sorted list adapter base with a minimal item, holder and adapter. Items sort by name,
 * count as the same item by id, and are searched by name. One test covers filtering, and checks
 * that an item added while filtering stays hidden until the filter is cleared. The other checks
 * that a diff updates changed items, adds new ones, drops missing ones and keeps the selection.
 */
package de.weldetia.sortedlistbaseadapter.base

import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.SortedListAdapterCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Robolectric runs the Android classes on the JVM, and the plain Application keeps the app's own
 * application class from starting.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SortedListBaseAdapterTest {

    /** Equal by id, as the list's items are; the name is the shown content. */
    class Item(private val key: Long, val name: String) : SortedListBaseElement<Item, Long> {
        override fun getId(): Long = key
        override fun compareTo(other: Item): Int = name.compareTo(other.name)
        /**
         * A null other counts as changed. areContentsTheSame inverts this, so two items with equal
         * names have the same content.
         */
        override fun isContentChanged(other: Item?): Boolean = other == null || other.name != name
        override fun copy(): Item = Item(key, name)
        override fun equals(other: Any?): Boolean = other is Item && other.key == key
        override fun hashCode(): Int = key.hashCode()
    }

    class Holder(view: View) : BaseViewHolder<Item>(view) {
        override fun bind(model: Item, isSelected: Boolean) {}
    }

    class Adapter : LongIdentifierBaseAdapter<Item, Holder>() {
        init {
            initSortedList(Item::class.java, object : SortedListAdapterCallback<Item>(this) {
                override fun compare(o1: Item, o2: Item) = o1.compareTo(o2)
                override fun areContentsTheSame(oldItem: Item, newItem: Item) = !newItem.isContentChanged(oldItem)
                override fun areItemsTheSame(item1: Item, item2: Item) = item1 == item2
            })
        }

        override fun getSearchText(item: Item): String = item.name
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(View(parent.context))

        fun names() = (0 until itemCount).map { getItem(it)!!.name }
    }

    private fun adapterOf(vararg names: String) =
        Adapter().apply { addItems(names.mapIndexed { i, name -> Item(i + 1L, name) }) }

    @Test
    fun filterNarrowsWidensAndRestoresTheSortedItems() {
        // Added in the order C, A, An, B; the adapter shows them sorted by name, not by insertion
        // order or id.
        val adapter = adapterOf("Carl Bolt", "Anna Bolt", "Annika Stein", "Bert Meier")
        assertEquals(listOf("Anna Bolt", "Annika Stein", "Bert Meier", "Carl Bolt"), adapter.names())

        // "anna bo" matches only Anna Bolt, whatever the case. The wider "ann" also brings back
        // Annika Stein.
        adapter.setFilter("anna bo")
        assertEquals(listOf("Anna Bolt"), adapter.names())
        adapter.setFilter("ann")
        assertEquals(listOf("Anna Bolt", "Annika Stein"), adapter.names())

        // Added while filtering: kept for later, shown only once the filter is off.
        adapter.addItem(Item(9, "Zoe Bolt"))
        assertEquals(listOf("Anna Bolt", "Annika Stein"), adapter.names())
        adapter.setFilter("")
        assertEquals(listOf("Anna Bolt", "Annika Stein", "Bert Meier", "Carl Bolt", "Zoe Bolt"), adapter.names())
    }

    @Test
    fun diffUpdatesChangedItemsAndDropsMissingOnes() {
        val adapter = adapterOf("Anna", "Bert", "Carl")
        adapter.selectId(2)

        // Bert (id 3) is missing, so it goes. Id 2 is renamed and sorts to the end, and id 4 is
        // new.
        adapter.diffItems(mutableListOf(Item(1, "Anna"), Item(2, "Xaver"), Item(4, "Dora")))

        assertEquals(listOf("Anna", "Dora", "Xaver"), adapter.names())
        assertEquals("Xaver", adapter.findById(2)!!.name)
        // The selection of id 2 survives its rename because the selection follows the id.
        assertEquals(setOf(2L), adapter.selectedIds)
    }
}
