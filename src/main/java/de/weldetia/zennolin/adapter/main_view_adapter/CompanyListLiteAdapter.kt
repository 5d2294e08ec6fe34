/*
 * Keeps companies in their natural order and shows either all of them or only the first limit.
 * Both setters rebuild the whole list. Example: with limit 3 and five companies, three rows show
 * until setShowAll(true), then five.
 */
package de.weldetia.zennolin.adapter.main_view_adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.model.ui_models.UICompany

/**
 * A short list of company names: the first [limit] rows until [setShowAll] shows them all. A click
 * on a row goes to [onCompanyClick], if set.
 */
class CompanyListLiteAdapter(
    private val limit: Int,
    private var showAll: Boolean,
    private val onCompanyClick: ((UICompany) -> Unit)?
) : RecyclerView.Adapter<CompanyListLiteAdapter.ViewHolder>() {

    /**
     * The inflated row layout's root is used directly as the TextView.
     */
    class ViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    private var items: List<UICompany> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(companies: List<UICompany>) {
        /**
         * sorted() returns a new list ordered by UICompany's comparison and leaves the caller's
         * list as it was.
         */
        items = companies.sorted()
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setShowAll(value: Boolean) {
        showAll = value
        notifyDataSetChanged()
    }

    /**
     * Example: limit 3 with two items gives 2, because minOf never exceeds the item count.
     */
    override fun getItemCount(): Int = if (showAll) items.size else minOf(limit, items.size)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_company_lite, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val company = items[position]
        holder.name.text = company.name
        // Without a callback the listener is set to null, so a recycled row loses the click
        // handler of the company it showed before.
        holder.name.setOnClickListener(onCompanyClick?.let { { _: android.view.View -> it(company) } })
    }
}
