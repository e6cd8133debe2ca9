/*
 * Binds a list of Category objects to a RecyclerView, one TextView row per item showing its name.
 * Rows read the list by position, so changes to the list show only after a notify call.
 */
package com.app.rehlat.freshdesk.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.rehlat.R
import com.app.rehlat.freshdesk.model.Category

/** The help desk's mobile-app categories, one tile each. */
class CategoryAdapter(
    private val mActivity: Activity,
    mContext: Context,
    private val categoryList: ArrayList<Category>
) : RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {

    /**
     * The row layout's root must itself be a TextView, because onCreateViewHolder casts the
     * inflated view and otherwise throws ClassCastException.
     */
    class ViewHolder(val nameText: TextView) : RecyclerView.ViewHolder(nameText)

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(mActivity).inflate(R.layout.item_support_category, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.nameText.text = categoryList[position].name
    }

    override fun getItemCount() = categoryList.size
}
