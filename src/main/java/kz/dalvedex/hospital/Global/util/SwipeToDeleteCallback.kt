/*
 * Draws a red background and a delete icon behind a RecyclerView row while it is swiped left.
 * Subclasses supply onSwiped to handle the removal. Drag reordering is turned off. Each frame
 * paints the background and icon first, then hands off to the default drawing, which moves the
 * row.
 */
package kz.dalvedex.hospital.Global.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import kz.dalvedex.hospital.R

/**
 * Zero drag flags and LEFT only: rows can be swiped leftwards but never dragged.
 */
abstract class SwipeToDeleteCallback(context: Context) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
    /**
     * Throws at construction if the drawable cannot be loaded.
     */
    private val deleteIcon: Drawable = ContextCompat.getDrawable(context, R.drawable.ic_delete_white_24dp)!!
    private val intrinsicWidth: Int = deleteIcon.intrinsicWidth
    private val intrinsicHeight: Int = deleteIcon.intrinsicHeight
    private val background: ColorDrawable = ColorDrawable()
    private val backgroundColor: Int = Color.parseColor("#f44336")

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Returning false means no move is ever accepted.
        return false
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val itemView = viewHolder.itemView
        val itemHeight = itemView.bottom - itemView.top

        // Draw the red delete background
        background.color = backgroundColor
        // dX is negative on a left swipe, so right 1080 with dX −120 fills x 960–1080, growing
        // with the swipe.
        background.setBounds(
            itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom
        )
        background.draw(c)

        // Calculate the bounds of the delete icon
        val deleteIconMargin = (itemHeight - intrinsicHeight) / 2
        // Centres the icon vertically and uses the same gap from the right edge. With item height
        // 144 and icon 48, the margin is 48, so the icon spans x right−96 to right−48.
        val deleteIconTop = itemView.top + (itemHeight - intrinsicHeight) / 2
        val deleteIconLeft = itemView.right - deleteIconMargin - intrinsicWidth
        val deleteIconRight = itemView.right - deleteIconMargin
        val deleteIconBottom = deleteIconTop + intrinsicHeight

        // Draw the delete icon
        deleteIcon.setBounds(
            deleteIconLeft, deleteIconTop, deleteIconRight, deleteIconBottom
        )
        deleteIcon.draw(c)

        // The default implementation applies the dX translation to the row itself.
        super.onChildDraw(
            c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive
        )
    }
}
