// Stand-in for kotlinx.android.synthetic.main.item_archive_patients.view (kotlin-android-extensions): the layout's views under a View.
package kotlinx.android.synthetic.main.item_archive_patients.view

import android.view.View
import android.widget.TextView
import kz.dalvedex.hospital.R

/**
 * A missing id throws here; the real accessor gives null.
 */
val View.txtPersonName: TextView get() = findViewById<TextView>(R.id.txtPersonName)!!
val View.txtNumber: TextView get() = findViewById<TextView>(R.id.txtNumber)!!
val View.txtDates: TextView get() = findViewById<TextView>(R.id.txtDates)!!
val View.txtDocumentType: TextView get() = findViewById<TextView>(R.id.txtDocumentType)!!
