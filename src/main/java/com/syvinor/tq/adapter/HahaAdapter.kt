/*
 * Shows jokes in a RecyclerView, one TextView per item. setList swaps in a whole new list and
 * redraws every row, and each bind copies the joke's content into its row.
 */
package com.syvinor.tq.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.tq.R
import com.syvinor.tq.model.entity.HaHaModel

/** One joke a page. */
class HahaAdapter : RecyclerView.Adapter<HahaAdapter.Holder>() {

    /**
     * Starts empty, so the list shows nothing until setList is called.
     */
    private var jokes: List<HaHaModel.DataBean.JokesBean> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun setList(list: List<HaHaModel.DataBean.JokesBean>) {
        jokes = list
        notifyDataSetChanged()
    }

    /**
     * The root of item_haha must be a TextView, or this cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_haha, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A null content leaves the row blank.
        holder.content.text = jokes[position].content
    }

    override fun getItemCount(): Int = jokes.size

    class Holder(val content: TextView) : RecyclerView.ViewHolder(content)
}
